/*
 * Shows task-plan statistics for one class as a single unpaged list loaded from taskPlanStat, with
 * a filter bar above it. initView must run before initData, because it reads cls and the title
 * from the launch data and creates the adapter that the response fills. Each load sends cls, scene
 * and the current year and month, overlaid by screenValue, and a successful response replaces
 * numberLists completely. Filter picks merge into screenValue, FILTER events replace it, and both
 * trigger a reload.
 */
package com.sellevik.s2p.activity.dashboard;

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
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.TaskPlanAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2psapp/activity/dashboard/taskplan")
public class TaskPlanActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private SmartRefreshLayout srlClient;
    private P2PSRecyclerView recycleClient;
    private TaskPlanAdapter adapter;
    /**
     * Keeps the value "1" when the launch bundle has no "map".
     */
    private String cls = "1";
    /**
     * The adapter's backing list. It is refilled in place, so the same list object must stay in
     * use.
     */
    private ArrayList<Map<String, Object>> numberLists = new ArrayList<>();
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    private LinearLayout mLlBaseTopBg;

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, Object> hashMaps = new HashMap<>();
        hashMaps.put("cls", cls);
        hashMaps.put("scene", "2");
        // The year is sent as an int and the month as a String. Calendar.MONTH counts from 0, so
        // 11 becomes "12". Keys in screenValue replace these defaults.
        hashMaps.put("year", Calendar.getInstance().get(Calendar.YEAR));
        hashMaps.put("month", (Calendar.getInstance().get(Calendar.MONTH) + 1) + "");
        for (String key : screenValue.keySet()) {
            hashMaps.put(key, screenValue.get(key));
        }
        RequestBody body = BodyUtils.formAesBody(hashMaps);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).taskPlanStat(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                // Status 0 means success; otherwise the server message is toasted and the current
                // rows stay.
                if (JsonUtils.getJsonStatus(s) == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(s);
                    ArrayList<Map<String, Object>> statList = (ArrayList<Map<String, Object>>) resultMap.get("statList");
                    // With no paging, each response holds the whole list, so old rows are cleared
                    // before the new ones are added.
                    numberLists.clear();
                    numberLists.addAll(statList);
                    adapter.notifyDataChanged();
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(s));
                }

            }
        });

    }
    @Override
    public int bindLayoutID() {
        return R.layout.activity_task_plan;
    }


    private void initView() {

        // Stays empty when the bundle has no "map", which leaves the toolbar with an empty title.
        String title = "";
        Bundle bundle = getIntentData();
        if (bundle != null && bundle.getSerializable("map") != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) bundle.getSerializable("map");
            cls = "" + map.get("cls");
            title = "" + map.get("home_module_name");
        }

        srlClient = findViewById(R.id.srl_client);
        // Both gestures are off, so this screen reloads only through filter changes.
        srlClient.setEnableRefresh(false);//是否启用下拉刷新功能
        srlClient.setEnableLoadMore(false);//是否启用上拉加载功能
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        recycleClient = findViewById(R.id.recycle_client);
        adapter = new TaskPlanAdapter(mContext, numberLists);
        recycleClient.setAdapter(adapter);
        ll_screen_view = findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // Only the double-filter list is given to the bar; allData holds no single-filter list
        // here.
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.tvFilter.setText("部门筛选");
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> values) {
        // Values are merged, not replaced, and only when allData is not null; the list reloads
        // either way.
        if (allData != null) {
            this.allData.putAll(allData);
            this.screenValue.putAll(values);
        }
        initData();
    }

    @Override
    public void onScreenInside() {
        // Switches department filtering off and saves the current values into allData before the
        // whole map goes to the filter screen.
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData",allData);
        navigateTo("/p2psbase/filter/filter",bundle);
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A FILTER event replaces screenValue: old keys are cleared first, then the bar is redrawn
        // from allData and the new values before the reload.
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() == null)
                return;
            HashMap<String, String> screenValue = (HashMap<String, String>) event.getData();
            if (screenValue == null)
                return;
            this.screenValue.clear();
            this.screenValue.putAll(screenValue);
            screenOutSideView.onRefresh(allData, this.screenValue);
            initData();
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
