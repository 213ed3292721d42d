/*
 * Every client that initLocationOption makes is kept in mLocationClients under that list's lock,
 * so onDestroy can stop all of them and BaiduMapUtil can reuse the newest one. Fixes from any
 * client go through onLocation. It drops them once the screen is finishing, passes usable ones to
 * the subclass and uses up the one-shot listener set with setLatLngListener. The upload path is
 * separate: it turns the field data into form parts, attaches the files, and adds local-only
 * fields to a successful response before handing it on.
 */
package com.sellevik.p2psmap.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseMapActvity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmap.callback.GeoCoderResultBack;
import com.sellevik.p2psmap.listener.BaiduLocationListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Base of the screens that show a Baidu map or need the device's position. It makes and starts the
 * location clients (initLocationOption), hands each usable fix to onReceiveLocationSuccess and to a
 * waiting OnLatLngAddrListener, centres a map on a fix (navigateTo) and reverse-geocodes a point
 * (startGeoCoder). The clients it made are stopped when the screen is destroyed. It also uploads
 * the files picked for a template field (upLoadRequest).
 */
public abstract class BaseBaiduMapActivity extends BaseMapActvity {

    /**
     * Receives the latitude, longitude and address of the next fix, as text. A failed fix gives
     * empty strings.
     */
    public interface OnLatLngAddrListener {
        void onLatlngAddr(String lat, String lng, String addr);
    }

    /** Starts a fix on request, e.g. for a template field that records the current position. */
    public final BaiduMapUtil baiduMapUtil = new BaiduMapUtil();

    /**
     * Clients in start order, newest last; every access is synchronized on the list itself.
     */
    private final List<LocationClient> mLocationClients = new ArrayList<>();
    /**
     * One-shot: onLocation clears it before calling it, and onDestroy clears it too. Only one
     * caller can wait at a time, because a second setLatLngListener replaces the first.
     */
    private OnLatLngAddrListener mLatLngListener;

    /**
     * Called on the main thread with each fix from GPS, the network or the offline data.
     */
    protected abstract void onReceiveLocationSuccess(BDLocation location);

    /**
     * Same as initLocationOption(scanSpan, true).
     */
    public LocationClient initLocationOption(int scanSpan) {
        return initLocationOption(scanSpan, true);
    }

    /**
     * Makes a location client for this screen and starts it. Fixes come in bd09ll with address,
     * description and nearby POIs.
     *
     * @param scanSpan      interval of repeated fixes in ms; below 1000 only one fix per start
     * @param isShowFailTip whether a failed fix is told to the user with a toast
     */
    public LocationClient initLocationOption(int scanSpan, final boolean isShowFailTip) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates are Baidu's own, so a fix's latitude and longitude go straight into a
        // LatLng on a Baidu map without conversion.
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        option.setNeedNewVersionRgc(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        LocationClient client = new LocationClient(getApplicationContext());
        client.setLocOption(option);
        // The fail-tip flag is captured per client, so two clients on one screen may differ in
        // whether failures are toasted.
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocation(location, isShowFailTip);
            }
        });
        // The client is recorded before start(), so it is already in the list by the time it can
        // deliver a fix or be stopped by onDestroy.
        synchronized (mLocationClients) {
            mLocationClients.add(client);
        }
        client.start();
        return client;
    }

    private void onLocation(BDLocation location, boolean isShowFailTip) {
        // A fix that arrives after finish() is dropped without using up the waiting listener.
        if (isFinishing()) {
            return;
        }
        // The waiting listener is used once, by the first fix after it was set.
        OnLatLngAddrListener listener = mLatLngListener;
        // Cleared before any callback runs, so a listener set from inside onReceiveLocationSuccess
        // or from the listener itself waits for the next fix instead of being used up by this one.
        mLatLngListener = null;
        if (BaiduLocationListener.isLocated(location)) {
            onReceiveLocationSuccess(location);
            if (listener != null) {
                // The address can be null when it was not resolved, and then it is sent as an
                // empty string. The coordinates become Double.toString text, e.g. "30.5".
                String addr = location.getAddrStr() == null ? "" : location.getAddrStr();
                listener.onLatlngAddr("" + location.getLatitude(), "" + location.getLongitude(), addr);
            }
        } else {
            if (isShowFailTip) {
                // The toast ends with the location type code, or with nothing after the colon when
                // the location is null.
                ToastUtils.normal("定位失败：" + (location == null ? "" : "" + location.getLocType()));
            }
            if (listener != null) {
                // The waiting listener always gets one answer per fix, even a failed one, so it
                // never waits forever.
                listener.onLatlngAddr("", "", "");
            }
        }
    }

    /**
     * Sets the listener that receives the next fix (see OnLatLngAddrListener).
     */
    public void setLatLngListener(OnLatLngAddrListener listener) {
        this.mLatLngListener = listener;
    }

    /**
     * Shows the fix as the map's my-location point and moves the map there at level 16.
     */
    public void navigateTo(BaiduMap baiduMap, BDLocation location) {
        // Null map or fix returns quietly, leaving the map as it was.
        if (baiduMap == null || location == null) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        // The my-location layer has to be on for the data set next to be drawn.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationData(locationData);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16f));
    }

    /**
     * Reverse-geocodes the point. The result, whose error the caller checks, goes to the callback
     * once and the geocoder is then released.
     */
    public void startGeoCoder(LatLng latLng, final GeoCoderResultBack resultBack) {
        // A new geocoder per call, so calls made at the same time each get their own result and
        // release their own geocoder.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Released before the callback runs, so a callback that throws does not leave it
                // alive. The forward-geocode callback above is empty because only reverse queries
                // are sent.
                geoCoder.destroy();
                if (resultBack != null) {
                    resultBack.onResult(result);
                }
            }
        });
        // Asynchronous: the method returns before any result, and the callback arrives later.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Opens the questionnaire QR code page of a template field: "w" when the field may be filled
     * in, "r" to only view it.
     */
    public void queryQuestionnaire(Map<String, Object> field) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "" + field.get("title"));
        // With "" + get(...), a missing key becomes the text "null". So is_write must be exactly
        // "1" (string or number) to give "w"; anything else, including absent, gives "r".
        bundle.putString("fromType", "1".equals("" + field.get("is_write")) ? "w" : "r");
        // The page is opened by path through the inherited navigateTo overload, not the map one
        // above.
        navigateTo("/p2pscrm/crm/client/QRcodeClientActivity", bundle);
    }

    /**
     * Uploads files for a template field in one multipart request, the way BasePhotoActivity
     * uploads photos. On success the callback gets the uploaded file's record with file_source,
     * function_type, platform and mobile_brand added (those are not sent); otherwise the decoded
     * response.
     */
    protected void upLoadRequest(final String fileSource, final String functionType, String UpdataType,
                                 String isMeet, String tId, String tFieId, String ltPosition,
                                 String dataId, String shootDate, final IHttpCallback httpCallback,
                                 File... files) {
        HashMap<String, Object> endParams = new HashMap<>();
        // Decided by the first file alone. For example "A.JPG" gives "jpg", then image/jpeg, then
        // "1". No files gives "0".
        endParams.put("is_image", files.length > 0 && isImage(files[0].getName()) ? "1" : "0");
        endParams.put("is_meet", isMeet);
        endParams.put("template_id", tId);
        // A template field id of "0" is sent as an empty string.
        endParams.put("template_field_id", "0".equals(tFieId) ? "" : tFieId);
        endParams.put("data_id", dataId);
        if (StringUtil.isEmpty(shootDate)) {
            // Without a date the device time is moved by the configured offset in seconds.
            int offsetTime = StringUtil.parseInt(AppConfig.getOffsetTime());
            // Example: an offset of "30" adds 30 * 1000 = 30000 ms to the current time before it
            // is formatted.
            shootDate = TimeUtils.millis2String(System.currentTimeMillis() + (offsetTime * 1000));
        }
        endParams.put("shoot_date", shootDate);
        endParams.put("position", ltPosition);
        endParams.put("type", UpdataType);
        // Kept out of the request and only merged into a successful response. Insertion order is
        // kept for the JSON built from it.
        final Map<String, Object> tempMap = new LinkedHashMap<>();
        tempMap.put("file_source", fileSource);
        tempMap.put("function_type", functionType);
        tempMap.put("platform", "1");
        tempMap.put("mobile_brand", "品牌->" + Build.BRAND + " " +
                "型号->" + Build.MODEL + "  " +
                "系统版本号->" + Build.VERSION.RELEASE);
        // All files go under the one part name "file", in the order given.
        List<MultipartBody.Part> filePart = BodyUtils.filesToMultipartBodyParts(Arrays.asList(files), "file");
        Map<String, RequestBody> params = BodyUtils.getAesMapParams(endParams);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .uploadFile(params, filePart);
        ApiFactory.getInstance().setObservable(this, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String datas) {
                // The raw response is decoded first; a status of 0 is the only success case.
                String decodeString = JsonUtils.getDecodeString(datas);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                if (status == 0) {
                    Map<String, Object> upLoadMap = JsonUtils.jsonToMap(decodeString);
                    // putAll overwrites any response key with the same name as these local fields.
                    upLoadMap.putAll(tempMap);
                    // Success hands over the merged map as JSON text; failure passes the decoded
                    // response unchanged.
                    httpCallback.onNext(status, msg, JsonUtils.gsonString(upLoadMap));
                } else {
                    httpCallback.onNext(status, msg, decodeString);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The caller hears the error first; a toast is added only when a local file was
                // missing.
                httpCallback.onError(e);
                if (e instanceof FileNotFoundException) {
                    ToastUtils.normal("本地文件不存在");
                }
            }

            @Override
            public void onCompleted() {
                httpCallback.onCompleted();
            }
        });
    }

    /**
     * The document type of an uploaded file: the text after the last dot of its name or path, e.g.
     * "report.pdf" gives "pdf"; with no dot the whole text.
     */
    protected String getDocType(String fileName) {
        // Null becomes "", which gives "". "archive.tar.gz" gives "gz", because only the last dot
        // counts.
        String name = fileName == null ? "" : fileName;
        return name.substring(name.lastIndexOf(".") + 1);
    }

    private boolean isImage(String fileName) {
        // Lower-cased with Locale.ROOT so "PNG" becomes "png" whatever the device language. An
        // extension with no known MIME type counts as not an image.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getDocType(fileName).toLowerCase(Locale.ROOT));
        return mime != null && mime.startsWith("image/");
    }

    @Override
    public void onDestroy() {
        // Stopped under the lock, so startLocation cannot pick a client while the clients are
        // being stopped and cleared.
        synchronized (mLocationClients) {
            for (LocationClient client : mLocationClients) {
                client.stop();
            }
            mLocationClients.clear();
        }
        // Dropped so that no listener is held or called after the screen is gone.
        mLatLngListener = null;
        super.onDestroy();
    }

    /**
     * Asks this screen's location client for a fix now; the result goes to onReceiveLocationSuccess
     * and to the listener set with setLatLngListener.
     */
    public class BaiduMapUtil {

        public void startLocation() {
            LocationClient client = null;
            synchronized (mLocationClients) {
                if (!mLocationClients.isEmpty()) {
                    // The newest client is reused, with the scan span and fail-tip flag it was
                    // made with.
                    client = mLocationClients.get(mLocationClients.size() - 1);
                }
            }
            if (client == null) {
                // No client yet, so one is made with scanSpan 0, which gives a single fix with the
                // failure toast on.
                initLocationOption(0);
            } else if (client.isStarted()) {
                // A running client is asked for one more fix; a stopped one is restarted and
                // locates again with its own options.
                client.requestLocation();
            } else {
                client.start();
            }
        }
    }
}
