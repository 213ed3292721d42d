/*
 * Shows client records on a Baidu map whose detail follows the zoom level. Zoomed out, the server
 * returns region groups, drawn as count bubbles. Past zoom 12 it returns single clients, drawn as
 * name labels. Each finished map move turns the zoom into regionLevel, and getMapListData posts
 * that level, the visible corners, the intent's map and the filter values. initMapData hands the
 * reply to MapThread, which starts DoThread and waits on the shared lock until markerOptions is
 * filled; MyHandler then redraws those markers on the main thread, while the filter bar and filter
 * page both feed screenValue into every request.
 */
package com.sellevik.p2pscrm.activity.file.map;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2psmap.callback.LocationListener;
import com.sellevik.p2psmap.listener.BaiduLocationListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Registered under this router path. As its own listener it receives map-move, filter-bar and
 * district-search callbacks.
 */
@Route(path = "/p2pscrm/activity/file/map/filemap")
public class FileMapActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, ScreenOutSideView.ScreenSelected, OnGetDistricSearchResultListener {

    protected RxCallback mRxCallback;
    private LinearLayout llDetail;
    private TextView tvNameDesc, tvAddress;
    /**
     * Class code read from the intent's "class" extra. It picks the toolbar and marker backgrounds
     * and is sent as "cls" in every request.
     */
    private int mCls;
    protected TextView mTvTotalFileNum;
    private P2PSTextView tvIcon, tvTemp;
    private LinkedTreeMap<String, Object> itemData;
    /**
     * Extra request parameters from the intent's "map" extra. They are put after the fixed keys,
     * so they override any fixed key with the same name.
     */
    private HashMap<String, Object> mMap;
    private String mTitle;
    /**
     * Id of the client whose marker was tapped last at level 4. It stays empty until such a tap,
     * and onClick passes it to the detail page.
     */
    private String clientId = "";
    private int Is_create;
    private int Is_distribution;
    private int Is_edit;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // The order matters: findView must bind mMapView before initMap calls getMap, and initMap
        // must set mBaiduMap before initEvent uses it.
        findView();
        initData();
        initMap();
        initEvent();
    }

    protected MapView mMapView;
    protected BaiduMap mBaiduMap;
    protected LinearLayout mLltopBG;
    DistrictSearch mDistrictSearch;
    private void findView() {
        mMapView = (MapView) f(R.id.mv_base_file_map);
        mLltopBG = (LinearLayout) f(R.id.ll_base_top_bg);
        mTvTotalFileNum = (TextView) f(R.id.tv_crm_total_file_num);

        tvIcon = (P2PSTextView) findViewById(R.id.stv_item_crm_hospital_file_icon);
        tvTemp = (P2PSTextView) findViewById(R.id.tv_temp);
        tvNameDesc = (TextView) findViewById(R.id.tv_name_desc);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llDetail.setOnClickListener(this);

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);


        ///筛选控件///////////
        ScreenData.needMap.put("isHaveGoodsAll", true);
        // The flag is set on ScreenData.needMap just before the two screen entries below are
        // fetched.
        HashMap<String, Object> resultTwoDe = ScreenData.getScreenData(2);
        screenList.add(resultTwoDe);
        HashMap<String, Object> resultDoc = ScreenData.getScreenData(4);
        screenList.add(resultDoc);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        allData.put("screenList", screenList);
        allData.put("screenThreeRegionList", screenThreeRegionList);
        // The outside filter view gets allData and the same screenValue instance this activity
        // later fills. It reports choices back through onScreenSelected.
        screenOutSideView.putData(allData, screenValue);
        //筛选
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1L));

    }

    private ScreenOutSideView screenOutSideView;
    ///筛选控件///////////
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    private View screenView;
    private LinearLayout ll_screen_view;
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter values, keyed by request parameter name. getMapListData copies every entry
     * into the request last, so a filter value overrides any other key of the same name.
     */
    HashMap<String, String> screenValue = new HashMap<>();


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the detail page for the last client picked on the map. The panel only becomes
        // visible after a level-4 marker tap, which is also what sets clientId.
        if (v.getId() == R.id.ll_detail) {
            Bundle bundle = new Bundle();
            bundle.putInt("class", mCls);
            bundle.putString("data", clientId);
            navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
        }
    }

    private void initData() {
        Bundle bundle = getIntentData();

        // Without a bundle, mCls stays 0, the toolbar is not set up and mMap stays null.
        if (bundle != null) {
            mCls = bundle.getInt("class");
            mTitle = bundle.getString("title");
            mMap = (HashMap<String, Object>) bundle.getSerializable("map");
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 3), mTitle, "", "", mLltopBG);
        }
    }

    protected void initEvent() {
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    protected LocationClient mLocationClient;

    private void initMap() {

        //初始化行政区域检索
        mDistrictSearch = DistrictSearch.newInstance();
        // Results go to onGetDistrictResult on this activity; only onTap starts a search.
        mDistrictSearch.setOnDistrictSearchListener(this);

        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(true);
        mBaiduMap.setOnMapStatusChangeListener(this);

        // Zoom 6 falls in the 3 to 7 band that onMapStatusChangeFinish maps to level "1". That
        // matches the initial regionLevel, so the first load asks for the coarsest groups.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(6));
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The first request waits for the map to load because getMapListData needs a
                // projection to read the visible corners.
                getMapListData("", "", "", "", "", true);
            }
        });
        // Each marker carries its client or region map under "clientInfo", put there by DoThread.
        // Tapping a region marker clears the map and zooms into the next band. Level 1 goes to
        // zoom 8, which maps to level 2; level 2 goes to zoom 11 (level 3); level 3 goes to zoom
        // 15 (level 4). The move then ends in onMapStatusChangeFinish, which loads the finer data.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    Bundle b = marker.getExtraInfo();
                    itemData = (LinkedTreeMap<String, Object>) b.getSerializable("clientInfo");
                    if ("1".equals(regionLevel)) {
                        mBaiduMap.clear();
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
                                new LatLng(Double.parseDouble("" + itemData.get("region_lat")),
                                        Double.parseDouble("" + itemData.get("region_lng"))
                                ), 8);
                        mBaiduMap.animateMapStatus(update);
                    } else if ("2".equals(regionLevel)) {
                        mBaiduMap.clear();
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
                                new LatLng(Double.parseDouble("" + itemData.get("region_lat")),
                                        Double.parseDouble("" + itemData.get("region_lng"))
                                ), 11);
                        mBaiduMap.animateMapStatus(update);
                    } else if ("3".equals(regionLevel)) {
                        mBaiduMap.clear();
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
                                new LatLng(Double.parseDouble("" + itemData.get("region_lat")),
                                        Double.parseDouble("" + itemData.get("region_lng"))
                                ), 15);
                        mBaiduMap.animateMapStatus(update);
                    } else if ("4".equals(regionLevel)) {
                        llDetail.setVisibility(View.VISIBLE);
                        tvNameDesc.setText(itemData.get("name") + "(" + itemData.get("level") + ")");
                        tvAddress.setText("" + itemData.get("address"));
                        IconUtils.setClassIcon(tvIcon, StringUtil.parseInt("" + itemData.get("cls")), 0);
                        clientId = "" + itemData.get("client_id");
                    }
                } catch (
                        Exception e) {

                }
                return false;
            }
        });

        // The callback passed here ignores every fix; any display of the location is left to
        // BaiduLocationListener.
        BaiduLocationListener myListener = new BaiduLocationListener(mBaiduMap, mMapView, new LocationListener() {
            @Override
            public void onLocation(BDLocation bdLocation) {

            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setNeedNewVersionRgc(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener);
        // With a 5000 ms scan span the client keeps reporting fixes until it is stopped in onPause
        // or onDestroy.
        mLocationClient.start();
    }

    protected int mPageNum;


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        // Location updates stop and the location layer is switched off before the map view is
        // destroyed and nulled.
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);

        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location stops on pause, while onResume resumes only the map view.
        mLocationClient.stop();
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

    }


    /**
     * Builds the request in this order: fixed keys, the intent's mMap, the visible bounds, then
     * screenValue. Later sources override earlier ones with the same key. Every caller here passes
     * empty strings for the first five arguments.
     */
    protected void getMapListData(String approval_status, String goods_id, String province_id, String city_id, String area_id, final boolean refresh) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("region_level", regionLevel);
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("area_id", area_id);
        map.put("cls", mCls);

        map.put("approval_status", approval_status);
        map.put("search_text", "");
        map.putAll(mMap);
        Projection projection = mBaiduMap.getProjection();
        // Before the map has a projection, no request is sent and the map keeps its current
        // markers.
        if (null == projection) {
            return;
        }
        // The corners come from the view's own pixel edges. lat1/lng1 are the top-left point and
        // lat2/lng2 the bottom-right point.
        LatLng northeast = projection.fromScreenLocation(new Point(mMapView.getLeft(), mMapView.getTop()));
        LatLng southwest = projection.fromScreenLocation(new Point(mMapView.getRight(), mMapView.getBottom()));
        // At level 1 the bounds are left out, so the request is not limited to the visible area.
        if (!"1".equals(regionLevel)) {
            map.put("lat1", northeast.latitude + "");
            map.put("lng1", northeast.longitude + "");
            map.put("lat2", southwest.latitude + "");
            map.put("lng2", southwest.longitude + "");
        }
        for (String s : screenValue.keySet()) {
            map.put(s, screenValue.get(s));
        }
        LogUtils.debug(map.toString());
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> result = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getClientMapList(body);
        ApiFactory.getInstance().setObservable(this, result, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String jsonResult = JsonUtils.getDecodeString(response);
                int status = JsonUtils.getJsonStatus(jsonResult);
                LogUtils.debug(jsonResult);
                // The two reply shapes differ. At level 4, clientList is a top-level array and the
                // total is its size. At other levels, clientList is an object holding client_all
                // and its own clientList array, so that object becomes the data passed on. In both
                // cases regionLevel is written into the data so DoThread knows which marker layout
                // to build.
                if (status == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(jsonResult);
                    Map<String, Object> clientList = new LinkedTreeMap<>();
                    if ("4".equals(regionLevel)) {
                        ArrayList<Map<String, Object>> maps = JsonUtils.getArray(dataMap, "clientList");
                        mTvTotalFileNum.setText("共" + maps.size() + "家");
                        dataMap.put("regionLevel", regionLevel);
                    } else {
                        clientList = (LinkedTreeMap<String, Object>) dataMap.get("clientList");
                        dataMap = clientList;
                        mTvTotalFileNum.setText("共" + clientList.get("client_all") + "家");
                        clientList.put("regionLevel", regionLevel);
                    }
                    initMapData(dataMap);
                } else if (status != 1) {
                    try {
                        ToastUtils.normal(JsonUtils.getJsonMsg(response));
                    } catch (Exception e) {

                    }
                }
                // Status 1 ends here without touching isLoadEnable or mRxCallback.
                if (status == 1) {
                    LogUtils.debug("status == ApiCode.FAIL");
                    return;
                }
                isLoadEnable = false;
                // All three callbacks forward to mRxCallback only when it has been assigned.
                if (mRxCallback != null) {
                    mRxCallback.onNext(jsonResult);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mRxCallback != null) {
                    mRxCallback.onError(e);
                }
            }

            @Override
            public void onCompleted() {
                if (mRxCallback != null) {
                    mRxCallback.onCompleted();
                }
            }
        });
    }

    /**
     * One MapThread instance is reused across replies: each call replaces its data and starts a
     * new thread on it. Because run is synchronized on that instance, overlapping replies are
     * processed one after another, in whatever order their threads get the monitor.
     */
    private void initMapData(Map<String, Object> body) {
        if (mMapThread == null) {
            mMapThread = new MapThread();
        }
        mMapThread.setData(body);
        new Thread(mMapThread).start();
        // The listener is set again on every reply. A tap on empty map hides the detail panel.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                llDetail.setVisibility(View.GONE);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

    }

    /**
     * Runs off the main thread and blocks until DoThread has built the markers, so each MapThread
     * has one marker build in progress at a time.
     */
    public class MapThread implements Runnable {
        Map<String, Object> mData = new LinkedTreeMap<>();
        //子线程用于生成地图标记
        DoThread doThread = new DoThread();

        public void setData(Map<String, Object> data) {
            mData = data;
        }

        @Override
        public synchronized void run() {
            LogUtils.debug("线程： " + Thread.currentThread().getName() + "开始执行");
            // The single DoThread instance is reused, so its data is replaced before each start.
            doThread.setData(mData);
            // dataReady is reset before DoThread is started, so the flag cannot be set by DoThread
            // and then lost.
            dataReady = false;
            new Thread(doThread).start();
            synchronized (lock) {
                //等待线程的执行结果
                while (!dataReady) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtils.debug("线程： " + Thread.currentThread().getName() + "执行完毕");
        }
    }

    /**
     * Builds markerOptions while holding lock, the same monitor MapThread waits on, then sets
     * dataReady and notifies.
     */
    public class DoThread implements Runnable {

        Map<String, Object> mData = new LinkedTreeMap<String, Object>();

        public void setData(Map<String, Object> data) {
            mData = data;
        }

        @Override
        public void run() {
            synchronized (lock) {
                try {
                    // markerOptions is emptied first so markers of the previous reply are not
                    // drawn again.
                    markerOptions.clear();
                    ArrayList<Map<String, Object>> clients = JsonUtils.getArray(mData, "clientList");
                    String level = JsonUtils.getMapStr(mData, "regionLevel");
                    for (int i = 0; i < clients.size(); i++) {
                        // Level "4" items are single clients: they use lat and lng and the name
                        // label from getView. Other levels are regions: they use region_lat and
                        // region_lng and the count bubble from getViewArea.
                        if ("4".equals(level)) {
                            /**
                             *以下代码是给地图上marker点 把view转化成bitmapDescriptor  为地图加点标识
                             */
                            try {
                                // A missing key would turn into the text "null" through string
                                // concatenation, so a client without coordinates is skipped.
                                LinkedTreeMap<String, Object> clientMap = (LinkedTreeMap<String, Object>) clients.get(i);
                                String regionLat = "" + clientMap.get("lat");
                                String regionLng = "" + clientMap.get("lng");

                                if (!StringUtil.isEmpty(regionLat) && !StringUtil.isEmpty(regionLng)) {
                                    LatLng code = new LatLng(Double.parseDouble(regionLat), Double.parseDouble(regionLng));
                                    Bundle b = new Bundle();
                                    // The map is stored so the marker click listener can read it
                                    // back under "clientInfo".
                                    b.putSerializable("clientInfo", clientMap);
                                    // The descriptor is made from the shared view right after it
                                    // is filled, before the next client rewrites that view.
                                    BitmapDescriptor bd = BitmapDescriptorFactory.fromView(getView(clientMap));
                                    OverlayOptions options = new MarkerOptions().icon(bd).position(code)
                                            .animateType(MarkerOptions.MarkerAnimateType.grow).extraInfo(b);

                                    markerOptions.add(options);
                                }
                            } catch (Exception e) {

                                // The first failing item stops the loop and asks the handler to
                                // draw what was collected so far. The send after the loop then
                                // runs as well.
                                handler.sendEmptyMessage(1);
                                break;
                            }
                        } else {

                            /**
                             *以下代码是给地图上marker点 把view转化成bitmapDescriptor  为地图加点标识
                             */
                            try {
                                LinkedTreeMap<String, Object> clientMap = (LinkedTreeMap<String, Object>) clients.get(i);
                                String regionLat = "" + clientMap.get("region_lat");
                                String regionLng = "" + clientMap.get("region_lng");
                                if (!StringUtil.isEmpty(regionLat) && !StringUtil.isEmpty(regionLng)) {
                                    LatLng code = new LatLng(Double.parseDouble(regionLat), Double.parseDouble(regionLng));
                                    Bundle b = new Bundle();
                                    b.putSerializable("clientInfo", clientMap);

                                    BitmapDescriptor bd = BitmapDescriptorFactory.fromView(getViewArea(clientMap));
                                    OverlayOptions options = new MarkerOptions().icon(bd).position(code)
                                            .animateType(MarkerOptions.MarkerAnimateType.grow).extraInfo(b);

                                    markerOptions.add(options);
                                }
                            } catch (Exception e) {

                                handler.sendEmptyMessage(1);
                                break;
                            }
                        }

                    }
                    // MyHandler clears the map and adds markerOptions on the main thread; it does
                    // not check the message's what value.
                    handler.sendEmptyMessage(1);

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
                // dataReady is set and notify is called even when building failed, so MapThread's
                // wait ends for every reply.
                dataReady = true;
                //通知MapThread线程，数据处理完毕
                lock.notify();
            }
        }
    }


    /**
     * Holds views of both marker layouts. getViewArea fills name, count, unit and background,
     * while getView fills only the client name.
     */
    private static class ViewHolder {
        public TextView mTvName;
        public TextView mTvCount;
        public LinearLayout ll_marker_map;
        public TextView tvClientName, tvClientUnit;
    }

    private View viewArea;
    private View view;

    /**
     * Inflates the region layout once and reuses it for every region marker. Each call updates the
     * background for mCls, region_name, client_count and the unit text.
     */
    private View getViewArea(LinkedTreeMap<String, Object> clientMap) {
        ViewHolder holder;
        if (viewArea == null) {
            viewArea = View.inflate(mContext, R.layout.marker_client_map_point, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) viewArea.findViewById(R.id.tv_crm_client_province_name);
            holder.mTvCount = (TextView) viewArea.findViewById(R.id.tv_client_count);
            holder.tvClientUnit = (TextView) viewArea.findViewById(R.id.tv_client_unit);
            holder.ll_marker_map = (LinearLayout) viewArea.findViewById(R.id.ll_marker_map);
            viewArea.setTag(holder);
        } else {
            holder = (ViewHolder) viewArea.getTag();
        }
        IconUtils.setMapMarkerBgForCls(holder.ll_marker_map, mCls + "");
        holder.mTvName.setText(JsonUtils.getMapStr(clientMap, "region_name"));
        holder.mTvCount.setText(JsonUtils.getMapStr(clientMap, "client_count"));
        holder.tvClientUnit.setText("家");
        return viewArea;
    }

    /**
     * Inflates the client layout once, and sets the background for mCls only on that first
     * inflate. Later calls change only the name, and a missing name shows as "null" through string
     * concatenation.
     */
    private View getView(LinkedTreeMap<String, Object> clientMap) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.marker_client_info_map_point, null);
            holder = new ViewHolder();
            holder.tvClientName = (TextView) view.findViewById(R.id.tv_crm_client_name);
            IconUtils.setMapMarkerBg2ForCls(holder.tvClientName, mCls + "");
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvClientName.setText(clientMap.get("name") + "");

        return view;
    }

    /**
     * Shared between DoThread, which refills it, and MyHandler, which adds it to the map.
     */
    List<OverlayOptions> markerOptions = new ArrayList<>();
    private Lock lock = new ReentrantLock();
    /**
     * Set false by MapThread before each build and true by DoThread when the build is done.
     */
    private boolean dataReady = false;
    private MapThread mMapThread = null;
    /**
     * Current detail band, from "1" (coarsest) to "4" (single clients). It starts at "1" to match
     * the initial zoom of 6.
     */
    protected String regionLevel = "1";


    /**
     * Holds the activity weakly. If the activity is gone, the resulting exception is caught and
     * sent to Bugly as a caught exception.
     */
    public static class MyHandler extends Handler {
        private WeakReference<FileMapActivity> mActivityWeakReference;

        public MyHandler(FileMapActivity activity) {
            mActivityWeakReference = new WeakReference<FileMapActivity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                FileMapActivity activity = mActivityWeakReference.get();
                activity.mBaiduMap.clear();
                activity.mBaiduMap.addOverlays(activity.markerOptions);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    protected boolean isLoadEnable = false;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * that thread's looper.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        // When the throttle check with 400 returns true, the move is ignored and no request is
        // sent.
        if (ToolsUtils.isFastDoubleClick(400)) {
            LogUtils.debug("onMapStatusChangeFinish 拦截");
            return;
        }
        float zoom = mBaiduMap.getMapStatus().zoom;
        // The bands map to levels as follows: 3 to 7 is "1", above 7 up to 10 is "2", above 10 up
        // to 12 is "3", and anything else, including below 3, is "4". For example, zoom 9.5 gives
        // "2" and zoom 13 gives "4".
        if (3 <= zoom && zoom <= 7) {
            regionLevel = "1";
        } else if (7 < zoom && zoom <= 10) {
            regionLevel = "2";
        } else if (10 < zoom && zoom <= 12) {
            regionLevel = "3";
        } else {
            regionLevel = "4";
        }

        // Every accepted move reloads, because the bounds and possibly the level have changed.
        getMapListData("", "", "", "", "", false);
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
    }

    private String file_status_id = "";
    private String g_id = "";
    private String p_id = "";
    private String c_id = "";
    private String a_id = "";

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<List<LatLng>> pointslist = districtResult.getPolylines();
            if (pointslist == null) return;

            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
            for (List<LatLng> points : pointslist) {
                OverlayOptions polygonOption = new PolygonOptions()
                        .points(points)
                        .stroke(new Stroke(5, 0xAA00FF88))//边缘 颜色和宽度
                        .fillColor(0xAAFFFF00); //填充颜色
                mBaiduMap.addOverlay(polygonOption);

                for (LatLng latLng : points) {
                    boundBuilder.include(latLng);
                }

            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundBuilder.build()));

        }
    }

    /**
     * Starts a district search with a fixed city and district name; onGetDistrictResult draws the
     * outline.
     */
    public void onTap(View v) {
        mDistrictSearch.searchDistrict(new DistrictSearchOption()
                .cityName("上海市")
                .districtName("普陀区"));
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_base_file_map;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> dataMap, HashMap<String, String> changValue) {
        if (dataMap != null) {
            allData.putAll(dataMap);
            screenValue.putAll(changValue);
        }

        getMapListData("", "", "", "", "", false);

    }

    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedOther", true);
        otherList.put("cls", mCls);
        goodsList.put("isHaveGoodsAll", true);
        functionMap.put("isNeedArea", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("otherList", otherList);
        allData.put("goodsList", goodsList);
        Bundle b = new Bundle();
        b.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", b);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {
                HashMap<String, String> resultValue = (HashMap<String, String>) event.getData();
                if (resultValue != null) {
                    // Unlike onScreenSelected, this replaces every filter value instead of
                    // merging. It then refreshes the bar and reloads with the new values.
                    screenValue.clear();
                    screenValue.putAll(resultValue);
                    screenOutSideView.onRefresh(allData, screenValue);
                    getMapListData("", "", "", "", "", true);
                }
            }
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
