/*
 * Shows a per-month attendance-rate bar chart and a matching month table for one account and year,
 * and reloads both when the screen filter picks a new year. prepareActivity runs initView, which
 * reads account_id from the intent, styles the chart and adds the filter view. It then runs
 * initData, which posts year and target_account_id and, on status 0, replaces statLists, redraws
 * the chart through setData and rebuilds the rows through addView. Each row gets two tip popups,
 * which configBubble wires to WorkStatisticsInfoActivity$2 and $3. onScreenSelected merges the
 * filter result into allData and screenValue and calls initData again.
 */
package com.sellevik.s2p.activity.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.bubble.BubblePopupHelper;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Describe:统计图
 */
@Route(path = "/p2psapp/activity/dashboard/WorkStatisticsInfo")
public class WorkStatisticsInfoActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout mLlBaseTopBg;
    private TextView tvSleepName;
    private BarChart mBarChart;
    /**
     * Holds the latest server list; it is cleared and refilled on each status 0 response.
     */
    private ArrayList<Map<String, Object>> statLists = new ArrayList<>();
    private LinearLayout ll_screen_view;
    private View screenView;
    /**
     * Sent as the year field; it starts at the current year and is replaced when the filter
     * returns a year.
     */
    private String year = "" + TimeUtils.getCurrentYear();
    /**
     * Sent as target_account_id; it stays empty when the intent has no bundle.
     */
    private String account_id = "";
    private ScreenOutSideView screenOutSideView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Passed to screenOutSideView.putData in initView; onScreenSelected later merges new
     * selections into it, and into screenValue.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    private int count = 0;
    private YAxis leftAxis;
    private LinearLayout llAddviewMonth;
    HashMap<String, Object> departmentList = new HashMap<>();

    @Override
    public void prepareActivity() {
        // initView has to come first: it sets account_id, which the request reads, and finds
        // mBarChart and llAddviewMonth, which the response handler uses.
        initView();
        initData();
    }

    /**
     * Sends the current year and account_id to workStatisticsInfo, logging them first as JSON and
     * then building them into a body with BodyUtils.formAesBody. On success each call replaces the
     * whole chart and table.
     */
    private void initData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("year", year);
        data.put("target_account_id", account_id);
        LogUtils.normal(JsonUtils.gsonString(data));
        RequestBody body = BodyUtils.formAesBody(data);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING)
                .workStatisticsInfo(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                // The reply is decoded before its status and message are read. Status 0 is
                // success; any other status only shows the message as a toast and keeps the old
                // chart and rows.
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (status == 0) {
                    // This local list shadows the field. The field is cleared and refilled so it
                    // matches the reply, and addView receives the local list, which holds the same
                    // entries.
                    ArrayList<Map<String, Object>> statLists = JsonUtils.jsonToList(s);
                    WorkStatisticsInfoActivity.this.statLists.clear();
                    WorkStatisticsInfoActivity.this.statLists.addAll(statLists);
                    // Clearing first drops the previous bars, which matters when the new reply has
                    // fewer months.
                    mBarChart.clear();
                    setData(mBarChart, WorkStatisticsInfoActivity.this.statLists);
                    addView(statLists);
                } else {
                    ToastUtils.normal(msg);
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
     * Rebuilds the month table: old rows are removed, then one item_work_statistics_list row is
     * inflated per entry. Only row 0 shows the header, titled 月份. Even indices get the gray
     * background and odd ones white, so with three months rows 0 and 2 are gray and row 1 is
     * white.
     */
    private void addView(ArrayList<Map<String, Object>> statLists) {
        llAddviewMonth.removeAllViews();
        for (int i = 0; i < statLists.size(); i++) {
            Map<String, Object> map = statLists.get(i);
            View v = View.inflate(mContext, R.layout.item_work_statistics_list, null);
            LinearLayout llTitle = (LinearLayout) v.findViewById(R.id.ll_work_statistics_title);
            LinearLayout llContent = (LinearLayout) v.findViewById(R.id.ll_work_statistics_content);
            if (i == 0) {
                TextView tvNameTitle = (TextView) v.findViewById(R.id.tv_name_title);
                tvNameTitle.setText("月份");
                llTitle.setVisibility(View.VISIBLE);
            } else {
                llTitle.setVisibility(View.GONE);
            }
            if (i % 2 == 0) {
                llContent.setBackgroundColor(ResUtils.getColor(R.color.base_bg_gray));
            } else {
                llContent.setBackgroundColor(ResUtils.getColor(R.color.white));
            }

            IconTextView ictvWorkStatisticsDesc = (IconTextView) v.findViewById(R.id.ictv_work_statistics_desc);
            // Every row gets its own two popups and listeners, so n months create 2n PopupWindow
            // objects.
            configBubble(v);
            TextView tvItemName = (TextView) v.findViewById(R.id.tv_item_name);
            TextView tvItemWorkPlanDateNum = (TextView) v.findViewById(R.id.tv_item_work_plan_date_num);
            TextView tvItemDateNum = (TextView) v.findViewById(R.id.tv_item_date_num);
            TextView tvItemLeaveNum = (TextView) v.findViewById(R.id.tv_item_leave_num);
            TextView tvItemRate = (TextView) v.findViewById(R.id.tv_item_rate);
            // start_date becomes a month label through TimeUtils.YMDtoM; the other cells show the
            // strings getMapStr reads for plan_work_day, true_work_day, leave_day and
            // work_day_rate.
            tvItemName.setText(TimeUtils.YMDtoM(JsonUtils.getMapStr(map, "start_date")));
            tvItemWorkPlanDateNum.setText(JsonUtils.getMapStr(map, "plan_work_day"));
            tvItemDateNum.setText(JsonUtils.getMapStr(map, "true_work_day"));
            tvItemLeaveNum.setText(JsonUtils.getMapStr(map, "leave_day"));
            tvItemRate.setText(JsonUtils.getMapStr(map, "work_day_rate"));
            llAddviewMonth.addView(v);
        }

    }

    // 气泡的view
    private PopupWindow getBubble(int type) {
        BubbleLayout bl = (BubbleLayout) View.inflate(this, R.layout.layout_work_statistics_tips_popup, null);
        TextView tvPop = (TextView) bl.findViewById(R.id.tv_pop_content);
        switch (type) {
            case 1:
                tvPop.setText("   到岗天数/工作天数*100%   ");
                break;
            case 4:
                tvPop.setText("    本月截止当前日期的工作天数   ");
                break;
        }
        return BubblePopupHelper.create(this, bl);
    }

    //设置气泡
    private void configBubble(View v) {
        // ll_work_statistics_desc shows the type 1 tip and ll_work_day_desc shows the type 4 tip;
        // the listeners also keep the activity, which performClick needs to compute its left
        // offset.
        final PopupWindow popupWindow = getBubble(1);
        final PopupWindow popupWindow4 = getBubble(4);
        v.findViewById(R.id.ll_work_statistics_desc).setOnClickListener(new WorkStatisticsInfoActivity$2(this, popupWindow));
        v.findViewById(R.id.ll_work_day_desc).setOnClickListener(new WorkStatisticsInfoActivity$3(this, popupWindow4));
    }


    private void initView() {
        Bundle data = getIntentData();
        // The bundle is optional; when present, its map entry gives account_id, and the bundle is
        // cleared after reading.
        if (data != null) {
            HashMap<String, Object> mapMS = (HashMap<String, Object>) data.getSerializable("map");
            account_id = JsonUtils.getMapStr(mapMS, "account_id");
            data.clear();
        }
        this.mLlBaseTopBg = this.findViewById(R.id.ll_base_top_bg);
        this.tvSleepName = this.findViewById(R.id.tv_sleep_name);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "工作统计", "", "", mLlBaseTopBg);
        tvSleepName.setText("到岗率");

        setImmersiveStatusBar(this, true);
        mBarChart = findViewById(R.id.bar_chart);
        setBarChartStyle(mBarChart);
        llAddviewMonth = this.findViewById(R.id.ll_addview_month);
        ll_screen_view = this.findViewById(R.id.ll_screen_view);

        // screenList holds the single filter from ScreenData.getScreenData(1); selections come
        // back through onScreenSelected because this activity is registered with
        // setScreenSelected.
        HashMap<String, Object> flowMap = ScreenData.getScreenData(1);
        screenList.add(flowMap);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Fixes the chart's look before any data arrives: no description, legend or right axis, and
     * bars drawn without shadow.
     */
    private void setBarChartStyle(BarChart mBarChart) {
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);
        Description description = mBarChart.getDescription();
        description.setEnabled(false);

        //设置x坐标轴样式
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Twelve x labels, one for each month index 0 to 11.
        xAxis.setLabelCount(12);

        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // The x value is the bar index from setData, cut to int: 0 gives 1月, 11 gives 12月,
                // and any other index gives an empty label.
                int leverCount = (int) value;
                String label = "";
                switch (leverCount) {
                    case 0:
                        label = "1月";
                        break;
                    case 1:
                        label = "2月";
                        break;
                    case 2:
                        label = "3月";
                        break;
                    case 3:
                        label = "4月";
                        break;
                    case 4:
                        label = "5月";
                        break;
                    case 5:
                        label = "6月";
                        break;
                    case 6:
                        label = "7月";
                        break;
                    case 7:
                        label = "8月";
                        break;
                    case 8:
                        label = "9月";
                        break;
                    case 9:
                        label = "10月";
                        break;
                    case 10:
                        label = "11月";
                        break;
                    case 11:
                        label = "12月";
                        break;


                }
                return label;
            }
        });

        leftAxis = mBarChart.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.black));
        // Bars hold fractions, so the axis starts at zero and its formatter scales the labels back
        // to percent.
        leftAxis.setAxisMinimum(0f);

        leftAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // For 0.875 this passes "87.5" and 1 to ToolsUtils.getDouble and appends %.
                return ToolsUtils.getDouble(value * 100 + "", 1) + "%";
            }
        });


        YAxis yRightAxis = mBarChart.getAxisRight();
        yRightAxis.setEnabled(false);
        Legend mLegend = mBarChart.getLegend();
        mLegend.setEnabled(false);
    }

    /**
     * Each entry's work_day_rate is read as text, stripped of %, parsed and divided by 100, so
     * "87.5%" becomes a bar of 0.875 at x = i. Bar positions follow list order, and the x
     * formatter labels index 0 as 1月.
     */
    private void setData(BarChart mBarChart, ArrayList<Map<String, Object>> statLists) {

        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < statLists.size(); i++) {
            Map<String, Object> map = statLists.get(i);
            float rate = Float.parseFloat(("" + map.get("work_day_rate")).replace("%", ""));
            rate = rate / 100;
            values.add(new BarEntry(i, rate));
        }
        //设置数据值
        BarDataSet set1;
        set1 = new BarDataSet(values, "");
        set1.setColor(ResUtils.getColor(R.color.icon_purple));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setDrawValues(false);   //柱形图显示的文字 true表示显示

        mBarChart.setData(data);
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_work_statistics_info;
    }


    @Override
    public void onScreenSelected(HashMap<String, Object> mapHasObj, HashMap<String, String> mapValue) {
        if (mapHasObj != null) {
            allData.putAll(mapHasObj);
            screenValue.putAll(mapValue);
            if (mapValue.containsKey("year")) {
                year = mapValue.get("year");
            }
        }
        initData();
    }


    @Override
    public void onScreenInside() {

    }
}
