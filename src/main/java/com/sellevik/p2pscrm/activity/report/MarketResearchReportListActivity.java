/*
 * Shows a paged list of reports fetched from purchaseReportPage, filtered by month, confirmation
 * state and a target account or department. prepareActivity wires the views, requests page 1, then
 * builds the filter bar. Pull-to-refresh, load-more, the empty-view button, a REPORT_REFRESH2
 * event and every filter change all end in getListData. Filter choices come from the inline
 * ScreenOutSideView through onScreenSelected or as a FILTER event; both land in screenValue, and
 * selectCallback turns them into request fields. pageNum and lists persist across requests: page 1
 * replaces the loaded rows and later pages append to them.
 */
package com.sellevik.p2pscrm.activity.report;

import android.os.Bundle;
import android.view.View;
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
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.report.adapter.MarketResearchReportListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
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

@Route(path = "/p2pscrm/activity/report/MarketResearchReportList")
public class MarketResearchReportListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private String mTitle;
    private LinearLayout mLl_base_top_bg;
    private SmartRefreshLayout mSmr_crm_market_research;
    private P2PSRecyclerView mPrcl_crm_market_research;
    private View mEmpty_view;
    private MarketResearchReportListAdapter mAdapter;
    private MarketResearchReportListActivity mActivity;

    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * Filter definitions shown by the filter bar; initScreen adds the only entry.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    /**
     * Shared state handed to ScreenOutSideView and, serialized, to the full filter screen; holds
     * screenList, screenDoubleList, functionMap and screenValue.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Current filter selections keyed as strings (is_confirm, year, month, scene, account_id,
     * department_id, target_id); selectCallback reads them.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();

    /**
     * Request fields derived from screenValue and sent with every page request.
     */
    private String month_date;
    private String is_confirm;
    private String target_department_id;
    private String target_account_id; // 账户id

    /**
     * One-based page index; every path that reloads from the top resets it to 1 first.
     */
    private int pageNum = 1;
    /**
     * All rows loaded so far. bindData keeps this same object as the adapter's listPage, so
     * clearing it also empties the adapter's data.
     */
    private ArrayList<Map<String, Object>> lists = new ArrayList<>();

    @Override
    public void prepareActivity() {
        mActivity = this;
        setImmersiveStatusBar(this, true);
        // findView must run before configView, which uses the views. getListData runs before
        // initScreen, so the first request uses the defaults, which is the current month with no
        // target.
        findView();
        configView();
        getListData(null);
        initScreen();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mSmr_crm_market_research = (SmartRefreshLayout) f(R.id.smr_crm_market_research);
        mPrcl_crm_market_research = (P2PSRecyclerView) f(R.id.prcl_crm_market_research);
        mEmpty_view = f(R.id.empty_view);
    }

    private void configView() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            // The toolbar is set up only when the intent carries a bundle.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, mLl_base_top_bg);
        }
        try {
            // Keeps the first two dash-separated parts of the current date and appends -01. If
            // there are fewer than two parts, the exception is caught and month_date stays null.
            String[] dateList = DayUtils.getCurrDate().split("-");
            month_date = dateList[0] + "-" + dateList[1] + "-01"; // 当月第一天
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdapter = new MarketResearchReportListAdapter(this);
        mPrcl_crm_market_research.setAdapter(mAdapter);
        mSmr_crm_market_research.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is raised before the request. A failed load-more lowers it again,
                // so the next load-more asks for that page once more.
                pageNum++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, so its response replaces the list.
                pageNum = 1;
                getListData(refreshLayout);
            }
        });

        mPrcl_crm_market_research.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle outState) {
                // The empty-view button retries from the first page.
                pageNum = 1;
                getListData(null);
            }
        });
    }

    private void initScreen() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        allData.put("screenDoubleList", screenDoubleList);
        HashMap<String, Object> fromData = ScreenData.getScreenData(18);
        screenList.add(fromData);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        // The view gets its data before it is added to the layout.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_market_research_report_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void getListData(RefreshLayout refreshLayout) {
        // Resets the empty view to the normal model on each request, so a timeout model from an
        // earlier failure does not stay.
        mPrcl_crm_market_research.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("month_date", month_date);
        params.put("is_confirm", StringUtil.checkValTo0(is_confirm));
        params.put("target_account_id", StringUtil.checkVal(target_account_id));
        params.put("target_department_id", StringUtil.checkVal(target_department_id));
        params.put("page", pageNum);
        // requestPage records the page this request asked for. The callbacks then roll back only
        // if pageNum has not moved on since.
        final int requestPage = pageNum;
        LogUtils.normal(JsonUtils.gsonString(params));

        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).purchaseReportPage(body),
                refreshLayout == null, false, new IHttpCallback() {

                    @Override
                    public void onNext(int code, String message, String response) {
                        // A code of 0 means success. Any other code is treated as a failed page.
                        if (code == 0) {
                            Map<String, Object> result = JsonUtils.jsonToMap(response);
                            ArrayList<Map<String, Object>> page = (ArrayList<Map<String, Object>>) result.get("list");
                            // A response counts as page 1 by the value pageNum has when it
                            // arrives. Then it replaces the rows; any other page appends.
                            if (pageNum == 1) lists.clear();
                            // A missing "list" counts as an empty page, so a page 1 response still
                            // clears the old rows.
                            if (page == null) page = new ArrayList<Map<String, Object>>();
                            lists.addAll(page);
                            mAdapter.bindData(lists);
                        } else if (requestPage > 1 && pageNum == requestPage) {
                            pageNum--;
                        }
                        // Both spinners are stopped, because the layout does not tell which
                        // gesture started the request.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only timeouts switch to the timeout empty view. Other errors keep the
                        // normal model set at the start of getListData.
                        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                            mPrcl_crm_market_research.setEmptyView(mEmpty_view, getTimeOutViewModel());
                        }
                        if (requestPage > 1 && pageNum == requestPage) pageNum--;
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onCompleted() {

                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // A FILTER event carries the full selection, so it replaces screenValue instead of
        // merging. The bar is then redrawn and the list reloaded.
        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            HashMap<String, String> res = (HashMap<String, String>) event.getData();
            if (res != null) {
                screenValue.clear();
                screenValue.putAll(res);
                screenOutSideView.onRefresh(allData, screenValue);
                selectCallback();
            }
        }

        // REPORT_REFRESH2 reloads page 1 with the current filters.
        if (event.getCode() == EC.CRM.REPORT_REFRESH2) {
            pageNum = 1;
            getListData(null);
        }


    }

    @Override
    public void onScreenSelected(HashMap<String, Object> choose, HashMap<String, String> screenValue) {
        // Inline choices are merged into the existing state, so keys not in screenValue keep their
        // old values. A null choose skips the merge but still reloads.
        if (choose != null) {
            allData.putAll(choose);
            this.screenValue.putAll(screenValue);
        }
        selectCallback();
    }

    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", true); // 是否需要选择部门
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        // allData is serialized here, so the filter screen gets a snapshot of screenValue as it is
        // at this moment.
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    /**
     * Turns screenValue into request fields. If is_confirm or year is absent, the previous value
     * is kept. A year and month pair becomes year-month-01.
     */
    private void selectCallback() {
        // 是否确认:0/1
        if (screenValue.containsKey("is_confirm"))
            this.is_confirm = "" + screenValue.get("is_confirm");
        //日期
        if (screenValue.containsKey("year"))
            this.month_date = screenValue.get("year") + "-" + screenValue.get("month") + "-01";
        // Both targets are cleared every time, so a target from an earlier scene is never sent
        // after the scene changes.
        target_department_id = "";
        target_account_id = "";
        // Scene "1" sends account_id together with department_id. Scene "2" sends target_id as the
        // department. A missing or other scene sends both targets empty.
        if (screenValue.containsKey("scene")) {
            String scene = screenValue.get("scene");
            if ("1".equals(scene)) {
                target_account_id = screenValue.get("account_id");
                target_department_id = StringUtil.checkVal(screenValue.get("department_id"));
            }
            if ("2".equals(scene)) {
                target_department_id = screenValue.get("target_id");
            }
        }
        // A filter change always reloads from the first page.
        pageNum = 1;
        getListData(null);
    }
}
