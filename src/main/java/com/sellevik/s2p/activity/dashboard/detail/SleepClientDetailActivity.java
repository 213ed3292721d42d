/*
 * Shows a paged list of either sleeping clients or doctor visit-rate details, choosing the
 * columns, request parameters, service call and response layout by the module id passed in the
 * launching bundle. Setup reads the bundle, builds the filter bar, turns the selected filter
 * values into query fields and loads page one. Those fields (year, month, month_date, target_id,
 * scene, is_over) are shared between processScreen, which writes them, and workStatistics, which
 * reads them. Pull-to-refresh, load-more and both filter routes reset or advance pageNum and call
 * workStatistics. Each response is appended to list, and addView then rebuilds every row from it.
 */
package com.sellevik.s2p.activity.dashboard.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 *  睡眠客户 / 拜访明细列表
 */
@Route(path = "/p2psapp/activity/dashboard/detail/SleepClientDetail")
public class SleepClientDetailActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected{
    private LinearLayout mLl_base_top_bg;//最底部布局
    private View mEmpty_view;//空数据布局
    private LinearLayout mLl_screen_view;//筛选布局
    private LinearLayout mLl_content;//列表布局

    private TextView tv_name_title; // 医生/客户名称 标题   名称
    private TextView tv_charge_title;  // 医生等级/客户经理 标题    医生等级 or 负责人
    private TextView tv_three_title;  // 拜访指标/已拜访数    对应数字
    private TextView tv_four_title;  // 已拜访数/负责人    对应数字
    private TextView tv_five_title;  // 负责人   对应文字


    private SmartRefreshLayout mSmr_sleep_client;
    private View screenView;
    private ScreenOutSideView screenOutSideView;
     // 筛选
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();// 双筛
    private ArrayList<HashMap<String, Object>> screenIsOverList = new ArrayList<>();// 完成标识
    private Map<String, Object> screenDoubleListMap = new HashMap<>();// 双筛
    /**
     * One-based page index sent to the server; refresh and filter changes reset it to 1, load-more
     * increments it and a failed request rolls it back.
     */
    int pageNum = 1;
    /**
     * All rows loaded so far, across pages; cleared only when a page-one response arrives.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * Query month for the sleep module only, sent as month_date; processScreen recomputes it from
     * the filter or resets it to the current-month value.
     */
    private String month_date = DayUtils.getCurrDate_01();//查询月份
    /**
     * Sent as target_id for the sleep module and as target_quarter_id for modules 46, 47 and 48.
     */
    private String target_id = ""; //查询周目标id
    private String cls = ""; //客户等级
    /**
     * Only the sleep module sends this; processScreen overwrites the "1" default during setup,
     * setting "2" when the filter has no scene.
     */
    private String scene = "1"; //per客户经理  team客户经理团队 1 2
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();// 筛选
    String year = "";
    String month = "";
    String is_over = "";
    /**
     * Shared state handed to the filter view and, via onScreenInside, to the filter page; it also
     * holds a reference to screenValue under "screenValue".
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter selections; initData replaces it with the launching bundle's map, so later
     * in-place edits change that same map object.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Object> departmentList = new HashMap<>();//筛选里面的部门数据。
    private String homeModuleId;
    private String clientText;
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initScreen();
        initEvent();
        pageNum = 1;
        workStatistics(null);
    }

    /**
     * 初始化图所有view
     */
    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mLl_content = (LinearLayout) f(R.id.ll_content);
        mLl_screen_view = (LinearLayout)findViewById(R.id.ll_screen_view);
        mSmr_sleep_client = (SmartRefreshLayout)findViewById(R.id.smr_sleep_client);
        tv_name_title = (TextView)findViewById(R.id.tv_name_title);
        tv_charge_title = (TextView)findViewById(R.id.tv_charge_title);
        tv_three_title = (TextView)findViewById(R.id.tv_three_title);
        tv_four_title = (TextView)findViewById(R.id.tv_four_title);
        tv_five_title = (TextView)findViewById(R.id.tv_five_title);
        // The empty view is made visible again by addView whenever the loaded list has no rows.
        ViewUtils.setEmptyView(mEmpty_view);
    }

    /**
     * 初始化初始数据
     */
    private void initData() {
        Bundle data = getIntentData();
        if(data != null){
            // 得到筛选值
            screenValue = (HashMap<String, String>)data.getSerializable("data");
            cls = data.getString("class");  // 客户等级
            String titles = data.getString("title");  // 标题
            homeModuleId = data.getString("homeModuleId");  // id
            clientText = data.getString("clientText");  // 客户称呼
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls,3),titles,"","",mLl_base_top_bg);
            // Clearing after all reads keeps later code from touching the bundle's values;
            // everything needed is already copied into fields.
            data.clear();
            // 月
            if (screenValue.containsKey("year")) {
                String filter_year = screenValue.get("year");
                String filter_month = screenValue.get("month");
                screenDoubleListMap.put("year", filter_year);
                screenDoubleListMap.put("month", filter_month);
            }
            // Sets the header row to match the per-module cell mapping in addView: module 8 only
            // renames the first column, 46 and 48 show four columns, and 47 shows five.
            switch (homeModuleId){
                  case "8":// 睡眠客户
                      tv_name_title.setText(clientText+"名称");  // 名称
                      break;
                  case "48":
                      tv_name_title.setText("医生名称");  // 名称
                      tv_charge_title.setText("医生等级");  // 医生等级
                      tv_three_title.setText("负责人");
                      tv_three_title.setVisibility(View.VISIBLE);
                      tv_four_title.setText("上次拜访时间");
                      tv_four_title.setVisibility(View.VISIBLE);
                      break;
                  case "47":// 拜访达标率
                      tv_name_title.setText("医生名称");  // 名称
                      tv_charge_title.setText("医生等级");  // 医生等级
                      tv_three_title.setText("拜访指标");
                      tv_three_title.setVisibility(View.VISIBLE);
                      tv_four_title.setText("已拜访数");
                      tv_five_title.setText("负责人");
                      tv_four_title.setVisibility(View.VISIBLE);
                      tv_five_title.setVisibility(View.VISIBLE);
                      break;
                  case "46":// 拜访率
                      tv_name_title.setText("医生名称");  // 名称
                      tv_charge_title.setText("医生等级");  // 医生等级
                      tv_three_title.setText("已拜访数");
                      tv_three_title.setVisibility(View.VISIBLE);
                      tv_four_title.setText("负责人");
                      tv_four_title.setVisibility(View.VISIBLE);
                      break;
              }

        }
    }

    /**
     * 初始化事件
     */
    private void initEvent(){
        // 下拉刷新控件
        mSmr_sleep_client.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                workStatistics(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                workStatistics(refreshLayout);
            }
        });
    }

    /**
     * 明细列表
     *
     * @param refreshLayout 刷新控件对象
     */
    private void workStatistics(RefreshLayout refreshLayout) {
        HashMap<String, Object> params = new HashMap<>();
        // 睡眠
        if ("8".equals(homeModuleId)) {
            params.put("month_date", month_date);
            params.put("page", pageNum);
            params.put("cls", cls);
            params.put("target_id", StringUtil.checkVal(target_id));
            params.put("scene", scene);
        }

        // sleepClientList is the default request; module ids other than 46, 47 and 48 keep it,
        // including ids with no parameters added above.
        Observable<String> observable = createObservable(CompRetrofitService.class).sleepClientList(BodyUtils.formAesBody(params));
        if ("46".equals(homeModuleId) || "47".equals(homeModuleId)|| "48".equals(homeModuleId)) {
            // 参数
            params.put("year", year);
            params.put("month", month);
            params.put("page", pageNum);
            // target_id is passed through StringUtil.checkVal here and for the sleep module before
            // it is sent.
            params.put("target_quarter_id", StringUtil.checkVal(target_id));
            // Only the visit-achievement module (47) filters by the completion flag from the
            // filter.
            if ("47".equals(homeModuleId)){
                params.put("is_over", is_over);
            }
            // Modules 46 and 47 share visitAbRateDetail; module 48 replaces it with
            // sleepDoctorRateDetail on the next line, using the same parameters.
            observable = createObservable(AppRetrofitService.class).visitAbRateDetail(BodyUtils.formAesBody(params));
            if ("48".equals(homeModuleId)){
                observable = createObservable(AppRetrofitService.class).sleepDoctorRateDetail(BodyUtils.formAesBody(params));
            }
        }

        baseAPiFactory(observable, refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // 加载更多失败时回退页码，下次加载更多重新请求同一页
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
            }

            @Override
            public void onNext(int code, String message, String data) {
                // The list is cleared on a page-one reply even when code is non-zero, so a failed
                // refresh shows the empty view instead of stale rows.
                if (pageNum == 1) {
                    list.clear();
                }
                if (code == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(data);
                    // The two endpoints return rows at different depths: the rate details put them
                    // under a top-level "list", the sleep list nests them under "statList" then
                    // "list".
                    if ("46".equals(homeModuleId) || "47".equals(homeModuleId)|| "48".equals(homeModuleId)) {
                        list.addAll(JsonUtils.getArray(stringObjectMap, "list"));
                    } else {
                        Map<String, Object> statList = JsonUtils.getMap(stringObjectMap, "statList");
                        list.addAll(JsonUtils.getArray(statList, "list"));

                    }
                }
                // Runs for every reply, successful or not, so the screen always matches the
                // current contents of list.
                addView();
            }
        });
    }

    /**
     * 增加view视图
     */
    private void addView() {
        // Rows are rebuilt from scratch on each call, so load-more re-inflates every earlier row
        // as well; this keeps the view in step with list after a page-one clear.
        mLl_content.removeAllViews();
        mEmpty_view.setVisibility(View.GONE);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each row uses the same item layout; its title block is hidden and only the
                // content block is shown.
                View inflate = View.inflate(mContext, R.layout.item_sleep_client_list, null);
                ((LinearLayout)inflate.findViewById(R.id.ll_work_statistics_title)).setVisibility(View.GONE);  // 标题部分
                ((LinearLayout)inflate.findViewById(R.id.ll_work_statistics_content)).setVisibility(View.VISIBLE);  // 内容部分

                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);  // 名称  医生/客户
                TextView tv_charge = (TextView) inflate.findViewById(R.id.tv_charge);  // 等级 （睡眠为负责人）
                TextView tv_three = (TextView) inflate.findViewById(R.id.tv_three);  // 已拜访数/拜访指标/负责人
                TextView tv_four = (TextView) inflate.findViewById(R.id.tv_four);  // 负责人/已拜访数/上次拜访时间
                TextView tv_five = (TextView) inflate.findViewById(R.id.tv_five);  // 负责人

                // 睡眠
                if ("8".equals(homeModuleId)) {
                    tv_name.setText(JsonUtils.getMapStr(list.get(i),"client_name"));//医生名称/客户名称
                    tv_charge.setText(JsonUtils.getMapStr(list.get(i), "realname"));
                }
                // Module 46: name, level, visit count, then the person in charge.
                if ("46".equals(homeModuleId)) {
                    tv_name.setText(JsonUtils.getMapStr(list.get(i),"doctor_name"));//医生名称/客户名称
                    tv_four.setText(JsonUtils.getMapStr(list.get(i), "account_realname"));
                    tv_charge.setText(JsonUtils.getMapStr(list.get(i), "level"));
                    tv_three.setText(JsonUtils.getMapStr(list.get(i), "count"));
                    tv_three.setVisibility(View.VISIBLE);
                    tv_four.setVisibility(View.VISIBLE);
                }
                // Module 47: name, level, visit target, visits made, then the person in charge in
                // the fifth column.
                if ("47".equals(homeModuleId)) {
                    tv_name.setText(JsonUtils.getMapStr(list.get(i),"doctor_name"));//医生名称/客户名称
                    tv_charge.setText(JsonUtils.getMapStr(list.get(i), "level"));
                    tv_three.setText(JsonUtils.getMapStr(list.get(i), "level_task_index"));
                    tv_four.setText(JsonUtils.getMapStr(list.get(i), "count"));
                    tv_five.setText(JsonUtils.getMapStr(list.get(i), "account_realname"));
                    tv_three.setVisibility(View.VISIBLE);
                    tv_four.setVisibility(View.VISIBLE);
                    tv_five.setVisibility(View.VISIBLE);
                }
                // Module 48: name, level, person in charge, then the date shown under the
                // last-visit header.
                if ("48".equals(homeModuleId)) {
                    tv_name.setText(JsonUtils.getMapStr(list.get(i),"doctor_name"));//医生名称/客户名称
                    tv_charge.setText(JsonUtils.getMapStr(list.get(i), "level"));
                    tv_three.setText(JsonUtils.getMapStr(list.get(i), "realname"));
                    tv_four.setText(JsonUtils.getMapStr(list.get(i), "date"));
                    tv_three.setVisibility(View.VISIBLE);
                    tv_four.setVisibility(View.VISIBLE);
                }

                mLl_content.addView(inflate);
            }
        } else {
            mEmpty_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化筛选
     */
    private void initScreen() {
        // initView must run before the view is attached below, and registering this activity as
        // listener routes filter picks to onScreenSelected and onScreenInside.
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        // 双筛
        if ("47".equals(homeModuleId)) {
            // Only module 47 adds an extra filter group here, built from ScreenData preset 35.
            HashMap<String, Object> screen = ScreenData.getScreenData(35);
            screenList.add(screen);
            allData.put("screenList", screenList);
        }
        // isShowSx is turned off for modules 46 and 47; the flag is used as it stands.
        if ("46".equals(homeModuleId) || "47".equals(homeModuleId)) {
            screenOutSideView.isShowSx = false;
        }
        allData.put("screenDoubleList", screenDoubleList);
        allData.put("screenDoubleListMap", screenDoubleListMap);

        // 数据加载进去
        screenOutSideView.putData(allData, screenValue);
        mLl_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // This default label may be replaced right away by processScreen when the incoming filter
        // carries a realname.
        screenOutSideView.tvFilter.setText("部门筛选");
        processScreen();
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // This event code is the one onScreenInside hands to the filter page, so this branch
        // receives that page's result.
        if (event.getCode() == EC.HOMEPAGE.WORK_STATISTICS_LIST_FILTER) {
            HashMap<String, String> dataMap = (HashMap<String, String>) event.getData();
            if (dataMap != null) {
                // Unlike onScreenSelected, which merges, the filter page's result replaces every
                // earlier selection; because allData holds this same map, its copy changes too.
                screenValue.clear();
                screenValue.putAll(dataMap);
                processScreen();

                pageNum = 1;
                workStatistics(null);
            }
        }
    }

    /**
     * 处理筛选值
     */
    private void processScreen() {
        // 睡眠
        if ("8".equals(homeModuleId)) {
            // scene "1" filters by account_id and "2" by target_id; any other scene value leaves
            // target_id as it was.
            if (screenValue.containsKey("scene")) {
                scene = screenValue.get("scene"); //per客户经理  team客户经理团队 1 2
                if ("1".equals(scene)) {
                    target_id = screenValue.get("account_id");
                }
                if ("2".equals(scene)) {
                    target_id = screenValue.get("target_id");
                }
            } else {
                // With no scene selected the query falls back to scene "2" with an empty target.
                target_id = "";
                scene = "2";
            }
            // 月份  返回当月第一天
            month_date = DayUtils.getCurrDate_01();
            if (screenValue.containsKey("year")) {
                // Built as year, "-", the month value after StringUtil.checkData, then "-01", so
                // the query always names the first day of the chosen month.
                month_date = screenValue.get("year") + "-" + StringUtil.checkData(screenValue.get("month")) + "-01";
            }
        }
        // 拜访率和拜访达标率
        if ("46".equals(homeModuleId) || "47".equals(homeModuleId) || "48".equals(homeModuleId)) {
            // 年、月、目标及完成标识
            if (screenValue.containsKey("year")) {
                year = screenValue.get("year");
                month = screenValue.get("month");
                target_id = screenValue.get("target_id");
                is_over = screenValue.get("is_over");
            } else {
                year = "" + TimeUtils.getCurrentYear();
                month = TimeUtils.getCurrentMonthStr();
                target_id = "";
                is_over = "";
            }
            if (screenOutSideView != null) {
                // 处理显示文字
                if (screenValue.containsKey("realname")) {
                    String realname = screenValue.get("realname");
                    if ("45".equals(homeModuleId)||"46".equals(homeModuleId)) {
                        screenOutSideView.tvFilter.setText(realname);
                    }
                } else {
                    screenOutSideView.tvFilter.setText("部门筛选");
                }
                // Pushes the updated data and selections back into the filter bar so its display
                // matches the query.
                screenOutSideView.onRefresh(allData, screenValue);
            }
        }
    }

    /**
     * 筛选回调
     *
     * @param dataMap 数据
     * @param selMap  选中数据
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> dataMap, HashMap<String, String> selMap) {
        // A null dataMap skips the merge, but the list still reloads from page one with the old
        // filters.
        if (dataMap != null) {
            allData.putAll(dataMap);
            // Merges rather than replaces, so keys the filter view did not return keep their
            // earlier values.
            screenValue.putAll(selMap);
            processScreen();
        }
        pageNum = 1;
        workStatistics(null);
    }

    /**
     * 跳转到筛选
     */
    @Override
    public void onScreenInside() {
        // These flags travel to the filter page inside allData; the rate modules also set
        // unClickDepartment in the department data.
        functionMap.put("isNeedDepartment", true);
        if ("46".equals(homeModuleId) || "47".equals(homeModuleId) || "48".equals(homeModuleId)) {
            departmentList.put("unClickDepartment", true);
        }
        allData.put("functionMap", functionMap);//类型
        allData.put("screenValue", screenValue);//选中数据
        allData.put("departmentList", departmentList);//部门数据

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // The filter page is given this code, and receiveEvent listens for it to pick up the
        // result.
        bundle.putInt("event_code", EC.HOMEPAGE.WORK_STATISTICS_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sleep_client_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Event-bus registration is what lets receiveEvent get the filter page's result.
        return true;
    }
}
