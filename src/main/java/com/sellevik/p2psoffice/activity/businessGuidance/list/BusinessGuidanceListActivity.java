/*
 * Shows a paged list of business-guidance questions with pull-to-refresh, load-more, a search
 * entry and a filter screen. Every load goes through getData, which posts pageNum and the current
 * filter fields. pageNum is the shared state that decides whether a response replaces or extends
 * listAll. The filter screen reports back through the BUS_GUID_LIST_FILTER event, which sets the
 * filter fields and reloads page 1. The detail screen's BUS_GUID_LIST_REFRESH also reloads page 1,
 * and so do refresh and the empty-view button.
 */
package com.sellevik.p2psoffice.activity.businessGuidance.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.businessGuidance.list.adapter.BusinessGuidanceListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description_desc：业务提问列表界面
 */
@Route(path = "/p2psoffice/activity/businessGuidance/list/BusinessGuidanceList")
public class BusinessGuidanceListActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;
    private LinearLayout mLl_base_search_bg;
    private P2PSTextView mPtv_crm_search_filter;
    private SmartRefreshLayout mSmr_office_guid_list;
    private P2PSRecyclerView mPrcl_office_guidance;
    private View mEmpty_view;
    /**
     * Pages are numbered from 1; page 1 means "replace the list" in onNext.
     */
    private int pageNum = 1;
    private BusinessGuidanceListAdapter mAdapter;
    /**
     * Holds the rows of every page loaded so far; the adapter is always rebound to this whole
     * list.
     */
    private ArrayList<Map<String, Object>> listAll = new ArrayList<>();
    /**
     * Payload for the filter screen, holding functionMap and screenValue under fixed keys.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    /**
     * Tells the filter screen which sections to show; onClick enables department, question time
     * and question status.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Keeps the last filter selection, so the filter screen reopens with those values.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * These five filter fields stay null until the first filter event, so the first request sends
     * null for each of them.
     */
    private String start_date;
    private String end_date;
    private String status;
    private String target_department_id;
    private String target_quarter_id;

    /* 准备工作 */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        // The first load passes no RefreshLayout, because no pull gesture is in progress.
        getData(null);
    }

    //查找 控件
    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mLl_base_search_bg = (LinearLayout) f(R.id.ll_base_search_bg);
        mPtv_crm_search_filter = (P2PSTextView) f(R.id.ptv_crm_search_filter);
        mSmr_office_guid_list = (SmartRefreshLayout) f(R.id.smr_office_guid_list);
        mPrcl_office_guidance = (P2PSRecyclerView) f(R.id.prcl_office_guidance);
        mEmpty_view = f(R.id.empty_view);
        setClickListener(this, mPtv_crm_search_filter, mLl_base_search_bg);
    }

    //初始化 数据
    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            String title = data.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
                    title, "业务提问", "", mLl_base_top_bg);
        }
    }

    /**
     * @Title: initEvent
     * @Description: 初始化 刷新
     */
    private void initEvent() {
        // 刷新 加载
        mSmr_office_guid_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is increased before the request and rolled back if the request fails,
                // so a later load-more asks for the same page again.
                pageNum = pageNum + 1;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes onNext clear listAll before the fresh rows are added.
                pageNum = 1;
                getData(refreshLayout);
            }
        });

        mAdapter = new BusinessGuidanceListAdapter(this);
        mPrcl_office_guidance.setAdapter(mAdapter);
        mPrcl_office_guidance.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                // The empty-view button retries from the first page.
                pageNum = 1;
                getData(null);
            }
        });

    }


    /**
     * @param refreshLayout
     * @Title: getData
     * @Description: 获取数据
     */
    private void getData(final RefreshLayout refreshLayout) {
        // Restores the normal empty view before each request, so an earlier timeout view does not
        // stay after a retry.
        mPrcl_office_guidance.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> m = new HashMap<>();
        m.put("page", pageNum);
        m.put("start_date", start_date);        //开始日期
        m.put("end_date", end_date);                    //结束日期
        m.put("status", status);                        //回复状态 0全部1、未回复2、已回复3、已反馈
        m.put("target_department_id", target_department_id);  //部门id
        m.put("target_quarter_id", target_quarter_id);       //岗位id
        // Always empty here; text search is done on the separate search screen.
        m.put("search_text", "");

        baseAPiFactory(createObservable(OfficeRetrofitService.class).directPage(BodyUtils.formAesBody(m)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int what, String msg, String data) {

                // The clear runs before what is checked. A page-1 response with a nonzero what
                // therefore leaves the list empty.
                if (pageNum == 1) {
                    listAll.clear();
                }
                if (what == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> pageRows = JsonUtils.getArray(map, "list");
                    listAll.addAll(pageRows);
                } else if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                // Rebinds even on failure, so the adapter always reflects listAll.
                mAdapter.bindData(listAll);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onTimeOut(Throwable e) {
                // Swaps the empty view for the timeout model; the next getData resets it.
                mPrcl_office_guidance.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onError(Throwable e) {
                // Covers transport failures the same way onNext covers a nonzero what. For
                // example, a failed page 3 sets pageNum back to 2.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        navigateTo("/p2psoffice/activity/businessGuidance/create/CreateBusinessGuidance");
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // The detail screen sends this event when it closes, so the list is rebuilt from page 1.
        if (event.getCode() == EC.OFFICE.BUS_GUID_LIST_REFRESH) {
            //返回刷新列表
            pageNum = 1;
            getData(null);
        }
        if (event.getCode() == EC.OFFICE.BUS_GUID_LIST_FILTER) { //业务筛选列表
            pageNum = 1;
            // The event data is read as a map of strings. It replaces screenValue entirely, so the
            // filter screen later reopens with exactly this selection.
            HashMap maps = (HashMap) event.getData();
            screenValue.clear();
            screenValue.putAll(maps);
            // scene "1" filters by quarter and clears the department; "2" does the reverse. For
            // example, scene "2" with target_id "7" sets the department to "7" and the quarter to
            // "". Without a scene key, the earlier target ids are kept.
            if (maps.containsKey("scene")) {
                if ("1".equals(maps.get("scene"))) {
                    target_quarter_id = (String) maps.get("target_id");
                    target_department_id = "";
                }
                if ("2".equals(maps.get("scene"))) {
                    target_department_id = (String) maps.get("target_id");
                    target_quarter_id = "";
                }
            }
            end_date = StringUtil.checkVal((String) maps.get("end_date"));          //结束日期
            start_date = StringUtil.checkVal((String) maps.get("start_date"));
            status = StringUtil.checkVal((String) maps.get("status"));     //回复状态 0全部1、未回复2、已回复3、已反馈
            getData(null);

        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == mLl_base_search_bg) {
            Bundle bundle = new Bundle();
            // Tags the search screen's history with this list's name.
            bundle.putString("historyText", "BusinessGuidanceListActivity");
            navigateTo("/p2psoffice/activity/businessGuidance/list/SearchBusinessGuidanceList", bundle);
        }
        if (v == mPtv_crm_search_filter) {
            functionMap.put("isNeedDepartment", true);     //部门岗位
            functionMap.put("isNeedQuestionTime", true);    //提问时间
            functionMap.put("isNeedQuestionStatus", true);    //提问状态
            allData.put("functionMap", functionMap);
            allData.put("screenValue", screenValue);     //业务提问界面传值
            Bundle bundle = new Bundle();
            bundle.putSerializable("allData", allData);
            // Tells the generic filter screen which event code to post back; receiveEvent listens
            // for the same code.
            bundle.putInt("event_code", EC.OFFICE.BUS_GUID_LIST_FILTER);     //业务提问界面
            navigateTo("/p2psbase/filter/filter", bundle);
        }
    }


    //获取 base 界面布局id 交由子类去实现
    public int bindLayoutID() {
        return R.layout.activity_business_guidance_list;
    }


    @Override
    protected boolean isRegisterEventBus() {
        // Needed so receiveEvent gets the refresh and filter events.
        return true;
    }
}
