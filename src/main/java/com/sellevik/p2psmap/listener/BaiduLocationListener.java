/*
 * Sits between a LocationClient and one map screen. Each fix is checked first against the map
 * view's attachment, then against isLocated, then drawn on the map and passed on.
 * BaseBaiduMapActivity uses isLocated as well, so both paths accept the same location types as a
 * fix.
 */
package com.sellevik.p2psmap.listener;

import androidx.core.view.ViewCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.sellevik.p2psmap.callback.LocationListener;

/**
 * Location listener for a screen with a map: shows each usable fix as the map's my-location point
 * and passes it to the screen's callback. A missing or failed fix reaches the callback as null.
 * Fixes that arrive after the map view has left the screen are dropped.
 */
public class BaiduLocationListener extends BDAbstractLocationListener {

    /**
     * Any of the three fields may be null. A null map view drops every fix; a null map or listener
     * only skips that step.
     */
    private final BaiduMap mBaiduMap;
    private final MapView mMapView;
    private final LocationListener mListener;

    public BaiduLocationListener(BaiduMap baiduMap, MapView mapView, LocationListener listener) {
        this.mBaiduMap = baiduMap;
        this.mMapView = mapView;
        this.mListener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The map view is gone once its screen is destroyed, so the fix is no longer shown.
        if (mMapView == null || !ViewCompat.isAttachedToWindow(mMapView)) {
            return;
        }
        if (!isLocated(location)) {
            if (mListener != null) {
                // Null rather than the failed location, so the callback learns only that the fix
                // failed, not its type code.
                mListener.onLocation(null);
            }
            return;
        }
        if (mBaiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            // The layer is switched on before its data is set, so the point is drawn with the
            // first good fix.
            mBaiduMap.setMyLocationEnabled(true);
            mBaiduMap.setMyLocationData(locData);
        }
        if (mListener != null) {
            mListener.onLocation(location);
        }
    }

    /**
     * A fix counts only when it came from GPS, the network or the offline data.
     */
    public static boolean isLocated(BDLocation location) {
        if (location == null) {
            return false;
        }
        int type = location.getLocType();
        // Every other type counts as a failed fix.
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }
}
