/*
 * Drives a client picker that shows the same client query two ways: a paged, searchable list bound
 * to VisitCustomerAdapter, and a Baidu map whose markers are refetched each time the zoom settles.
 * Both views edit one shared pair of selection lists: ids and client maps. The count badge and the
 * confirm button read those lists, and the confirm button posts them on the event bus. In
 * quick-create mode selection is bypassed: a tapped client goes to a doctor list, or through
 * checkVisit to a confirm dialog, then immediatelyVisit, then openVisit, which closes this screen.
 * Click handling goes through a repeat-click throttle before onClickBody runs.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.adapter.VisitCustomerAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2psmap.callback.LocationListener;
import com.sellevik.p2psmap.listener.BaiduLocationListener;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 选择拜访客户: the clients the user may visit, as a paged list or on a map (region counts that
 * zoom in, then single clients). Picked clients go back to the caller as event 36 (data = client
 * maps, object = client ids, object2 = show_button). In quick-create mode (立即拜访) a tap on a
 * client checks for an existing visit and opens or creates it.
 */
@Route(path = "/p2pscrm/activity/visit/create/visitcustomer")
public class VisitCustomerActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener {

    /**
     * Toolbar background container, handed to initGeneralToolbar in initData.
     */
    private LinearLayout mLlBaseTopBg;
    private ClearEditText mCletBaseSearch;
    private SmartRefreshLayout mSmrVisitCustomer;
    private P2PSRecyclerView mPrclVisitCustomer;
    private LinearLayout mLlMap;
    private TextView mTvSelectNum;
    private VisitCustomerAdapter mAdapter;

    MapView mMapView;
    BaiduMap mBaiduMap;
    LocationClient mLocationClient;
    ImageView iv_crm_position;
    LinearLayout llDetail;
    TextView tv_name_desc, tv_address;
    P2PSTextView stv_item_file_icon;
    View iv_navi;
    ImageView iv_map_select;
    /**
     * Marker whose detail card is open. Every redraw in showMarkers sets it to null, and
     * setSmallOrBigIcon and the llDetail click read it.
     */
    Marker currentMarker;
    /**
     * 1 province, 2 city, 3 area: region counts; 4: single clients. Follows the zoom level.
     */
    String regionLevel = "1";

    /**
     * Ids of picked clients, seeded from the intent so a reopened picker keeps earlier picks. It
     * goes to the adapter on every bind and back to the caller as the event object.
     */
    ArrayList<String> mSelectClientId = new ArrayList<>();
    /**
     * Picked client maps. The adapter gets this very list object, so its size is the picked count
     * for the badge and the confirm check.
     */
    ArrayList<Map<String, Object>> mSelectClientPageBeans = new ArrayList<>();
    /**
     * All list pages loaded so far. Page 1 replaces it and later pages append to it.
     */
    private ArrayList<Map<String, Object>> mClientPageBeans = new ArrayList<>();

    /**
     * Client class filter; 0 is sent as an empty string, meaning no filter.
     */
    private int mCls;
    private String mTitle;
    private String quarterId = "";
    private String accountId = "";
    private String from = "";
    private boolean isOutside;
    private boolean isHomeVisit;
    private boolean isQuickCreate;
    private String show_button = "";
    /**
     * One-based page number. Refresh and search reset it to 1, and load-more raises it before the
     * request.
     */
    private int pageNum = 1;
    /**
     * True while the map is shown. Flipped only by the second toolbar button, and checked by the
     * zoom handler and the count click.
     */
    private boolean isMap = false;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_customer;
    }

    @Override
    public void prepareActivity() {
        // Order matters: findView must fill the view fields before initData uses mTvSelectNum,
        // mAdapter must exist before the first getClientList reply binds it, and initMap creates
        // mLocationClient, which the map toggle starts.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initList();
        initMap();
        getClientList(null);
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mCletBaseSearch = f(R.id.clet_base_search);
        mSmrVisitCustomer = f(R.id.smr_crm_visit_customer);
        mPrclVisitCustomer = f(R.id.prcl_crm_visit_customer);
        mLlMap = f(R.id.ll_crm_visit_customer_map);
        mTvSelectNum = f(R.id.tv_crm_visit_customer_select_num);
        mMapView = f(R.id.mv_crm_visit_customer_map);
        iv_crm_position = f(R.id.iv_crm_position);
        llDetail = f(R.id.ll_detail);
        tv_name_desc = f(R.id.tv_name_desc);
        tv_address = f(R.id.tv_address);
        stv_item_file_icon = f(R.id.stv_item_file_icon);
        iv_navi = f(R.id.iv_navi);
        iv_map_select = f(R.id.iv_map_select);

        // These two views use the activity itself as listener, so their clicks pass through the
        // throttled onClick.
        llDetail.setOnClickListener(this);
        mTvSelectNum.setOnClickListener(this);
        iv_crm_position.setOnClickListener(new PositionClickListener(this));
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // A missing bundle leaves every field at its default, and the title then falls back below.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mCls = bundle.getInt("class");
            quarterId = StringUtil.checkVal(bundle.getString("quarter_id"));
            accountId = StringUtil.checkVal(bundle.getString("account_id"));
            from = StringUtil.checkVal(bundle.getString("from"));
            isOutside = bundle.getBoolean("is_outside", false);
            isHomeVisit = bundle.getBoolean("is_home_visit", false);
            isQuickCreate = bundle.getBoolean("isQuickCreate", false);
            show_button = StringUtil.checkVal(bundle.getString("req_show_button"));
            // Unchecked casts: the caller is expected to pass ArrayLists of these types; a null
            // extra adds nothing.
            ArrayList<String> ids = (ArrayList<String>) bundle.getSerializable("mSelectClientId");
            if (ids != null) {
                mSelectClientId.addAll(ids);
            }
            ArrayList<Map<String, Object>> beans = (ArrayList<Map<String, Object>>) bundle.getSerializable("mSelectClientPageBeans");
            if (beans != null) {
                mSelectClientPageBeans.addAll(beans);
            }
        }
        if (StringUtil.isEmpty(mTitle)) {
            // Quick-create and normal picking get different default titles.
            mTitle = getString(isQuickCreate ? R.string.immediately_visit : R.string.select_visit_customer);
        }
        // In quick-create the right button gets empty text, and onToolbarRightClickListener also
        // returns at once in that mode.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, isQuickCreate ? "" : getString(R.string.ok),
                getString(R.string.map), mLlBaseTopBg);
        // No selection happens in quick-create, so the count bar is hidden there.
        mTvSelectNum.setVisibility(isQuickCreate ? View.GONE : View.VISIBLE);
        showSelectBadgeNum();
    }

    private void initList() {
        mAdapter = new VisitCustomerAdapter(this);
        // The adapter edits the same selection lists as the map card, so both views stay in step.
        mAdapter.mSelectClientPageBeans = mSelectClientPageBeans;
        mAdapter.setIsQuickCreate(isQuickCreate);
        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // In quick-create the adapter passes a list whose first element is the tapped
                // client; an empty list does nothing.
                if (isQuickCreate) {
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) obj;
                    if (list.size() > 0) {
                        quickVisit(list.get(0));
                    }
                    return;
                }
                // In normal mode the adapter has already changed the shared selection lists, so
                // only the count needs redrawing.
                showSelectBadgeNum();
            }
        });
        mPrclVisitCustomer.setAdapter(mAdapter);
        mPrclVisitCustomer.setEmptyView(f(R.id.empty_view), getEmptyViewModel());

        mSmrVisitCustomer.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more raises the page first, so the reply appends, for example page 2 after
                // page 1.
                pageNum++;
                getClientList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getClientList(refreshLayout);
            }
        });

        // Returns true for every editor action, but only the search action reloads.
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search always starts again at page 1 and passes null, so the request is
                    // made with baseAPiFactory's second argument true.
                    pageNum = 1;
                    getClientList(null);
                }
                return true;
            }
        });
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(true);
        // Zoom 6 lies in the 3–7 band, which matches the starting regionLevel "1".
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(6));
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map restores the open marker's small icon and hides the card.
                setSmallOrBigIcon();
                llDetail.setVisibility(View.GONE);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });

        BaiduLocationListener listener = new BaiduLocationListener(mBaiduMap, mMapView, new LocationListener() {
            @Override
            public void onLocation(BDLocation bdLocation) {
                // One fix is enough to centre the map; the position button asks again.
                mLocationClient.stop();
                iv_crm_position.setBackgroundResource(R.drawable.icon_position_select);
            }
        });
        // GPS on, Baidu bd09ll coordinates, and address lookup requested. The client is only
        // configured here; it starts when the map view is opened.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener);
    }

    /**
     * 客户列表 (crm/phone/visit/getClientList), one page at a time.
     */
    private void getClientList(final RefreshLayout refreshLayout) {
        HashMap<String, Object> map = new HashMap<>();
        // Same cls rule as getMapListData: 0 becomes "".
        map.put("cls", mCls == 0 ? "" : mCls + "");
        map.put("search_text", (mCletBaseSearch.getText() + "").trim());
        map.put("page", pageNum);
        map.put("quarter_id", quarterId);
        map.put("account_id", accountId);
        LogUtils.debug(map.toString());
        RequestBody body = BodyUtils.formAesBody(map);
        // The second argument is true only when no refresh layout drives the load, which means the
        // first load or a search.
        baseAPiFactory(createObservable(CrmRetrofitService.class).getVisitClientList(body), refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {
                    Map<String, Object> res = JsonUtils.jsonToMap(data);
                    // Page 1 drops old results, so a refresh or a new search never mixes with the
                    // previous query.
                    if (pageNum == 1) {
                        mClientPageBeans.clear();
                    }
                    mClientPageBeans.addAll(JsonUtils.getArray(res, "clientPage"));
                    // show_button is replaced only when the reply carries it; otherwise the value
                    // from the intent or an earlier page stays.
                    if (res.containsKey("show_button")) {
                        show_button = JsonUtils.getMapStr(res, "show_button");
                    }
                    // The whole accumulated list is rebound on each page, along with the current
                    // picks and mode.
                    mAdapter.bindData(mClientPageBeans, mSelectClientId, from, getConfigMode());
                } else {
                    ToastUtils.normal(msg);
                }
                // finishRefresh runs on success, failure, completion and error so the spinner
                // always stops; with a null layout it does nothing.
                finishRefresh(refreshLayout);
            }

            @Override
            public void onCompleted() {
                finishRefresh(refreshLayout);
            }

            @Override
            public void onError(Throwable e) {
                finishRefresh(refreshLayout);
            }
        });
    }

    /**
     * Long press marks a hospital visit as outside the hospital, only for a plain visit plan.
     */
    private int getConfigMode() {
        // For example, from "create_visit" with isOutside and isHomeVisit false gives 1; any other
        // from, or either flag set, gives 0.
        return "create_visit".equals(from) && !isOutside && !isHomeVisit ? 1 : 0;
    }

    private void finishRefresh(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // Both are finished because one callback serves both pull-to-refresh and load-more,
            // and it is not told which one started.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 地图客户 (masterdata/phone/client/map) for the visible part of the map at the current level.
     */
    private void getMapListData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("region_level", regionLevel);
        map.put("cls", mCls == 0 ? "" : mCls + "");
        map.put("quarter_id", quarterId);
        map.put("account_id", accountId);
        map.put("search_text", (mCletBaseSearch.getText() + "").trim());
        Projection projection = mBaiduMap.getProjection();
        // Province level sends no bounds, so counts cover everything. Other levels send lat1/lng1
        // from the view's left/top point and lat2/lng2 from its right/bottom point, limiting
        // results to what is on screen.
        if (projection != null && !"1".equals(regionLevel)) {
            LatLng northeast = projection.fromScreenLocation(new Point(mMapView.getLeft(), mMapView.getTop()));
            LatLng southwest = projection.fromScreenLocation(new Point(mMapView.getRight(), mMapView.getBottom()));
            map.put("lat1", northeast.latitude + "");
            map.put("lng1", northeast.longitude + "");
            map.put("lat2", southwest.latitude + "");
            map.put("lng2", southwest.longitude + "");
        }
        // The level is captured so the reply is parsed for the level it was requested with, even
        // if a later zoom has changed regionLevel by then.
        final String level = regionLevel;
        baseAPiFactory(createObservable(CrmRetrofitService.class).getClientMapList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status != 0) {
                    ToastUtils.normal(msg);
                    return;
                }
                Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                // Level 4 lists clients at the top; the other levels nest regions under clientList.
                ArrayList<Map<String, Object>> clients = "4".equals(level)
                        ? JsonUtils.getArray(dataMap, "clientList")
                        : JsonUtils.getArray(JsonUtils.getMap(dataMap, "clientList"), "clientList");
                // clients is the list JsonUtils.getArray returns for the chosen key; showMarkers
                // walks every entry.
                showMarkers(clients, level);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void showMarkers(List<Map<String, Object>> clients, String level) {
        // clear removes every overlay, so the old open marker no longer exists and is forgotten.
        mBaiduMap.clear();
        currentMarker = null;
        List<OverlayOptions> options = new ArrayList<>();
        for (Map<String, Object> client : clients) {
            boolean single = "4".equals(level);
            // Single clients carry lat/lng and regions carry region_lat/region_lng.
            String lat = JsonUtils.getMapStr(client, single ? "lat" : "region_lat");
            String lng = JsonUtils.getMapStr(client, single ? "lng" : "region_lng");
            if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lng)) {
                // Entries without coordinates get no marker.
                continue;
            }
            try {
                // Copied into a LinkedTreeMap so it can be stored in the Bundle with
                // putSerializable. setSmallOrBigIcon and the llDetail click read it back from the
                // marker's extra info.
                LinkedTreeMap<String, Object> info = new LinkedTreeMap<>();
                info.putAll(client);
                Bundle b = new Bundle();
                b.putSerializable("clientInfo", info);
                View icon = single ? getClientView(info, R.layout.marker_client_info_map_point) : getRegionView(info);
                options.add(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                        .icon(BitmapDescriptorFactory.fromView(icon)).extraInfo(b));
            } catch (NumberFormatException e) {
                LogUtils.error(e.getMessage());
            }
        }
        // All markers are added in one call after the loop.
        mBaiduMap.addOverlays(options);
    }

    private View getRegionView(Map<String, Object> region) {
        View view = View.inflate(mContext, R.layout.marker_client_map_point, null);
        // The marker background follows the client class filter.
        IconUtils.setMapMarkerBgForCls(view.findViewById(R.id.ll_marker_map), mCls + "");
        ((TextView) view.findViewById(R.id.tv_crm_client_province_name)).setText(JsonUtils.getMapStr(region, "region_name"));
        ((TextView) view.findViewById(R.id.tv_client_count)).setText(JsonUtils.getMapStr(region, "client_count"));
        ((TextView) view.findViewById(R.id.tv_client_unit)).setText("家");
        return view;
    }

    /**
     * The layout is a parameter. The shown calls always pass marker_client_info_map_point, whose
     * name field is filled here.
     */
    private View getClientView(Map<String, Object> client, int layoutId) {
        View view = View.inflate(mContext, layoutId, null);
        TextView tvName = view.findViewById(R.id.tv_crm_client_name);
        tvName.setText(JsonUtils.getMapStr(client, "name"));
        return view;
    }

    /**
     * Gives the marker opened last its small icon back (the tapped one is made big afterwards).
     */
    void setSmallOrBigIcon() {
        // Does nothing when no marker is open or it carries no extra info.
        if (currentMarker != null && currentMarker.getExtraInfo() != null) {
            Map<String, Object> info = (Map<String, Object>) currentMarker.getExtraInfo().getSerializable("clientInfo");
            if (info != null) {
                currentMarker.setIcon(BitmapDescriptorFactory.fromView(getClientView(info, R.layout.marker_client_info_map_point)));
            }
        }
    }

    /**
     * Shows how many clients are picked, e.g. "已选择3家".
     */
    void showSelectBadgeNum() {
        // The count is the size of the client-map list, not of the id list.
        mTvSelectNum.setText(getString(R.string.selected_customer_num, mSelectClientPageBeans.size() + ""));
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Quick-create has no confirm step.
        if (isQuickCreate) {
            return;
        }
        // Confirming with nothing picked only shows a toast and keeps the screen open.
        if (mSelectClientPageBeans.size() == 0) {
            ToastUtils.normal(getString(R.string.please_choose_format, getString(R.string.customer)));
            return;
        }
        // Sends the shared lists themselves, then finish closes the picker.
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_VISIT_CLIENT, mSelectClientPageBeans, mSelectClientId, show_button));
        finish();
    }

    /**
     * 列表 / 地图 switch.
     */
    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        isMap = !isMap;
        mLlMap.setVisibility(isMap ? View.VISIBLE : View.GONE);
        mSmrVisitCustomer.setVisibility(isMap ? View.GONE : View.VISIBLE);
        if (v instanceof TextView) {
            ((TextView) v).setText(isMap ? R.string.list : R.string.map);
        }
        if (isMap) {
            // Entering the map hides any old card, asks for one location fix, and loads markers at
            // the current regionLevel.
            llDetail.setVisibility(View.GONE);
            mLocationClient.start();
            getMapListData();
        } else {
            // Back in the list, rebind and recount, because picks may have changed while the map
            // was shown.
            mAdapter.bindData(mClientPageBeans, mSelectClientId, from, getConfigMode());
            showSelectBadgeNum();
        }
    }

    /**
     * 立即拜访: a hospital whose doctors are visited goes to the doctor list, any other client to
     * the visit check.
     */
    private void quickVisit(Map<String, Object> client) {
        // Client cls "2" goes to the doctor list only when the "visit_doctor" preference is on.
        // Every other case goes to checkVisit.
        if ("2".equals(JsonUtils.getMapStr(client, "cls")) && SharePreUtil.getBoolean("visit_doctor", mContext, "visit_doctor")) {
            Bundle bundle = new Bundle();
            bundle.putString("client_id", JsonUtils.getMapStr(client, "client_id"));
            bundle.putString("show_button", show_button);
            // Unlike openVisit, this path leaves the picker open.
            navigateTo("/p2pscrm/activity/visit/create/doctorlist", bundle);
            return;
        }
        checkVisit(client);
    }

    private void checkVisit(final Map<String, Object> client) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", JsonUtils.getMapStr(client, "client_id"));
        map.put("cls", JsonUtils.getMapStr(client, "cls"));
        baseAPiFactory(createObservable(CrmRetrofitService.class).checkVisit(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                // Status 0 returns an existing visit. Any other status leads to the create prompt
                // instead of a toast.
                if (status == 0) {
                    // A visit for this client already exists today: offer to execute it.
                    final Map<String, Object> visit = JsonUtils.jsonToMap(data);
                    new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            if (confirm) {
                                // Only a confirm opens the visit, using the id from the check
                                // reply. Cancel just closes the dialog.
                                openVisit(JsonUtils.getMapStr(visit, "id"));
                            }
                            dialog.dismiss();
                        }
                    }).setDialogContent("已创建客户拜访是否执行?").setCancelText(getString(R.string.cancel))
                            .setOkText(getString(R.string.ok)).hideDialogImg().show();
                } else {
                    new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            if (confirm) {
                                // Confirming creates the visit for the same client map that was
                                // checked.
                                immediatelyVisit(client);
                            }
                            dialog.dismiss();
                        }
                    }).setDialogContent("未创建客户拜访是否创建?").setCancelText(getString(R.string.cancel))
                            .setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_popup_implement).show();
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

    private void immediatelyVisit(Map<String, Object> client) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", JsonUtils.getMapStr(client, "client_id"));
        map.put("cls", JsonUtils.getMapStr(client, "cls"));
        // The request also carries the client's "form" value along with client_id and cls.
        map.put("form", JsonUtils.getMapStr(client, "form"));
        baseAPiFactory(createObservable(CrmRetrofitService.class).immediatelyVisit(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {
                    // On success the reply's id opens the new visit. On failure a toast shows and
                    // nothing else happens.
                    openVisit(JsonUtils.getMapStr(JsonUtils.jsonToMap(data), "id"));
                } else {
                    ToastUtils.normal(msg);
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

    private void openVisit(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", getString(R.string.executive_visit));
        navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
        // The picker closes after navigating, so going back skips it.
        finish();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Map moves are ignored in list mode, and when ToolsUtils.isFastDoubleClick(400) reports
        // the call came too soon after the last one.
        if (!isMap || ToolsUtils.isFastDoubleClick(400)) {
            return;
        }
        // Same zoom bands as the file map: 3-7 province, 7-10 city, 10-12 area, else clients.
        float zoom = mBaiduMap.getMapStatus().zoom;
        // Examples: zoom 6 gives "1", 8.5 gives "2", 11 gives "3", and 15 gives "4". A zoom below
        // 3, such as 2.5, also falls through to "4".
        if (3 <= zoom && zoom <= 7) {
            regionLevel = "1";
        } else if (7 < zoom && zoom <= 10) {
            regionLevel = "2";
        } else if (10 < zoom && zoom <= 12) {
            regionLevel = "3";
        } else {
            regionLevel = "4";
        }
        // Any open card is hidden before the markers are replaced.
        llDetail.setVisibility(View.GONE);
        getMapListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView follows the activity lifecycle.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location stops on pause; the map toggle or the position button starts it again.
        mLocationClient.stop();
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop location, turn off the location layer, destroy the map view, and
        // only then call super.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Describes the onClick signature once. onClick uses it to build a join point for each click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("VisitCustomerActivity.java", VisitCustomerActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.visit.create.VisitCustomerActivity", "android.view.View", "v", "", "void"), 0);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // Each click is wrapped with this activity, the view and the join point, then handed
            // to RepeatClickAspect's throttleClick, which decides whether the body runs.
            RepeatClickAspect.aspectOf().throttleClick(new VisitCustomerActivityAjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the throttle throws, checked exceptions included, without wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails; the original throwable is
        // thrown as is.
        throw (T) thrown;
    }

    private void superOnClick(View v) {
        // Gives the static onClickBody a way to reach BaseActivity's onClick.
        super.onClick(v);
    }

    /**
     * Click body, run once the throttle lets it through: the map card opens the client's file,
     * the count of picked clients goes back to the list of them.
     */
    @SuppressWarnings("unchecked")
    static final void onClickBody(VisitCustomerActivity activity, View v, JoinPoint joinPoint) {
        // Base click handling always runs first.
        activity.superOnClick(v);
        if (v == activity.llDetail && activity.currentMarker != null) {
            // The card opens the file of the client stored on the open marker.
            Map<String, Object> info = (Map<String, Object>) activity.currentMarker.getExtraInfo().getSerializable("clientInfo");
            Bundle bundle = new Bundle();
            // The class comes from the client's cls field, parsed to an int.
            bundle.putInt("class", StringUtil.parseInt(JsonUtils.getMapStr(info, "cls")));
            bundle.putString("data", JsonUtils.getMapStr(info, "client_id"));
            activity.navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
        }
        if (v == activity.mTvSelectNum && activity.isMap) {
            // Passes the second toolbar button so the toggle also relabels it. In list mode this
            // tap does nothing here.
            activity.onToolbarRight2ClickListener(activity.f(R.id.toolbar_rightbutton2));
        }
    }
}
