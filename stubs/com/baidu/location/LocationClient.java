/*
 * Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient). There is no Baidu
 * location service here, so the client reports the location it is given:
 *  - the location set with setMockLocation(BDLocation) (the stand-in's own test hook, not an SDK
 *    method); else
 *  - the device's last known fix from android.location.LocationManager (GPS, then network), which
 *    Robolectric's ShadowLocationManager lets a test or a setting provide; else
 *  - a failed fix of type TypeCriteriaException (no location information), as the SDK reports it.
 * start() delivers one fix and, with a scan span of 1000 ms or more, another every span until
 * stop(); requestLocation() delivers one more while started. Fixes reach the registered listeners
 * on the main looper, as the SDK's do. Address, description and POI list are kept only when the
 * option asks for them.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {

    private static volatile BDLocation sMockLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable periodicFix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(currentFix());
            int span = option.getScanSpan();
            if (span >= LocationClientOption.MIN_SCAN_SPAN) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    /** Test hook of this stand-in (not in the SDK): the location every client reports; null clears it. */
    public static void setMockLocation(BDLocation location) {
        sMockLocation = location;
    }

    /** Test hook of this stand-in (not in the SDK): the location set with setMockLocation, or null. */
    public static BDLocation getMockLocation() {
        return sMockLocation;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(periodicFix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix; 0 when it was queued, 1 when the client is not started (SDK codes). */
    public int requestLocation() {
        // Only 1 and 0 come back here; the SDK has further codes, such as for no registered
        // listener or for requests made too often, which this stub never returns.
        if (!started) {
            return 1;
        }
        postOneFix();
        return 0;
    }

    /** Offline request: there is no separate offline source here, so the same given fix is reported. */
    public boolean requestOfflineLocation() {
        if (!started) {
            return false;
        }
        postOneFix();
        return true;
    }

    public String getVersion() {
        // The SDK returns its own version string; this stub returns a fixed text.
        return "stand-in";
    }

    private void postOneFix() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver(currentFix());
                }
            }
        });
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener l : new ArrayList<>(abstractListeners)) {
            l.onReceiveLocation(location);
        }
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation currentFix() {
        BDLocation fix;
        BDLocation mock = sMockLocation;
        if (mock != null) {
            fix = new BDLocation(mock);
        } else {
            fix = fromDevice();
        }
        if (fix == null) {
            fix = new BDLocation();
            fix.setLocType(BDLocation.TypeCriteriaException);
        }
        if (fix.getTime() == null) {
            fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        if (!option.isNeedAddress()) {
            fix.setAddrStr(null);
            fix.setAddr(null);
        }
        if (!option.isNeedLocationDescribe()) {
            fix.setLocationDescribe(null);
        }
        if (!option.isNeedLocationPoiList()) {
            fix.setPoiList(null);
        }
        return fix;
    }

    private BDLocation fromDevice() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            Location last;
            try {
                last = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                last = null;
            }
            if (last != null) {
                BDLocation fix = new BDLocation();
                fix.setLocType(LocationManager.GPS_PROVIDER.equals(provider)
                        ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                fix.setLatitude(last.getLatitude());
                fix.setLongitude(last.getLongitude());
                if (last.hasAltitude()) {
                    fix.setAltitude(last.getAltitude());
                }
                fix.setRadius(last.getAccuracy());
                fix.setSpeed(last.getSpeed());
                if (last.hasBearing()) {
                    fix.setDirection(last.getBearing());
                }
                fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(last.getTime())));
                fix.setCoorType("wgs84");
                return fix;
            }
        }
        return null;
    }
}
