/*
 * Paged list of visit-list reports, filtered by confirm state, month, and either a person or a
 * department. Every load goes through getDataList, which sends the current filter fields and
 * pageNum. Pull-to-refresh, the empty-view button, filter changes and the REPORT_REFRESH event all
 * reset to page 1; load-more advances a page and rolls it back if that page fails. Filter state
 * arrives from the inline ScreenOutSideView through onScreenSelected, or from the full filter
 * screen as a FILTER event, and selectCallback turns screenValue into request fields.
 */
package com.sellevik.p2pscrm.activity.report;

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
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.report.adapter.ComplianceReportListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * 拜访清单列表
 */
@Route(path = "/p2pscrm/activity/report/ComplianceReportList")
public class ComplianceReportListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private LinearLayout mLlBaseTopBg;
    private View mEmpty_view;
    private P2PSRecyclerView mPrclReportList;
    private SmartRefreshLayout mSmrReportList;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private ComplianceReportListAdapter mListAdapter;

    /**
     * Filter configuration shared with ScreenOutSideView and the filter screen. allData holds
     * screenList, screenDoubleList, functionMap and screenValue under those keys, and screenValue
     * holds the chosen values by filter key.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Page index starting at 1. Each request sends the current value, and a failed load-more page
     * is decremented back.
     */
    private int pageNum = 1;
    /**
     * Starts at "0", so the first load asks for unconfirmed reports until a filter sets
     * is_confirm.
     */
    private String is_confirm = "0";
    /**
     * Rows gathered across pages: cleared when page 1 returns, appended to for later pages, and
     * rebound to the adapter in full each time.
     */
    private ArrayList<Map<String, Object>> listPage = new ArrayList<Map<String, Object>>();
    private String month_date;
    private String account_id;
    private String target_department_id;  // 和人员id二选一，人员传人员部门ID，普通部门传最后一级部门ID

    String mTitle;

    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    /**
     * initData must come before the first load to set month_date, and configView before it so
     * mListAdapter exists when the response is bound.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
        configView();
        initScreen();
        getDataList(null);
    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mPrclReportList = (P2PSRecyclerView) f(R.id.prcl_crm_report_list);
        mSmrReportList = (SmartRefreshLayout) f(R.id.smr_crm_report_list);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), mTitle, mLlBaseTopBg);
        }
        try {
            String strNowDate = DayUtils.getCurrDate();
            String[] arrStrDate = strNowDate.split("-");
            // Keeps the first two '-'-separated parts of DayUtils.getCurrDate, year and month, and
            // fixes the day to 01. If that fails, month_date stays null.
            month_date = arrStrDate[0]+"-"+arrStrDate[1]+"-01";  //默认显示当前月的数据
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化筛选
     */
    private void initScreen() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        allData.put("screenDoubleList", screenDoubleList);
        HashMap<String, Object> screenData = ScreenData.getScreenData(18);
        screenList.add(screenData);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        //设置筛选回调
        screenOutSideView.setScreenSelected(this);
        // screenValue 预选值
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void configView() {
        mListAdapter = new ComplianceReportListAdapter(this);
        mPrclReportList.setAdapter(mListAdapter);
        //上拉下拉监听
        mSmrReportList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before requesting; getDataList captures this page, so a failure can
                // undo exactly this step.
                pageNum++;
                getDataList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout);
            }
        });
        //空页面按钮点击监听
        mPrclReportList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getDataList(null);
            }
        });
    }

    private void getDataList(RefreshLayout refreshLayout) {
        // Restores the normal empty view on every load, replacing a timeout view left by an
        // earlier failure.
        mPrclReportList.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap map = new HashMap();
        map.put("page", pageNum);
        // Captured so the callbacks know which page they belong to. Example: load-more from page 2
        // to 3 fails while pageNum is still 3, which equals requestPage, so pageNum goes back to
        // 2. If a refresh has already reset pageNum to 1, the rollback is skipped.
        final int requestPage = pageNum;
        map.put("is_confirm", is_confirm);
        map.put("month_date", month_date);
        map.put("target_account_id", StringUtil.checkVal(account_id));
        map.put("target_department_id", StringUtil.checkVal(target_department_id));
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .complianceReportPage(body), refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                    // Checks the live pageNum, so any response arriving while it is 1 replaces the
                    // earlier rows.
                    if (pageNum == 1) {
                        listPage.clear();
                    }
                    // The response must carry an array under "list"; its rows are appended after
                    // those of earlier pages.
                    ArrayList<Map<String, Object>> listSub = (ArrayList) dataMap.get("list");
                    listPage.addAll(listSub);
                    mListAdapter.bindData(listPage);
                } else if (requestPage > 1 && pageNum == requestPage) {
                    pageNum--;
                }
                // Both finish calls are made because one layout object serves refresh and
                // load-more, and the callback does not track which gesture started it.
                if (refreshLayout != null) {  //刷新
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (t instanceof TimeoutException || //超时处理
                        t instanceof SocketTimeoutException) {
                    mPrclReportList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
                // Same rollback as for a non-zero code, so the next load-more asks for the failed
                // page again.
                if (requestPage > 1 && pageNum == requestPage) {
                    pageNum--;
                }
                if (refreshLayout != null) {  //刷新
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {  //刷新
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_compliance_report_list;
    }

    /**
     * Inline filter change: merges the returned maps into the shared ones, or skips merging when
     * allData is null, then rebuilds the request fields and reloads.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        if (allData != null) {
            this.allData.putAll(allData);
            this.screenValue.putAll(screenValue);
        }
        selectCallback();
    }

    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 接收事件
     *
     * @param event
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A FILTER event replaces screenValue entirely instead of merging, refreshes the inline
        // bar to match, then reloads.
        if (event.getCode() == FilterContants.FILTER && event.getData() != null) { // 筛选回调
            HashMap<String, String> selectedList = (HashMap<String, String>) event.getData();
            if (selectedList != null) {
                screenValue.clear();
                screenValue.putAll(selectedList);
                screenOutSideView.onRefresh(allData, screenValue);
                selectCallback();
            }
        }
        // Sent by ComplianceReportDetailActivity after a successful confirm; reloads from page 1.
        if (event.getCode() == EC.CRM.REPORT_REFRESH) { //拜访清单确认成功
            pageNum = 1;
            getDataList(null);
        }
    }

    /**
     * Turns screenValue into request fields and reloads page 1. A missing is_confirm or year key
     * keeps the previous value. The person and department targets are cleared each time and set
     * again only for scene "1" (account_id plus that person's department_id) or scene "2"
     * (target_id as the department).
     */
    private void selectCallback() {
        if (screenValue.containsKey("is_confirm")) {  //是否确认
            is_confirm = "" + screenValue.get("is_confirm");
        }
        if (screenValue.containsKey("year")) {  //年
            // month is read without a containsKey check, so an absent month puts the text "null"
            // into the date.
            month_date = screenValue.get("year") + "-" + screenValue.get("month") + "-01";
        }
        target_department_id = "";
        account_id = "";
        if (screenValue.containsKey("scene")) {
            String scene = screenValue.get("scene");//个人1 部门2
            if ("1".equals(scene)) {//个人
                this.account_id = screenValue.get("account_id");//个人account_id
                this.target_department_id = StringUtil.checkVal(screenValue.get("department_id"));//个人的本部门id
            }
            if ("2".equals(scene)) {//部门
                this.target_department_id = screenValue.get("target_id");//部门id
            }
        }
        pageNum = 1;
        this.getDataList(null);
    }
}
