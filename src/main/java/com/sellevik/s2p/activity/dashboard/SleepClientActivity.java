/*
 * Shows one dashboard statistics screen, chosen by the home_module_id carried in the intent's
 * serialized map. Depending on that id and on dashboard_mode, it shows one of two layouts: a
 * summary header over a paged list of department or quarter rows, or a monthly bar chart over a
 * hand-built month table. prepareActivity reads the intent extras, builds the views and the filter
 * bar, and then calls initData. initData turns the fields and the screenValue filter map into
 * request params, picks one AppRetrofitService call, and renders the reply into statLists, the
 * adapters, the chart or the table. Filter results come back through onScreenSelected or
 * receiveEvent. Each of them updates screenValue, month_date and page before calling initData
 * again. Tapping a list row reopens this same route with dashboard_mode "2".
 */
package com.sellevik.s2p.activity.dashboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.dashboard.adapter.TaskFinishStateAdapter;
import com.sellevik.s2p.adapter.TaskPlanAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

@Route(path = "/p2psapp/activity/dashboard/sleepclient")
public class SleepClientActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private P2PSRecyclerView mPrcl_sleep_client;
    private ScrollView mSv_sleep_client;
    private LinearLayout mLlBaseTopBg;
    private BarChart mBarChart;
    private LinearLayout llAddviewMonth;

    private TaskPlanAdapter adapter;
    private TaskFinishStateAdapter mFinishStateAdapter;
    private View mEmpty_view;
    /*是否添加部门筛选*/
    boolean is_add_department = false;
    private LinearLayout ll_head_info;//头布局
    private TextView tv_total1, tv_total2, tv_total3, tv_total_value1, tv_total_value2, tv_total_value3;
    /**
     * Serialized map from the intent, read for cls, client_text, goods_id and the module id/name;
     * it is forwarded unchanged in the bundle when a list row opens a child screen.
     */
    HashMap<String, Object> map = new HashMap<>();
    String target_department_id = "";// 部门
    String target_quarter_id = "";// 岗位
    /**
     * Rows shown by the list adapters; paged replies append to it, and it is cleared whenever a
     * reply arrives while page is 1.
     */
    private ArrayList<Map<String, Object>> statLists = new ArrayList<>();
    private ImageView iv_show_underling;
    /**
     * Taken from the reply's is_show field for the chart modules; it decides, row by row in
     * addView, whether iv_show_underling is visible.
     */
    private boolean is_show = false;
    private SmartRefreshLayout smr_sleep_client;
    private View screenView;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    /**
     * One-based page number for the paged endpoints. Load-more increments it, while refresh and
     * every filter change reset it to 1. onError steps it back so that a failed load-more can be
     * retried on the same page.
     */
    private int page = 1;
    /**
     * Defaults to "1" until initView overwrites it from the intent map; it is sent as the cls
     * param and picks the toolbar background and the row and bar colours.
     */
    String cls = "1";
    String clientText = "";
    private YAxis leftAxis;
    private String goodsId = "";
    /**
     * Items for the filter bar, rebuilt on each initScreen call and handed to ScreenOutSideView
     * inside allData under "screenList".
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Year/month selection for the double filter. It is seeded with the current year and month
     * only when "year" is missing, so a selection made earlier survives when initScreen runs
     * again.
     */
    private Map<String, Object> screenDoubleListMap = new HashMap<>();
    /**
     * Shared bag handed both to ScreenOutSideView and, in onScreenInside, to the filter page;
     * initScreen clears and refills it, while onScreenSelected merges into it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter selection. initData reads its scene, target_id, year and month keys, and for
     * most modules also copies every entry straight into the request params.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private int count = 0;
    private TextView tvSleepName;
    /**
     * Set from the intent and forced to "3" for modules 100, 102 and 103 in initView;
     * onScreenSelected can change it when the selection carries a dashboard_mode key.
     */
    String dashboard_mode = "1";//1:部门 2:个人 3:岗位
    /**
     * Month sent as month_date in modes 1 and 3 for department-filter modules and for modules 100
     * and 103; onScreenSelected rebuilds it as year-month-01.
     */
    String month_date = DayUtils.getCurrDate_01();
    /**
     * Flags for the filter page (isHaveAll, unClickDepartment), filled in onScreenInside for
     * modules 26, 27, 45 and 48.
     */
    HashMap<String, Object> departmentList = new HashMap<>();
    private String home_module_name;
    /**
     * Replaced from each successful reply's business_types array and passed to the settings page
     * when the toolbar's right button is clicked in module 103.
     */
    ArrayList<String> business_types = new ArrayList<>();
    String homeModuleId;

    /**
     * initView has to finish first, because initData reads homeModuleId, dashboard_mode and the
     * views and adapters that initView sets up; the null argument makes the first request run
     * without a refresh layout.
     */
    @Override
    public void prepareActivity() {
        initView();
        initData(null);
    }

    /**
     * Reads the intent extras and uses the module id to set the toolbar, the chart style, the list
     * adapter, the refresh listeners, the row-tap handler and the filter bar, in that order.
     */
    private void initView() {
        Bundle intentData = getIntentData();
        if (intentData != null) {//初始化数据
            map = (HashMap<String, Object>) intentData.getSerializable("map");
            cls = JsonUtils.getMapStr(map, "cls");
            clientText = JsonUtils.getMapStr(map, "client_text");
            // String concatenation turns a missing goods_id into the text "null" before
            // StringUtil.isEmpty tests it; an empty result keeps goodsId as "".
            goodsId = StringUtil.isEmpty(map.get("goods_id") + "") ? "" : map.get("goods_id") + "";
            homeModuleId = JsonUtils.getMapStr(map, "home_module_id");
            home_module_name = JsonUtils.getMapStr(map, "home_module_name");
            // Each optional extra overrides its default only when its key is present, so a screen
            // opened without department_id or quarter_id keeps "" and sends no target ids.
            if (intentData.containsKey("dashboard_mode")) {
                dashboard_mode = intentData.getString("dashboard_mode", "1");
            }
            if (intentData.containsKey("department_id")) {
                target_department_id = intentData.getString("department_id", "");
            }
            if (intentData.containsKey("quarter_id")) {
                target_quarter_id = intentData.getString("quarter_id", "");
            }

            if (intentData.containsKey("screenValue")) {
                screenValue = (HashMap<String, String>) intentData.getSerializable("screenValue");
            }
            // The bundle is cleared only after every key above has been read, so any new extra
            // must be read before this line.
            intentData.clear();
        }

        // Must run after homeModuleId is read. Only these eight module ids get the
        // department/quarter views; modules 100, 102 and 103 are not in the list and are handled
        // by their own checks further down.
        is_add_department = Arrays.asList("9", "10", "99", "6", "26", "27", "46", "47").contains(homeModuleId);

        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        mEmpty_view = findViewById(R.id.empty_view);
        tvSleepName = findViewById(R.id.tv_sleep_name);
        iv_show_underling = findViewById(R.id.iv_show_underling);
        smr_sleep_client = f(R.id.smr_sleep_client);
        mSv_sleep_client = findViewById(R.id.sv_sleep_client);
        mPrcl_sleep_client = findViewById(R.id.prcl_sleep_client);
        ll_head_info = f(R.id.ll_head_info);
        tv_total1 = f(R.id.tv_total1);

        tv_total2 = f(R.id.tv_total2);
        tv_total3 = f(R.id.tv_total3);
        tv_total_value1 = f(R.id.tv_total_value1);
        tv_total_value2 = f(R.id.tv_total_value2);
        tv_total_value3 = f(R.id.tv_total_value3);
        // Each module id selects its toolbar background (cls-based for 6, 7, 8, 26 and 27), its
        // title and the chart caption; 100, 102 and 103 also force dashboard_mode to "3" and leave
        // the caption unchanged.
        if ("7".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), clientText + "客户数量", "", "", mLlBaseTopBg);
            tvSleepName.setText("客户数量");
        } else if ("8".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), "休眠" + clientText + "数", "", "", mLlBaseTopBg);
            tvSleepName.setText("休眠比例");
        } else if ("9".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "工作计划性分析", "", "", mLlBaseTopBg);
            tvSleepName.setText("计划占比");
        } else if ("10".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "拜访完成率", "", "", mLlBaseTopBg);
            tvSleepName.setText("完成率");
        } else if ("99".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "潜在客户拜访完成率", "", "", mLlBaseTopBg);
            tvSleepName.setText("完成率");
        } else if ("6".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), clientText + "拜访覆盖率", "", "", mLlBaseTopBg);
            tvSleepName.setText("拜访覆盖率");
        } else if ("26".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), clientText + "拜访指标达成率", "", "", mLlBaseTopBg);
            tvSleepName.setText("达成率");
        } else if ("27".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), clientText + "协访指标达成率", "", "", mLlBaseTopBg);
            tvSleepName.setText("达成率");
        } else if ("36".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "工作统计", "", "", mLlBaseTopBg);
            tvSleepName.setText("完成率");
        } else if ("45".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "日均客户拜访数", "", "", mLlBaseTopBg);
            tvSleepName.setText("客户数");
        } else if ("46".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "AB客户覆盖率", "", "", mLlBaseTopBg);
            tvSleepName.setText("覆盖率");
        } else if ("47".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "AB客户正确拜访达标率", "", "", mLlBaseTopBg);
            tvSleepName.setText("完成率");
        } else if ("48".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "休眠客户占比", "", "", mLlBaseTopBg);
            tvSleepName.setText("休眠比例");
        } else if ("49".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "辅导时间占比", "", "", mLlBaseTopBg);
            tvSleepName.setText("完成率");
        } else if ("50".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "产品知识培训", "", "", mLlBaseTopBg);
            tvSleepName.setText("培训分数");
        } else if ("51".equals(homeModuleId)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "下属产品知识培训", "", "", mLlBaseTopBg);
            tvSleepName.setText("培训分数");
        } else if ("100".equals(homeModuleId)) {
            dashboard_mode = "3";
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "医院开发指标达成率", "", "", mLlBaseTopBg);
        } else if ("102".equals(homeModuleId)) {
            dashboard_mode = "3";
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), home_module_name, "", "", mLlBaseTopBg);
        } else if ("103".equals(homeModuleId)) {
            dashboard_mode = "3";
            // Only module 103 gets a right-hand toolbar icon, and onToolbarRightClickListener
            // reacts only for this module.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), home_module_name, getString(R.string.icon_setting), "", mLlBaseTopBg);
        } else {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "终端销售数量", "", "", mLlBaseTopBg);
            tvSleepName.setText("销售数量");
        }
        setImmersiveStatusBar(this, true);
        //柱状图
        mBarChart = findViewById(R.id.bar_chart);
        // The chart is styled here, after homeModuleId is known, because setBarChartStyle reads it
        // to decide whether the left axis shows percentages.
        setBarChartStyle(mBarChart);
        //垂直列表
        llAddviewMonth = findViewById(R.id.ll_addview_month);
        mFinishStateAdapter = new TaskFinishStateAdapter(this);
        //item列表
        adapter = new TaskPlanAdapter(this);

        // Modules 51 and 49 attach no adapter to the recycler and show only the month table built
        // by addView; module 9 uses TaskPlanAdapter, and every other module uses
        // TaskFinishStateAdapter.
        if (Arrays.asList("51", "49").contains(homeModuleId)) {
        } else {
            if ("9".equals(homeModuleId)) {
                mPrcl_sleep_client.setAdapter(adapter);
                mPrcl_sleep_client.setEmptyView(mEmpty_view, getEmptyViewModel());
            } else {
                mPrcl_sleep_client.setAdapter(mFinishStateAdapter);
                mPrcl_sleep_client.setEmptyView(mEmpty_view, getEmptyViewModel());
            }
        }

        //下拉加载
        smr_sleep_client.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request; if the request fails, onError lowers it again
                // so the page counter stays in step with what was actually loaded.
                page++;
                initData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1, so the success callback clears statLists
                // before adding the new rows.
                page = 1;
                initData(refreshLayout);
            }
        });
        //查看下属
        iv_show_underling.setOnClickListener(new SonVisitNumClickListener(this));
        // One listener serves both adapters. Rows in modules 100, 102 and 103 ignore taps. Any
        // other row reopens this route with the same map and dashboard_mode "2". It also passes
        // the row's department_id when the current mode is 1, or its quarter_id when the mode is
        // 3, and the child's initData sends these as target ids.
        OnItemClickListener2 o = new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                if (Arrays.asList("100", "102", "103").contains(homeModuleId)) {
                } else {
                    Map<String, Object> data = (Map<String, Object>) item;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", map);
                    bundle.putString("dashboard_mode", "2");
                    if (data.containsKey("department_id") && "1".equals(dashboard_mode)) {
                        bundle.putString("department_id", JsonUtils.getMapStr(data, "department_id"));
                    }
                    if (data.containsKey("quarter_id") && "3".equals(dashboard_mode)) {
                        bundle.putString("quarter_id", JsonUtils.getMapStr(data, "quarter_id"));
                    }
                    navigateTo("/p2psapp/activity/dashboard/sleepclient", bundle);
                }
            }
        };
        adapter.setOnItemClickListener(o);
        mFinishStateAdapter.setOnItemClickListener(o);
        // Built last, because the filter items depend on homeModuleId, dashboard_mode and
        // is_add_department, all of which are final only at this point.
        initScreen();
    }

    //筛选
    void initScreen() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        screenList.clear();
        allData.clear();
        ll_screen_view.removeAllViews();
        screenOutSideView = new ScreenOutSideView(mContext);
        // Modules 49 and 51 use only the year/month double filter, with its sub-option switched
        // off through isShowSx.
        if (Arrays.asList("49", "51").contains(homeModuleId)) {
            if (!screenDoubleListMap.containsKey("year")) {
                screenDoubleListMap.put("year", TimeUtils.getCurrentYear() + "");
                screenDoubleListMap.put("month", TimeUtils.getCurrentMonthStr());
            }
            allData.put("screenDoubleList", screenDoubleList);
            allData.put("screenDoubleListMap", screenDoubleListMap);
            screenOutSideView.isShowSx = false;
        } else {
            if (is_add_department || Arrays.asList("100", "102", "103").contains(homeModuleId)) {
                // Modes 1 and 3 show the paged refresh list and hide the scroll view; mode 2 does
                // the opposite and offers a single year item, preselected from screenValue when a
                // year has already been chosen.
                if ("1".equals(dashboard_mode) || "3".equals(dashboard_mode)) {
                    if (!screenDoubleListMap.containsKey("year")) {
                        screenDoubleListMap.put("year", TimeUtils.getCurrentYear() + "");
                        screenDoubleListMap.put("month", TimeUtils.getCurrentMonthStr());
                    }
                    // For modules 102 and 103, screenValue starts with the current year and month,
                    // so the filter view receives the same year/month that initData falls back to.
                    if (Arrays.asList("102", "103").contains(homeModuleId)) {
                        if (!screenValue.containsKey("year")) {
                            screenValue.put("year", TimeUtils.getCurrentYear() + "");
                            screenValue.put("month", TimeUtils.getCurrentMonthStr());
                        }
                    }
                    allData.put("screenDoubleList", screenDoubleList);
                    allData.put("screenDoubleListMap", screenDoubleListMap);
                    mSv_sleep_client.setVisibility(View.GONE);
                    smr_sleep_client.setVisibility(View.VISIBLE);
                } else {
                    mSv_sleep_client.setVisibility(View.VISIBLE);
                    smr_sleep_client.setVisibility(View.GONE);
                    Map<String, Object> yearMap = new LinkedTreeMap<>();//默认有
                    if (screenValue.containsKey("year")) {
                        yearMap.put("year", screenValue.get("year"));
                    }
                    screenList.add(ScreenData.getScreenData(1, yearMap));
                }
                // The department item (type 33) is added only for modules in the is_add_department
                // list outside mode 2; modules 100, 102 and 103 never get it.
                if (is_add_department && !"2".equals(dashboard_mode)) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("homeModuleId", homeModuleId);
                    screenList.add(ScreenData.getScreenData(33, map));
                }
            } else {
                Map<String, Object> yearMap = new LinkedTreeMap<>();//默认有
                if (screenValue.containsKey("year")) {
                    yearMap.put("year", screenValue.get("year"));
                }
                screenList.add(ScreenData.getScreenData(1, yearMap));
            }
            // Module 11 always gets an item of type 2; when a goods id came with the intent, it is
            // first stored in ScreenData.needMap under goods_id.
            if ("11".equals(homeModuleId)) {//终端销售额
                if (!StringUtil.isEmpty(goodsId)) {
                    ScreenData.needMap.put("goods_id", goodsId);
                    screenList.add(ScreenData.getScreenData(2));
                } else {
                    screenList.add(ScreenData.getScreenData(2));
                }
            }
        }
        // The view is created before the listener and data are set, and screenList goes into
        // allData just before putData, so the view sees the list built above.
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The label is set after putData, so it replaces whatever text putData may have placed
        // there.
        screenOutSideView.tvFilter.setText("部门筛选");
    }

    //请求数据
    private void initData(RefreshLayout refreshLayout) {
        f(R.id.ll_head).setVisibility(View.GONE);
        Observable<String> observable;
        HashMap<String, Object> params = new HashMap<>();
        // Target ids from the intent are sent only in mode 2, which is the mode a child screen
        // opened by a row tap gets.
        if ((StringUtil.isNotEmpty(target_department_id) || StringUtil.isNotEmpty(target_quarter_id)) && "2".equals(dashboard_mode)) {
            params.put("target_department_id", target_department_id);
            params.put("target_quarter_id", target_quarter_id);
        }
        // Module 99 always sends cls "-1"; every other module sends the cls from the intent.
        if ("99".equals(homeModuleId)) {
            params.put("cls", "-1");
        } else {
            params.put("cls", cls);
        }
        if ("11".equals(homeModuleId)) {
            params.put("scene", "2");
        }
        // Department-filter modules in modes 1 and 3 are queried by month_date; every other case
        // sends the current calendar year, which a year copied from screenValue below can
        // overwrite.
        if (("1".equals(dashboard_mode) || "3".equals(dashboard_mode)) && is_add_department) {
            params.put("month_date", month_date);
        } else {
            params.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
        }
        params.put("goods_id", goodsId);
        // Every screenValue entry is copied into params. For the listed modules, a scene key first
        // blanks both target ids and then sets one of them to target_id: scene "1" sets
        // target_quarter_id, and any other scene sets target_department_id. The scene and
        // target_id keys are copied too.
        for (String key : screenValue.keySet()) {
            if (Arrays.asList("6", "9", "10", "26", "27", "99", "103").contains(homeModuleId) && screenValue.containsKey("scene")) {
                params.put("target_quarter_id", "");
                params.put("target_department_id", "");
                if ("1".equals(screenValue.get("scene"))) {
                    params.put("target_quarter_id", screenValue.get("target_id"));
                } else {
                    params.put("target_department_id", screenValue.get("target_id"));
                }
            }
            params.put(key, screenValue.get(key));
        }
        // For modules 6, 26 and 27 in mode 3 with the department filter, department_id and
        // quarter_id are removed after the copy loop, so they are not sent even when the filter
        // supplied them.
        if (("27".equals(homeModuleId) || "26".equals(homeModuleId) || "6".equals(homeModuleId)) && "3".equals(dashboard_mode) && is_add_department) {
            JsonUtils.delMapElement(params, "department_id");
            JsonUtils.delMapElement(params, "quarter_id");
        }
        if ("26".equals(homeModuleId)) {
            params.put("type", "1");
        }
        if ("27".equals(homeModuleId)) {
            params.put("type", "2");
        }
        LogUtils.normal(JsonUtils.gsonString(params));
        // Only the observable assigned last is subscribed. For modules 9, 10/99, 6, 26/27, 46 and
        // 47, the general call is replaced by a by-department call in mode 1 or a paged by-quarter
        // call in mode 3, but only when is_add_department is true.
        if ("7".equals(homeModuleId)) {//客户数量
            observable = createObservable(AppRetrofitService.class).clientStatByDepartment(BodyUtils.formAesBody(params));
        } else if ("8".equals(homeModuleId)) {//休眠客户数量
            observable = createObservable(AppRetrofitService.class).sleepClientStat(BodyUtils.formAesBody(params));
        } else if ("9".equals(homeModuleId)) {//工作计划性分析
            observable = createObservable(AppRetrofitService.class).taskPlanStatV1(BodyUtils.formAesBody(params));
            if ("1".equals(dashboard_mode) && is_add_department) {
                observable = createObservable(AppRetrofitService.class).taskPlanStatByDepartment(BodyUtils.formAesBody(params));
            }
            if ("3".equals(dashboard_mode) && is_add_department) {
                // page is added only for the by-quarter call, since the general call built just
                // above uses the params before page is added.
                params.put("page", page);
                observable = createObservable(AppRetrofitService.class).taskPlanStatByQuarter(BodyUtils.formAesBody(params));
            }
        } else if ("10".equals(homeModuleId) || "99".equals(homeModuleId)) {//工作计划完成率
            // Modules 10 and 99 share the same endpoints; they differ only in the cls value set
            // earlier and in how the header and rows are drawn.
            observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).taskFinishStat(BodyUtils.formAesBody(params));
            if ("1".equals(dashboard_mode) && is_add_department) {
                observable = createObservable(AppRetrofitService.class).taskFinishStatByDepartment(BodyUtils.formAesBody(params));
            }
            if ("3".equals(dashboard_mode) && is_add_department) {
                params.put("page", page);
                observable = createObservable(AppRetrofitService.class).taskFinishStatByQuarter(BodyUtils.formAesBody(params));
            }
        } else if ("6".equals(homeModuleId)) {//拜访覆盖率
            observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).visitCoverage(BodyUtils.formAesBody(params));
            if ("1".equals(dashboard_mode) && is_add_department) {
                observable = createObservable(AppRetrofitService.class).visitCoverageByDepartment(BodyUtils.formAesBody(params));
            }
            if ("3".equals(dashboard_mode) && is_add_department) {
                f(R.id.ll_head).setVisibility(View.GONE);
                params.put("page", page);
                observable = createObservable(AppRetrofitService.class).visitCoverageByQuarter(BodyUtils.formAesBody(params));
            }
        } else if ("26".equals(homeModuleId)
                || "27".equals(homeModuleId)) {//拜访/协访达成率
            // Module 26 sends type "1" and 27 sends type "2", set above; here one target id is
            // blanked according to the mode, and a scene in screenValue then overrides both, as in
            // the loop above.
            if ("1".equals(dashboard_mode)) {//按部门
                params.put("target_quarter_id", "");
            } else if ("3".equals(dashboard_mode)) {//按岗位
                params.put("target_department_id", "");
            }
            if (screenValue.containsKey("scene")) {
                params.put("target_quarter_id", "");
                params.put("target_department_id", "");
                if ("1".equals(screenValue.get("scene"))) {
                    params.put("target_quarter_id", screenValue.get("target_id"));
                } else {
                    params.put("target_department_id", screenValue.get("target_id"));
                }
            }
            observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).taskIndexInfo(BodyUtils.formAesBody(params));
            if ("1".equals(dashboard_mode) && is_add_department) {
                observable = createObservable(AppRetrofitService.class).taskIndexInfoByDepartment(BodyUtils.formAesBody(params));
            }
            if ("3".equals(dashboard_mode) && is_add_department) {
                params.put("page", page);
                observable = createObservable(AppRetrofitService.class).taskIndexByQuarter(BodyUtils.formAesBody(params));
            }
        } else if ("45".equals(homeModuleId)) {//日均客户拜访数
            // Module 45 discards everything built so far. When screenValue holds target_id, every
            // pass of the loop writes only target_quarter_id, so no other filter key, year
            // included, reaches the params; without target_id, all keys are copied.
            params.clear();
            params.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
            params.put("target_quarter_id", "");
            for (String key : screenValue.keySet()) {
                if (screenValue.containsKey("target_id")) {
                    params.put("target_quarter_id", screenValue.get("target_id"));
                } else {
                    params.put(key, screenValue.get(key));
                }
            }
            observable = createObservable(AppRetrofitService.class).visitCustom(BodyUtils.formAesBody(params));
        } else if ("46".equals(homeModuleId)) {//AB客户覆盖率
            // Module 46 starts from the current year and month, sets target ids by mode, and then
            // lets every screenValue entry overwrite them. A scene key then decides which single
            // target id stays set.
            params.clear();
            params.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
            params.put("month", TimeUtils.getCurrentMonthStr());
            if ("1".equals(dashboard_mode)) {
                params.put("target_quarter_id", "");
                params.put("target_department_id", target_department_id);
            } else if ("3".equals(dashboard_mode)) {
                params.put("target_quarter_id", target_quarter_id);
                params.put("target_department_id", "");
            } else if ("2".equals(dashboard_mode)) {
                params.put("target_department_id", target_department_id);
                params.put("target_quarter_id", target_quarter_id);
            }
            for (String key : screenValue.keySet()) {
                params.put(key, screenValue.get(key));
            }
            if (screenValue.containsKey("scene")) {
                params.put("target_quarter_id", "");
                params.put("target_department_id", "");
                if ("1".equals(screenValue.get("scene"))) {
                    params.put("target_quarter_id", screenValue.get("target_id"));
                } else {
                    params.put("target_department_id", screenValue.get("target_id"));
                }
            }
            observable = createObservable(AppRetrofitService.class).visitAbRate(BodyUtils.formAesBody(params));
            if ("1".equals(dashboard_mode) && is_add_department) {
                observable = createObservable(AppRetrofitService.class).visitAbRateByDepartment(BodyUtils.formAesBody(params));
            }
            if ("3".equals(dashboard_mode) && is_add_department) {
                params.put("page", page);
                observable = createObservable(AppRetrofitService.class).visitAbRateByQuarter(BodyUtils.formAesBody(params));
            }
        } else if ("47".equals(homeModuleId)) {//AB客户正确拜访达标率
            params.clear();
            // Module 47 puts the year as returned by TimeUtils.getCurrentYear(), without the
            // string conversion that module 46 applies.
            params.put("year", TimeUtils.getCurrentYear());
            params.put("month", TimeUtils.getCurrentMonthStr());
            if ("1".equals(dashboard_mode)) {
                params.put("target_quarter_id", "");
                params.put("target_department_id", target_department_id);
            } else if ("3".equals(dashboard_mode)) {
                params.put("target_quarter_id", target_quarter_id);
                params.put("target_department_id", "");
            } else if ("2".equals(dashboard_mode)) {
                params.put("target_department_id", target_department_id);
                params.put("target_quarter_id", target_quarter_id);
            }
            for (String key : screenValue.keySet()) {
                params.put(key, screenValue.get(key));
            }
            if (screenValue.containsKey("scene")) {
                params.put("target_quarter_id", "");
                params.put("target_department_id", "");
                if ("1".equals(screenValue.get("scene"))) {
                    params.put("target_quarter_id", screenValue.get("target_id"));
                } else {
                    params.put("target_department_id", screenValue.get("target_id"));
                }
            }
            observable = createObservable(AppRetrofitService.class).visitIndexAbRate(BodyUtils.formAesBody(params));
            if ("1".equals(dashboard_mode) && is_add_department) {
                observable = createObservable(AppRetrofitService.class).visitIndexAbRateByDepartment(BodyUtils.formAesBody(params));
            }
            if ("3".equals(dashboard_mode) && is_add_department) {
                params.put("page", page);
                observable = createObservable(AppRetrofitService.class).visitIndexAbRateByQuarter(BodyUtils.formAesBody(params));
            }
        } else if ("48".equals(homeModuleId)) {//休眠客户占比
            // Module 48 follows the same pattern as module 45: a target_id in screenValue turns
            // every loop pass into a target_quarter_id write.
            params.clear();
            params.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
            params.put("target_quarter_id", "");
            for (String key : screenValue.keySet()) {
                if (screenValue.containsKey("target_id")) {
                    params.put("target_quarter_id", screenValue.get("target_id"));
                } else {
                    params.put(key, screenValue.get(key));
                }
            }
            observable = createObservable(AppRetrofitService.class).sleepDoctorRate(BodyUtils.formAesBody(params));
        } else if ("49".equals(homeModuleId)) {//辅导时间占比
            params.clear();
            params.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
            params.put("month", TimeUtils.getCurrentMonthStr());
            for (String key : screenValue.keySet()) {
                params.put(key, screenValue.get(key));
            }
            observable = createObservable(AppRetrofitService.class).assistRate(BodyUtils.formAesBody(params));
        } else if ("50".equals(homeModuleId)) {//产品知识培训
            // For module 50, a scene key makes every pass write target_id under target_quarter_id
            // (scene "1") or target_department_id, and the other filter keys are not copied.
            params.clear();
            params.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
            params.put("target_quarter_id", "");
            params.put("target_department_id", "");
            for (String key : screenValue.keySet()) {
                if (screenValue.containsKey("scene")) {
                    params.put("1".equals(screenValue.get("scene")) ? "target_quarter_id" : "target_department_id", screenValue.get("target_id"));
                } else {
                    params.put(key, screenValue.get(key));
                }
            }
            observable = createObservable(AppRetrofitService.class).trainScore(BodyUtils.formAesBody(params));
        } else if ("51".equals(homeModuleId)) {//下属产品知识培训
            params.clear();
            params.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
            params.put("month", TimeUtils.getCurrentMonthStr());
            for (String key : screenValue.keySet()) {
                params.put(key, screenValue.get(key));
            }
            observable = createObservable(AppRetrofitService.class).sonTrainScore(BodyUtils.formAesBody(params));
        } else if ("100".equals(homeModuleId)) {
            // Module 100 sends only month_date and one target id; target_department_id defaults to
            // "", and scene "1" switches the key to target_quarter_id.
            params.clear();
            params.put("target_department_id", "");
            params.put("month_date", month_date);
            if (screenValue.containsKey("scene")) {
                String key = "target_department_id";
                if ("1".equals(screenValue.get("scene"))) {
                    key = "target_quarter_id";
                }
                params.put(key, screenValue.get("target_id"));
            }
            observable = createObservable(AppRetrofitService.class).taskIndexClientDevelopmentByQuarter(BodyUtils.formAesBody(params));
        } else if ("102".equals(homeModuleId)) {
            // Module 102 falls back to the current year and month for each missing key. It sends
            // target_id as the department only when scene is "2"; any other scene, or none, sends
            // "".
            params.clear();
            String scene = screenValue.get("scene");
            String year = TimeUtils.getCurrentYear() + "";
            String month = TimeUtils.getCurrentMonthStr();
            if (screenValue.containsKey("year")) {
                year = screenValue.get("year");
            }
            if (screenValue.containsKey("month")) {
                month = screenValue.get("month");
            }
            String departmentId = "2".equals(scene) ? screenValue.get("target_id") : "";
            params.put("target_department_id", departmentId);
            params.put("page", page);
            params.put("year", year);
            params.put("month", month);
            observable = createObservable(AppRetrofitService.class).dashboardManagerGuidanceAnalysis(BodyUtils.formAesBody(params));
        } else if ("103".equals(homeModuleId)) {
            // Module 103 is paged and keyed on month_date; scene "1" routes target_id to
            // target_quarter_id, and any other scene routes it to target_department_id.
            params.clear();
            params.put("page", page);
            params.put("target_department_id", "");
            params.put("target_quarter_id", "");
            params.put("month_date", month_date);
            if (screenValue.containsKey("scene")) {
                String key = "target_department_id";
                if ("1".equals(screenValue.get("scene"))) {
                    key = "target_quarter_id";
                }
                params.put(key, screenValue.get("target_id"));
            }
            observable = createObservable(AppRetrofitService.class).dayAvgTaskCountByQuarter(BodyUtils.formAesBody(params));
        } else {//数量
            observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).clientSales(BodyUtils.formAesBody(params));
        }
        // Refresh and load-more are switched off first and switched back on only in the paged
        // branches (mode 3 with the department filter, and modules 102/103), so the non-paged
        // views cannot trigger a load-more.
        baseAPiFactory(observable, refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int statusCode, String message, String data) {
                smr_sleep_client.setEnableRefresh(false);
                smr_sleep_client.setEnableLoadMore(false);
                // The clear happens before the status check, so a failed first-page reply also
                // empties the rows kept for the adapters.
                if (page == 1) statLists.clear();
                if (statusCode == 0) {
                    // The summary header is drawn only for the first page; an empty summary hides
                    // it, so later pages never change the header.
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    Map<String, Object> summary = JsonUtils.getMap(map, "summary");
                    business_types = JsonUtils.getArrayStr(map, "business_types");
                    if (page == 1) {//显示头布局
                        if (summary.isEmpty()) {
                            ll_head_info.setVisibility(View.GONE);
                        } else {
                            showHeadInfo(summary);
                        }
                    }
                }
                // For modules 26/27 in mode 1 with the department filter, a scene "1" selection
                // binds an empty list whatever the reply holds.
                if (("26".equals(homeModuleId) || "27".equals(homeModuleId)) && screenValue.containsKey("scene") && "1".equals(screenValue.get("scene")) && "1".equals(dashboard_mode) && is_add_department) {
                    statLists.clear();
                    mFinishStateAdapter.bindData(statLists, homeModuleId, clientText, dashboard_mode);
                } else if (statusCode == 0) {
                    // Paged by-quarter replies come in two shapes. Modules 6, 9, 10 and 99 wrap
                    // rows and totalCount in a statList object, or in a list object when that key
                    // exists. The other modules return a list array, or a stat_list array when
                    // present.
                    if ("3".equals(dashboard_mode) && is_add_department) {
                        smr_sleep_client.setEnableRefresh(true);
                        smr_sleep_client.setEnableLoadMore(true);
                        if (Arrays.asList("6", "9", "10", "99").contains(homeModuleId)) {
                            Map<String, Object> map = JsonUtils.jsonToMap(data);
                            Map<String, Object> statList = JsonUtils.getMap(map, "statList");
                            if (map.containsKey("list")) {
                                statList = JsonUtils.getMap(map, "list");
                            }
                            ArrayList<Map<String, Object>> list = JsonUtils.getArray(statList, "list");
                            String totalCount = JsonUtils.getMapStr(statList, "totalCount");
                            ((TextView) f(R.id.tv_crm_total_file_num)).setText("共" + totalCount + "条数据");
                            // New rows are appended to statLists, and the whole accumulated list
                            // is rebound, so the adapter always holds every page loaded so far.
                            statLists.addAll(list);
                            if ("9".equals(homeModuleId)) {
                                adapter.bindData(statLists, dashboard_mode);
                            } else {
                                mFinishStateAdapter.bindData(statLists, homeModuleId, clientText, dashboard_mode);
                            }
                        } else {
                            Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                            ArrayList<Map<String, Object>> list = JsonUtils.getArray(dataMap, "list");
                            ArrayList<Map<String, Object>> rows = list;
                            if (dataMap.containsKey("stat_list")) {
                                rows = JsonUtils.getArray(dataMap, "stat_list");
                            }
                            statLists.addAll(rows);
                            mFinishStateAdapter.bindData(statLists, homeModuleId, clientText, dashboard_mode);
                        }
                    } else if ("1".equals(dashboard_mode) && is_add_department) {
                        Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                        ArrayList<Map<String, Object>> stat_list = new ArrayList<>();
                        if (Arrays.asList("26", "27").contains(homeModuleId) || dataMap.containsKey("list")) {
                            stat_list = JsonUtils.getArray(dataMap, "list");
                        } else {
                            stat_list = JsonUtils.getArray(dataMap, "statList");
                            if (dataMap.containsKey("stat_list")) {
                                stat_list = JsonUtils.getArray(dataMap, "stat_list");
                            }
                        }
                        if ("9".equals(homeModuleId)) {
                            adapter.bindData(stat_list, dashboard_mode);
                        } else {
                            mFinishStateAdapter.bindData(stat_list, homeModuleId, clientText, dashboard_mode);
                        }
                    } else if ("3".equals(dashboard_mode) && "100".equals(homeModuleId)) {
                        Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                        ArrayList<Map<String, Object>> stat_list = JsonUtils.getArray(dataMap, "list");
                        mFinishStateAdapter.bindData(stat_list, homeModuleId, clientText, dashboard_mode);
                    } else if (Arrays.asList("102", "103").contains(homeModuleId)) {
                        smr_sleep_client.setEnableRefresh(true);
                        smr_sleep_client.setEnableLoadMore(true);
                        Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                        ArrayList<Map<String, Object>> stat_list = JsonUtils.getArray(dataMap, "list");
                        statLists.addAll(stat_list);
                        mFinishStateAdapter.bindData(statLists, homeModuleId, clientText, dashboard_mode);
                    } else {
                        ArrayList<Map<String, Object>> mList = new ArrayList<>();
                        ArrayList<Map<String, Object>> monthList = new ArrayList<>();

                        Map<String, Object> map = JsonUtils.jsonToMap(data);
                        switch (homeModuleId) {
                            case "45"://日均客户拜访数
                            case "46"://AB客户覆盖率
                            case "47"://AB客户正确拜访达标率
                            case "48"://休眠客户占比
                            case "49"://辅导时间占比
                            case "50"://产品知识培训
                            case "51"://下属知识培训
                            case "26":
                            case "27":
                            case "9":
                                is_show = JsonUtils.getMapInt(map, "is_show") == 1;
                                if ("51".equals(homeModuleId)) {
                                    mList = JsonUtils.getArray(map, "monthList");
                                    monthList = JsonUtils.getArray(map, "accountList");
                                } else {
                                    mList = JsonUtils.getArray(map, "list");
                                }
                                break;
                            default:
                                mList = JsonUtils.getArray(map, "statList");
                                break;
                        }
                        // statLists is replaced rather than appended, because these replies hold a
                        // whole year of months.
                        statLists.clear();
                        statLists.addAll(mList);
                        // Module 49 hides the chart container and shows only the table.
                        if ("49".equals(homeModuleId)) {
                            f(R.id.ll_client_chart).setVisibility(View.GONE);
                        } else {
                            mBarChart.clear();
                            setData(mBarChart, statLists);
                        }
                        if ("51".equals(homeModuleId)) {
                            addView(monthList);
                        } else {
                            addView(mList);
                        }
                    }
                } else {
                    // Reached only when statusCode is non-zero and the 26/27 scene-"1" branch
                    // above did not apply.
                    ToastUtils.normal(message);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Rolls back the increment from onLoadMore so that the next load-more asks for the
                // same page again; page never drops below 1.
                if (page > 1) page--;
            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }

    /**
     * Makes the header visible and fills its three label/value pairs. A module without a case here
     * (for example 7 or 8) still shows the header with the layout's default texts.
     */
    private void showHeadInfo(Map<String, Object> map) {
        ll_head_info.setVisibility(View.VISIBLE);
        switch (homeModuleId) {
            case "6"://客户覆盖率
                tv_total1.setText(IconUtils.getClsForName(cls) + "总数:");
                tv_total2.setText("已覆盖:");
                tv_total3.setText("覆盖率:");
                tv_total_value1.setText(JsonUtils.getMapStr(map, "client_total_count"));
                tv_total_value2.setText(JsonUtils.getMapStr(map, "client_count"));
                tv_total_value3.setText(StringUtil.checkValPercent(JsonUtils.getMapStr(map, "rate")));
                break;
            case "9":
                tv_total1.setText("计划拜访数:");
                tv_total2.setText("临时拜访数:");
                tv_total3.setText("计划占比:");
                tv_total_value1.setText(JsonUtils.getMapStr(map, "plan_total_count"));
                tv_total_value2.setText(JsonUtils.getMapStr(map, "temporary_total_count"));
                // Only module 9 recolours its second value, and it is never reset, because the
                // header is not rebuilt for a different module on this screen.
                tv_total_value2.setTextColor(ResUtils.getColor(R.color.base_text_yellow_color));
                tv_total_value3.setText(StringUtil.checkValPercent(JsonUtils.getMapStr(map, "rate")));
                break;
            case "10":
            case "99":
                tv_total1.setText("拜访总数:");
                tv_total2.setText("拜访完成数:");
                tv_total3.setText("完成率:");
                tv_total_value1.setText(JsonUtils.getMapStr(map, "total_count"));
                tv_total_value2.setText(JsonUtils.getMapStr(map, "finish_count"));
                tv_total_value3.setText(StringUtil.checkValPercent(JsonUtils.getMapStr(map, "rate")));
                break;
            case "26":
            case "27":
                String value1 = "26".equals(homeModuleId) ? "拜访" : "协访";
                tv_total1.setText("目标" + value1 + "量:");
                tv_total2.setText("实际" + value1 + "量:");
                tv_total3.setText("达成率:");
                tv_total_value1.setText(JsonUtils.getMapStr(map, "index_number"));
                tv_total_value2.setText(JsonUtils.getMapStr(map, "client_task_count"));
                tv_total_value3.setText(StringUtil.checkValPercent(JsonUtils.getMapStr(map, "reach_rate")));
                break;
            case "46":
                tv_total1.setText("AB医生总数:");
                tv_total2.setText("已覆盖数:");
                tv_total3.setText("覆盖率:");
                tv_total_value1.setText(JsonUtils.getMapStr(map, "all_ab_doctor_count"));
                tv_total_value2.setText(JsonUtils.getMapStr(map, "visit_ab_doctor_count"));
                tv_total_value3.setText(StringUtil.checkValPercent(JsonUtils.getMapStr(map, "visit_ab_rate")));
                break;
            case "47":
                tv_total1.setText("AB医生总数:");
                tv_total2.setText("正确拜访数:");
                tv_total3.setText("达标率:");
                tv_total_value1.setText(JsonUtils.getMapStr(map, "all_ab_doctor_count"));
                tv_total_value2.setText(JsonUtils.getMapStr(map, "visit_ab_doctor_index_count"));
                tv_total_value3.setText(StringUtil.checkValPercent(JsonUtils.getMapStr(map, "visit_ab_index_rate")));
                break;
            case "103":
                tv_total1.setText("工作天数:");
                tv_total2.setText("任务数量:");
                tv_total3.setText("日均任务:");
                tv_total_value1.setText(JsonUtils.getMapStr(map, "plan_work_day"));
                tv_total_value2.setText(JsonUtils.getMapStr(map, "total_count"));
                tv_total_value3.setText(JsonUtils.getMapStr(map, "day_avg_count"));
                break;
        }
    }

    //添加视图
    private void addView(ArrayList<Map<String, Object>> list) {
        list.add(0, new HashMap<String, Object>());
        // Existing rows are removed first, because every reply rebuilds the whole table.
        llAddviewMonth.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> o = list.get(i);
            View view = View.inflate(mContext, R.layout.item_sleep2, null);
            TextView tvOne = view.findViewById(R.id.tv_one);
            TextView tvTwo = view.findViewById(R.id.tv_two);
            TextView tvThree = view.findViewById(R.id.tv_three);
            TextView tvFour = view.findViewById(R.id.tv_four);
            ImageView img = view.findViewById(R.id.img_jt);
            LinearLayout ll_color = view.findViewById(R.id.ll_color);

            LinearLayout ll_four = view.findViewById(R.id.ll_four);
            // Colours alternate by index: the header (i = 0) and other even rows are white, and
            // odd rows use white1.
            if (i % 2 == 0) {
                ll_color.setBackgroundColor(ResUtils.getColor(R.color.white));
            } else {
                ll_color.setBackgroundColor(ResUtils.getColor(R.color.white1));
            }
            // Row 0 is the header: bold column titles picked by module id. The fourth column and
            // its arrow image are shown only for the modules that set ll_four visible.
            if (i == 0) {
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvOne.setText("月份");
                switch (homeModuleId) {
                    case "6":
                        tvTwo.setText("拜访" + clientText + "数");
                        tvThree.setText("拜访覆盖率");
                        break;
                    case "7"://客户变化量
                        tvTwo.setText("客户数量");
                        tvThree.setVisibility(View.GONE);
                        tvFour.setText("变化量");
                        ll_four.setVisibility(View.VISIBLE);
                        img.setVisibility(View.INVISIBLE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvFour.setTextColor(ResUtils.getColor(R.color.black));
                        tvFour.setCompoundDrawables(null, null, null, null);
                        break;
                    case "8":
                        tvTwo.setText("休眠" + clientText + "数");
                        tvThree.setText("休眠比例");
                        break;
                    case "9":
                        tvTwo.setText("计划拜访数");
                        tvThree.setText("临时拜访数");
                        tvFour.setText("计划占比");
                        ll_four.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvFour.setTextColor(ResUtils.getColor(R.color.black));
                        tvFour.setCompoundDrawables(null, null, null, null);
                        break;
                    case "10":
                        tvTwo.setText("完成数");
                        tvThree.setText("完成率");
                        break;
                    case "26":
                        tvTwo.setText("目标拜访量");
                        tvThree.setText("实际达成量");
                        tvFour.setText("达成率");
                        ll_four.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvFour.setTextColor(ResUtils.getColor(R.color.black));
                        tvFour.setCompoundDrawables(null, null, null, null);
                        break;
                    case "27":
                        tvTwo.setText("目标协访量");
                        tvThree.setText("实际达成量");
                        tvFour.setText("达成率");
                        ll_four.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvFour.setTextColor(ResUtils.getColor(R.color.black));
                        tvFour.setCompoundDrawables(null, null, null, null);
                        break;
                    case "99":
                        tvTwo.setText("拜访总数");
                        tvThree.setText("拜访完成数");
                        tvFour.setText("完成率");
                        ll_four.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvFour.setTextColor(ResUtils.getColor(R.color.black));
                        tvFour.setCompoundDrawables(null, null, null, null);
                        break;
                    case "45":
                        tvTwo.setText("日均客户数");
                        tvThree.setVisibility(View.GONE);
                        break;
                    case "46":
                        tvTwo.setText("AB医生总数");
                        tvThree.setText("已覆盖数");
                        tvFour.setText("覆盖率");
                        ll_four.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        break;
                    case "47":
                        tvTwo.setText("AB医生总数");
                        tvThree.setText("正确拜访数");
                        tvFour.setText("达标率");
                        ll_four.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        break;
                    case "48":
                        tvTwo.setText("医生总数");
                        tvThree.setText("休眠医生数");
                        tvFour.setText("休眠比例");
                        ll_four.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        break;
                    case "49":
                        tvTwo.setText("下属姓名");
                        tvThree.setText("本月协访次数");
                        tvOne.setVisibility(View.GONE);
                        ll_four.setVisibility(View.GONE);
                        img.setVisibility(View.GONE);
                        break;
                    case "50":
                        tvTwo.setText("培训分数");
                        tvThree.setVisibility(View.GONE);
                        ll_four.setVisibility(View.GONE);
                        img.setVisibility(View.GONE);
                        break;
                    case "51":
                        tvTwo.setText("下属姓名");
                        tvThree.setText("培训分数");
                        tvOne.setVisibility(View.GONE);
                        ll_four.setVisibility(View.GONE);
                        img.setVisibility(View.GONE);
                        break;
                    default:
                        tvTwo.setText("销售量");
                        tvThree.setText("去年同期");
                        tvFour.setText("同比");
                        ll_four.setVisibility(View.VISIBLE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvFour.setTextColor(ResUtils.getColor(R.color.black));
                        tvFour.setCompoundDrawables(null, null, null, null);
                        break;

                }


                // The header's third column is black for every module, while data rows get a
                // module or cls colour further down.
                tvThree.setTextColor(ResUtils.getColor(R.color.black));
            } else {
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvOne.setText(i + "月");
                // rate is the reply's rate formatted by ToolsUtils.getDoubleTwo; only modules 6,
                // 8, 10 and 99 use it.
                String rate = ToolsUtils.getDoubleTwo(JsonUtils.getMapStr(o, "rate"));
                switch (homeModuleId) {
                    case "6":
                        tvTwo.setText(JsonUtils.getMapStr(o, "client_count"));
                        tvThree.setText(rate + "%");
                        break;
                    case "7":
                        tvOne.setText(JsonUtils.getMapStr(o, "month_text"));
                        ll_four.setVisibility(View.VISIBLE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvTwo.setText(JsonUtils.getMapStr(o, "client_total_count"));
                        tvThree.setVisibility(View.GONE);
                        // Module 7 colours the change by its sign: a negative change_amount is
                        // green with a down arrow, and zero or positive values are red with an up
                        // arrow.
                        int mapInt = JsonUtils.getMapInt(o, "change_amount");
                        tvFour.setText(mapInt + "");
                        if (mapInt < 0) {
                            tvFour.setTextColor(ResUtils.getColor(R.color.icon_dark_green));
                            img.setImageResource(R.drawable.icon_arrow_decline_green);
                        } else {
                            tvFour.setTextColor(ResUtils.getColor(R.color.icon_red));
                            img.setImageResource(R.drawable.icon_arrow_increase_red);
                        }
                        break;
                    case "8":
                        tvTwo.setText(JsonUtils.getMapStr(o, "client_sleep_count"));
                        tvThree.setText(rate + "%");
                        break;
                    case "9":
                        ll_four.setVisibility(View.VISIBLE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvOne.setText(JsonUtils.getMapStr(o, "month_text"));
                        tvTwo.setText(JsonUtils.getMapStr(o, "plan_total_count"));
                        tvThree.setText(JsonUtils.getMapStr(o, "temporary_total_count"));
                        tvFour.setText(JsonUtils.getMapStr(o, "rate") + "%");
                        img.setVisibility(View.GONE);
                        break;
                    case "10":
                        tvTwo.setText(JsonUtils.getMapStr(o, "finish_count"));
                        tvThree.setText(rate + "%");
                        img.setVisibility(View.GONE);
                        break;
                    case "99":
                        tvTwo.setText(JsonUtils.getMapStr(o, "total_count"));
                        tvThree.setText(JsonUtils.getMapStr(o, "finish_count"));
                        tvFour.setText(rate + "%");
                        tvFour.setTextColor(ResUtils.getColor(R.color.icon_blue));
                        ll_four.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        break;
                    case "26":
                    case "27":
                        ll_four.setVisibility(View.VISIBLE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvTwo.setText(JsonUtils.getMapStr(o, "index_number"));
                        tvThree.setText(JsonUtils.getMapStr(o, "client_task_count"));
                        tvFour.setText(JsonUtils.getMapStr(o, "reach_rate"));
                        img.setVisibility(View.GONE);
                        break;
                    case "45":
                        tvTwo.setText(StringUtil.formatThousands(JsonUtils.getMapStr(o, "visit_custom_rate"), "###0.00"));
                        tvThree.setVisibility(View.GONE);
                        ll_four.setVisibility(View.GONE);
                        // Visibility of iv_show_underling is set again on each data row, using
                        // is_show from the latest reply.
                        iv_show_underling.setVisibility(is_show ? View.VISIBLE : View.GONE);
                        break;
                    case "46":
                        tvTwo.setText(JsonUtils.getMapStr(o, "all_ab_doctor_count"));
                        tvThree.setText(JsonUtils.getMapStr(o, "visit_ab_doctor_count"));
                        // Modules 46, 47 and 48 receive rates as fractions and show them as
                        // percentages: for example, 0.256 becomes 25.6, is formatted with
                        // "###0.00" and shown as "25.60%".
                        float value = StringUtil.parseFloat(JsonUtils.getMapStr(o, "visit_ab_rate"));
                        String value2 = StringUtil.formatThousands((value * 100) + "", "###0.00") + "%";
                        tvFour.setText(value2);
                        ll_four.setVisibility(View.VISIBLE);
                        iv_show_underling.setVisibility(is_show ? View.VISIBLE : View.GONE);
                        img.setVisibility(View.GONE);
                        break;
                    case "47":
                        tvTwo.setText(JsonUtils.getMapStr(o, "all_ab_doctor_count"));
                        tvThree.setText(JsonUtils.getMapStr(o, "visit_ab_doctor_index_count"));
                        float value1 = StringUtil.parseFloat(JsonUtils.getMapStr(o, "visit_ab_index_rate"));
                        String value3 = StringUtil.formatThousands((value1 * 100) + "", "###0.00") + "%";
                        tvFour.setText(value3);
                        ll_four.setVisibility(View.VISIBLE);
                        iv_show_underling.setVisibility(is_show ? View.VISIBLE : View.GONE);
                        img.setVisibility(View.GONE);
                        break;
                    case "48":
                        tvTwo.setText(JsonUtils.getMapStr(o, "total_doctor_count"));
                        tvThree.setText(JsonUtils.getMapStr(o, "sleep_doctor_count"));
                        float value4 = StringUtil.parseFloat(JsonUtils.getMapStr(o, "sleep_doctor_rate"));
                        String value5 = StringUtil.formatThousands((value4 * 100) + "", "###0.00") + "%";
                        tvFour.setText(value5);
                        ll_four.setVisibility(View.VISIBLE);
                        iv_show_underling.setVisibility(is_show ? View.VISIBLE : View.GONE);
                        img.setVisibility(View.GONE);
                        break;
                    case "49":
                        tvTwo.setText(JsonUtils.getMapStr(o, "realname"));
                        tvThree.setText(JsonUtils.getMapStr(o, "count"));
                        tvOne.setVisibility(View.GONE);
                        ll_four.setVisibility(View.GONE);
                        break;
                    case "50":
                        tvTwo.setText(JsonUtils.getMapStr(o, "score") + "分");
                        tvThree.setVisibility(View.GONE);
                        ll_four.setVisibility(View.GONE);
                        img.setVisibility(View.GONE);
                        break;
                    case "51":
                        tvTwo.setText(JsonUtils.getMapStr(o, "realname"));
                        tvThree.setText(JsonUtils.getMapStr(o, "score") + "分");
                        tvOne.setVisibility(View.GONE);
                        ll_four.setVisibility(View.GONE);
                        break;
                    default:
                        ll_four.setVisibility(View.VISIBLE);
                        tvFour.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvTwo.setText(JsonUtils.getMapStr(o, "purchase_current"));
                        tvThree.setText(JsonUtils.getMapStr(o, "purchase_last"));
                        // The reply's rate_tb value is tested as text for a minus sign: a negative
                        // value is shown green with a down arrow, and anything else red with an up
                        // arrow.
                        String rate_tb = o.get("rate_tb") + "";
                        if (rate_tb.contains("-")) {
                            tvFour.setText(JsonUtils.getMapStr(o, "rate_tb"));
                            tvFour.setTextColor(ResUtils.getColor(R.color.icon_dark_green));
                            img.setImageResource(R.drawable.icon_arrow_decline_green);
                        } else {
                            tvFour.setTextColor(ResUtils.getColor(R.color.icon_red));
                            tvFour.setText(JsonUtils.getMapStr(o, "rate_tb"));
                            img.setImageResource(R.drawable.icon_arrow_increase_red);
                        }
                        break;
                }
                // Third-column colour: module 10 uses dark blue, modules 11 and 9 keep the layout
                // colour, and every other module uses the cls colour, with 0 passed when cls is
                // not an integer.
                if ("10".equals(homeModuleId)) {
                    tvThree.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
                } else if (!Arrays.asList("11", "9").contains(homeModuleId)) {
                    tvThree.setTextColor(IconUtils.getColorForCls(StringUtil.isInteger(cls) ? StringUtil.parseInt(cls) : 0));
                }
                // Module 9 colours its fourth column (plan ratio) yellow, which overrides the
                // value set in its switch case.
                if (Arrays.asList("9").contains(homeModuleId)) {
                    tvFour.setTextColor(ResUtils.getColor(R.color.base_text_yellow_color2));
                }
                // Only these modules open the month's detail when a row is tapped. The
                // header row never gets this listener.
                if ("8".equals(homeModuleId) || "46".equals(homeModuleId) || "47".equals(homeModuleId) || "48".equals(homeModuleId)) {
                    if (Arrays.asList("8", "46", "47", "48").contains(homeModuleId)) {
                        view.findViewById(R.id.ictv_next).setVisibility(View.VISIBLE);
                    }
                    // The listener receives the table row index i, which, because of the header
                    // inserted at index 0, equals the month number of that row.
                    view.setOnClickListener(new SleepClientDetailClickListener(this, i));
                }
            }

            // Rows are added in list order, so the header always appears first.
            llAddviewMonth.addView(view);

        }

    }

    /**
     * 初始化柱状图样式
     *
     * @param barChart
     */

    private void setBarChartStyle(BarChart barChart) {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        Description description = barChart.getDescription();
        description.setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        //X轴显示的位置，默认显示在顶部，
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Twelve labels, one per month; the formatter maps x indices 0 to 11 to month names, and
        // any other x value gets an empty label.
        xAxis.setLabelCount(12);
        //为X轴设置显示格式,如果不设置显示就是X轴上点的数值
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                String label = "";
                switch ((int) value) {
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

        // The left axis starts at 0, with five labels drawn outside the chart; the right axis and
        // legend are switched off below.
        leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(5);
        //将轴标签放置在哪一边
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.black));
        leftAxis.setAxisMinimum(0f);
        // Modules 11, 45 and 50 show raw values. Every other module gets a formatter that shows
        // module 7's raw values and, for all others, multiplies by 100, keeps one decimal and adds
        // "%". For example, 0.853 is shown as 85.3%.
        boolean noPercent = "11".equals(homeModuleId) || "45".equals(homeModuleId) || "50".equals(homeModuleId);
        if (!noPercent) {
            leftAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v) {
                    if ("7".equals(homeModuleId)) {
                        return v + "";
                    }
                    String s = v * 100 + "";
                    String percent = ToolsUtils.getDouble(s, 1) + "%";
                    return percent;
                }
            });
        }

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);//去除最下边说明文字
    }

    /**
     * 配置柱状图数据
     *
     * @param barChart
     */
    private void setData(BarChart barChart, ArrayList<Map<String, Object>> list) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            float value = 0.0f;
            if ("7".equals(homeModuleId)) {
                value = JsonUtils.getMapFloat(list.get(i), "client_total_count");
            } else if ("11".equals(homeModuleId)) {
                value = JsonUtils.getMapFloat(list.get(i), "purchase_current");
            } else if ("26".equals(homeModuleId) || "27".equals(homeModuleId)) {
                value = StringUtil.parseFloat(("" + list.get(i).get("reach_rate")).replace("%", ""));
                value /= 100;
            } else if ("45".equals(homeModuleId)) {
                value = StringUtil.parseFloat(list.get(i).get("visit_custom_rate") + "");
            } else if ("46".equals(homeModuleId)) {
                // Modules 46, 47 and 48 already send fractions, so their values are not divided;
                // modules 7, 11, 45 and 50 plot raw counts, sales or scores.
                value = StringUtil.parseFloat(list.get(i).get("visit_ab_rate") + "");
            } else if ("47".equals(homeModuleId)) {
                value = StringUtil.parseFloat(list.get(i).get("visit_ab_index_rate") + "");
            } else if ("48".equals(homeModuleId)) {
                value = StringUtil.parseFloat(list.get(i).get("sleep_doctor_rate") + "");
            } else if ("50".equals(homeModuleId)) {
                value = StringUtil.parseFloat(list.get(i).get("score") + "");
            } else if ("51".equals(homeModuleId)) {
                // Module 51's son_train_score is divided by 100, so the percentage axis shows it
                // at its original size.
                value = StringUtil.parseFloat(list.get(i).get("son_train_score") + "");
                value /= 100;
            } else if ("13".equals(homeModuleId)) {
                value = StringUtil.parseFloat(list.get(i).get("rate_tb") + "");
                value /= 100;
            } else {
                value = StringUtil.parseFloat(list.get(i).get("rate") + "");
                value /= 100;
            }
            BarEntry barEntry = new BarEntry(i, value);
            barEntries.add(barEntry);
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        if ("10".equals(homeModuleId) || "99".equals(homeModuleId)) {
            barDataSet.setColor(ResUtils.getColor(R.color.icon_blue_dark));
        } else if ("9".equals(homeModuleId)) {
            barDataSet.setColor(ResUtils.getColor(R.color.base_text_yellow_color2));
        } else if ("11".equals(homeModuleId)) {
            barDataSet.setColor(ResUtils.getColor(R.color.icon_red));
        } else {
            // The cls colour falls back to 2 here when cls is not an integer, while the table rows
            // in addView fall back to 0.
            barDataSet.setColor(IconUtils.getColorForCls(StringUtil.isInteger(cls) ? StringUtil.parseInt(cls) : 2));
        }


        // Bar values are hidden; the left axis alone shows the scale.
        barDataSet.setDrawValues(false);//去除柱子上的数值
        BarData barData = new BarData(barDataSet);
        barChart.setData(barData);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sleep_client;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        if (allData != null) {
            this.allData.putAll(allData);
            this.screenValue.putAll(screenValue);
        }
        if (screenValue.containsKey("dashboard_mode")) {
            dashboard_mode = screenValue.get("dashboard_mode");
        }
        if ("1".equals(dashboard_mode) || "3".equals(dashboard_mode)) {
            month_date = DayUtils.getCurrDate_01();
            if (screenValue.containsKey("year")) {
                String year = screenValue.get("year");
                String month = screenValue.get("month");
                if (StringUtil.isEmpty(month)) {
                    month_date = DayUtils.getCurrDate_01();
                } else {
                    month_date = year + "-" + StringUtil.checkData(month) + "-01";
                }
            }
        }
        // The filter bar is rebuilt only when the mode may have changed, because the mode decides
        // which filter items exist.
        if (screenValue.containsKey("dashboard_mode")) {
            initScreen();
        }
        // Every filter change restarts at page 1 and first pushes the new selection to the filter
        // view before sending the request.
        page = 1;
        screenOutSideView.onRefresh(allData, screenValue);
        initData(null);
    }

    @Override
    public void onScreenInside() {
        if ("27".equals(homeModuleId) || "26".equals(homeModuleId)) {
            departmentList.put("unClickDepartment", false);
            departmentList.put("isHaveAll", true);
        }
        if ("45".equals(homeModuleId) || "48".equals(homeModuleId)) {
            departmentList.put("isHaveAll", true);
            departmentList.put("unClickDepartment", true);
            functionMap.put("isNeedDepartment", true);
        } else if ("50".equals(homeModuleId)) {
            functionMap.put("isNeedDepartment", true);
        } else {
            functionMap.put("isNeedDepartment", "2".equals(dashboard_mode));
        }
        if (Arrays.asList("6", "9", "10", "26", "27", "99", "45", "46", "47", "48", "50").contains(homeModuleId)) {
            if ("1".equals(dashboard_mode)) {
                functionMap.put("departmentLabel", true);
            }
        }
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("departmentList", departmentList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // In mode 2, the bundle carries EC.CRM.DASHBOARD_MONTH as event_code; receiveEvent handles
        // that code only in mode 2.
        if ("2".equals(dashboard_mode)) {
            bundle.putInt("event_code", EC.CRM.DASHBOARD_MONTH);
        }
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.DASHBOARD_MONTH && !"2".equals(dashboard_mode)) {
        } else if (event.getCode() == FilterContants.FILTER || event.getCode() == EC.CRM.DASHBOARD_MONTH) {
            if (event.getData() != null) {
                HashMap<String, String> screen = (HashMap<String, String>) event.getData();
                if (screen != null) {
                    screenValue.clear();
                    screenValue.putAll(screen);
                    // A realname in the selection becomes the filter label only for modules 45 and
                    // 46; without realname, the label goes back to the department-filter text.
                    if (screenValue.containsKey("realname")) {
                        String text = screenValue.get("realname");
                        if ("45".equals(homeModuleId) || "46".equals(homeModuleId)) {
                            screenOutSideView.tvFilter.setText(text);
                        }
                    } else {
                        screenOutSideView.tvFilter.setText("部门筛选");
                    }
                    page = 1;
                    screenOutSideView.onRefresh(allData, screenValue);
                    initData(null);
                }
            }
        }
        // Checked independently of the branch above: this event reloads page 1 with the current
        // filters unchanged.
        if (event.getCode() == EC.HOMEPAGE.DASH_BOARD_DAY_AVG_TASK) {//查看下属
            page = 1;
            initData(null);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        switch (homeModuleId) {
            case "103":
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("business_types", business_types);
                navigateTo("/p2psapp/activity/dashboard/child/TaskRangSetting", bundle);
                break;
        }
    }
}
