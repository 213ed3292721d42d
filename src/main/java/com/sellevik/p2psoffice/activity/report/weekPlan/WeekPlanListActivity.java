/*
 * Shows the week-plan list for one week at a time, loaded from OfficeRetrofitService.weekPlanList.
 * Every reload goes through getData. It merges the fixed query fields, the filter selections in
 * screenValue and the current report_date. Each successful response replaces the whole list and
 * stores the last, now and next week dates, which the arrow buttons then load. The tabs, the
 * filter and search pages and EventBus events change the query fields and call getData again.
 * Clicks pass through RepeatClickAspect.throttleClick before reaching onClick_aroundBody0.
 */
package com.sellevik.p2psoffice.activity.report.weekPlan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.report.weekPlan.adapter.WeekPlanListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/p2psoffice/activity/report/weekplan/weekplanlist")
public class WeekPlanListActivity extends BaseActivity {
    /** 左侧选项 */
    private RadioButton rbLeft;
    /** 右侧选项 */
    private RadioButton rbRight;
    /** 左侧箭头 */
    private ImageView imgLeft;
    /** 右侧箭头选项 */
    private ImageView imgRight;
    /** 顶部周选择文字 */
    private TextView tvWeek;
    /** 顶部周选择的具体时间 */
    private TextView tvDay;

    /**
     * The server's "now" time node. It is replaced on every successful response and read for the
     * week title and the period text.
     */
    private Map<String,Object> nowMap = new LinkedTreeMap<>();


    private SmartRefreshLayout srlWeek;
    private P2PSRecyclerView recycleWeek;
    private View empty_view;
    private WeekPlanListAdapter adapter;
    /**
     * Query fields sent by getData. The two targets are cleared and then set from a filter
     * result's scene. plan_status is set by the tabs.
     */
    private String targetAccountId = "";
    private String targetQuarterId = "";
    private String target_department_id = "";
    private String plan_status = "";//计划类型

    /**
     * Text from the FilterContants.SEARCH event, sent as find_value.
     */
    private String findValue = "";

    /**
     * One list instance handed to the adapter. It is cleared and refilled on each success, so it
     * only ever holds the latest response's rows.
     */
    private ArrayList<Map<String, Object>> weekList = new ArrayList<>();
    /**
     * Dates from the last, now and next time nodes. nowData starts as the intent's report_date and
     * is the date getData sends; the arrows copy lastData or nextData into it. Before the first
     * response both neighbours are empty strings.
     */
    private String lastData = "";
    private String nowData = "";
    private String nextData = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_week_plan_list;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        // getData(null) is used for every load that no pull gesture started.
        getData(null);
    }

    private void initView() {
        rbLeft = findViewById(R.id.rb_left);
        rbRight = findViewById(R.id.rb_right);
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);
        tvWeek = findViewById(R.id.tv_week);
        tvDay = findViewById(R.id.tv_day);
        srlWeek = findViewById(R.id.srl_week);
        empty_view = findViewById(R.id.empty_view);
        recycleWeek = findViewById(R.id.recycle_week);
        adapter = new WeekPlanListAdapter(mContext);
        recycleWeek.setEmptyView(empty_view, getEmptyViewModel());
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                // Items are the maps from the response's list array, so this cast matches what
                // getData binds.
                Map<String,Object> itemMap = (Map<String, Object>) item;

                String realname = JsonUtils.getMapStr(itemMap,"realname");
                String quarter_id = JsonUtils.getMapStr(itemMap,"quarter_id");
                String account_id = JsonUtils.getMapStr(itemMap,"account_id");

                String crm_report_id = JsonUtils.getMapStr(itemMap,"crm_report_id");
                String year = JsonUtils.getMapStr(itemMap, "year");
                String month = JsonUtils.getMapStr(itemMap, "month");
                String week = JsonUtils.getMapStr(itemMap, "week");

                // The detail page receives the item's ids and its year, month and week, plus a
                // title built from realname and a fixed suffix.
                Bundle bundle = new Bundle();
                bundle.putString("title", realname + "的周计划");
                bundle.putString("account_id", account_id);
                bundle.putString("crm_report_id", crm_report_id);

                bundle.putString("quarter_id", quarter_id);
                bundle.putString("year", year);
                bundle.putString("month", month);
                bundle.putString("week", week);
                navigateTo("/p2psoffice/activity/report/weekplan/weekplanself", bundle);
            }
        });

        recycleWeek.setAdapter(adapter);

        // All four controls route to onClick, so they pass through the repeat-click throttle.
        setClickListener(this, rbLeft, rbRight, imgLeft, imgRight);

        // Only with intent extras are report_date read and the toolbar built; without them nowData
        // stays empty for the first request.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title", "周计划确认");
            nowData = bundle.getString("report_date", "");
            initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), title, getString(R.string.icon_screen_white), getString(R.string.icon_search_white), (LinearLayout) f(R.id.ll_base_top_bg));
        }
        // Load-more is switched off, so pull-to-refresh drives this listener, and a refresh resets
        // pageNum to 1.
        srlWeek.setEnableLoadMore(false);


        srlWeek.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData(refreshLayout);
            }
        });
    }

    private void getData(RefreshLayout refreshLayout) {


        // The fixed fields go in first, so any screenValue entry with the same key overwrites
        // them. For example, after the right tab screenValue holds plan_status "0", and that is
        // the value sent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("target_account_id", targetAccountId);
        map.put("target_quarter_id", targetQuarterId);
        map.put("target_department_id", target_department_id);
        map.put("plan_status", plan_status);
        map.put("page", pageNum);
        map.put("find_value", findValue);
        map.put("report_date", nowData);
        for (String key : screenValue.keySet()) {
            map.put(key, screenValue.get(key));
        }
        baseAPiFactory(createObservable(OfficeRetrofitService.class).weekPlanList(BodyUtils.formAesBody(map)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int requ, String msg, String jsonStr) {
                // requ 0 means success. Any other code only shows msg as a toast and leaves the
                // list and the dates unchanged.
                if (requ == 0) {
                    Map<String,Object> data = JsonUtils.jsonToMap(jsonStr);
                    ArrayList<Map<String,Object>> list = JsonUtils.getArray(data,"list");

                    Map<String,Object> time = JsonUtils.getMap(data,"time");//时间节点

                    //上一个时间节点
                    Map<String,Object> lastTimeMap = JsonUtils.getMap(time,"last");
                    lastData = JsonUtils.getMapStr(lastTimeMap,"date");

                    //当前时间节点
                    nowMap = JsonUtils.getMap(time,"now");
                    nowData = JsonUtils.getMapStr(nowMap,"date")+"";
                    tvWeek.setText(JsonUtils.getMapStr(nowMap,"month") + "月第" + JsonUtils.getMapStr(nowMap,"week") + "周");
                    tvDay.setText(JsonUtils.getMapStr(nowMap,"period"));
                    // firstTime stays 0 until the first success, so it records only the first
                    // response's now date.
                    if (firstTime==0){
                        firstTime = ToolsUtils.timeTotimeStamp(nowData);
                    }


                    //下一个时间节点
                    Map<String,Object> nextTimeMap = JsonUtils.getMap(time,"next");
                    nextData = JsonUtils.getMapStr(nextTimeMap,"date");
                    // Clearing and refilling keeps the adapter's list instance and drops the
                    // previous response's rows.
                    weekList.clear();
                    weekList.addAll(list);
                    adapter.bindData(weekList);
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

            @Override
            public void onTimeOut(Throwable throwable) {

            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // functionMap and otherList persist between openings. That is why isNeedOther is added
        // only while plan_status is "0" (the right tab) and removed otherwise.
        functionMap.put("isNeedDepartment", true);
        otherList.put("scene", "5");
        if ("0".equals(plan_status)) {
            functionMap.put("isNeedOther", true);
        } else {
            functionMap.remove("isNeedOther");
        }
        allData.put("functionMap", functionMap);
        allData.put("otherList", otherList);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        // The filter result returns as an EventBus event with this same WEEK_LIST_FILTER code,
        // handled in receiveEvent.
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.OFFICE.WEEK_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);

        Bundle bundle = new Bundle();
        // The search text returns as a FilterContants.SEARCH event.
        bundle.putInt("type", 4);//4搜索周计划
        navigateTo("/p2psbase/filter/search", bundle);
    }

    /**
     * Page sent with each request. It is reset to 1 by refresh and by each event-driven reload.
     */
    int pageNum = 1;

    /**
     * allData bundles the three maps below for the filter page. screenValue also holds the current
     * filter result that getData merges into every request.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();


    // 点击经 RepeatClickAspect 防重复点击处理后执行 onClick_aroundBody0
    @Override
    public void onClick(View view) {
        try {
            // Builds this call's join point from the static ajc$tjp_0. It then hands a closure
            // over this, view and the join point to throttleClick, which decides whether the body
            // runs.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new WeekPlanListActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow$ throws the original Throwable unchanged; its return type only lets this
            // line be written as a throw.
            throw rethrow$(thrown);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // The three checks are independent, and each matching code reloads from page 1.
        if (event.getCode() == EC.CRM.WEEK_PLAN_LIST) {
            pageNum = 1;
            getData(null);
        }
        if (event.getCode() == FilterContants.SEARCH) {
            findValue = (String) event.getData();
            pageNum = 1;
            getData(null);
        }

        if (event.getCode() == EC.OFFICE.WEEK_LIST_FILTER && (event.getData() != null)) {
            // A filter result replaces screenValue entirely, and both targets are cleared first.
            // Scene "1" then takes account_id as the person and scene "2" takes target_id as the
            // department. Example: {scene:"2", target_id:"7"} sends target_department_id "7" and
            // an empty target_account_id.
            HashMap<String, String> screen = (HashMap<String, String>) event.getData();
            if (screen != null) {
                screenValue.clear();
                screenValue.putAll(screen);
                target_department_id = "";
                targetAccountId = "";
                if (screenValue.containsKey("scene")) {
                    String scene = screenValue.get("scene");
                    if ("1".equals(scene)) {//人员
                        targetAccountId = screenValue.get("account_id");
                    }
                    if ("2".equals(scene)) {//部门
                        target_department_id = screenValue.get("target_id");
                    }
                }
                pageNum = 1;
                getData(null);
            }
        }
    }

    /**
     * Static initializers run in text order, so this null assignment runs before the static block
     * below and ajc$preClinit's value is kept.
     */
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;

    private static /* synthetic */ void ajc$preClinit() {
        // Builds the static join-point data describing onClick(View), which onClick reuses on
        // every call.
        Factory factory = new Factory("WeekPlanListActivity.java", WeekPlanListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.weekPlan.WeekPlanListActivity", "android.view.View", "view", "", "void"), 249);
    }

    static {
        ajc$preClinit();
    }

    static final /* synthetic */ void onClick_aroundBody0(WeekPlanListActivity activity, View view, JoinPoint joinPoint) {
        // BaseActivity's onClick runs first, through super$onClick, because a static method cannot
        // call super directly.
        activity.super$onClick(view);
        // The left tab clears plan_status and the right tab sets "0". Both store the value in
        // screenValue so that getData's merge sends it, and both show the toolbar's right button.
        if (view.getId() == R.id.rb_left) {
            activity.plan_status = "";
            activity.screenValue.put("plan_status", activity.plan_status);
            activity.getData(null);
            activity.mTvRightButton.setVisibility(View.VISIBLE);
        }
        if (view.getId() == R.id.rb_right) {
            activity.plan_status = "0";
            activity.screenValue.put("plan_status", activity.plan_status);
            activity.getData(null);
            activity.mTvRightButton.setVisibility(View.VISIBLE);
        }
        // The arrows step one week by loading the neighbouring date from the last response; that
        // response then supplies fresh neighbours.
        if (view.getId() == R.id.img_left) {
            activity.nowData = activity.lastData;
            activity.getData(null);
        }
        if (view.getId() == R.id.img_right) {
            activity.nowData = activity.nextData;
            activity.getData(null);
        }
    }

    /**
     * The cast to T is erased at runtime, so checked throwables escape without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static click body a way to reach BaseActivity.onClick.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }

    /**
     * Stays 0 until the first successful response sets it.
     */
    private long firstTime;//首次加载的周日期时间戳


}
