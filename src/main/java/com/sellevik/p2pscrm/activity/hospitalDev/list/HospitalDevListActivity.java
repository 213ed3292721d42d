/*
 * Shows a paged list of hospital development plans fetched from the hospitalPage2 endpoint, with a
 * filter bar, pull-to-refresh and load-more. From the list it opens the detail, create and search
 * screens. prepareActivity reads the launch bundle, builds the filter bar, wires the listeners and
 * loads page 1. Every later reload goes through getListData, which sends pageNum, the current
 * screenValue filters and the two target ids. Filter changes arrive from the filter bar through
 * onScreenSelected or as FILTER events in receiveEvent, and both reset pageNum to 1 before
 * reloading. Each successful response also decides whether the add button shows and whether a plan
 * may be created.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalDev.list.adapter.HospitalDevListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/hospitalDev/list/HospitalDevList")
public class HospitalDevListActivity extends BaseActivity implements
        ScreenOutSideView.ScreenSelected {
    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    private SmartRefreshLayout mSmrCrmHospitalDevList;
    private P2PSRecyclerView mPrclCrmHospitalDevList;
    private HospitalDevListAdapter mDevListAdapter;
    private String mTitle;
    /*1.dashboard*/
    private String from = "";
    /**
     * Maps the preselected status id to screenValue itself, the same map object, so later changes
     * to screenValue, such as the clear in receiveEvent, are visible through this map.
     */
    private HashMap<String, Object> statusMap = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_hospital_dev_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        // The order matters: findView runs first because initData builds the toolbar into
        // mLlBaseTopBg. initData must come before initScreen because it sets from and statusMap.
        // initEvent must create the adapter before any getListData callback binds data to it.
        findView();
        initData();
        initScreen();
        initEvent();
        // The first load passes no refresh layout, so there is no animation to finish when the
        // call ends, and it sends an empty search_text.
        getListData(null, "");
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mSmrCrmHospitalDevList = f(R.id.smr_crm_hospital_dev_list);
        mPrclCrmHospitalDevList = f(R.id.prcl_crm_hospital_dev_list);
    }

    private void initData() {
        Bundle bd = getIntentData();
        /*1.dashboard*/
        if (bd != null) {
            // from is null when the key is absent. The equality checks on it put the constant
            // first, so a null simply means no dashboard preset.
            from = bd.getString("from");
            if ("dashboard_finish_status".equals(from)) {
                SerializableMap sm = (SerializableMap) bd.getSerializable("data");
                if (sm != null) {
                    Map<String, Object> map = sm.getMap();
                    // A dashboard launch preselects one status: template_id, the status id and its
                    // display name go into screenValue, so the very first request already sends
                    // them.
                    screenValue.put("template_id", JsonUtils.getMapStr(map, "template_id"));
                    screenValue.put("status", JsonUtils.getMapStr(map, "id"));
                    screenValue.put("status_title", JsonUtils.getMapStr(map, "name"));
                    statusMap.put(JsonUtils.getMapStr(map, "id"), screenValue);
                }
            }
            // The title falls back to 医院开发 when the bundle has none, and the toolbar is built only
            // when the activity was started with a bundle.
            mTitle = bd.getString("title", "医院开发");
            initGeneralToolbar(IconUtils.getTopBgForCls(0,3),
                    mTitle, getString(R.string.icon_more_function),
                    getString(R.string.icon_search_white), mLlBaseTopBg);
            // The add button stays hidden until a successful response reports is_create as 1.
            mTvRightButton.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mDevListAdapter = new HospitalDevListAdapter(this);
        mPrclCrmHospitalDevList.setAdapter(mDevListAdapter);
        mSmrCrmHospitalDevList
                .setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // Load-more moves to the next page before the request. If that request
                        // fails, onError moves pageNum back, so the next load-more retries it.
                        pageNum++;
                        getListData(refreshLayout, "");
                    }

                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        // Pull-to-refresh restarts at page 1, and onNext then clears dataList
                        // before appending, so the rows are replaced rather than added to.
                        pageNum = 1;
                        getListData(refreshLayout, "");
                    }
                });
        mPrclCrmHospitalDevList
                .setOnEmptyViewBtnClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position,
                                            @NonNull Bundle bundle) {
                        // The button on the empty or timeout view retries from page 1 without a
                        // refresh layout.
                        pageNum = 1;
                        getListData(null, "");
                    }
                });
        mDevListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Each item is a raw response map. The id is turned into text with + "", so a
                // missing id becomes the text null.
                Map<String, Object> map = (Map<String, Object>) data;
                Bundle bundle = new Bundle();
                bundle.putString("id", map.get("id") + "");
                bundle.putString("title", "医院开发详情");
                navigateTo("/p2pscrm/activity/hospitalDev/detail/HospitalDevDetail", bundle);
            }
        });
    }

    /**
     * 1-based page sent with every request. onNext checks for page 1 to decide whether to replace
     * the rows or append to them.
     */
    private int pageNum = 1;
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    //开发状态模板
    private String is_have_template;

    /**
     * Resets the empty view to its normal model, then posts an AES form body to hospitalPage2.
     * screenValue is merged after page but before search_text and the target ids, so those later
     * keys override same-named filter keys. For example, after a FILTER event with scene 2 and
     * target_id 15, the body carries target_department_id 15 and an empty target_quarter_id.
     */
    private void getListData(final RefreshLayout refreshlayout, String searchText) {
        mPrclCrmHospitalDevList.setEmptyView(mEmptyView, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        if (screenValue != null) {
            params.putAll(screenValue);
        }
        params.put("search_text", searchText);
        params.put("target_department_id", target_department_id);
        params.put("target_quarter_id", target_quarter_id);
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalPage2(body), refreshlayout == null, true, new IHttpCallback() {
            @Override
            public void onNext(int code, String callbackMessage, String info) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(info);
                    String is_create = map.get("is_create") + "";//1:有新增权限，0:无新增权限
                    is_have_template = map.get("is_have_template") + "";//1:有开发状态的模板，可以新增，0：没有开发状态的模板不可以新增
                    // A missing is_create key becomes the text null, which hides the button.
                    mTvRightButton.setVisibility("1".equals(is_create) ? View.VISIBLE : View.GONE);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "list");
                    // Page 1 replaces the accumulated rows and later pages append. For example,
                    // page 1 returns 20 rows and load-more returns 20 more, so the adapter gets
                    // all 40 together with the server's totalCount.
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    mDevListAdapter.bindData(dataList,
                            map.get("totalCount") + "");
                }
                // code 1 on page 1 empties the list and shows a total of 0. On later pages it
                // leaves the rows already shown in place.
                if (code == 1 && pageNum == 1) {
                    dataList.clear();
                    mDevListAdapter.bindData(dataList, "0");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (pageNum > 1) {
                    pageNum--;
                }
                // Both finish calls are made because the same callback serves refresh and
                // load-more.
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                }
                // Only timeouts switch the empty view to the timeout model. Other errors keep the
                // model set at the start of getListData.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclCrmHospitalDevList.setEmptyView(mEmptyView, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * The add popup has a single entry, and the handler does not check the position, so any
     * selection runs the same code.
     */
    private String[] popList = new String[]{"新建开发计划"};

    //添加按钮的pop
    private void initAddBtnPop(View v) {
        if (popList == null) {
            return;
        }
        PopWindowUtils.setAddPop(this, popList, v, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Creation is allowed only when the last successful list response reported
                // is_have_template as 1. Before any response the field is null, so the toast is
                // shown instead.
                if ("1".equals(is_have_template)) {
                    String pop_title = bundle.getString("pop_title");
                    bundle.putString("title", "新建开发计划");
                    navigateTo("/p2pscrm/activity/hospitalDev/create/CreateHospitalDev", bundle);
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "7500", "CRM", "拜访活动", "医院开发-新建开发计划");
                } else {
                    ToastUtils.normal("无法创建新医院开发计划，请联系管理员添加模板");
                }
            }
        });
    }

    private LinearLayout ll_screen_view;

    //初始化筛选
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();//三级区域筛选
    private ArrayList<HashMap<String, Object>> self_goods_id = new ArrayList<>();//品种筛选

    private void initScreen() {
        //筛选框
        ll_screen_view = findViewById(R.id.ll_screen_view);
        HashMap<String, Object> screenData = ScreenData.getScreenData(11);
        screenList.add(screenData);
        HashMap<String, Object> screenData2 = ScreenData.getScreenData(12);
        /*2.dashboard*/
        if ("dashboard_finish_status".equals(from)) {
            // Relies on initData having already run, since from and statusMap are set there.
            screenData2.put("filterMap", statusMap);
        }
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // allData carries the list, region and variety collections to the filter bar, together
        // with screenValue, the same map that getListData reads.
        allData.put("screenList", screenList);//列表
        allData.put("screenThreeRegionList", screenThreeRegionList);//区域数据
        allData.put("self_goods_id", self_goods_id);//品种数据
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        Bundle bundle = new Bundle();
        // Opens the search screen. historyText hospital_dev is the same string that
        // SearchHospitalDevListActivity.search checks for before it reloads.
        bundle.putInt("class", 2);
        bundle.putString("title", mTitle);
        bundle.putString("historyText", "hospital_dev");
        navigateTo("/p2pscrm/activity/hospitalDev/list/SearchHospitalDevList", bundle);
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        initAddBtnPop(v);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A REFRESH event reloads page 1 and leaves the current filters unchanged.
        if (event.getCode() == EC.REFRESH) {
            pageNum = 1;
            getListData(null, "");
        }
        if (event.getCode() == FilterContants.FILTER) {
            HashMap<String, String> data = (HashMap<String, String>) event.getData();
            // FILTER replaces screenValue instead of merging into it, and both target ids are
            // reset, so filters missing from the new data stop being sent.
            screenValue.clear();
            screenValue.putAll(data);
            target_department_id = "";
            target_quarter_id = "";

            // scene decides which target id receives target_id: 1 fills target_quarter_id, 2 fills
            // target_department_id, and any other value leaves both empty.
            if (screenValue.containsKey("scene")) {
                String scene = screenValue.get("scene");
                if ("1".equals(scene)) {
                    target_quarter_id = screenValue.get("target_id");
                }
                if ("2".equals(scene)) {
                    target_department_id = screenValue.get("target_id");
                }
            }
            pageNum = 1;
            getListData(null, "");
        }
    }

    /**
     * Sent with every request and set only from FILTER events.
     */
    private String target_department_id = "";
    private String target_quarter_id = "";

    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Active filter values as strings, shared by several parts: getListData sends them, initScreen
     * gives the map to the filter bar, and onScreenInside passes it inside allData.
     */
    HashMap<String, String> screenValue = new HashMap<>();


    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> data) {
        // Unlike the FILTER event, this merges into screenValue, so earlier keys missing from data
        // stay set. When allData is null, data is ignored but the list still reloads from page 1.
        if (allData != null) {
            this.allData.putAll(allData);
            //品种
            if (data.containsKey("goods_id_title")) {
                // A variety title of 全部 sends an empty goods_id.
                if ("全部".equals("" + data.get("goods_id_title"))) {
                    data.put("goods_id", "");
                }
            }
            this.screenValue.putAll(data);
        }
        pageNum = 1;
        getListData(null, "");
    }

    @Override
    public void onScreenInside() {
        //三级筛选
        functionMap.put("isNeedDepartment", true);//是否需要部门筛选
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        functionMap.put("isNeedOther", true);
        otherList.put("scene", "22");
        allData.put("otherList", otherList);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }
}
