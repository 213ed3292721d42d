/*
 * Shows per-post counts by activity form for the current month, narrowed by a department filter.
 * prepareActivity sets up the views and the filter bar first, then initData posts year, month and
 * the filter values to activityFormStatistical and refills visitList, which TaskConcernAdapter
 * shares. Filter changes come either through onScreenSelected, which merges values, or through a
 * FILTER event from the filter page, which replaces them; both end in a fresh initData call.
 * allData and screenValue are the same map objects handed to ScreenOutSideView, so changes here
 * are seen by the filter bar.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.adapter.TaskConcernAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 活动形式统计
 */
@Route(path = "/p2psoffice/activity/report/taskconcern")
public class TaskConcernActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout mLlBaseTopBg;
    private SmartRefreshLayout srlReport;
    private P2PSRecyclerView recycleReport;
    private TaskConcernAdapter adapter;
    /**
     * The adapter is built on this same list, so it is refilled in place and never reassigned.
     */
    private ArrayList<Map<String, Object>> visitList = new ArrayList<>();//统计列表
    private LinearLayout ll_screen_view;//筛选
    private ScreenOutSideView screenOutSideView;//筛选控件
    private View screenView;//筛选控件
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();//筛选
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();//筛选
    /**
     * Shared with ScreenOutSideView and the filter page; holds both screen lists, plus functionMap
     * and screenValue once onScreenInside has run.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter values keyed by request field name; every key is copied into each request.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    @Override
    public void prepareActivity() {
        initView();
        // initView must run first, because initData's callback notifies the adapter created there.
        initData();
    }

    //加载数据
    private void initData(){
        HashMap<String, Object> data = new HashMap<>();
        data.put("year", "" + Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so March gives 2 and is sent as "3".
        data.put("month", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        // Filter values are copied after year and month, so a filter key with either name replaces
        // the default.
        for (String key : screenValue.keySet()) {
            data.put(key, screenValue.get(key));
        }
        // The department goes out under another field name: screenValue {target_id: "12"} is sent
        // as {target_department_id: "12"} with no target_id.
        if(data.containsKey("target_id")){
            data.put("target_department_id",data.get("target_id")+"");
            data.remove("target_id");
        }
        RequestBody body = BodyUtils.formAesBody(data);
        // There is one endpoint here; no type field is sent, unlike the visit statistics screen.
        Observable<String> requestBodyObservable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).activityFormStatistical(body);
        ApiFactory.getInstance().setObservable(mContext, requestBodyObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String jsonStr) {
                String json = JsonUtils.getDecodeString(jsonStr);
                int status = JsonUtils.getJsonStatus(json);
                String msg = JsonUtils.getJsonMsg(json);
                // Status 0 replaces the list contents; any other status only shows the server
                // message and keeps the old rows.
                if (status == 0) {//请求成功
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(json);
                    visitList.clear();
                    visitList.addAll(list);
                    adapter.notifyDataChanged();
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }

            // Nothing is done on error, so a failed request leaves the current rows on screen.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void initView(){
        srlReport = (SmartRefreshLayout) findViewById(R.id.srl_report);
        srlReport.setEnableRefresh(false);//是否启用下拉刷新功能
        srlReport.setEnableLoadMore(false);//是否启用上拉加载功能
        recycleReport = (P2PSRecyclerView) findViewById(R.id.recycle_report);

        mLlBaseTopBg = (LinearLayout) findViewById(com.sellevik.p2psbase.R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "活动形式统计", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        adapter = new TaskConcernAdapter(mContext, visitList);
        recycleReport.setAdapter(adapter);

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        //筛选控件
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        // putData gets the same allData and screenValue maps that this activity later changes, so
        // the view and the requests share one filter state.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.tvFilter.setText("部门筛选");
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_task_concern;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> selectedData, HashMap<String, String> valueData) {
        if (selectedData != null) {
            allData.putAll(selectedData);
            screenValue.putAll(valueData);
        }
        initData();
    }

    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Must stay true, or receiveEvent never gets the filter results.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only FilterContants.FILTER is handled here; any other code goes only to the base class.
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {
                HashMap<String, String> valueData = (HashMap<String, String>) event.getData();
                if (valueData != null) {
                    // The event replaces the whole filter: screenValue is cleared before the new
                    // values are copied in.
                    screenValue.clear();
                    screenValue.putAll(valueData);
                    screenOutSideView.onRefresh(allData, screenValue);
                    // The filter label shows department_name, and falls back to the default text
                    // when the key is missing or the name is empty.
                    if(screenValue.containsKey("department_name")){
                        String department_name = screenValue.get("department_name");
                        screenOutSideView.tvFilter.setText(StringUtil.isEmpty(department_name)?"部门筛选":department_name);
                    }else{
                        screenOutSideView.tvFilter.setText("部门筛选");
                    }
                    initData();
                }
            }
        }
    }
}
