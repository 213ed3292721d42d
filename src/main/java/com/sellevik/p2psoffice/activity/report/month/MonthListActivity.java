/*
 * Shows a paged list of monthly reports for a chosen year and month, with two list types,
 * previous/next month navigation, search and filter. initData posts the current year, month, page,
 * type, search text and filter values. On success it refills the lists field that the adapter
 * renders, keeps the server's time map and self report, then chains getMonthReportPlanList to load
 * the plan content and reportDate. Clicks go through onClick, which hands a closure wrapping
 * onClickBody to RepeatClickAspect.throttleClick. Event bus results from the search, filter and
 * content screens update the same fields and reload; saving content relies on reportDate from an
 * earlier plan-list load.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.adapter.MonthListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * The ARouter path lets other screens open this activity by route string instead of by class.
 */
@Route(path = "/p2psoffice/activity/report/monthList")
public class MonthListActivity extends BaseActivity {

    // Join point for onClick, used by RepeatClickAspect to throttle repeated clicks
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        // Runs once at class load, so clickJoinPoint is set before any instance's onClick can use
        // it.
        initJoinPoints();
    }

    private SmartRefreshLayout srlMonth;
    private P2PSRecyclerView recycleMonth;
    /**
     * Either "0" or "1", set by the two radio buttons and sent as the "type" field.
     */
    private String type = "0";
    private String targetAccountId = "";
    private RadioButton rbLeft, rbRight;
    /**
     * Empty until a search event arrives, then sent as "find_value" on every request.
     */
    private String findValue = "";
    private ImageView imgLeft, imgRight;
    private TextView tvMonth, tvDate, tvImport, tvPlan;
    /**
     * Reset to 1 by every new query; onNext uses 1 to mean replace the list instead of appending.
     */
    private int page = 1;
    private MonthListAdapter adapter;
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    /**
     * Calendar.MONTH counts from 0, so the +1 turns index 2 into "3"; the month is kept unpadded
     * as a string.
     */
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    /**
     * The adapter is built over this list, so initData changes it in place and then calls
     * notifyDataChanged.
     */
    private ArrayList<Map<String, Object>> lists = new ArrayList<>();
    /**
     * Both stay null until the first successful list load; the month arrows and the import button
     * return early while they are null.
     */
    private Map<String, Object> timeRow, mSelf_report;
    /**
     * allData bundles the flags, scene and current filter values sent to the filter screen.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Filter results from the filter screen, merged into every list request.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Report text from the plan-list call, kept as "" when blank, and passed to the content or
     * template screen.
     */
    private String content = "";
    private LinearLayout llReportContent;
    /**
     * Null until getMonthReportPlanList succeeds; saveMonthReportContent sends it with the new
     * content.
     */
    private String reportDate;

    private static void initJoinPoints() {
        Factory factory = new Factory("MonthListActivity.java", MonthListActivity.class);
        // Describes onClick(View) for the aspect; Factory.makeJP later combines it with the target
        // and argument.
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.month.MonthListActivity",
                        "android.view.View", "view", "", "void"), 251);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_month_list;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        // Views and the adapter must exist before initData, because its callback touches srlMonth,
        // the text views and the adapter.
        initView();
        initToolbar();
        // The first load passes true for the isFull flag; pull-to-refresh, search and filter
        // reloads pass false.
        initData(true);
    }

    private void initData(boolean isFull) {
        HashMap<String, Object> maps = new HashMap<>();

        maps.put("target_account_id", targetAccountId);
        maps.put("page", page);
        maps.put("type", type);
        maps.put("find_value", findValue);
        maps.put("year", year);
        maps.put("month", month);

        // Filter entries go in after the fixed keys, so a filter key such as "year" would override
        // the value above.
        for (String key : screenValue.keySet())
            maps.put(key, screenValue.get(key));

        RequestBody params = BodyUtils.formAesBody(maps);
        Observable observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).monthReoprtList(params);
        ApiFactory.getInstance().setObservable(mContext, observable, isFull, false, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                // Both spinners stop on any reply, success or not.
                srlMonth.finishRefresh();
                srlMonth.finishLoadMore();
                json = JsonUtils.getDecodeString(json);
                // Status 0 means success; any other status shows the message from the reply as a
                // toast.
                int code = JsonUtils.getJsonStatus(json);
                String data = JsonUtils.getJsonMsg(json);
                if (code == 0) {
                    // The plan content is refetched after each successful list load, so content
                    // and reportDate follow the shown month.
                    getMonthReportPlanList();
                    Map map = JsonUtils.jsonToMap(json);
                    ArrayList<Map<String, Object>> tempList;
                    timeRow = (Map<String, Object>) map.get("time");
                    // The flag is compared as text, so a missing "can_report" becomes "null" and
                    // hides the report panel.
                    if ("1".equals(map.get("can_report") + "")) {
                        llReportContent.setVisibility(View.VISIBLE);
                    } else {
                        llReportContent.setVisibility(View.GONE);
                    }
                    Map<String, Object> now = (Map<String, Object>) timeRow.get("now");
                    // The header shows the server's current year and month joined by a hyphen,
                    // with the period beneath it.
                    tvMonth.setText(now.get("year") + "-" + now.get("month"));
                    tvDate.setText(now.get("period") + "");
                    tempList = (ArrayList<Map<String, Object>>) map.get("list");
                    mSelf_report = (Map<String, Object>) map.get("self_report");
                    // Page 1 replaces the rows; any later page is appended to the existing ones.
                    if (page == 1) {
                        lists.clear();
                    }
                    lists.addAll(tempList);
                    adapter.notifyDataChanged();
                } else {
                    // On a failed first page the old rows are cleared, so rows from the previous
                    // month or type do not linger.
                    if (page == 1) {
                        lists.clear();
                        adapter.notifyDataChanged();
                    }
                    ToastUtils.normal(data);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network errors only stop the spinners and leave the list as it was.
                srlMonth.finishRefresh();
                srlMonth.finishLoadMore();
            }

        });
    }

    private void getMonthReportPlanList() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("year", year);
        maps.put("month", month);
        RequestBody params = BodyUtils.formAesBody(maps);
        Observable observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).monthReportPlanList(params);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                int code = JsonUtils.getJsonStatus(s);
                String data = JsonUtils.getJsonMsg(s);
                if (code == 0) {
                    Map map = JsonUtils.jsonToMap(s);
                    Map tempMap = (Map) map.get("content");
                    if (StringUtil.isNotEmpty(tempMap.get("report_content") + "")) {
                        content = tempMap.get("report_content") + "";
                    } else {
                        content = "";
                    }
                    // Stored for saveMonthReportContent, which posts it back as "report_date".
                    reportDate = tempMap.get("report_date") + "";
                } else {
                    ToastUtils.normal(data);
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

    private void initView() {
        srlMonth = (SmartRefreshLayout) findViewById(R.id.srl_month);
        recycleMonth = (P2PSRecyclerView) findViewById(R.id.recycle_month);
        rbLeft = (RadioButton) findViewById(R.id.rb_left);
        rbRight = (RadioButton) findViewById(R.id.rb_right);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvPlan = (TextView) findViewById(R.id.tv_plan);
        tvImport = (TextView) findViewById(R.id.tv_import);
        llReportContent = (LinearLayout) findViewById(R.id.ll_report_content);
        rbLeft.setOnClickListener(this);
        rbRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tvImport.setOnClickListener(this);
        tvPlan.setOnClickListener(this);

        // A row click opens that account's own report for the year and month currently shown.
        adapter = new MonthListAdapter(mContext, lists);
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> data) {
                Bundle bd = new Bundle();
                bd.putString("account_id", data.get("account_id") + "");
                bd.putString("year", year);
                bd.putString("month", month);
                navigateTo("/p2psoffice/activity/report/monthSelf", bd);
            }
        });
        recycleMonth.setAdapter(adapter);
        // Load-more is off, so the list is driven only by pull-to-refresh and the other reloads.
        srlMonth.setEnableLoadMore(false);
        srlMonth.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so onNext replaces the rows.
                page = 1;
                initData(false);
            }
        });
        srlMonth.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                initData(false);
            }
        });
    }

    /**
     * Static so the closure can call it with the activity passed in. The base onClick runs first;
     * each id is then checked in turn.
     */
    static void onClickBody(MonthListActivity activity, View v, JoinPoint point) {
        activity.superOnClick(v);
        if (v.getId() == R.id.tv_import) {
            Bundle bd = new Bundle();
            bd.putInt("type", 4);
            bd.putString("content", activity.content);

            // With no self report from a list load yet, the import click does nothing.
            if (activity.mSelf_report == null) return;
            LinkedTreeMap<String, Object> month_summary = (LinkedTreeMap<String, Object>) activity.mSelf_report.get("month_summary");
            if (month_summary == null) {
                // A missing month_summary is treated as empty, so week_field is empty and the
                // plain content screen opens.
                month_summary = new LinkedTreeMap<>();
            }

            //判断是否填写周报模板
            ArrayList<Map<String, Object>> week_field = ObjectUtils.checkArray((ArrayList<Map<String, Object>>) month_summary.get("week_field"));
            //不等于空，走最新模板

            if (week_field.size() > 0) {
                bd.putString("crm_report_id", activity.mSelf_report.get("crm_report_id") + "");
                bd.putString("title", "填写月工作重点");
                // month_summary goes through DataHolder rather than the Bundle; the template
                // screen is expected to read it under "week_field".
                DataHolder.getInstance().setData("week_field", month_summary);
                activity.navigateTo("/p2psoffice/activity/report/week/WeekTemplate", bd);
                return;
            }

            activity.navigateTo("/p2psoffice/activity/report/content", bd);
        }
        if (v.getId() == R.id.tv_plan) {
            Bundle bd = new Bundle();
            // Always the first of the shown month, with the month unpadded, so month 3 yields
            // "<year>-3-01".
            bd.putString("date", activity.year + "-" + activity.month + "-01");
            activity.navigateTo("/p2psoffice/activity/report/monthFill", bd);
        }
        if (v.getId() == R.id.rb_left) {
            // Switching list type starts again from page 1 for the same month.
            activity.page = 1;
            activity.type = "0";
            activity.initData(true);
        }
        if (v.getId() == R.id.rb_right) {
            activity.page = 1;
            activity.type = "1";
            activity.initData(true);
        }
        if (v.getId() == R.id.img_left) {
            activity.page = 1;
            // The page is reset even when there is no time map yet and nothing reloads.
            if (activity.timeRow == null) return;
            // The previous and next year and month come from the server's "last" and "next"
            // entries, not from local calendar math.
            Map<String, Object> last = JsonUtils.getMap(activity.timeRow, "last");
            activity.year = "" + last.get("year");
            activity.month = "" + last.get("month");
            activity.initData(true);
        }
        if (v.getId() == R.id.img_right) {
            activity.page = 1;
            if (activity.timeRow == null) return;
            Map<String, Object> last = JsonUtils.getMap(activity.timeRow, "next");
            activity.year = "" + last.get("year");
            activity.month = "" + last.get("month");
            activity.initData(true);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point wraps this activity and the view; args keeps the order activity,
            // view, point that the closure reads.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, point};
            aspect.throttleClick(new MonthListActivityClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets checked throwables from the aspect or the body leave onClick, which
            // cannot declare them.
            throw rethrow(thrown);
        }
    }

    private void initToolbar() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.rightButtonStrId = R.string.icon_screen_white;
        toolBarOptions.rightButton2StrId = R.string.icon_search_white;
        toolBarOptions.isNeedBack = true;
        toolBarOptions.toolbarTextColorId = R.color.base_text_black_color;
        setToolbar(R.id.toolbar, toolBarOptions);
        mTvToolbarTitle.setTextLeft("工作月报");
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The filter screen gets the current screenValue, so it can show the filters already
        // chosen; its result returns as a FILTER event.
        functionMap.put("isNeedPeople", true);
        otherList.put("scene", "10");
        functionMap.put("isNeedOther", true);
        allData.put("functionMap", functionMap);
        allData.put("otherList", otherList);
        allData.put("screenValue", screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);

        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        //搜索
        Bundle bd = new Bundle();
        // Opens the search screen with type 3; its result comes back as a SEARCH event.
        bd.putInt("type", 3);
        navigateTo("/p2psbase/filter/search", bd);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int code = event.getCode();
        if (code == FilterContants.SEARCH) {
            // The search text replaces findValue, and the list reloads from page 1.
            findValue = (String) event.getData();
            page = 1;
            initData(false);
        }
        if (code == EC.OFFICE.WEEK_LIST_REFRESH) {
            // The event data is treated as the edited report text and saved; a successful save
            // reloads the plan content.
            saveMonthReportContent((String) event.getData());
        }
        if (code == EC.OFFICE.WEEK_SELF_REFRESH) {
            initData(true);
        }

        if (code == FilterContants.FILTER) {
            if (event.getData() != null) {
                // clear then putAll replaces the whole filter set, so keys dropped on the filter
                // screen stop being sent.
                HashMap<String, String> params = (HashMap<String, String>) event.getData();
                if (params != null) {
                    screenValue.clear();
                    screenValue.putAll(params);
                    initData(false);
                }
            }

        }
    }

    /**
     * Posts the text together with reportDate from the last plan-list load; a successful save
     * reloads content and reportDate.
     */
    private void saveMonthReportContent(String content) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("report_content", content);
        maps.put("report_date", reportDate);

        RequestBody params = BodyUtils.formAesBody(maps);
        Observable observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).savelMonthReportContent(params);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                int code = JsonUtils.getJsonStatus(s);
                String data = JsonUtils.getJsonMsg(s);
                if (code == 0) {
                    getMonthReportPlanList();
                } else {
                    ToastUtils.normal(data);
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

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged while
        // the signature declares only T.
        throw (T) thrown;
    }

    /**
     * Gives static onClickBody a way to run BaseActivity.onClick, which a static method cannot
     * reach through super.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }
}
