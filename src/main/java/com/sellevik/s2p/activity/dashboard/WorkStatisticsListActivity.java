/*
 * Loads a coach's monthly work statistics and reloads them whenever a filter changes. The year,
 * month and department id fields hold the current query; initData posts them through
 * BodyUtils.formAesBody and binds the decoded reply to the adapter. Year and month come back from
 * the outside filter bar through onScreenSelected. The department comes from the full filter
 * screen, which onScreenInside opens and which answers with an event-bus event carrying target_id.
 */
package com.sellevik.s2p.activity.dashboard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.bubble.BubblePopupHelper;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.dashboard.adapter.WorkStatisticsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Describe:工作统计列表（辅导人查看下属的到岗情况，按月份和部门筛选）
 */
@Route(path = "/p2psapp/activity/dashboard/WorkStatisticsList")
public class WorkStatisticsListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout mLlBaseTopBg;
    private LinearLayout ll_screen_view;
    private P2PSRecyclerView recycleWorkStatistics;
    private WorkStatisticsListAdapter adapter;
    /**
     * The one list the adapter is bound to; it is cleared and refilled on every reply.
     */
    private ArrayList<Map<String, Object>> statLists = new ArrayList<>();
    private ScreenOutSideView screenOutSideView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    private HashMap<String, Object> screenDoubleListMap = new HashMap<>();
    /**
     * Shared by reference with the filter bar, and passed by serialization to the filter screen.
     * It holds the filter lists and the year/month map, and later functionMap and screenValue.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Filter values picked so far, carried into each opening of the filter screen.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Defaults to the current year and month, so the first load shows this month.
     */
    private String year = "" + TimeUtils.getCurrentYear();
    private String month = TimeUtils.getCurrentMonthStr();
    /**
     * Starts empty and is set only from the filter screen's target_id.
     */
    private String target_department_id = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_work_statistics_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    private void initView() {
        String title = "工作统计";
        Bundle data = getIntentData();
        if (data != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializable("map");
            // A non-empty home_module_name from the launching entry replaces the default title.
            if (StringUtil.isNotEmpty(JsonUtils.getMapStr(map, "home_module_name"))) {
                title = JsonUtils.getMapStr(map, "home_module_name");
            }
            data.clear();
        }
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), title, "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);

        recycleWorkStatistics = findViewById(R.id.recycle_work_statistics);
        adapter = new WorkStatisticsListAdapter(this);
        recycleWorkStatistics.setAdapter(adapter);

        // 表头的说明气泡
        final PopupWindow ratePopup = getBubble("   到岗天数/工作天数*100%   ");
        // Both bubbles are built once and reused on every tap.
        final PopupWindow dayPopup = getBubble("    本月截止当前日期的工作天数   ");
        findViewById(R.id.ll_work_statistics_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBubble(ratePopup, v);
            }
        });
        findViewById(R.id.ll_work_day_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBubble(dayPopup, v);
            }
        });

        // 筛选：年月 + 部门筛选
        ll_screen_view = findViewById(R.id.ll_screen_view);
        // The year/month map is filled before putData so the bar opens on the same month that
        // initData first queries.
        screenDoubleListMap.put("year", year);
        screenDoubleListMap.put("month", month);
        allData.put("screenDoubleList", screenDoubleList);
        allData.put("screenDoubleListMap", screenDoubleListMap);
        allData.put("screenList", screenList);
        screenOutSideView = new ScreenOutSideView(mContext);
        View screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.tvFilter.setText("部门筛选");
    }

    private PopupWindow getBubble(String text) {
        BubbleLayout bl = (BubbleLayout) View.inflate(this, R.layout.layout_work_statistics_tips_popup, null);
        TextView tvPop = (TextView) bl.findViewById(R.id.tv_pop_content);
        tvPop.setText(text);
        return BubblePopupHelper.create(this, bl);
    }

    private void showBubble(PopupWindow popupWindow, View v) {
        int[] arr = new int[2];
        v.getLocationInWindow(arr);
        // Places the bubble just below the tapped view, 170 dp left of its left edge. For example,
        // a view at (600, 300) px and 50 px tall, on a density-2 screen, gives (260, 350).
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, arr[0] - ScreenUtil.dip2px(this, 170), arr[1] + v.getHeight());
    }

    private void initData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("year", year);
        data.put("month", month);
        data.put("target_department_id", target_department_id);
        // Every request sends all three query fields, so an unchanged filter is simply repeated.
        RequestBody body = BodyUtils.formAesBody(data);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING)
                .workStatisticsList(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                // The reply is decoded before status and message are read. Status 0 fills the
                // list; any other status shows its message and leaves the list empty. The adapter
                // is rebound either way, so old rows disappear.
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                statLists.clear();
                if (status == 0) {
                    statLists.addAll(JsonUtils.jsonToList(s));
                } else {
                    ToastUtils.normal(msg);
                }
                adapter.bindData(statLists);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> mapHasObj, HashMap<String, String> mapValue) {
        // A null selection still reloads with the current values.
        if (mapHasObj != null) {
            allData.putAll(mapHasObj);
            screenValue.putAll(mapValue);
            // Only year and month are copied into fields; other keys stay in screenValue and
            // allData.
            if (mapValue.containsKey("year")) {
                year = mapValue.get("year");
            }
            if (mapValue.containsKey("month")) {
                month = mapValue.get("month");
            }
        }
        initData();
    }

    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", false);
        // functionMap and screenValue enter allData only now, just before it is serialized for the
        // filter screen.
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // receiveEvent below handles this same code.
        bundle.putInt("event_code", EC.HOMEPAGE.WORK_STATISTICS_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.HOMEPAGE.WORK_STATISTICS_LIST_FILTER) {
            // A reply without target_id keeps the previous department but still reloads.
            Map map = (Map) event.getData();
            if (map.containsKey("target_id")) {
                target_department_id = map.get("target_id") + "";
            }
            initData();
        }
    }
}
