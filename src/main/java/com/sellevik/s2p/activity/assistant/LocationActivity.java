/*
 * Shows one position on a Baidu map: coordinates and an address text arrive as strings in the
 * intent bundle, the address is shown in a text view, and the parsed point is marked and centred
 * at zoom level 18. prepareActivity runs initView before initMap because initMap reads the MapView
 * and the point that initView sets. When a point exists, a reverse-geocode request is also sent,
 * and its listener builds an address string into jtLocation. The map view's pause, resume and
 * destroy follow the activity lifecycle.
 */
package com.sellevik.s2p.activity.assistant;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;

@Route(path = "/p2psapp/activity/assistant/location")
public class LocationActivity extends BaseActivity {

    private String address;
    private String lat;
    private String lng;
    private TextView tvContent;
    private LinearLayout mLlBaseTopBg;
    private MapView mMapView;
    private BaiduMap mMap;
    /**
     * Address built by the reverse-geocode listener; it is null until a successful result arrives,
     * so the emptiness check in initMap sees it empty on the first run.
     */
    private String jtLocation;

    @Override
    public void prepareActivity() {
        initView();
        initMap();
    }

    /**
     * Order matters: initView must have run first so mMapView and point are set. If lat or lng was
     * missing or unparsable, point stays null and the marker and centre calls below are skipped.
     */
    private void initMap() {
        mMap = mMapView.getMap();
        // Zoom is set before the centre move below; newLatLng changes only the centre, so level 18
        // is kept.
        mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        mMapView.showZoomControls(true);
        SDKInitializer.initialize(getApplicationContext());
        search = GeoCoder.newInstance();
        search.setOnGetGeoCodeResultListener(listenerr);
        if (StringUtil.isEmpty(jtLocation) && point != null) {
            search.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        }
        if (point != null) {
            OverlayOptions option = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location)).position(point);
            mMap.addOverlay(option);
            mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
    }

    /**
     * Null unless both lat and lng parse; each map step that needs a position checks it first.
     */
    LatLng point = null;

    private void initView() {
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "位置", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        mMapView = (MapView) findViewById(R.id.map_view);
        tvContent = (TextView) findViewById(R.id.tv_content);
        Bundle bundle = getIntentData();
        if (bundle != null) {
            lng = bundle.getString("lng");
            lat = bundle.getString("lat");
            address = bundle.getString("address");
            tvContent.setText(address);
        }
        try {
            // LatLng takes latitude first: lat "31.2" and lng "121.5" give LatLng(31.2, 121.5). A
            // missing extra makes parseDouble throw on null and non-numeric text throws
            // NumberFormatException; both are swallowed, leaving point null.
            point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (Exception e) {

        }
    }

    GeoCoder search;
    //反向地址获取监听设置
    OnGetGeoCoderResultListener listenerr = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Only reverse requests are sent here, so forward-geocode results take no action.
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null or failed result leaves jtLocation as it was.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            } else {
                //取省市区
                String pName = result.getAddressDetail().province;
                String cName = result.getAddressDetail().city;
                String areaName = result.getAddressDetail().district;
                String streetName = result.getAddressDetail().street;
                String streetNum = result.getAddressDetail().streetNumber;
                String position = streetName + streetNum;
                // Parts are joined with no separator, e.g. province A, city B, district C, street
                // D and number 12 give ABCD12; a null part is appended as the text null.
                jtLocation = "" + pName + cName + areaName + position;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Each lifecycle override calls super first and then the matching MapView method, so the
        // map view pauses, resumes and releases its resources together with the activity.
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_location;
    }
}
