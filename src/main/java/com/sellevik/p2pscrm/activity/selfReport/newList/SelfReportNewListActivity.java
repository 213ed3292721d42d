/*
 * Shows one month of self-report figures for a client class under four tabs (product, department,
 * person, client), with paging, a product and period filter, a batch-fill button and a link to the
 * staff who have not filled. Loading starts in prepareActivity: the report-show flags and the
 * product list are requested together, and the first page loads only when the product list
 * arrives, because it sets the default goods_id and builds the filter bar. getListData is the
 * single loader; tabs, refresh, load-more, filter changes and the refresh event all reset or
 * advance page and call it. Its reply fills allList, which is bound to whichever tab adapter is
 * current.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.newList.adapter.SelfReportNewListAdapter;
import com.sellevik.p2pscrm.activity.selfReport.newList.adapter.SelfReportNewListAdapter2;
import com.sellevik.p2pscrm.activity.selfReport.newList.adapter.SelfReportNewListAdapter5;
import com.sellevik.p2pscrm.activity.selfReport.newList.adapter.SelfReportNewListAdapter6;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * 自报列表 (hospital, pharmacy, chain, distributor and primary-care self reports): one month's
 * reported figures by product, department, person or client, with batch fill and the list of
 * staff who have not filled.
 */
@Route(path = "/p2pscrm/activity/selfReport/newList/SelfReportNewList")
public class SelfReportNewListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    /** Tabs in the order they are added. */
    private static final int TAB_GOODS = 0;
    private static final int TAB_DEPARTMENT = 1;
    private static final int TAB_QUARTER = 2;
    private static final int TAB_CLIENT = 3;
    /**
     * Sent to the full filter screen as event_code in onScreenInside; receiveEvent treats an event
     * with this code as the new filter values.
     */
    private static final int EVENT_FILTER = 9437577;

    private LinearLayout ll_base_top_bg;
    private LinearLayout ll_screen_view;
    private TabLayout tb_crm_report_type;
    private TextView tv_crm_total_num;
    private SmartRefreshLayout smr_self_report_new_list;
    private P2PSRecyclerView prcl_self_report_new_list;
    private View empty_view;
    private LinearLayout ll_crm_write_self_report;
    private TextView tv_crm_write_self_report;

    /**
     * One adapter per tab, all created in initEvent; currentAdapter maps tab to the right one, and
     * the RecyclerView is switched to it when the tab changes.
     */
    private SelfReportNewListAdapter goodsAdapter;
    private SelfReportNewListAdapter2 departmentAdapter;
    private SelfReportNewListAdapter5 quarterAdapter;
    private SelfReportNewListAdapter6 clientAdapter;

    private ScreenOutSideView screenOutSideView;
    /**
     * Rows of the outside filter bar; initScreen adds the product row once the product list
     * arrives.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Shared filter state handed to both the outside filter view and the full filter screen: the
     * filter rows, the period map, the function flags and the current screenValue.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter choices as strings, such as goods_id, goods_id_title, scene, target_id, year
     * and month; receiveEvent replaces them all, while onScreenSelected merges them in.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    /**
     * Used when the intent carries no class; sent with every request and every screen this
     * activity opens.
     */
    String cls = "2";
    String mTitle = "";
    private String year = TimeUtils.getCurrentYear() + "";
    private String month = TimeUtils.getLastMonthStr();
    /**
     * Product of the department, person and client tabs; the product tab's request never sends it.
     */
    private String goods_id = "";
    /**
     * The first product from the product list; receiveEvent falls back to it when the filter
     * returns no goods_id.
     */
    private String first_goods_id = "";
    private String first_goods_name = "";
    /**
     * Empty unless the full filter returns scene "2", in which case it takes the filter's
     * target_id.
     */
    private String target_department_id = "";
    /**
     * Index of the selected tab, matching the order the tabs are added in initEvent.
     */
    private int tab = TAB_GOODS;
    /**
     * Page numbers start at 1; page 1 replaces allList and any later page appends to it.
     */
    private int page = 1;
    /**
     * Pages accumulate here; the same list object is what gets bound to the current adapter.
     */
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();
    /**
     * is_have shows the fill button, is_click allows filling now, report_date_id is the period to
     * fill.
     */
    private Map<String, Object> statement = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_new_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        // Views must be found before initData builds the toolbar into ll_base_top_bg, and the
        // adapters must exist before any reply calls currentAdapter().bindData.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        getReportShow();
        getGoodsList();
    }

    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        ll_screen_view = f(R.id.ll_screen_view);
        tb_crm_report_type = f(R.id.tb_crm_report_type);
        tv_crm_total_num = f(R.id.tv_crm_total_num);
        smr_self_report_new_list = f(R.id.smr_self_report_new_list);
        prcl_self_report_new_list = f(R.id.prcl_self_report_new_list);
        empty_view = f(R.id.empty_view);
        ll_crm_write_self_report = f(R.id.ll_crm_write_self_report);
        tv_crm_write_self_report = f(R.id.tv_crm_write_self_report);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // The home menus pass the class as an int, other screens as a string.
            Object c = bundle.get("class");
            if (c != null && StringUtil.isNotEmpty(c + "")) {
                // Stored as a string whatever type arrived, since cls is sent as text in every
                // request and bundle.
                cls = c + "";
            }
            mTitle = StringUtil.checkVal(bundle.getString("title"));
        }
        // The toolbar's right text 未填写 is handled by onToolbarRightClickListener, which opens the
        // list of staff who have not filled.
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), mTitle, "未填写", "", ll_base_top_bg);
    }

    private void initEvent() {
        goodsAdapter = new SelfReportNewListAdapter(this, cls);
        departmentAdapter = new SelfReportNewListAdapter2(this);
        quarterAdapter = new SelfReportNewListAdapter5(this);
        clientAdapter = new SelfReportNewListAdapter6(this);
        // A single listener is shared by all four adapters: any tapped row goes to toDetail with
        // the map of that row.
        OnItemClickListener2 itemClick = new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                toDetail((Map<String, Object>) data);
            }
        };
        goodsAdapter.setOnItemClickListener(itemClick);
        departmentAdapter.setOnItemClickListener(itemClick);
        quarterAdapter.setOnItemClickListener(itemClick);
        clientAdapter.setOnItemClickListener(itemClick);
        // The product tab is shown first, matching the default tab of TAB_GOODS.
        prcl_self_report_new_list.setAdapter(goodsAdapter);

        // The order of these labels must match the TAB_ constants; the fourth label is the name of
        // the current class.
        String[] tabs = {"产品", "部门", "人员", IconUtils.getClsForName(cls)};
        for (String name : tabs) {
            tb_crm_report_type.addTab(tb_crm_report_type.newTab().setText(name));
        }
        // The listener is added only after the tabs, so TabLayout selecting the first added tab
        // does not start an extra request.
        tb_crm_report_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                tab = t.getPosition();
                prcl_self_report_new_list.setAdapter(currentAdapter());
                // Page is reset after the adapter switch, and the next reply clears allList before
                // it is rebound to the new adapter.
                page = 1;
                getListData(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
            }
        });

        smr_self_report_new_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is not rolled back when a load fails, so the next load-more asks for the
                // page after the failed one.
                page++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getListData(refreshLayout);
            }
        });

        tv_crm_write_self_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filling is allowed only when the last list reply said is_click "1"; the period
                // to fill, report_date_id, comes from that same reply.
                if ("1".equals(JsonUtils.getMapStr(statement, "is_click"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("class", cls);
                    bundle.putString("report_date_id", JsonUtils.getMapStr(statement, "report_date_id"));
                    navigateTo("/p2pscrm/activity/selfReport/write/SelfReportSelectHospital", bundle);
                } else {
                    ToastUtils.normal("未到填写时间段，不能填写" + mTitle);
                }
            }
        });
    }

    private BaseAdapter2 currentAdapter() {
        switch (tab) {
            case TAB_DEPARTMENT:
                return departmentAdapter;
            case TAB_QUARTER:
                return quarterAdapter;
            case TAB_CLIENT:
                return clientAdapter;
            // Any index outside the three named tabs falls back to the product adapter.
            default:
                return goodsAdapter;
        }
    }

    /**
     * Whether the flow-purchase and difference columns show; the adapters and the detail page read
     * the flags from the "User" preferences.
     */
    private void getReportShow() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("cls", cls);
        baseAPiFactory(createObservable(CrmRetrofitService.class).getReportShow(BodyUtils.formAesBody(request)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Flags are stored only on success; on failure the stored flags stay as they were.
                // Rebinding allList makes the current rows redraw with the new flags.
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    SharePreUtil.putString("User", mContext, "is_flow", JsonUtils.getMapStr(map, "is_flow"));
                    SharePreUtil.putString("User", mContext, "is_diff", JsonUtils.getMapStr(map, "is_diff"));
                    currentAdapter().bindData(allList);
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
     * The products this class reports on; the first is the default product of the department,
     * person and client tabs. The first page loads once they are known.
     */
    private void getGoodsList() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("is_report_limit", "1");
        params.put("cls", cls);
        // The callback gets the product list; the filter bar needs it, and the first page needs
        // the goods_id chosen from it, so both are done in this order.
        new NetData().goodList(this, null, params, new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                initScreen((ArrayList<Map<String, Object>>) data);
                page = 1;
                getListData(null);
            }
        });
    }

    private void initScreen(ArrayList<Map<String, Object>> goodsList) {
        // Written to a static map shared with the filter code, so the single-choice product mode
        // stays on for later filter screens as well.
        ScreenData.needMap.put("isSingleForGoods", true);
        Map<String, Object> goodsMap = new LinkedHashMap<>();
        // With an empty product list, goods_id stays as it was, the product row has no title, and
        // its toastStr carries the 没有需要填写的产品 notice.
        if (goodsList.size() > 0) {
            goods_id = JsonUtils.getMapStr(goodsList.get(0), "goods_id");
            first_goods_id = goods_id;
            // Name and spec are joined with a single space and not trimmed here, so this title can
            // end in a space when spec is blank.
            first_goods_name = JsonUtils.getMapStr(goodsList.get(0), "name") + " " + JsonUtils.getMapStr(goodsList.get(0), "spec");
            goodsMap.put("title", first_goods_name);
        }
        goodsMap.put("is_first_goods_to_title", "1");
        goodsMap.put("goodsList", goodsList);
        goodsMap.put("toastStr", goodsList.size() == 0 ? "没有需要填写的产品" : "");
        screenList.add(ScreenData.getScreenData(44, goodsMap));

        Map<String, String> timeMap = new HashMap<>();
        // Passes the current year and month in yyyy-MM form as the period limit of the filter's
        // date picker.
        timeMap.put("unclick_end_year_month", DayUtils.getCurrDate("yyyy-MM"));
        timeMap.put("year", year);
        timeMap.put("month", month);
        allData.put("screenDoubleListMap", timeMap);
        allData.put("screenDoubleList", screenDoubleList);
        allData.put("screenList", screenList);

        // Each run adds a new filter view to ll_screen_view; only the latest one is kept in
        // screenOutSideView.
        screenOutSideView = new ScreenOutSideView(mContext);
        View screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void getListData(RefreshLayout refreshLayout) {
        // Class, period, page and target department go into every tab's request; only the tab
        // decides which endpoint is called and whether goods_id is added.
        HashMap<String, Object> request = new HashMap<>();
        request.put("cls", cls);
        request.put("year", year);
        request.put("month", month);
        request.put("page", page);
        request.put("target_department_id", target_department_id);
        CrmRetrofitService service = createObservable(CrmRetrofitService.class);
        Observable<String> observable;
        switch (tab) {
            case TAB_DEPARTMENT:
                request.put("goods_id", goods_id);
                observable = service.reportDepartmentList(BodyUtils.formAesBody(request));
                break;
            case TAB_QUARTER:
                request.put("goods_id", goods_id);
                observable = service.reportQuarterList(BodyUtils.formAesBody(request));
                break;
            case TAB_CLIENT:
                request.put("goods_id", goods_id);
                observable = service.reportClientList(BodyUtils.formAesBody(request));
                break;
            default:
                observable = service.reportGoodsList(BodyUtils.formAesBody(request));
                break;
        }
        // Example: a product-tab load is still running when the user moves to the client tab; its
        // reply has requestTab 0 while tab is 3, so it is dropped.
        final int requestTab = tab;
        baseAPiFactory(observable, refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                // A reply for a tab the user has left is dropped.
                if (requestTab != tab) {
                    return;
                }
                // The clear happens before the code check, so a failed first page leaves an empty
                // list and the empty view, while a failed later page keeps earlier rows.
                if (page == 1) {
                    allList.clear();
                }
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // statement is replaced by every successful reply, so the fill button follows
                    // the last page loaded.
                    statement = JsonUtils.getMap(map, "statement");
                    allList.addAll(JsonUtils.getArray(map, "list"));
                    tv_crm_total_num.setText("共" + JsonUtils.getMapStr(map, "totalCount") + "条结果");
                    ll_crm_write_self_report.setVisibility("1".equals(JsonUtils.getMapStr(statement, "is_have")) ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtils.normal(msg);
                }
                // The empty view and the rebind run on failure too, so the screen always matches
                // allList after a reply.
                empty_view.setVisibility(allList.size() == 0 ? View.VISIBLE : View.GONE);
                currentAdapter().bindData(allList);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    /**
     * Opens the year detail of the tapped row; the product of the list goes along when the row
     * has none of its own.
     */
    private void toDetail(Map<String, Object> item) {
        // Works on a copy, so adding the list's goods_id does not change the row map held in
        // allList.
        Map<String, Object> map = new HashMap<>(item);
        if (StringUtil.isEmpty(JsonUtils.getMapStr(map, "goods_id"))) {
            map.put("goods_id", goods_id);
        }
        Bundle bundle = new Bundle();
        bundle.putString("class", cls);
        // Only the year goes to the detail, not the month, because the detail shows the whole
        // year.
        bundle.putString("year", year);
        bundle.putString("title", mTitle + "全年数据");
        bundle.putSerializable("map", new SerializableMap(map));
        navigateTo("/p2pscrm/activity/selfReport/detail/SelfReportDetail", bundle);
    }

    /**
     * Opens the staff who have not filled yet.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle = new Bundle();
        bundle.putString("class", cls);
        navigateTo("/p2pscrm/activity/selfReport/newList/SelfReportNoFillListActivity", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // 278: a batch fill was saved.
        if (event.getCode() == EC.CRM.SELF__LIST_REFRESH) {
            page = 1;
            getListData(null);
        }
        if (event.getCode() == EVENT_FILTER && event.getData() != null) {
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            // The full filter returns every value it knows, so earlier keys are cleared rather
            // than merged.
            screenValue.clear();
            screenValue.putAll(map);
            // Starts from the first product so a filter with no product chosen goes back to the
            // default.
            goods_id = first_goods_id;
            if (screenValue.containsKey("goods_id")) {
                goods_id = screenValue.get("goods_id");
            }
            // When the default product is in force, its id and title are written back so the
            // filter bar shows it as chosen.
            if (first_goods_id.equals(goods_id)) {
                screenValue.put("goods_id", goods_id);
                screenValue.put("goods_id_title", first_goods_name);
            }
            target_department_id = "";
            // Only scene "2" limits the list to a department; any other scene clears that limit.
            if (screenValue.containsKey("scene") && "2".equals(screenValue.get("scene"))) {
                target_department_id = screenValue.get("target_id");
            }
            // A filter without a month resets the period to the current year and last month.
            year = TimeUtils.getCurrentYear() + "";
            month = TimeUtils.getLastMonthStr();
            if (screenValue.containsKey("month")) {
                year = screenValue.get("year");
                month = screenValue.get("month");
            }
            // The event can arrive before the product list, and so before initScreen has created
            // the filter view.
            if (screenOutSideView != null) {
                screenOutSideView.onRefresh(allData, screenValue);
            }
            page = 1;
            getListData(null);
        }
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> selectedData, HashMap<String, String> screenValue) {
        // With null selectedData the new values are not copied into allData or the screenValue
        // field, but the product and period below are still taken from the parameter.
        if (selectedData != null) {
            allData.putAll(selectedData);
            this.screenValue.putAll(screenValue);
        }
        // Unlike receiveEvent, a missing goods_id keeps the product already in use, and
        // target_department_id is left as it was.
        if (screenValue.containsKey("goods_id")) {
            goods_id = screenValue.get("goods_id");
        }
        year = TimeUtils.getCurrentYear() + "";
        month = TimeUtils.getLastMonthStr();
        if (screenValue.containsKey("month")) {
            year = screenValue.get("year");
            month = screenValue.get("month");
        }
        page = 1;
        getListData(null);
    }

    /**
     * The full filter screen adds the department.
     */
    @Override
    public void onScreenInside() {
        // The full filter screen also shows the department choice; allData, including screenValue,
        // is sent serialized, and the result comes back through receiveEvent with EVENT_FILTER.
        functionMap.put("isNeedDepartment", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EVENT_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }
}
