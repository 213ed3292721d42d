/*
 * Lets the user pick a province, city and district, type a street address with live place
 * suggestions for the chosen city, place it on a Baidu map and send the result back to the screen
 * that opened it. prepareFragment wires everything in order: it binds views, starts device
 * location, creates the geocoder, listens for map moves and loads the region tree from the server.
 * Region ids (pid, cid, aid), region names (mRegions, mRegion), the chosen coordinate
 * (searchLatlang) and the last map centre (latHand, lngHand) are shared by the click, search,
 * location and network callbacks. callbackResult checks this state, stores a Bundle in DataHolder,
 * posts an event and finishes the activity.
 */
package com.sellevik.p2pscrm.fragment.file.map;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.sellevik.p2psbase.core.BaseFragment;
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
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.RegionListPopup;
import com.sellevik.p2pswidget.popwindow.adapter.AddressListPopWindowAdapter;
import com.sellevik.p2pswidget.popwindow.model.LocationInfo;
import com.sellevik.p2pswidget.popwindow.model.RegionListModel;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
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

public class CustomAddressFragment extends BaseFragment {
    private BaseActivity mActivity;
    private LinearLayout mLlBaseTopBg, mLlAddressSpinner;
    private LinearLayout mLlBaseSearchBg, mLlClientAddressTarget;
    private MapView mMapView;
    private IconTextView mIctvClientAddress, mIctvClientArrow;
    private ClearEditText mClet_base_search;
    private TextView mTvAddressSearch;
    private P2PSRecyclerView prclList;
    private AddressListPopWindowAdapter mAdapter;
    private QMUIRadiusImageView mQivClientMapLocaltion;


    private BaiduMap mBaiduMap; //百度地图对象
    protected LocationClient mLocationClient;
    private PoiSearch mSuggestionSearch;
    private GeoCoder mGeoCoder;
    /**
     * One-shot skip flag. When it is false, the next text change runs no suggestion search and
     * only sets it back to true. Picking a suggestion clears it so that the setText call that
     * follows does not start a new search for the picked name.
     */
    private boolean isSuggestionSearch = true;

    private RegionListPopup mRegionListPopWindow;
    private ArrayList<Map<String, Object>> regionList;
    /**
     * pid, cid and aid are the province, city and district ids that are returned to the caller.
     * mRegion is the region text shown in the label. region_type, when set, narrows the region
     * list request.
     */
    private String pid, cid, aid, region_type,mRegion, address,fromType;
    private String field_id;
    private int mChildPosition;
    private BDLocation currentLocation; //当前地址信息
    /**
     * searchLatlang is the coordinate the result will carry, and callbackResult refuses to finish
     * while it is null. It is set from the constructor's lat/lng, a successful geocode or
     * signToRegion, and it is cleared when a new region is picked.
     */
    private LatLng currentLatlang = null, searchLatlang = null; //存放搜索地址的坐标
    RegionListModel regionListModel = null;
    /**
     * Holds the province, city and district names in that order. Index 0 is the city passed to the
     * geocoder and index 1 is the city for the suggestion search.
     */
    private String[] mRegions = new String[3];
    /**
     * navigateTo does its one-time camera zoom, location icon and marker setup only while this is
     * true.
     */
    boolean isFirstLocate = true;
    private String editTextContent;//编辑框输入的内容
    /**
     * Map centre after the last finished pan or zoom. It stays 0.0 until the first map status
     * change finishes, and it replaces the returned coordinate when the target view is visible.
     */
    private double latHand; //地图移动后中心点的经纬度
    private double lngHand;

    public CustomAddressFragment() {
    }

    /**
     * Coordinates are parsed only when both lat and lng are non-empty; a non-numeric value makes
     * Double.parseDouble throw. The region is split on spaces and then on commas, so commas win:
     * "A,B C" first becomes ["A,B","C"] and then ["A","B C"]. With neither separator, mRegions
     * keeps its three null slots until getRegionList fills names from the ids.
     */
    public CustomAddressFragment(String region, String address, String pid, String cid, String aid, int childPosition, String lat, String lng, String region_type,String fromType,String field_id) {
        this.pid = pid;
        this.cid = cid;
        this.aid = aid;
        this.region_type=region_type;
        mRegion = region;
        this.address = address;
        this.fromType = fromType;
        this.field_id = field_id;
        mChildPosition = childPosition;
        if (StringUtil.isNotEmpty(lat) && StringUtil.isNotEmpty(lng)) {
            searchLatlang = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        }
        if (mRegion.length() > 0) {
            if (mRegion.contains(" ")) {
                mRegions = mRegion.split(" ");
            }
            if (mRegion.contains(",")) {
                mRegions = mRegion.split(",");
            }
        }
    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    @Override
    public void refreshFragment() {

    }

    /**
     * Order matters here. mActivity must be set before the location client and adapters use it.
     * The views must be bound before they are filled. initMap creates mGeoCoder, which search()
     * needs. getRegionList loads regionListModel asynchronously, and the region popup cannot open
     * until it arrives.
     */
    @Override
    public void prepareFragment() {
        mActivity = (BaseActivity) getActivity();
        findView();
        initData();
        initView();
        initMap();
        initAddrEvent();
        configSearchBox();
        getRegionList();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_custom_address;
    }

    /**
     * The last three views given to setClickListener are the ones onClick compares v against.
     */
    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mLlAddressSpinner = (LinearLayout) f(R.id.ll_crm_client_address_spinner);
        mMapView = (MapView) f(R.id.mv_client_address_map);
        mIctvClientAddress = (IconTextView) f(R.id.ictv_crm_client_address);
        mIctvClientArrow = (IconTextView) f(R.id.ictv_crm_client_arrow);
        mLlBaseSearchBg = (LinearLayout) f(R.id.ll_base_search_bg);
        mTvAddressSearch = (TextView) f(R.id.tv_address_search);
        mClet_base_search = (ClearEditText) f(R.id.clet_base_search);
        prclList = (P2PSRecyclerView) f(R.id.prcl_list);
        mQivClientMapLocaltion = (QMUIRadiusImageView) f(R.id.qiv_crm_client_map_localtion);
        mLlClientAddressTarget = (LinearLayout) f(R.id.ll_crm_client_address_target);
        setClickListener(this, mLlAddressSpinner, mTvAddressSearch, mQivClientMapLocaltion);
    }

    /**
     * An empty region shows the please-select prompt. suggestSearch and search compare the label
     * text with this same string to tell that no region has been chosen yet.
     */
    private void initData() {
        mClet_base_search.setText(StringUtil.checkVal(address));
        mIctvClientAddress.setText(StringUtil.isEmpty(mRegion) ? getString(R.string.please_select_province) : StringUtil.checkVal(mRegion));
    }

    private void initView() {
        mLlBaseSearchBg.setBackgroundResource(R.drawable.shape_round_bg_grey_8);
        mIctvClientAddress.setSelected(true);

        // Runs on each text change. Empty text is ignored, and anything else triggers a suggestion
        // search for the whole current text.
        mClet_base_search.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean isClear, CharSequence editTextContent) {
                if (StringUtil.isEmpty(editTextContent + "")) return;
                //进行关键字搜索
                suggestSearch(editTextContent + "");
            }
        });
    }

    /**
     * 联想搜索
     */
    private void suggestSearch(String keyword) {
        if (!isSuggestionSearch) {
            isSuggestionSearch = true;
            return;
        }

        // The check uses the visible label text, not the ids, so the prompt string alone means
        // that no region is chosen.
        if (getString(R.string.please_select_province).equals(mIctvClientAddress.getText() + ""))
            ToastUtils.normal(R.string.please_select_province);
        else {
            // A new PoiSearch and listener are created for every search call.
            mSuggestionSearch = PoiSearch.newInstance();
            mSuggestionSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) {
                    // Only successful results are used. A failed or null result leaves any earlier
                    // suggestion list on screen unchanged.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<LocationInfo> list = new ArrayList<>();
                        List<PoiInfo> infos = result.getAllPoi();
                        for (int i = 0; i < infos.size(); i++) {
                            LogUtils.debug("result: ", "city" + infos.get(i).city + " area " + infos.get(i).area + "address " + infos.get(i).address);
                            LocationInfo info = new LocationInfo();
                            // The setters run in order, so a place without a location throws at
                            // setLat. It is still added with only its address and name set, and
                            // the rest of the list keeps loading.
                            try {
                                info.setAddress(infos.get(i).address);
                                info.setName(infos.get(i).getName());
                                info.setLat(infos.get(i).getLocation().latitude);
                                info.setLng(infos.get(i).getLocation().longitude);
                                info.setProvince(infos.get(i).province);
                                info.setCity(infos.get(i).city);
                                info.setArea(infos.get(i).area);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            list.add(info);
                        }
                        // A fresh adapter is built for each non-empty result. An empty result does
                        // not hide the list.
                        if (list.size() > 0) {
                            prclList.setVisibility(View.VISIBLE);
                            prclList.setLayoutManager(new LinearLayoutManager(mActivity));
                            mAdapter = new AddressListPopWindowAdapter(mActivity);
                            prclList.setAdapter(mAdapter);
                            mAdapter.bindData(list);

                            mAdapter.setOnItemClickListener(new OnItemClickListener2() {
                                @Override
                                public void onItemClick(View view, int position, Object data) {/*搜索选中*/
                                    // Stops the setText below from firing another suggestion
                                    // search for the chosen name.
                                    isSuggestionSearch = false;
                                    prclList.setVisibility(View.GONE);
                                    LocationInfo info = (LocationInfo) data;

                                    /*选中后，更新地址搜索框显示*/
                                    mClet_base_search.setText(info.getName());
                                }
                            });
                        }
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

            // The search runs only when a city name exists at index 1. Otherwise nothing happens
            // and no message is shown.
            if (mRegions != null && mRegions.length >= 2 && !StringUtil.isEmpty(mRegions[1]))
                mSuggestionSearch.searchInCity(new PoiCitySearchOption().city(mRegions[1]).keyword(keyword).pageNum(1));

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Toggles the region popup. Until getRegionList has stored regionListModel, a tap does
        // nothing.
        if (v == mLlAddressSpinner) {
            if (mRegionListPopWindow != null && mRegionListPopWindow.isShown())
                mRegionListPopWindow.dismiss();
            else
                if (regionListModel != null)
                    showRegionPop(regionListModel);
        } else if (v == mTvAddressSearch) {
            // Clearing the flag here means the next edit of the text after a button search runs no
            // suggestion search; that edit only resets the flag.
            isSuggestionSearch = false;
            search();
        } else if (v == mQivClientMapLocaltion) {/*切换回到定位地址*/
            // Works only after the first location fix. It asks the server to map the fix's adCode
            // to region ids and jumps the camera back to the device position.
            if (currentLocation != null) {
                signToRegion(currentLocation.getAdCode());
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentLatlang));
            }
        }
    }


    //初始化地址相关事件
    private void initAddrEvent() {
        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return true;
            }
        });
    }

    /**
     * 签到定位经纬度中的城市，与当前城市不一致，则签到的城市区域列表选中
     *
     * @param adCode
     */
    private void signToRegion(String adCode) {
        // Sends the district code to the server, which answers with its province, city and
        // district ids. When those ids match a path in the loaded region tree, the region, address
        // box and target coordinate are replaced with the device's located address.
        BaseRetrofitService mService = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING);
        HashMap<String, Object> map = new HashMap<>();
        map.put("area_id", adCode);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> getObser = mService.signToRegion(body);

        IHttpCallback callback = new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Code 0 carries the ids. Code 1 only shows the server message, and any other code
                // is ignored. The ids are stored even when the tree has no match, and a missing
                // key becomes the text "null" through string concatenation.
                if (0 == code) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);

                    pid = "" + map.get("province_id");
                    cid = "" + map.get("city_id");
                    aid = "" + map.get("area_id");
                    if (regionList != null)
                        for (int i = 0; i < regionList.size(); i++) {/*省*/
                            Map<String, Object> firstMap = regionList.get(i);
                            if (pid.equals("" + firstMap.get("region_id"))) {
                                ArrayList<Map<String, Object>> secondList = (ArrayList<Map<String, Object>>) firstMap.get("child");
                                if (secondList != null)
                                    for (int j = 0; j < secondList.size(); j++) {/*市*/
                                        Map<String, Object> secondMap = secondList.get(j);
                                        if (cid.equals("" + secondMap.get("region_id"))) {
                                            ArrayList<Map<String, Object>> thirdList = (ArrayList<Map<String, Object>>) secondMap.get("child");
                                            if (thirdList != null)
                                                for (int k = 0; k < thirdList.size(); k++) {/*区县*/
                                                    Map<String, Object> thirdMap = thirdList.get(k);
                                                    if (aid.equals("" + thirdMap.get("region_id"))) {
                                                        // The names come from the location fix, not the
                                                        // region tree, and are joined with no separator. For
                                                        // province "P", city "C" and district "D", the label
                                                        // becomes "PCD", while the popup path gives "P C D".
                                                        mRegions = new String[3];
                                                        mRegions[0] = currentLocation.getAddress().province;
                                                        mRegions[1] = currentLocation.getAddress().city;
                                                        mRegions[2] = currentLocation.getAddress().district;
                                                        mRegion = mRegions[0] + mRegions[1] + mRegions[2];
                                                        searchLatlang = currentLatlang;//并默认坐标为当前定位坐标
                                                        mIctvClientAddress.setText(mRegion);
                                                        mClet_base_search.setText(currentLocation.getAddress().street + currentLocation.getAddress().streetNumber);//地址名为定位所得

                                                        return;
                                                    }
                                                }
                                        }
                                    }
                            }
                        }

                }

                if (1 == code) {
                    ToastUtils.normal(msg);

                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        baseAPiFactory(mActivity, getObser, false, false, callback);

    }

    /**
     * 搜索地址，跳到指定地址点
     */
    private void search() {
        // Geocodes the typed text inside the chosen region. The result arrives asynchronously in
        // the listener set in initMap.
        String address_target = mClet_base_search.getText() + "";
        //判断所选地址是否为空
        if (StringUtil.isEmpty(address_target)) {
            ToastUtils.normal(getString(R.string.tips_address_empty));
            return;
        }
        //判断请选择省市是否已选择
        if (getString(R.string.please_select_province).equals(mIctvClientAddress.getText() + ""))
            ToastUtils.normal(R.string.please_select_province);
        else {
            if (mRegions != null) {
                // The province name is passed as the city, and the region text is prefixed to the
                // address. For example, region "P C D" with text "X" is sent as "P C DX".
                mGeoCoder.geocode(new GeoCodeOption().city(mRegions[0]).address(mRegion + address_target));
            }
            // The suggestion list is hidden whenever a region is chosen, even if no geocode was
            // sent.
            prclList.setVisibility(View.GONE);//隐藏联想结果
        }
    }

    /**
     * 初始化地图
     */

    private void initMap() {


        // The location listener stores the fix and moves the map there. A null fix only shows a
        // failure message.
        mBaiduMap = mMapView.getMap();

        BaiduLocationListener locationListener = new BaiduLocationListener(mBaiduMap, mMapView, new LocationListener() {
            @Override
            public void onLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    ToastUtils.normal(getString(R.string.tips_targeting_failed));
                } else {
                    currentLocation = bdLocation;
                    currentLatlang = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    navigateTo(currentLatlang);
                }
            }
        });


        // Coordinates are in bd09ll, the same system the map and geocoder use. The scan span is
        // 18,000,000 ms, so repeat fixes are five hours apart. Address info is required because
        // signToRegion reads getAdCode and the address parts.
        LocationClientOption option = new LocationClientOption();
        option.setNeedNewVersionRgc(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(18000000);
        option.setIsNeedAddress(true);

        mLocationClient = new LocationClient(mActivity);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(locationListener);
        mLocationClient.start();


        mGeoCoder = GeoCoder.newInstance();
        // A successful geocode sets searchLatlang, shows the target view and jumps the camera
        // there without animation. A visible target view makes callbackResult use the map centre
        // instead.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    LogUtils.normal(result.getAddress());
                    mLlClientAddressTarget.setVisibility(View.VISIBLE);
                    searchLatlang = result.getLocation();
                    MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(searchLatlang);
                    mBaiduMap.setMapStatus(mapStatus);
                    editTextContent = "" + mClet_base_search.getText();//记录编辑框输入的地址名
                } else {
                    ToastUtils.normal(getString(R.string.tips_location_fail));
                }

            }


            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });

        // Only the finish event is handled, so the centre is recorded once each pan, zoom or jump
        // ends.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                updateMapState(mapStatus);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });

    }

    private void updateMapState(MapStatus mapStatus) {
        LatLng currentTarget = mapStatus.target;
        latHand = currentTarget.latitude;
        lngHand = currentTarget.longitude;
    }

    private void configSearchBox() {
        mLlBaseSearchBg.setBackgroundResource(R.drawable.shape_round_bg_grey_8);
    }


    /**
     * 地区列表
     */
    private void getRegionList() {
        HashMap<String, Object> mMap = new HashMap<>();
        if (StringUtil.isNotEmpty(region_type)) {
            mMap.put("visit_region_type", region_type);
            mMap.put("is_all", "0");
        } else {
            mMap.put("is_all", "1");
        }
        BaseRetrofitService mService = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING);
        RequestBody body = BodyUtils.formAesBody(mMap);
        Observable<String> getObser = mService.regionList(body);

        RxCallback callback = new RxCallback<String>() {
            @Override
            public void onNext(String s) {

                // The decoded text is parsed twice: once into RegionListModel for the popup, and
                // once into a map tree that signToRegion and the walk below search by region_id.
                String jsonAes = JsonUtils.getDecodeString(s);
                regionListModel = JsonUtils.gsonToBean(jsonAes, RegionListModel.class);

                Map<String, Object> mData = JsonUtils.jsonToMap(jsonAes);
                regionList = (ArrayList<Map<String, Object>>) mData.get("regionList");
                // Walks province, then city, then district, filling names for the ids already
                // known. A level with no matching id keeps its old name, and the label text is not
                // changed here.
                if (StringUtil.isNotEmpty(pid)) {/*获取所选省名称*/
                    for (int p = 0; p < regionList.size(); p++) {
                        Map<String, Object> firstMap = regionList.get(p);
                        if (pid.equals("" + firstMap.get("region_id"))) {
                            mRegions[0] = "" + firstMap.get("region_name");
                            if (StringUtil.isNotEmpty(cid)) {/*所选市名称*/
                                ArrayList<Map<String, Object>> second = (ArrayList<Map<String, Object>>) firstMap.get("child");
                                if (second != null)
                                    for (int c = 0; c < second.size(); c++) {
                                        Map<String, Object> secondMap = second.get(c);
                                        if (cid.equals("" + secondMap.get("region_id"))) {
                                            mRegions[1] = "" + secondMap.get("region_name");
                                            if (StringUtil.isNotEmpty(aid)) {/*所选区县名称*/
                                                ArrayList<Map<String, Object>> third = (ArrayList<Map<String, Object>>) secondMap.get("child");
                                                if (third != null)
                                                    for (int a = 0; a < third.size(); a++) {
                                                        Map<String, Object> thirdMap = third.get(a);
                                                        if (aid.equals("" + thirdMap.get("region_id"))) {
                                                            mRegions[2] = "" + thirdMap.get("region_name");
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

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };

        ApiFactory.getInstance().setObservable(mActivity, getObser, false, false, callback);
    }

    /**
     * 地址选择窗口
     *
     * @param regionList
     */
    private void showRegionPop(RegionListModel regionList) {
        // A new popup is built on each open, anchored to the spinner. The arrow icon points up
        // while it is shown and down after it is dismissed.
        mRegionListPopWindow = (RegionListPopup) new XPopup.Builder(mActivity)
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
                .asCustom(new RegionListPopup(mActivity));
        mRegionListPopWindow.setIsShowAllField(false);//不显示全部字段
        // The current ids are passed along with the tree so the popup can start from the existing
        // selection.
        mRegionListPopWindow.bindData(regionList, pid, cid, aid);
        mRegionListPopWindow.show();
        mRegionListPopWindow.setRegionSelectListener(new RegionSelectListener() {
            @Override
            public void onRegion(String region, String pid, String cid
                    , String aid) {/*选择指定省市区后，更新所选地区*/
                LogUtils.debug("region=" + region + ",provinceId=" + pid + ",cityId=" + cid + ",areaId=" + aid);
                CustomAddressFragment.this.pid = pid;
                CustomAddressFragment.this.cid = cid;
                CustomAddressFragment.this.aid = aid;
                mRegionListPopWindow.dismiss();
                mRegions = region.split(",");
                mRegion = region.replace(",", " ");
                mIctvClientAddress.setText(mRegion);
                searchLatlang = null;//取消之前的目标坐标，重新搜索
            }
        });
    }

    /**
     * 移动到指定目标地址
     *
     * @param latLng
     */
    public void navigateTo(LatLng latLng) {
        // The first fix centres the map, zooms to level 18, sets the custom location icon with its
        // accuracy-circle colours and adds a marker at the fix. Later fixes only update the
        // location dot.
        if (isFirstLocate) {
            MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mapStatus);
            mapStatus = MapStatusUpdateFactory.zoomTo(18f);
            mBaiduMap.animateMapStatus(mapStatus);

            isFirstLocate = false;
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_sign_in_blue);//自定义定位图标
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true,
                    bitmapDescriptor, Color.BLUE, Color.BLACK);//设置精度圈的边框颜色、填充颜色
            mBaiduMap.setMyLocationConfiguration(config);

            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptor);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
        }
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(latLng.latitude);
        builder.longitude(latLng.longitude);
        MyLocationData locationData = builder.build();
        mBaiduMap.setMyLocationData(locationData);

        // When a coordinate already exists, for example one passed to the constructor, the camera
        // then jumps to it instead of staying on the device position, and the target view is
        // shown.
        if (searchLatlang != null) {/*搜索坐标点*/
            mLlClientAddressTarget.setVisibility(View.VISIBLE);
            MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(searchLatlang);
            mBaiduMap.setMapStatus(mapStatus);
            editTextContent = "" + mClet_base_search.getText();//记录编辑框输入的地址名
        }
    }


    /**
     * Both toolbar buttons go through callbackResult. If a check fails, a message is shown and the
     * screen stays open.
     */
    @Override
    public void onToolbarRightClickListener(View v) {
        callbackResult();
    }

    @Override
    public void onResume() {
        // The MapView lifecycle must follow the fragment's, or the map keeps rendering while the
        // screen is paused.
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
        // The location client stops first so no fix reaches navigateTo after the map is torn down.
        // mMapView is unusable after this.
        mLocationClient.stop();//销毁定位客户端
        mBaiduMap.setMyLocationEnabled(false);//关闭定位图层
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onToolbarLeftClickListener(View v) {
        callbackResult();
    }


    /**
     * The checks run in order: a region with a province id, then non-empty address text, then a
     * coordinate. Only the first failing check shows its message.
     */
    private void callbackResult() {
        if (StringUtil.isEmpty(mRegion) || StringUtil.isEmpty(pid)) {
            ToastUtils.normal(R.string.please_select_province);
            return;
        } else if (StringUtil.isEmpty(mClet_base_search.getText() + "")) {
            ToastUtils.normal(R.string.tips_address_empty);
            return;
        } else if (null == searchLatlang) {
            ToastUtils.normal(getString(R.string.tips_search_address_latlng_empty));
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("pid", pid);
            bundle.putString("cid", cid);
            bundle.putString("aid", aid);
            bundle.putString("name", "" + mClet_base_search.getText());
            bundle.putString("lat", "" + searchLatlang.latitude);//搜索地址的经纬度
            bundle.putString("lng", "" + searchLatlang.longitude);

            // The visible target view means a search succeeded, so the dragged map centre wins.
            // For example, a geocode at (30.1, 120.2) followed by a drag to (30.15, 120.25)
            // returns the second pair.
            if (mLlClientAddressTarget.getVisibility() == View.VISIBLE) {//地址已定位获取，以地图中心点为准
                bundle.putString("lat", "" + latHand);/*地图移动地址中心点*/
                bundle.putString("lng", "" + lngHand);
            }
            bundle.putString("region", mRegion);
            bundle.putInt("childPosition", mChildPosition);
            bundle.putString("address", "" + mClet_base_search.getText());
            bundle.putString("fromType", fromType);
            bundle.putString("field_id", field_id);
            // The Bundle is stored under this literal string key, and the event carries an empty
            // Bundle, so the receiver has to read the data from DataHolder.
            DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", bundle);
            EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_CLIENT_ADDRESS, new Bundle()));
            mActivity.finish();
        }
    }
}
