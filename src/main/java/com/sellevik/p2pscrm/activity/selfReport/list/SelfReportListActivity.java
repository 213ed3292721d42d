/*
 * Shows a paged self-report list for one business class in two side-by-side RecyclerViews that
 * share dataList; clicks on the first open the full-year detail page. prepareActivity wires views,
 * toolbar, screen bar, refresh and mirrored scrolling, then loads page 1. Every reload goes
 * through getListData, which merges cls, page, year, month and the screenValue filters into an
 * encrypted form body. Filters come either from the inline ScreenOutSideView through
 * onScreenSelected or from the filter page through an EventBus event, and each path resets pageNum
 * to 1. The statement flags of the latest response control the write entry.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportListAdapter1;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportListAdapter2;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.TitleAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义填报列表
 */
@Deprecated
@Route(path = "/p2pscrm/activity/selfReport/list/SelfReportList")
public class SelfReportListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * Empty list registered in allData under screenDoubleList by initScreen, so the screen bar
     * reaches it through allData.
     */
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    //传入URL的数据
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Currently selected filter values. getListData copies each entry into the request params. A
     * SELF_LIST_FILTER event replaces the map wholesale, while onScreenSelected only merges into
     * it.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();


    /**
     * Business class read from the intent extra "class". It stays 0 when no extras arrive, is sent
     * as the cls param and is passed on to every page opened from here.
     */
    int cls;
    String mTitle;

    private P2PSRecyclerView mPrcl_crm_self_report1;
    private SelfReportListAdapter1 mAdapter1;
    private P2PSRecyclerView mPrcl_crm_self_report2;

    private SelfReportListAdapter2 mAdapter2;

    private View mEmpty_view;
    private TextView mTv_crm_total_file_num;
    private SmartRefreshLayout mSmr_self_report_list;
    private HorizontalScrollView mHor_crm_self_report_title;
    private HorizontalScrollView mHor_crm_self_report_content;


    /**
     * 1-based page to request. getListData treats page 1 as a fresh list: it clears dataList and
     * inserts the summary row.
     */
    private int pageNum = 1;
    /**
     * Period sent with each request. It defaults to the current year and month and is reset by
     * onScreenSelected.
     */
    private String year = TimeUtils.getCurrentYear() + "";
    private String month = TimeUtils.getCurrentMonthStr();
    private LinearLayout mLl_base_top_bg;
    private LinearLayout ll_screen_view;
    /**
     * Rows shown by both adapters. On a loaded first page, index 0 holds the summary row.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private LinearLayout mLl_crm_write_self_report;
    private LinearLayout mLl_top_num;
    private TextView mtv_crm_write_self_report;
    private TitleAdapter topAdapter;


    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_list;
    }

    @Override
    public void prepareActivity() {
        // findView must run first because initData passes it the toolbar container it finds.
        // initEvent must create the adapters before the response from getListData binds dataList
        // to them.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initScreen();
        initEvent();
        associatedSliding();

        //网络获取数据
        getListData(null, true);
    }


    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrcl_crm_self_report1 = (P2PSRecyclerView) f(R.id.prcl_crm_self_report1);
        mPrcl_crm_self_report2 = (P2PSRecyclerView) f(R.id.prcl_crm_self_report2);
        mEmpty_view = f(R.id.empty_view);

        mTv_crm_total_file_num = (TextView) f(R.id.tv_crm_total_file_num);
        mSmr_self_report_list = (SmartRefreshLayout) f(R.id.smr_self_report_list);
        mHor_crm_self_report_title = (HorizontalScrollView) f(R.id.hor_crm_self_report_title);
        mHor_crm_self_report_content = (HorizontalScrollView) f(R.id.hor_crm_self_report_title);
        mLl_crm_write_self_report = (LinearLayout) f(R.id.ll_crm_write_self_report);
        mtv_crm_write_self_report = (TextView) f(R.id.tv_crm_write_self_report);
        mLl_top_num = (LinearLayout) f(R.id.ll_top_num);
    }


    private void initData() {
        // Without extras, cls stays 0, mTitle stays null and the toolbar is not initialized.
        Bundle bundleData = getIntentData();
        if (bundleData != null) {
            cls = bundleData.getInt("class");
            mTitle = bundleData.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(cls, 2)
                    , mTitle, getString(R.string.icon_screen_white)
                    , getString(R.string.icon_search_white), mLl_base_top_bg);
        }
    }

    private void initEvent() {
        mAdapter1 = new SelfReportListAdapter1(this);
        mAdapter2 = new SelfReportListAdapter2(this);
        mPrcl_crm_self_report1.setAdapter(mAdapter1);
        mPrcl_crm_self_report2.setAdapter(mAdapter2);

        mSmr_self_report_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page and keeps dataList, so the response is appended
                // after the rows already shown.
                pageNum++;
                getListData(refreshLayout, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 without the loading dialog; the response then
                // clears dataList.
                pageNum = 1;
                getListData(refreshLayout, false);
            }
        });

        //点击某个item 进入全年数据
        mAdapter1.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // The clicked row's map supplies client_id and goods_id. Class, year and the title
                // with its full-year suffix come from the activity's own state.
                Map<String, Object> data = (Map<String, Object>) object;
                Bundle bundle = new Bundle();
                bundle.putString("client_id", JsonUtils.getMapStr(data, "client_id"));
                bundle.putString("goods_id", JsonUtils.getMapStr(data, "goods_id") + "");
                bundle.putString("class", cls + "");
                bundle.putString("year", year + "");
                bundle.putString("title", mTitle + "全年数据");

                navigateTo("/p2pscrm/activity/selfReport/detail/SelfReportDetail", bundle);


            }
        });


        mtv_crm_write_self_report.setOnClickListener(new SelfReportWriteClickListener(SelfReportListActivity.this));

        mSmr_self_report_list.setFooterHeight(0);

    }



    private void initScreen() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // Registered before putData so the screen bar receives this same list object through
        // allData.
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }


    @Override
    public void onScreenInside() {

    }

    private void associatedSliding() {


        //设置左右关联滑动
        mPrcl_crm_self_report1.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogUtils.normal(dy + "");
                // Only movement driven by the user or a fling is mirrored. The partner list moved
                // by scrollBy is not dragging or settling, so its own listener does not echo the
                // move back and start a loop.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mPrcl_crm_self_report2.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        mPrcl_crm_self_report2.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Same guard in the other direction, keeping the two lists aligned while either
                // one is scrolled.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mPrcl_crm_self_report1.scrollBy(dx, dy);
                    LogUtils.normal("dx=" + dx + "   dy=" + dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }


    /**
     * 获取数据
     */
    private void getListData(RefreshLayout refreshLayout, boolean isShowDialog) {

        HashMap<String, Object> params = new HashMap<>();
        // cls is sent as a string, while page stays an int.
        params.put("cls", cls + "");
        params.put("page", pageNum);
        params.put("year", year);
        params.put("month", month);

        // Filter values are copied after the base params, so a filter carrying year, month or page
        // overrides the values set above.
        for (String key : screenValue.keySet()) {
            params.put(key, screenValue.get(key));
        }

        // scene chooses which key carries target_id. For example, scene 1 with target_id 7 sends
        // target_quarter_id 7 and no target_department_id; any other scene sends
        // target_department_id 7. target_id itself also remains in the params.
        if (screenValue.containsKey("scene")) {
            params.remove("target_department_id");
            params.remove("target_quarter_id");
            if ("1".equals(screenValue.get("scene"))) {
                params.put("target_quarter_id", screenValue.get("target_id"));
            } else {
                params.put("target_department_id", screenValue.get("target_id"));
            }
        }

        // isShowDialog decides whether the request shows its loading dialog. When a refresh layout
        // is given, it is finished on completion, on error and on a result alike.
        baseAPiFactory(createObservable(CrmRetrofitService.class).self_report_page(BodyUtils.formAesBody(params)), isShowDialog, false, new IHttpCallback() {

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onNext(int code, String msg, String data) {
                // Clearing happens before the code check, so a failed first page leaves both lists
                // empty once the adapters are rebound below.
                if (pageNum == 1) {
                    dataList.clear();
                }

                if (code == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                    // Kept for configView and SelfReportWriteClickListener, which read is_have,
                    // is_click and report_date_id from it.
                    statement = JsonUtils.getMap(dataMap, "statement");

                    dataList.addAll(JsonUtils.getArray(dataMap, "page"));
                    mTv_crm_total_file_num.setText("共" + JsonUtils.getMapStr(dataMap, "totalCount") + "条结果");

                    Map<String, Object> reportRow = JsonUtils.getMap(dataMap, "reportRow");
                    // Only the first page gets the summary row, flagged with is_total and placed
                    // first. For example, a first page of 10 rows yields 11 entries, and a second
                    // page of 10 then brings the list to 21.
                    if (pageNum == 1) {
                        reportRow.put("is_total", "1");
                        dataList.add(0, reportRow);
                    }

                    configView();

                }
                // Both adapters are rebound even on a nonzero code, so they stay in step with
                // dataList.
                mAdapter1.bindData(dataList);
                mAdapter2.bindData(dataList);
                mAdapter1.notifyDataChanged();
                mAdapter2.notifyDataChanged();

                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Starts as an empty map so reads made before the first successful response find no flags;
     * each successful response replaces it.
     */
    Map<String, Object> statement = new LinkedTreeMap<>();

    /**
     * 根据返回的状态配置View
     */
    private void configView() {
        //是否可以填写
        if ("1".equals(JsonUtils.getMapStr(statement, "is_have"))) {
            // The write entry shows only when is_have equals 1; any other value, or none, hides
            // it.
            mLl_crm_write_self_report.setVisibility(View.VISIBLE);
        } else {
            mLl_crm_write_self_report.setVisibility(View.GONE);
        }
        //是否可以点击 逻辑放到点击事件中判断

    }



    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // The refresh event reloads page 1 without the dialog. This check and the filter check
        // below are independent.
        if (event.getCode() == EC.CRM.SELF__LIST_REFRESH) {
            //刷新页面
            pageNum = 1;
            getListData(null, false);
        }

        // Filter results replace screenValue entirely rather than merging. The screen bar is then
        // redrawn from it, and page 1 is reloaded with the dialog.
        if (event.getCode() == EC.CRM.SELF_LIST_FILTER && event.getData() != null) {
            //筛选后更新当前列表
            HashMap<String, String> value = (HashMap<String, String>) event.getData();
            if (value != null) {
                screenValue.clear();
                screenValue.putAll(value);
                screenOutSideView.onRefresh(allData, screenValue);
            }
            pageNum = 1;
            getListData(null, true);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Feature switches, filter state, business type and goods options are packed into allData
        // and serialized for the filter page. The event code handed over is the one receiveEvent
        // listens for to apply the result.
        functionMap.put("isNeedDepartment", true);// 是否需要部门
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedOther", true);
        otherList.put("cls", cls);
        otherList.put("scene", "12");
        goodsList.put("isHaveGoodsAll", true);
        goodsList.put("isSingle", false);
        // Area selection is requested for every class except 5.
        if (!"5".equals(cls + ""))
            functionMap.put("isNeedArea", true);
        allData.put("functionMap", functionMap);//筛选 是否需要地区信息
        allData.put("screenValue", screenValue);// 已选筛选
        allData.put("otherList", otherList);//业务类型
        allData.put("goodsList", goodsList);//产品信息页面控制
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.CRM.SELF_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        // The search page receives the current class, period and title, so it searches the same
        // scope.
        Bundle bundle = new Bundle();
        bundle.putInt("class", cls);
        bundle.putString("year", year);
        bundle.putString("month", month);
        bundle.putString("title", mTitle);
        navigateTo("/p2pscrm/activity/selfReport/list/SearchSelfReportList", bundle);
    }


    @Override
    public void onScreenSelected(HashMap<String, Object> optional_item, HashMap<String, String> optional_value) {


        // Item details are merged into allData and values into screenValue, so existing keys
        // absent from the selection are kept.
        if (optional_item != null) {
            allData.putAll(optional_item);
            screenValue.putAll(optional_value);
            if (optional_value.containsKey("timeTitle")) {
                optional_item.put("timeTitle", optional_value.get("timeTitle"));
            }
        }
        // The period falls back to the current year and month whenever a selection carries no
        // year, so an earlier year choice does not persist.
        year = TimeUtils.getCurrentYear() + "";
        month = TimeUtils.getCurrentMonthStr();
        if (optional_value.containsKey("year")) {
            year = optional_value.get("year");
            month = optional_value.get("month");
        }

        pageNum = 1;
        getListData(null, true);
    }
}
