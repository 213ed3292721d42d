/*
 * Shows a monthly statistics list of either task scores or task attention, chosen by the intent's
 * "type" extra, with a department filter bar above it. initView must run before initData, because
 * the request callback refills visitList and notifies the adapter that initView builds around that
 * same list. The filter values live in screenValue. Inline screen selections merge into it, and
 * FILTER events replace it. Both then call initData again, so each filter change re-queries the
 * server for the current year and month plus the filter keys.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.adapter.TaskScoreAdapter;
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

@Route(path = "/p2psoffice/activity/report/taskscore")
public class TaskScoreActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private SmartRefreshLayout srlReport;
    private P2PSRecyclerView recycleReport;
    private String type;//1 为任务评分统计 2 为任务关注统计
    private LinearLayout mLlBaseTopBg;
    private TextView tvCountName, tvText;
    private TaskScoreAdapter adapter;
    /**
     * The adapter holds this exact list instance, so responses clear and refill it in place rather
     * than assigning a new list.
     */
    private ArrayList<Map<String, Object>> visitList = new ArrayList<>();


    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Keys here are copied into each request after year and month, so a "year" or "month" entry
     * here overrides the current-date defaults.
     */
    HashMap<String, String> screenValue = new HashMap<>();//搜索条件改变


    @Override
    public int bindLayoutID() {
        return R.layout.activity_task_score;
    }

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    /**
     * Builds and sends the statistics request, then replaces visitList with the result. On a
     * non-zero status the old rows stay and only a toast is shown.
     */
    private void initData() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("year", "" + Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so in March it returns 2 and "3" is sent.
        map.put("month", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        for (String key : screenValue.keySet()) {
            map.put(key, screenValue.get(key));
        }
        //接口要求target_id替换成target_department_id
        if (map.containsKey("target_id")) {
            String target_id = "" + map.get("target_id");
            map.put("target_department_id", target_id);
            map.remove("target_id");
        }

        RequestBody formAesBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).scoreStatistical(formAesBody);
        // Any type other than "2", including a null type from a missing bundle, uses the score
        // endpoint.
        if ("2".equals(type)) {
            observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).adviceStatistical(formAesBody);
        }
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                // The body is decoded before its status, message and list are read, so all three
                // come from the decoded JSON.
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (status == 0) {
                    ArrayList<Map<String, Object>> jsonToList = JsonUtils.jsonToList(s);
                    visitList.clear();
                    visitList.addAll(jsonToList);
                    adapter.notifyDataChanged();
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });

    }

    private void initView() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        srlReport = findViewById(R.id.srl_report);
        srlReport.setEnableRefresh(false);
        srlReport.setEnableLoadMore(false);
        recycleReport = findViewById(R.id.recycle_report);
        mLlBaseTopBg = findViewById(com.sellevik.p2psbase.R.id.ll_base_top_bg);
        tvCountName = findViewById(R.id.tv_count_name);
        tvText = findViewById(R.id.tv_text);
        if ("1".equals(type)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "任务评分统计", "", "", mLlBaseTopBg);
        } else if ("2".equals(type)) {
            //2 为任务关注统计
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "任务关注统计", "", "", mLlBaseTopBg);
            tvText.setText("只展示部门负责人的任务关注情况");
            tvCountName.setText("建议量/任务量");
        }
        setImmersiveStatusBar(this, true);
        // The adapter is given the type so it can render rows for whichever statistic was
        // requested.
        adapter = new TaskScoreAdapter(mContext, visitList);
        adapter.setType(type);
        recycleReport.setAdapter(adapter);

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

        // Only one filter group is offered, taken from ScreenData entry 5, and the double list
        // stays empty.
        HashMap<String, Object> user = ScreenData.getScreenData(5);
        screenList.add(user);


        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        // screenValue is passed by reference, so the view and this activity work on the same map.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        //重置样式
        screenOutSideView.tvFilter.setText("部门筛选");
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> maps, HashMap<String, String> values) {
        if (maps != null) {
            allData.putAll(maps);
            screenValue.putAll(values);
        }

        initData();
    }

    @Override
    public void onScreenInside() {
        // Turns off the department option before the whole filter state is serialized into the
        // bundle for the shared filter screen.
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
            if (event.getCode() == FilterContants.FILTER) {
                if (event == null || event.getData() == null) {
                    return;
                }
                // Unlike onScreenSelected, an event replaces screenValue completely, dropping keys
                // the event does not carry.
                HashMap<String, String> valueMap = (HashMap<String, String>) event.getData();
                if (valueMap != null) {
                    screenValue.clear();
                    screenValue.putAll(valueMap);
                    screenOutSideView.onRefresh(allData, screenValue);
                    // The filter button shows the chosen department name, or falls back to the
                    // default label when the name is absent or empty.
                    if (screenValue.containsKey("department_name")) {
                        String str = screenValue.get("department_name");
                        screenOutSideView.tvFilter.setText((StringUtil.isEmpty(str) ? "部门筛选" : str));
                    } else {
                        screenOutSideView.tvFilter.setText("部门筛选");
                    }
                    initData();
                }
            }
        }
        @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
