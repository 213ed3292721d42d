/*
 * Shows a paged list of records from the hospitalMeasurePage request and lets the user filter it,
 * search it, open a record's detail screen or open a creation screen. The filter and search state
 * is kept in string fields, and getDataList sends all of them together with pageNum on every
 * request. Each change of state resets pageNum to 1 and reloads. Page 1 replaces the list, and
 * later pages append to it. Filter values arrive two ways: from the inline ScreenOutSideView
 * through onScreenSelected, and from the full filter page through an event that receiveEvent
 * handles. allData and screenValue are the state shared by both filter paths.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter.HospitalUpperNumListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/hospitalUpperNum/list/HospitalUpperNumList")
public class HospitalUpperNumListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private String mTitle;
    private HospitalUpperNumListAdapter mAdapter;
    /**
     * Agent id taken from the launching bundle. It is only forwarded to the detail screen and is
     * not sent with list requests.
     */
    private String agent_id = "";
    /**
     * One-based page index for the next request. Load-more increments it, and every other reload
     * sets it back to 1 before calling getDataList.
     */
    private int pageNum = 1;
    /**
     * Empty string means no filter for this field. The value is sent as is in each request.
     */
    private String province_id = "";
    private String city_id = "";
    private String area_id = "";
    private String target_department_id = "";
    private String target_quarter_id = "";
    private String search_text = "";
    private String goods_id = "";
    /**
     * All rows loaded so far across pages. getDataList clears it on page 1 and appends to it on
     * later pages.
     */
    private ArrayList<Map<String, Object>> mArrayList = new ArrayList<>();
    /**
     * Menu labels are built once on the first toolbar tap and then reused.
     */
    private String[] popList;
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private SmartRefreshLayout mSmr_upper_num_list;
    private P2PSRecyclerView mPrcl_upper_num_list;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    /**
     * Holds the screen configuration lists under "screenList" and "screenThreeRegionList".
     * onScreenSelected merges into it, and onScreenInside adds more entries before it is sent to
     * the filter page.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    /**
     * Current filter selections, shared by reference with the inline filter view through putData.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();


    @Override
    protected boolean isRegisterEventBus() {
        // Registration is required, otherwise receiveEvent would never get the refresh, filter or
        // search events.
        return true;
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_hospital_upper_num_list;
    }

    @Override
    public void prepareActivity() {
        // Order matters here. initData needs the toolbar container found by findView.
        // getDataList's callback needs the adapter created in initEvent. receiveEvent's filter
        // reset needs screenOutSideView from initScreen.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        initScreen();
        getDataList(null);
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_upper_num_list = f(R.id.smr_crm_hospital_upper_num_list);
        mPrcl_upper_num_list = f(R.id.prcl_crm_hospital_upper_num_list);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // Without a bundle the toolbar is never initialised, and mTitle stays null.
        if (bundle != null) {
            mTitle = bundle.getString("title", "");
            agent_id = bundle.getString("agent_id", "");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), mTitle, getString(R.string.icon_more_function)
                    , getString(R.string.icon_search_white), mLl_base_top_bg);
            // The create button starts hidden. Only a response whose is_create equals "1" makes it
            // visible.
            mTvRightButton.setVisibility(View.GONE);
        }
    }

    private void initEvent() {

        mAdapter = new HospitalUpperNumListAdapter(this);
        mPrcl_upper_num_list.setAdapter(mAdapter);

        mPrcl_upper_num_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                // Retrying from the empty view starts again from the first page.
                pageNum = 1;
                getDataList(null);
            }
        });

        mSmr_upper_num_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the request asks for the next page
                // and its rows are appended.
                pageNum++;
                getDataList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {

                // Items are the raw response maps held in mArrayList. Only these keys, together
                // with agent_id, reach the detail screen.
                Map map = (Map) item;
                String id = JsonUtils.getMapStr(map, "id");
                String client_id = JsonUtils.getMapStr(map, "client_id");
                String goods_id = JsonUtils.getMapStr(map, "goods_id");
                String goods_name = JsonUtils.getMapStr(map, "goods_name");
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("goods_id", goods_id);
                bundle.putString("agent_id", agent_id);
                bundle.putString("goods_name", goods_name);
                bundle.putString("client_id", client_id);
                String tite = mTitle + "详情";
                bundle.putString("title", tite);
                navigateTo("/p2pscrm/activity/hospitalUpperNum/detail/HospitalUpperNumDetail", bundle);
            }
        });
    }

    /**
     * A null refreshLayout is passed for reloads that come from code, so there is no
     * pull-to-refresh indicator to finish.
     */
    private void getDataList(RefreshLayout refreshLayout) {
        // Resets the empty view to its normal model, so a timeout view left by an earlier call
        // does not stick.
        mPrcl_upper_num_list.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("area_id", area_id);
        params.put("target_department_id", target_department_id);
        params.put("target_quarter_id", target_quarter_id);
        params.put("search_text", search_text);
        params.put("goods_id", goods_id);
        // The page goes over the wire as a string, for example "2" for the second page.
        params.put("page", pageNum + "");
        baseAPiFactory(createObservable(CrmRetrofitService.class).hospitalMeasurePage(BodyUtils.formAesBody(params)),
                refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String message, String data) {
                // The list is cleared on page 1 even when code is not 0. A failed first page
                // therefore shows an empty list, while a failed later page keeps the rows already
                // loaded.
                if (pageNum == 1) {
                    mArrayList.clear();
                }
                if (code == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(stringObjectMap, "list");
                    String is_create = JsonUtils.getMapStr(stringObjectMap, "is_create");
                    mArrayList.addAll(array);
                    if ("1".equals(is_create)) {
                        mTvRightButton.setVisibility(View.VISIBLE);
                    }
                }
                // Rebinding happens on every response, including error codes, so the adapter
                // always reflects mArrayList.
                mAdapter.bindData(mArrayList);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {
                // Only a timeout switches the empty view to its timeout model.
                mPrcl_upper_num_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int code = event.getCode();
        // Each handled event resets paging before it reloads.
        // 262 means reload with the current filters.
        if (code == EC.CRM.UPPER_NUM_LIST_REFRESH) {
            pageNum = 1;
            getDataList(null);
        }
        if (code == EC.CRM.UPPER_NUM_LIST_FILTER) {
            // The payload is the selection map returned by the full filter page. It replaces
            // screenValue completely rather than being merged into it.
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            if (map != null) {
                screenValue.clear();
                screenValue.putAll(map);
                String scene = map.get("scene");

                // Scene "1" puts target_id into the quarter field, and scene "2" puts it into the
                // department field. Each clears the other field, so at most one target is sent. If
                // target_id is absent, the chosen field becomes null.
                if ("1".equals(scene)) {
                    target_department_id = "";
                    target_quarter_id = map.get("target_id");
                }
                if ("2".equals(scene)) {
                    target_quarter_id = "";
                    target_department_id = map.get("target_id");
                }

                // An empty map means every filter was cleared.
                if (map.size() == 0) {
                    target_quarter_id = "";
                    target_department_id = "";
                }
                // screenValue was just refilled from map, so this block runs exactly when the
                // block above does. It also resets the product and region filters, restores the
                // two default titles, and redraws the inline filter view.
                if (screenValue.size() == 0) {
                    target_department_id = "";
                    goods_id = "";
                    province_id = "";
                    city_id = "";
                    area_id = "";
                    screenValue.put("upper_num_goods_title", "产品筛选");
                    screenValue.put("pcititle", "地区筛选");
                    screenOutSideView.onRefresh(allData, screenValue);
                }
                pageNum = 1;
                getDataList(null);
            }
        }
        if (code == EC.CRM.UPPER_NUM_LIST_SEARCH) {

            // The search text is kept until another search event replaces it, so it also applies
            // to later filter reloads.
            search_text = event.getData() + "";
            pageNum = 1;
            getDataList(null);
        }
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        Bundle bundle = new Bundle();
        // The search screen gets the same history key that
        // SearchHospitalUpperNumListActivity.search compares against.
        bundle.putInt("class", 2);
        bundle.putString("title", mTitle);
        bundle.putString("historyText", "hospital_upper_num");
        bundle.putInt("event_code", EC.CRM.UPPER_NUM_LIST_SEARCH);
        navigateTo("/p2pscrm/activity/hospitalUpperNum/list/SearchHospitalUpperNumList", bundle);


    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        initAddBtnPop(v);
    }


    private void initAddBtnPop(View v) {
        // Identity "1" always yields the single create entry.
        if (popList == null)
            popList = getMenuPopList("1");
        PopWindowUtils.setAddPop(this, popList, v, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                String pop_title = bundle.getString("pop_title");
                // Only that entry navigates. The popup's own bundle is reused, with the title
                // added to it.
                if ("新建上量计划".equals(pop_title)) {
                    bundle.putString("title", pop_title);
                    navigateTo("/p2pscrm/activity/hospitalUpperNum/create/CreateHospitalUpperNum", bundle);
                }
            }
        });

    }


    /**
     * Any identity other than "1" returns a zero-length array.
     */
    public String[] getMenuPopList(String identity) {
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.clear();
        if ("1".equals(identity)) {
            menuItems.add("新建上量计划");
        }
        String[] array = new String[menuItems.size()];
        for (int i = 0; i < menuItems.size(); i++) {
            array[i] = menuItems.get(i);
        }
        return array;
    }

    private void initScreen() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        //筛选右边条目内容
        HashMap<String, Object> screenData = ScreenData.getScreenData(20);
        screenList.add(screenData);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // allData holds the same list objects that this activity keeps, so later changes to
        // screenList or screenThreeRegionList show through it.
        allData.put("screenList", screenList);
        allData.put("screenThreeRegionList", screenThreeRegionList);
        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }


    @Override
    public void onScreenSelected(HashMap<String, Object> screenData, HashMap<String, String> screenValue) {

/**
 * 选择条件后,刷新数据,展示结果
 * */
        if (screenData != null) {
            // The parameter screenValue shadows the field, and its entries are merged into the
            // field.
            allData.putAll(screenData);
            this.screenValue.putAll(screenValue);
            // Product and region change only when their keys are present. The three region ids are
            // replaced together whenever province_id is present.
            if (screenValue.containsKey("upper_num_goods")) {
                goods_id = StringUtil.checkVal(screenValue.get("upper_num_goods"));
            }
            if (screenValue.containsKey("province_id")) {
                province_id = StringUtil.checkVal(screenValue.get("province_id"));
                area_id = StringUtil.checkVal(screenValue.get("area_id"));
                city_id = StringUtil.checkVal(screenValue.get("city_id"));
            }
        }
        // This reload runs even when screenData is null.
        pageNum = 1;
        getDataList(null);
    }

    @Override
    public void onScreenInside() {
        // Asks the filter page to offer the department choice that receiveEvent later reads as
        // scene and target_id.
        functionMap.put("isNeedDepartment", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // The filter page receives this event code, and receiveEvent handles the same code.
        bundle.putInt("event_code", EC.CRM.UPPER_NUM_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);


    }
}
