/*
 * Lets the user pick a client address on a Baidu map and hands back province, city and district
 * ids, the region text, a street address and a coordinate. prepareActivity wires the views, starts
 * device location and the geocoder, loads any stored address from the intent, and fetches the
 * region tree from the server. The user then picks a region from a popup, types an address
 * (city-scoped POI suggestions while typing, geocoding on the search button) or takes the device
 * position, and dragging the map moves the chosen point. The OK button checks this state, stores a
 * result Bundle in DataHolder, posts an event bus signal and finishes. When plantList has entries
 * and cls is not "5", region changes, searches and the locate button are blocked.
 */
package com.sellevik.p2pscrm.activity.file.map;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2psmap.callback.LocationListener;
import com.sellevik.p2psmap.listener.BaiduLocationListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.RegionSelectListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.RegionListPopup;
import com.sellevik.p2pswidget.popwindow.adapter.AddressListPopWindowAdapter;
import com.sellevik.p2pswidget.popwindow.model.LocationInfo;
import com.sellevik.p2pswidget.popwindow.model.RegionListModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 客户地址地图定位
 */
@Route(path = "/p2pscrm/activity/file/map/clientselectaddress")
public class ClientSelectAddressActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Recreated by suggestSearch on each keystroke and destroyed in onDestroy, so it is null until
     * the user first types.
     */
    private PoiSearch mSuggestionSearch;
    private ClearEditText mClet_base_search;

    private IconTextView mIctvClientAddress, mIctvClientArrow;
    private TextView mTvClientAddress2;
    /**
     * mRegion is the region text shown on the spinner and prefixed to geocode queries; mFrom,
     * mCls, mFromType and mField_id come from the intent and are echoed back in the result Bundle.
     */
    private String mAddress, mRegion, mFrom, mCls, mField_id, mFromType, region_type;
    private int mChildPosition;
    private QMUIRadiusImageView mQivClientMapLocaltion;
    private LinearLayout mLlAddressSpinner, mLlBaseTopBg, mLlBaseSearchBg;
    private P2PSTextView mPtvCrmSearchClient;
    /**
     * Province, city and district ids. They come from the stored record, the intent, the region
     * popup or the locate-button lookup, and are returned on OK.
     */
    private String pid = "", cid = "", aid = "";
    private String address = "";
    private P2PSRecyclerView prclList;
    private AddressListPopWindowAdapter mAdapter;
    private GeoCoder mGeoCoder;
    private TextView mTvCrmPosition;
    /**
     * Raw region tree from the regionList response: each province map has "region_id",
     * "region_name" and a "child" list of cities, and each city has a "child" list of districts.
     * Used to turn ids into names.
     */
    private ArrayList<Map<String, Object>> regionList;
    private RegionListPopup mRegionListPopWindow;
    /**
     * Region names by index: 0 province, 1 city, 2 district. search needs index 0 and
     * suggestSearch needs index 1, so either call is refused or does nothing until those slots are
     * filled.
     */
    private String[] mRegions;
    /**
     * Per-entry maps whose "list" holds fence points with "lat"/"lng". A non-empty list here
     * drives planIntercept and the map and search-box lock in initEditMap.
     */
    private ArrayList<Map<String, Object>> plantList = new ArrayList<>();//电子围栏
    /**
     * Set to false once any fence is drawn; the OK handler then returns oldLat/oldLng and ignores
     * every searched or dragged coordinate.
     */
    private boolean isModifyLngLat = true;
    /**
     * Stored coordinate as read in initEditMap, kept as strings so it can be returned unchanged.
     */
    private String oldLat;
    private String oldLng;
    /**
     * Map center recorded after each finished camera move or geocode hit; it becomes the output
     * coordinate once the target pin view is visible.
     */
    private double latHand;
    private double lngHand;
    /**
     * Gates suggestSearch. It follows the search box focus and is cleared after a suggestion is
     * picked or the search button is used, so the text written back into the box does not start
     * another suggestion query.
     */
    private boolean isSuggestionSearch = true;
    /**
     * searchLatlang is the located point the OK button requires; it is set by a geocode hit, the
     * locate button or an intent lat/lng, and reset to null when a new region is chosen.
     */
    private LatLng currentLatlang = null, searchLatlang = null;
    private BDLocation currentLocation;
    private LinearLayout mLlClientAddressTarget;
    /**
     * Typed form of the same region response, fed to the region popup; null until getRegionList
     * succeeds.
     */
    RegionListModel regionListModel = null;// 省市区

    protected LocationClient mLocationClient;

    /**
     * The order matters: findView reads the intent map before initData uses it, and initMap
     * creates mBaiduMap and mRegions before initData may draw on the map or replace mRegions.
     * getRegionList runs last so its reply can resolve the ids set by initData.
     */
    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(this,true);

        findView();
        initMap();
        initData();
        initAddrEvent();
        configSearchBox();
        getRegionList();
    }

    /**
     * Stored address record passed in the intent under "map"; when present it overrides the
     * separate intent keys read in initData.
     */
    private HashMap<String, Object> map;
    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mLlAddressSpinner = f(R.id.ll_crm_client_address_spinner);
        mMapView = f(R.id.mv_client_address_map);
        mIctvClientAddress = f(R.id.ictv_crm_client_address);
        mTvClientAddress2 = f(R.id.tv_crm_file_client_address2);
        mIctvClientArrow = f(R.id.ictv_crm_client_arrow);
        mTvCrmPosition = f(R.id.tv_crm_position);
        mLlBaseSearchBg = f(R.id.ll_base_search_bg);
        mPtvCrmSearchClient = f(R.id.ptv_crm_search_client);
        mClet_base_search = f(R.id.clet_base_search);
        prclList = findViewById(R.id.prcl_list);
        mQivClientMapLocaltion = f(R.id.qiv_crm_client_map_localtion);
        mLlClientAddressTarget = f(R.id.ll_crm_client_address_target);

        // A stored record means the map will be centered on saved coordinates, so the first GPS
        // fix must not move the camera.
        map = (HashMap<String, Object>) getIntentData().getSerializable("map");
        if (map != null) {
            isFirstLocate = false;
        }

        setClickListener(this, mLlAddressSpinner, mPtvCrmSearchClient, mQivClientMapLocaltion);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        String title = bundle.getString("title");
        mFrom = bundle.getString("from", "");
        // Class code as a string; "5" turns off planIntercept, and "6" under HRJZ skips the OK
        // checks.
        mCls = StringUtil.checkValTo0(bundle.getString("class"));
        mChildPosition = bundle.getInt("childPosition");
        region_type = bundle.getString("region_type");
        plantList = (ArrayList<Map<String, Object>>) bundle.getSerializable("plantList");

        mFromType = bundle.getString("fromType", "0");
        mField_id = bundle.getString("field_id", "0");
        if ("oa".equals(mFrom)) {
            mTvCrmPosition.setVisibility(View.GONE);
        }

        // Stored-record path: the ids and region come from the map, and the saved point is drawn
        // only when a province id exists.
        if (map != null && map.size() > 0) {
            pid = StringUtil.checkVal("" + map.get("province_id"));
            cid = StringUtil.checkVal("" + map.get("city_id"));
            aid = StringUtil.checkVal("" + map.get("area_id"));
            mRegion = StringUtil.checkVal("" + map.get("location"));
            address = StringUtil.checkVal("" + map.get("address"));

            if (StringUtil.isNotEmpty(pid))
                initEditMap(map);

            // The record's region is space separated, e.g. "A B C" gives ["A","B","C"]; a region
            // without a space leaves mRegions as created by initMap.
            if (mRegion.contains(" ")) {
                mRegions = mRegion.split(" ");
                mRegions = ObjectUtils.checkStringArray(mRegions, 3);
            }
        }

        // Intent-key path. pid is still "" here when there is no record, so in practice this runs
        // whenever the "map" extra is missing.
        if (map == null && StringUtil.isEmpty(pid)) {
            pid = bundle.getString("pid");
            cid = bundle.getString("cid");
            aid = bundle.getString("aid");
            String lat = bundle.getString("lat");
            String lng = bundle.getString("lng");
            mRegion = bundle.getString("region");
            if (StringUtil.isNotEmpty(mRegion)) {
                if (mRegion.contains(" ")) {
                    mRegions = mRegion.split(" ");
                }
                // Tested after the space split, so a region containing both separators ends up
                // split on commas.
                if (mRegion.contains(",")) {
                    mRegions = mRegion.split(",");
                }
            }
            address = bundle.getString("address");

            // A passed coordinate is taken as already located: it fills searchLatlang, so OK can
            // succeed without a new search, and is drawn through initEditMap.
            if (StringUtil.isNotEmpty(lat) && StringUtil.isNotEmpty(lng)) {
                searchLatlang=new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                HashMap<String, Object> coordinates=new HashMap<>();
                coordinates.put("lat",lat);
                coordinates.put("lng",lng);
                initEditMap(coordinates);
            }
        }

        // The toolbar background depends on the class code and its right button is the OK action
        // handled in onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(StringUtil.parseInt(mCls), 2), title, getString(R.string.ok), "", mLlBaseTopBg);


        // Preloads the saved street address and places the cursor at its end; this setText can
        // fire the input callback, which only queries if a region and city are known.
        mClet_base_search.setText(StringUtil.checkVal(address));
        mClet_base_search.setSelection(StringUtil.checkVal(address).length());
        mClet_base_search.setFocusable(true);
        mClet_base_search.setFocusableInTouchMode(true);
        mClet_base_search.requestFocus();
        // The placeholder text doubles as the "no region chosen" signal that suggestSearch and
        // search compare against.
        mIctvClientAddress.setText(StringUtil.isEmpty(mRegion) ? getString(R.string.please_select_province) : StringUtil.checkVal(mRegion));
    }

    /**
     * Draws the saved point and any fences, then centers the map there at zoom 18 with a blue
     * sign-in marker; it returns early without drawing when the stored "lat" is empty.
     */
    private void initEditMap(HashMap<String, Object> map) {
        oldLat = "" + map.get("lat");
        oldLng = "" + map.get("lng");
        if (StringUtil.isEmpty(oldLat)) return;
        // Each plant whose "list" is non-empty gets its own polygon and freezes the coordinate;
        // any plant at all, even without points, disables map scrolling and the search box.
        if (plantList != null) {
            for (int i = 0; i < plantList.size(); i++) {
                ArrayList<Map<String, Object>> electronic_fence = (ArrayList<Map<String, Object>>) plantList.get(i).get("list");
                if (electronic_fence != null && electronic_fence.size() > 0) {
                    mTvClientAddress2.setVisibility(View.VISIBLE);
                    isModifyLngLat=false;
                    drawElectricFence(electronic_fence);
                }
            }
            if (plantList.size() > 0) {
                mBaiduMap.getUiSettings().setScrollGesturesEnabled(false);
                mClet_base_search.setEnabled(false);
            }
        }

        // The camera is moved to the saved point after the fences, so it ends there rather than on
        // the last fence point.
        LatLng center = new LatLng(StringUtil.parseDouble(oldLat), StringUtil.parseDouble(oldLng));
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(center);
        mBaiduMap.animateMapStatus(update);

        //设置地图缩放级别
        update = MapStatusUpdateFactory.zoomTo(18f);
        mBaiduMap.animateMapStatus(update);

        // Stops navigateTo from recentering on the device position later.
        isFirstLocate = false;
        //定位点
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_sign_in_blue);
        //第一个参数：枚举类型。
        //第二个参数：是否显示方向
        //第三个参数：这点图标的意思。我们可以用自定义图片。
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker,
                Color.BLUE, Color.BLACK);

        mBaiduMap.setMyLocationConfiguration(config);
        MarkerOptions ooA = new MarkerOptions().position(center).icon(mCurrentMarker);
        mBaiduMap.addOverlay(ooA);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Region spinner: blocked by planIntercept, toggles the popup, or loads the region tree
        // first when it is missing.
        if (v == mLlAddressSpinner) {
            if (planIntercept()) {
                ToastUtils.normal("该档案地址已与平台大数据同步，如需修改请联系销讯通客服！");
                return;
            }
            if (mRegionListPopWindow != null && mRegionListPopWindow.isShown()) {
                mRegionListPopWindow.dismiss();
            } else {
                // When the tree is not loaded yet, only the request and a progress dialog start;
                // the popup opens on the next tap after the reply arrives.
                if (regionListModel != null) {
                    showRegionPop(regionListModel);
                } else {
                    showDialog(false, "数据请求中...");
                    getRegionList();
                }
            }
        } else if (v == mPtvCrmSearchClient) {
            if (planIntercept()) {
                return;
            }
            // The flag is cleared after search(), so the box focus change that re-enables
            // suggestions must happen before new typing produces queries.
            search();
            isSuggestionSearch = false;
        } else if (v == mQivClientMapLocaltion) {
            if (planIntercept()) {
                return;
            }

            // Locate button: only works after at least one device fix. The region lookup by
            // district code runs asynchronously, while the camera moves to the device position
            // right away.
            if(currentLocation!=null){

                //根据当前区域码溯源
                signToRegion(currentLocation.getAdCode());
                //最后再去定位
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(currentLatlang);
                mBaiduMap.setMapStatus(status);
            }
        }
    }

    /**
     * Example: cls "5" with three plants returns false; cls "1" with one plant returns true; any
     * cls with a null or empty plantList returns false.
     */
    private boolean planIntercept() {
        if ("5".equals(mCls)) return false;
        return plantList != null && plantList.size() > 0;
    }

    /**
     * Builds one polygon from the fence points in list order, with a red outline of width 5 and a
     * translucent fill.
     */
    private void drawElectricFence(ArrayList<Map<String, Object>> electronic_fence) {
        List<LatLng> pts = new ArrayList<LatLng>();
        LatLng latLng = null;
        for (int j = 0; j < electronic_fence.size(); j++) {
            Map<String, Object> data_result = electronic_fence.get(j);
            String point_lng = "" + data_result.get("lng");
            String point_lat = "" + data_result.get("lat");
            latLng = new LatLng(StringUtil.parseDouble(point_lat), StringUtil.parseDouble(point_lng));
            pts.add(latLng);
        }
        // The camera centers on the last point read; an empty list would leave latLng null here.
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(status);
        PolygonOptions ooPolygon = new PolygonOptions()
                .points(pts).stroke(new Stroke(5, 0xAAF01E1E))
                .fillColor(0x20FF0064);
        // Only the most recent polygon is kept in this field; earlier ones stay on the map as
        // overlays.
        polygon = (Polygon) mBaiduMap.addOverlay(ooPolygon);
    }

    private void initAddrEvent() {
        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, not just search, so the keyboard's
                // other actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return true;
            }
        });

        mClet_base_search.setInputCallBack(new ClearEditText.InputCallBack() {


            @Override
            public void Input(boolean flag, CharSequence text) {
                // Clearing the box hides the suggestion list instead of sending an empty query.
                String content = text + "";
                if (StringUtil.isEmpty(content)) {
                    prclList.setVisibility(View.GONE);
                    return;
                }

                suggestSearch(content);
            }
        });

        mClet_base_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the box re-enables suggestions; losing focus disables them.
                isSuggestionSearch = hasFocus;
            }
        });
    }

    //搜索建议
    private void suggestSearch(String content) {
        // Returns before any search object is created, so the old PoiSearch and its listener stay
        // in place.
        if (!isSuggestionSearch) return;
        // A region must be chosen first, since queries are scoped to its city.
        if (getString(R.string.please_select_province).equals("" + mIctvClientAddress.getText())) {
            ToastUtils.normal(R.string.please_select_province);
            return;
        }
        // A new PoiSearch is created on every keystroke, each with its own listener. The previous
        // one is destroyed first.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        mSuggestionSearch = PoiSearch.newInstance();
        mSuggestionSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {


            @Override
            public void onGetPoiResult(PoiResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                // Each POI becomes a LocationInfo for the list adapter.
                List<LocationInfo> list = new ArrayList<LocationInfo>();
                List<PoiInfo> poiInfoList = result.getAllPoi();
                for (int i = 0; i < poiInfoList.size(); i++) {
                    LogUtils.debug("result: ","city" + poiInfoList.get(i).city + " area " + poiInfoList.get(i).area
                            + "address " + poiInfoList.get(i).address);
                    LocationInfo item = new LocationInfo();
                    // A POI whose fields throw is still added, filled only up to the failing
                    // field.
                    try {
                        item.setAddress(poiInfoList.get(i).address);
                        item.setName(poiInfoList.get(i).getName());
                        item.setLat(poiInfoList.get(i).getLocation().latitude);
                        item.setLng(poiInfoList.get(i).getLocation().longitude);
                        item.setProvince(poiInfoList.get(i).province);
                        item.setCity(poiInfoList.get(i).city);
                        item.setArea(poiInfoList.get(i).area);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    list.add(item);
                }
                // A fresh layout manager and adapter are set on each result batch; an empty batch
                // leaves the list as it was.
                if (list.size() > 0) {
                    prclList.setVisibility(View.VISIBLE);
                    prclList.setLayoutManager(new LinearLayoutManager(mContext));
                    mAdapter = new AddressListPopWindowAdapter(mContext);
                    prclList.setAdapter(mAdapter);
                    mAdapter.bindData(list);
                    mAdapter.setOnItemClickListener(new OnItemClickListener2() {


                        @Override
                        public void onItemClick(View v, int childPostion, Object item) {
                            // Picking a suggestion only fills the box with its name; the user
                            // still has to geocode it with the search button to get a coordinate.
                            isSuggestionSearch = false;
                            prclList.setVisibility(View.GONE);
                            LocationInfo clickItem = (LocationInfo) item;
                            mClet_base_search.setText(clickItem.getName());
                        }
                    });
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

        // Without a city name no request is sent, though the new listener is already attached.
        if (mRegions == null || mRegions.length < 2 || StringUtil.isEmpty(mRegions[1])) {
            return;
        }

        // Only the first page of results for the city in mRegions[1] is requested.
        mSuggestionSearch.searchInCity((new PoiCitySearchOption()).city(mRegions[1]).keyword(content).pageNum(1));
    }

    //根据详细地址搜索定位
    private void search() {
        // Geocodes the typed address within the chosen region; the result arrives in the geocoder
        // listener set in initMap.
        String content = mClet_base_search.getText() + "";
        if (StringUtil.isEmpty(content)) {
            ToastUtils.normal(getString(R.string.tips_address_empty));
            return;
        } else if (getString(R.string.please_select_province).equals("" + mIctvClientAddress.getText())) {
            ToastUtils.normal(R.string.please_select_province);
            return;
        } else if (mRegions == null || mRegions.length == 0) {

            ToastUtils.normal(R.string.please_select_province);
            return;
        } else if (StringUtil.isEmpty(mRegions[0])) {
            ToastUtils.normal(R.string.please_select_province);
            return;
        }

        // 获取地理编码结果
        mGeoCoder.geocode(new GeoCodeOption().city(mRegions[0]).address(mRegion + content));
        prclList.setVisibility(View.GONE);
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // Three empty slots so later index writes never go out of bounds before a region is known.
        mRegions = new String[3];
        // Each device fix keeps the raw BDLocation for the locate button and hands it to
        // navigateTo; a null fix only shows a toast.
        BaiduLocationListener baiduLocationListener = new BaiduLocationListener(mBaiduMap, mMapView, new LocationListener() {
            @Override
            public void onLocation(BDLocation value) {
                if (value == null) {
                    ToastUtils.normal(getString(R.string.tips_targeting_failed));
                } else {
                    currentLocation = value;
                    //获取当前位置经纬度
                    currentLatlang = new LatLng(value.getLatitude(), value.getLongitude());
                    navigateTo(currentLocation);
                }
            }
        });

        // 声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setNeedNewVersionRgc(true);
        option.setOpenGps(true);
        // bd09ll is the Baidu lat/lng system, so fixes line up with the map and geocoder without
        // conversion.
        option.setCoorType("bd09ll");
        // The scan span is in milliseconds, so 18,000,000 means one periodic fix every five hours
        // after the first.
        option.setScanSpan(18000000);
        // Address detail is needed: the locate button reads province, city, district, street and
        // street number from the fix.
        option.setIsNeedAddress(true);
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(baiduLocationListener);
        mLocationClient.start();
        mGeoCoder = GeoCoder.newInstance();
        // A successful geocode shows the target pin, stores the point in searchLatlang and the
        // hand coordinates, and centers the map there; any failure only shows a toast.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {


            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.normal(getString(R.string.tips_location_fail));
                    return;
                } else {
                    LogUtils.normal(geoCodeResult.getAddress());
                    mLlClientAddressTarget.setVisibility(View.VISIBLE);
                    //根据详细地址搜索得到的经纬度
                    searchLatlang = geoCodeResult.getLocation();
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(searchLatlang);
                    mBaiduMap.setMapStatus(status);
                    editTextContent = mClet_base_search.getText() + "";
                    updateMapState(searchLatlang);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }


        });

        //地图状态发生变化回调
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Fires after every finished pan or zoom, including camera moves done in code, so the
            // hand coordinates always follow the current map center.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //移动完成后获取到了地图的最新的状态，刷新地图的显示
                //更新当前经纬度
                updateMapState(mapStatus.target);
            }
        });
    }

    /**
     * Only the values change; no marker or text is refreshed here.
     */
    private void updateMapState(LatLng target) {
        latHand = target.latitude;
        lngHand = target.longitude;
    }

    private void configSearchBox() {
        mLlBaseSearchBg.setBackgroundResource(R.drawable.shape_round_bg_grey_8);
        mPtvCrmSearchClient.setText(R.string.find_coordinates);
    }

    /**
     * Example of the parameters: from "file_create" sends only cls; otherwise a region_type sends
     * visit_region_type and is_all "0", and no region_type sends is_all "1".
     */
    private void getRegionList() {
        HashMap<String, Object> params = new HashMap<>();
        if (!"file_create".equals(mFrom)) {
            if (StringUtil.isNotEmpty(region_type)) {
                params.put("visit_region_type", region_type);
                params.put("is_all", "0");
            } else {
                params.put("is_all", "1");
            }
        }

        params.put("cls", StringUtil.checkVal(mCls));
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).regionList(body);
        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                // Closes the progress dialog that the spinner shows while the tree loads.
                endDialog();
                String jsonData = JsonUtils.getDecodeString(s);
                regionListModel = JsonUtils.gsonToBean(jsonData, RegionListModel.class);
                Map<String, Object> map = JsonUtils.jsonToMap(jsonData);
                regionList = (ArrayList<Map<String, Object>>) map.get("regionList");

                // With a known province id the tree is walked to fill names: province always by
                // pid, city only if cid is set and matched, district only if aid is set and
                // matched, e.g. ids 11/1101/110105 fill all three slots.
                if (StringUtil.isNotEmpty(pid)) {
                    mRegions = ObjectUtils.checkStringArray(mRegions, 3);
                    for (int j = 0; j < regionList.size(); j++) {
                        Map<String, Object> province = regionList.get(j);
                        if (pid.equals("" + province.get("region_id"))) {
                            mRegions[0] = "" + province.get("region_name");

                            if (StringUtil.isNotEmpty(cid)) {
                                ArrayList<Map<String, Object>> childList = (ArrayList<Map<String, Object>>) province.get("child");
                                if (childList != null) {
                                    for (int m = 0; m < childList.size(); m++) {
                                        Map<String, Object> city = childList.get(m);
                                        if (cid.equals("" + city.get("region_id"))) {
                                            mRegions[1] = "" + city.get("region_name");
                                            if (StringUtil.isNotEmpty(aid)) {
                                                ArrayList<Map<String, Object>> thirdChildList = (ArrayList<Map<String, Object>>) city.get("child");
                                                if (thirdChildList != null) {
                                                    for (int n = 0; n < thirdChildList.size(); n++) {
                                                        Map<String, Object> area = thirdChildList.get(n);
                                                        if (aid.equals("" + area.get("region_id"))) {
                                                            mRegions[2] = "" + area.get("region_name");
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                endDialog();
            }
        });
    }

    //根据区域码溯源
    private void signToRegion(String area_id){
        // Resolves the device fix's district code to province, city and district ids on the
        // server.
        HashMap<String, Object> map = new HashMap<>();
        map.put("area_id", area_id);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).signToRegion(body),
                false, false, new IHttpCallback() {
                    @Override
                    public void onNext(int state, String message, String data) {
                        if (state == 0) {
                            Map<String, Object> richStateMap = JsonUtils.jsonToMap(data);
                            pid=""+richStateMap.get("province_id");
                            cid=""+richStateMap.get("city_id");
                            aid=""+richStateMap.get("area_id");

                            // The returned ids are applied only if that triple exists in the
                            // loaded region tree; otherwise pid, cid and aid are still replaced,
                            // but names, coordinate and address stay unchanged.
                            if (regionList != null) {
                                for (int j = 0; j < regionList.size(); j++) {
                                    Map<String, Object> province = regionList.get(j);
                                    if (pid.equals("" + province.get("region_id"))) {

                                        ArrayList<Map<String, Object>> childList = (ArrayList<Map<String, Object>>) province.get("child");
                                        if (childList != null) {
                                            for (int m = 0; m < childList.size(); m++) {
                                                Map<String, Object> city = childList.get(m);
                                                if (cid.equals("" + city.get("region_id"))) {

                                                    ArrayList<Map<String, Object>> thirdChildList = (ArrayList<Map<String, Object>>) city.get("child");
                                                    if (thirdChildList != null) {
                                                        for (int n = 0; n < thirdChildList.size(); n++) {
                                                            Map<String, Object> area = thirdChildList.get(n);
                                                            if (aid.equals("" + area.get("region_id"))) {

                                                                // Names come from the device fix, not the tree, and
                                                                // mRegion joins them with no separator, matching how
                                                                // the region popup builds it.
                                                                mRegions = new String[3];
                                                                mRegions[0] = currentLocation.getAddress().province;
                                                                mRegions[1] = currentLocation.getAddress().city;
                                                                mRegions[2] = currentLocation.getAddress().district;
                                                                mRegion = mRegions[0] + mRegions[1] + mRegions[2];

                                                                // The device position becomes the located point, so
                                                                // OK accepts it without a geocode search.
                                                                searchLatlang = currentLatlang;
                                                                updateMapState(searchLatlang);

                                                                mIctvClientAddress.setText(mRegion);
                                                                mClet_base_search.setText(currentLocation.getAddress().street+currentLocation.getAddress().streetNumber);
                                                                // Ends the walk at the first full match; state 1 is
                                                                // then not checked.
                                                                return;
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }

                                    }
                                }
                            }

                        }
                        // State 1 carries a server message for the user; other states are ignored.
                        if (state == 1) {
                            ToastUtils.normal(message);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                });
    }

    //根据省市区名称反向查找省市区码
    private void signToRegion2() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("province", mRegions[0]);
        map.put("city", mRegions[1]);
        map.put("area", mRegions[2]);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).toRegionId(body),
                false, false, new IHttpCallback() {
                    @Override
                    public void onNext(int state, String message, String data) {
                        if (state == 0) {
                            Map<String, Object> richStateMap = JsonUtils.jsonToMap(data);
                            Map<String, Object> province = (Map<String, Object>) richStateMap.get("province_id");
                            Map<String, Object> city = (Map<String, Object>) richStateMap.get("city_id");
                            Map<String, Object> albums = (Map<String, Object>) richStateMap.get("area_id");

                            pid = "" + JsonUtils.getMapElementforIndex(province, 0);
                            cid = "" + JsonUtils.getMapElementforIndex(city, 0);
                            aid = "" + JsonUtils.getMapElementforIndex(albums, 0);

                            LogUtils.debug("pid="+pid+"cid="+cid+"aid="+aid);
                        }
                        if (state == 1) {
                            ToastUtils.normal(message);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Opens the region popup under the spinner with the current ids preselected and flips the
     * arrow icon while it is shown.
     */
    private void showRegionPop(RegionListModel regionListModel) {
        mRegionListPopWindow = (RegionListPopup) new XPopup.Builder(this)
                .atView(mLlAddressSpinner)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        mIctvClientArrow.setText(R.string.icon_drop_up_white);
                    }

                    @Override
                    public void onDismiss() {
                        mIctvClientArrow.setText(R.string.icon_drop_down_white);
                    }
                })
                .asCustom(new RegionListPopup(this));
        mRegionListPopWindow.setIsShowAllField(false);
        // Binding before show lets the popup preselect pid, cid and aid.
        mRegionListPopWindow.bindData(regionListModel, pid, cid, aid);
        mRegionListPopWindow.show();

        mRegionListPopWindow.setRegionSelectListener(new RegionSelectListener() {
            @Override
            public void onRegion(String region, String provinceId, String cityId, String areaId) {
            LogUtils.debug("region=" + region + ",provinceId=" + provinceId + ",cityId=" + cityId + ",areaId="+areaId);

                // Records whether any id differs from the previous selection; DataHolder keeps
                // this for other screens.
                boolean isChangAddr = false;
                if (!provinceId.equals(pid) || !cityId.equals(cid) || !areaId.equals(aid))
                    isChangAddr = true;

                pid = provinceId;
                cid = cityId;
                aid = areaId;
                mRegionListPopWindow.dismiss();
                // The popup returns comma-separated names, e.g. "A,B,C" gives mRegions
                // ["A","B","C"] and mRegion "ABC".
                mRegions = region.split(",");
                mRegion = region.replace(",", "");
                mIctvClientAddress.setText(mRegion);
                // The old point may lie outside the new region, so OK is refused until the address
                // is located again.
                searchLatlang = null;
                DataHolder.getInstance().setData("isChangAddr", isChangAddr);
            }
        });
    }

    /**
     * True until the map has been centered once, either by a stored point or by the first device
     * fix.
     */
    private boolean isFirstLocate = true;

    /**
     * On the first fix only, centers the map at zoom 18 and drops a marker; every fix then updates
     * the location data on the map.
     */
    public void navigateTo(BDLocation location) {
        if (isFirstLocate) {
            LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(center);
            mBaiduMap.animateMapStatus(update);

            //设置地图缩放级别
            update = MapStatusUpdateFactory.zoomTo(18f);
            mBaiduMap.animateMapStatus(update);

            isFirstLocate = false;
            //定位点
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_sign_in_blue);
            //第一个参数：枚举类型。
            //第二个参数：是否显示方向
            //第三个参数：这点图标的意思。我们可以用自定义图片。
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker,
                    Color.BLUE, Color.BLACK);
            mBaiduMap.setMyLocationConfiguration(config);
            MarkerOptions ooA = new MarkerOptions().position(center).icon(mCurrentMarker);
            mBaiduMap.addOverlay(ooA);
        }

        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
        locationBuilder.latitude(location.getLatitude());
        locationBuilder.longitude(location.getLongitude());
        MyLocationData locationData = locationBuilder.build();
        mBaiduMap.setMyLocationData(locationData);
    }


    private Polygon polygon;
    private String editTextContent;

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        // HRJZ 下 cls 为 6 时不校验地址
        boolean rule = AppConfig.isHrjz() && "6".equals(mCls);
        if (!rule) {
            if (StringUtil.isEmpty(mRegion)) {
                ToastUtils.normal(R.string.please_select_province);
                return;
            } else if (StringUtil.isEmpty("" + mClet_base_search.getText())) {
                ToastUtils.normal(R.string.tips_address_empty);
                return;
            }

            // The coordinate must come from a geocode hit, the locate button or the intent.
            if (searchLatlang==null) {
                ToastUtils.normal(getString(R.string.tips_search_address_latlng_empty));
                return;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putString("cid", cid);
        bundle.putString("aid", aid);
        // Coordinate precedence: located point first, then the map center once the target pin is
        // visible, then the stored point when fences froze it. Example: after a geocode and a
        // drag, the dragged center wins unless a fence exists.
        bundle.putString("lat", searchLatlang==null?"":searchLatlang.latitude + "");
        bundle.putString("lng", searchLatlang==null?"":searchLatlang.longitude + "");

        if (mLlClientAddressTarget.getVisibility() == View.VISIBLE) {
            bundle.putString("lat", "" + latHand);
            bundle.putString("lng", "" + lngHand);
        }

        if (!isModifyLngLat) {
            bundle.putString("lat", oldLat + "");
            bundle.putString("lng", oldLng + "");
        }

        bundle.putString("region", mRegion);
        bundle.putInt("childPosition", mChildPosition);
        bundle.putString("address", ("" + mClet_base_search.getText()).trim());
        bundle.putString("fromType", mFromType);
        bundle.putString("field_id", mField_id);
        bundle.putString("from", mFrom);

        // The province name is added only for a three-slot name array, which covers every path
        // that fills one.
        if (mRegions != null && mRegions.length == 3)
            bundle.putString("province", mRegions[0]);

        // The multi-address marker key is forwarded only when the caller sent it, always with the
        // same value.
        if (getIntentData().containsKey("是否多地址"))
            bundle.putString("是否多地址", "是");

        // The result travels through DataHolder under this key; the event carries an empty Bundle
        // and only signals receivers to read it.
        DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", bundle);
        EventBusUtil.sendEvent(new Event<Bundle>(EC.CRM.FILE_CLIENT_ADDRESS, new Bundle()));
        finish();
    }

    @Override
    public void onResume() {
        // The Baidu MapView must get lifecycle calls from its host activity to pause and resume
        // rendering.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops location updates and releases the SDK objects before the map view is destroyed and
        // dropped.
        mLocationClient.stop();
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_client_select_address_map;
    }
}
