/*
 * Shows a list of weekly reports for one week, with tabs that switch the report scope, arrows that
 * step to the previous or next week, and an entry for filling in or editing the user's own weekly
 * summary or plan. Startup chains three requests through their onCompleted callbacks:
 * globalSetting, then getGlobalSetting, then getWeekReportProposalSetting. Only after those does
 * the first initData run. initData sends the filter fields merged with screenValue. On success it
 * replaces weekList, stores the last, now and next week dates and the content map, and pushes the
 * settings into the shared adapter. Filter, search and editor screens report back through events
 * that update this state and reload. Clicks reach onClick_aroundBody0 only through
 * RepeatClickAspect, by way of WeekListClickClosure.
 */
package com.sellevik.p2psoffice.activity.report.week;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.adapter.DayListAdapter;
import com.sellevik.p2psoffice.adapter.WeekListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomImgTextPopup;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

@Route(path = "/p2psoffice/activity/report/weeklist")
public class WeekListActivity extends BaseActivity {

    /**
     * Built once in ajc$preClinit and passed to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Filled by getGlobalSetting from "is_open" and "top_open", and handed to the adapter together
     * with type on each successful list load.
     */
    String config_is_open = "";

    String config_top_open = "";

    // 左右箭头
    private ImageView imgLeft, imgRight;

    private LinearLayout llReportContent;

    private RadioButton rbLeft, rbMiddle, rbRight;

    private TextView tvWeek, tvDay, tvContent;

    /**
     * Content block from the last successful list response. The content entry click reads it, so
     * it is null until the first load succeeds.
     */
    private Map<String, Object> mContentMap;

    private SmartRefreshLayout srlWeek;
    private P2PSRecyclerView recycleWeek;

    /**
     * Request filters. The tabs set type to "0", "1" or "2", and intent extras can set it to "2"
     * or "4". The filter result sets targetAccountId or target_department_id by its scene.
     */
    private String targetAccountId = "";
    private String targetQuarterId = "";
    private String target_department_id = "";
    private String type = "0";

    private WeekListAdapter adapter;

    /**
     * Search text taken from the FilterContants.SEARCH event.
     */
    private String findValue = "";
    /**
     * Backing list shared with the adapter. Each successful response clears it and refills it, so
     * it holds one response at a time.
     */
    private ArrayList<Map<String, Object>> weekList = new ArrayList<>();

    /**
     * Copied from the content block. contentType "1" selects the summary branch everywhere, and
     * any other value selects the plan branch.
     */
    private String reportContent;
    private String reportPlan;
    private String contentType;

    /**
     * Dates of the previous, shown and next weeks from the response "time" block. The arrows copy
     * lastData or nextData into nowData, which is sent as report_date.
     */
    private String lastData = "";
    private String nowData = "";
    private String nextData = "";
    /**
     * Page number sent with each list request. Refresh, search, filter, pin and save results reset
     * it to 1.
     */
    private int pageNum = 1;

    /**
     * Timestamp of the first week loaded. It is set only while still zero, then passed unchanged
     * to every detail screen.
     */
    private long firstTime;

    /**
     * Parts of the bundle given to the filter screen. screenValue is also copied into every list
     * request after the fixed keys, so its values win over same-named fields such as type.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    /**
     * "now" block of the last response. saveWeekReportContent reads year, month and week from it,
     * so it needs one successful load first.
     */
    private Map<String, Object> nowMap;
    /**
     * Replaced by the data element of the globalSetting response. While it is "2" the content
     * entry stays hidden.
     */
    String week_config_on_off = "2";

    static {
        // Builds the join point before any click can reach onClick.
        ajc$preClinit();
    }

    // join point describing onClick, used by RepeatClickAspect to throttle repeated clicks
    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("WeekListActivity.java", WeekListActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.week.WeekListActivity",
                "android.view.View", "view", "", "void"), 423);
    }

    /**
     * Views and the adapter must exist before globalSetting starts the request chain, because its
     * callbacks write to them.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initToolbar();
        globalSetting();
    }

    private void initView() {
        rbLeft = findViewById(R.id.rb_left);
        rbMiddle = findViewById(R.id.rb_middle);
        rbRight = findViewById(R.id.rb_right);
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);
        tvWeek = findViewById(R.id.tv_week);
        tvDay = findViewById(R.id.tv_day);
        srlWeek = findViewById(R.id.srl_week);
        recycleWeek = findViewById(R.id.recycle_week);
        llReportContent = findViewById(R.id.ll_report_content);
        tvContent = findViewById(R.id.tv_content);
        // The adapter holds the same weekList instance, so later clear and addAll calls followed
        // by notifyDataChanged are enough to refresh it.
        adapter = new WeekListAdapter(mContext, weekList);
        // A row click opens the detail screen with that row's keys, plus firstTime, the config
        // flag and the current type. A missing key becomes the text "null" through the + ""
        // concatenation.
        adapter.setItemClick(new DayListAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                Bundle bundle = new Bundle();
                bundle.putString("account_id", map.get("account_id") + "");
                bundle.putString("quarter_id", map.get("quarter_id") + "");

                bundle.putString("year", StringUtil.checkVal(map.get("year") + ""));
                bundle.putString("month", StringUtil.checkVal(map.get("month") + ""));
                bundle.putString("week", StringUtil.checkVal(map.get("week") + ""));
                bundle.putString("firstTime", firstTime + "");
                bundle.putString("week_config_on_off", week_config_on_off + "");
                bundle.putString("type", type + "");
                navigateTo("/p2psoffice/activity/report/weekself", bundle);
            }
        });

        // The map passed here carries the row under "map" and the popup options under "dataList".
        adapter.setOnItemMoreClickLister(new WeekListAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                Map<String, Object> chooseMap = JsonUtils.getMap(map, "map");
                ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "dataList");
                showMorePop(chooseMap, list);
            }
        });
        recycleWeek.setAdapter(adapter);

        // Routes clicks on the tabs, arrows and content entry to onClick.
        setClickListener(this, rbLeft, rbMiddle, rbRight, imgLeft, imgRight, llReportContent);


        // Intent extras: "date" picks the starting week. isAssistant selects type "2" and checks
        // the right tab. isNextAssistant is checked afterwards, so if both are true, type ends as
        // "4" while rbRight stays checked.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String date = bundle.getString("date");
            if (!StringUtil.isEmpty(date)) {
                nowData = date;
            }

            boolean isAssistant = bundle.getBoolean("isAssistant", false);
            boolean isNextAssistant = bundle.getBoolean("isNextAssistant", false);
            if (isAssistant) {
                type = "2";
                screenValue.put("type", type);
                rbRight.setChecked(true);
            }
            if (isNextAssistant) {
                type = "4";
                screenValue.put("type", type);
            }
        }

        // Load more is off, so only pull to refresh calls initData with a layout, and it resets
        // pageNum to 1 first.
        srlWeek.setEnableLoadMore(false);
        srlWeek.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                initData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                initData(refreshLayout);
            }
        });
    }

    /**
     * Second step of the startup chain.
     */
    private void getGlobalSetting() {
        globalSetting("76", new IHttpCallback() {
            @Override
            public void onNext(int status, String url, String data) {
                if (status == 0) {
                    Map<String, Object> info = JsonUtils.jsonToMap(data);
                    config_is_open = JsonUtils.getMapStr(info, "is_open");
                    config_top_open = JsonUtils.getMapStr(info, "top_open");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
                // Runs once the call completes, whether or not status was 0, so the chain
                // continues to the third step.
                getWeekReportProposalSetting();
            }
        });
    }

    /**
     * refreshLayout is null for every reload except pull to refresh. refreshLayout == null is
     * passed as the second flag to baseAPiFactory, so only those reloads pass true.
     */
    private void initData(final RefreshLayout refreshLayout) {
        Map<String, Object> map = new HashMap<>();
        map.put("target_account_id", targetAccountId);
        map.put("target_quarter_id", targetQuarterId);
        map.put("target_department_id", target_department_id);
        map.put("type", type);
        map.put("page", pageNum);
        map.put("find_value", findValue);
        map.put("report_date", nowData);
        // Copied after the fixed keys, so a screenValue entry replaces a field of the same name.
        // For example, screenValue type "4" overrides a type field still holding "0".
        for (String key : screenValue.keySet()) {
            map.put(key, screenValue.get(key));
        }
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING)
                .weekReportList(body), refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String url, String data) {
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "list");
                    Map<String, Object> timeMap = JsonUtils.getMap(map, "time");
                    Map<String, Object> lastMap = JsonUtils.getMap(timeMap, "last");
                    // A missing date becomes "null", which an arrow click would then send as
                    // report_date.
                    lastData = lastMap.get("date") + "";

                    nowMap = JsonUtils.getMap(timeMap, "now");
                    // The server's date replaces the requested one, so the arrows always step from
                    // the week the server actually returned.
                    nowData = JsonUtils.getMapStr(nowMap, "date") + "";
                    // Week label built from the month and week of the "now" block.
                    tvWeek.setText(nowMap.get("month") + "月第" + nowMap.get("week") + "周");
                    tvDay.setText(nowMap.get("period") + "");

                    // Only the first successful load sets this, so browsing other weeks keeps the
                    // original timestamp.
                    if (firstTime == 0) {
                        firstTime = ToolsUtils.timeTotimeStamp(nowData);
                    }

                    Map<String, Object> nextMap = JsonUtils.getMap(timeMap, "next");
                    nextData = nextMap.get("date") + "";

                    mContentMap = JsonUtils.getMap(map, "content");
                    // With the flag at "2" the entry is hidden. Otherwise its text depends on
                    // content_type: summary for "1", chosen by is_content, and plan for anything
                    // else, chosen by is_plan.
                    if ("2".equals(week_config_on_off)) {
                        llReportContent.setVisibility(View.GONE);
                    } else {
                        llReportContent.setVisibility(View.VISIBLE);
                        String typeC = mContentMap.get("content_type") + "";
                        if ("1".equals(typeC)) {
                            String isContent = JsonUtils.getMapStr(mContentMap, "is_content");
                            tvContent.setText("1".equals(isContent) ? "编辑周总结" : "填写周总结");
                            // An already written summary can be edited only while nowData falls in
                            // the current week. For an earlier week the entry is hidden, while an
                            // unwritten summary still shows the fill prompt.
                            if (!DayUtils.isThisWeek((TimeUtils.string2Millis(nowData, "yyyy-MM-dd"))) && "1".equals(isContent)) {
                                llReportContent.setVisibility(View.GONE);
                            }
                        } else {
                            String isPlan = JsonUtils.getMapStr(mContentMap, "is_plan");
                            tvContent.setText("1".equals(isPlan) ? "编辑周计划" : "填写周计划");
                        }
                    }

                    reportContent = mContentMap.get("report_content") + "";
                    reportPlan = mContentMap.get("report_plan") + "";
                    contentType = mContentMap.get("content_type") + "";

                    // Clear then addAll keeps the list instance the adapter holds.
                    weekList.clear();
                    weekList.addAll(list);

                    // Settings go to the adapter before notifyDataChanged so the redraw uses them.
                    adapter.setWeek_config_on_off(week_config_on_off);
                    adapter.setConfigOpen(config_is_open, config_top_open, type);
                    adapter.setNowData(nowData, JsonUtils.getMapStr(mContentMap, "content_type"));
                    adapter.notifyDataChanged();
                } else {
                    // The second callback argument carries the response message here, which is
                    // shown as a toast.
                    ToastUtils.normal(url);
                }
                // Each terminal callback stops the refresh and load-more indicators, so a failed
                // request does not leave them spinning.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Only the options named for pinning and unpinning act. Any other option name does nothing.
     */
    private void showMorePop(final Map<String, Object> chooseMap, final ArrayList<Map<String, Object>> list) {
        BottomImgTextPopup popup = BottomImgTextPopup.getInstance(mContext);
        popup.setListType(2).isShowCancelBtn(true).bindData(list).setOnPopupItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                String name = JsonUtils.getMapStr((Map) object, "name");
                String account_id = JsonUtils.getMapStr(chooseMap, "account_id");
                switch (name) {
                    case "置顶":
                        topAccount(true, account_id);
                        break;
                    case "取消置顶":
                        topAccount(false, account_id);
                        break;
                    default:
                        break;
                }
            }
        });
        popup.show();
    }

    /**
     * Pins or unpins one account. The message is shown for every status, and only status 0 reloads
     * page 1.
     */
    private void topAccount(boolean isTop, String id) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", "2");
        map.put("choose_account_id", id);
        Observable<String> observable;
        if (isTop) {
            observable = createObservable(BaseRetrofitService.class).topAccount(BodyUtils.formAesBody(map));
        } else {
            observable = createObservable(BaseRetrofitService.class).cancelTopAccount(BodyUtils.formAesBody(map));
        }
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String url, String data) {
                ToastUtils.normal(url);
                if (status == 0) {
                    pageNum = 1;
                    initData(null);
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

    /**
     * Third step of the startup chain. Config "1" turns on the adapter's comment switch, and
     * completion triggers the first list load.
     */
    private void getWeekReportProposalSetting() {
        RequestBody body = BodyUtils.formBody(null);
        baseAPiFactory(createObservable(OfficeRetrofitService.class).weekReportProposalSetting(body),
                false, false, new IHttpCallback() {
                    @Override
                    public void onNext(int status, String url, String data) {
                        if (status == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(data);
                            String config = StringUtil.checkValTo0(map.get("config") + "");
                            adapter.setOnOffComment("1".equals(config));
                            adapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                        initData(null);
                    }
                });
    }

    /**
     * The fields are reused across opens, so the other option is removed explicitly when type is
     * not "0" instead of being left over from an earlier open. The filter result returns as a
     * WEEK_LIST_FILTER event.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        functionMap.put("isNeedDepartment", true);
        otherList.put("scene", "5");
        if ("0".equals(type)) {
            functionMap.put("isNeedOther", true);
        } else {
            functionMap.remove("isNeedOther");
        }
        allData.put("functionMap", functionMap);
        allData.put("otherList", otherList);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.OFFICE.WEEK_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    /**
     * Click body, reached only after RepeatClickAspect lets the click through. Each tab writes
     * type into both the field and screenValue, because screenValue overrides the field in
     * initData. The toolbar filter button shows only for types "0" and "2".
     */
    static final void onClick_aroundBody0(WeekListActivity activity, View v, JoinPoint point) {
        activity.super$onClick(v);
        if (v.getId() == R.id.rb_left) {
            activity.type = "0";
            activity.screenValue.put("type", activity.type);
            activity.initData(null);
            activity.mTvRightButton.setVisibility(View.VISIBLE);
        }
        if (v.getId() == R.id.rb_middle) {
            activity.type = "1";
            activity.screenValue.put("type", activity.type);
            activity.initData(null);
            activity.mTvRightButton.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.rb_right) {
            activity.type = "2";
            activity.screenValue.put("type", activity.type);
            activity.initData(null);
            activity.mTvRightButton.setVisibility(View.VISIBLE);
        }
        // Before the first successful load lastData and nextData are empty, so an arrow click then
        // sends an empty report_date.
        if (v.getId() == R.id.img_left) {
            activity.nowData = activity.lastData;
            activity.initData(null);
        }
        if (v.getId() == R.id.img_right) {
            activity.nowData = activity.nextData;
            activity.initData(null);
        }
        if (v.getId() == R.id.ll_report_content) {
            Bundle bundle = new Bundle();
            // The editor gets type 2 for a summary and 3 for a plan. Its content is the matching
            // saved text, with empty values replaced by "".
            bundle.putInt("type", "1".equals(activity.contentType) ? 2 : 3);
            activity.reportPlan = StringUtil.isEmpty(activity.reportPlan) ? "" : activity.reportPlan;
            activity.reportContent = StringUtil.isEmpty(activity.reportContent) ? "" : activity.reportContent;

            bundle.putString("content", "1".equals(activity.contentType) ? activity.reportContent : activity.reportPlan);

            // A missing plan or summary model becomes an empty map, so the template_field lookups
            // below still have a map. An existing model has quarter_ids blanked in its templateRow
            // before it is handed on.
            LinkedTreeMap<String, Object> model = (LinkedTreeMap<String, Object>) activity.mContentMap.get("week_plan");
            LinkedTreeMap<String, Object> modelSummary = (LinkedTreeMap<String, Object>) activity.mContentMap.get("week_summary");
            if (model == null) {
                model = new LinkedTreeMap<>();
            } else {
                Map<String, Object> rowMap = JsonUtils.getMap(model, "templateRow");
                rowMap.put("quarter_ids", "");
                model.put("templateRow", rowMap);
            }

            if (modelSummary == null) {
                modelSummary = new LinkedTreeMap<>();
            } else {
                Map<String, Object> rowMap = JsonUtils.getMap(modelSummary, "templateRow");
                rowMap.put("quarter_ids", "");
                modelSummary.put("templateRow", rowMap);
            }

            ArrayList<Map<String, Object>> fieldArray = (ArrayList<Map<String, Object>>) modelSummary.get("template_field");
            ArrayList<Map<String, Object>> planArray = (ArrayList<Map<String, Object>>) model.get("template_field");

            fieldArray = ObjectUtils.checkArray(fieldArray);
            planArray = ObjectUtils.checkArray(planArray);

            // A non-empty template field list opens the template editor, with the model placed in
            // DataHolder under "week_field". Otherwise the plain text content screen opens.
            if ("1".equals(activity.contentType)) {
                if (fieldArray.size() > 0) {
                    bundle.putString("crm_report_id", activity.mContentMap.get("crm_report_id") + "");
                    bundle.putString("title", "填写周总结");
                    DataHolder.getInstance().setData("week_field", modelSummary);
                    activity.navigateTo("/p2psoffice/activity/report/week/WeekTemplate", bundle);
                } else {
                    activity.navigateTo("/p2psoffice/activity/report/content", bundle);
                }
                // The usage statistic is sent on every content entry click, whichever screen
                // opens.
                BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6700", "办公", "工作报告", "列表-填写周总结");
            } else {
                if (planArray.size() > 0) {
                    bundle.putString("crm_report_id", activity.mContentMap.get("crm_report_id") + "");
                    bundle.putString("title", "填写周计划");
                    DataHolder.getInstance().setData("week_field", model);
                    activity.navigateTo("/p2psoffice/activity/report/week/WeekTemplate", bundle);
                } else {
                    activity.navigateTo("/p2psoffice/activity/report/content", bundle);
                }
                BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6800", "办公", "工作报告", "列表-填写周计划");
            }
        }
    }

    /**
     * Packs the activity, view and join point into a closure and hands it to throttleClick, which
     * decides whether onClick_aroundBody0 runs. Checked throwables are rethrown unchecked through
     * rethrow$.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, point};
            aspect.throttleClick(new WeekListClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The first right button opens the filter and the second opens search, matching the two
     * handlers below.
     */
    private void initToolbar() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.rightButtonStrId = R.string.icon_screen_white;
        toolBarOptions.rightButton2StrId = R.string.icon_search_white;

        toolBarOptions.isNeedBack = true;
        toolBarOptions.toolbarTextColorId = R.color.base_text_black_color;
        setToolbar(R.id.toolbar, toolBarOptions);
        mTvToolbarTitle.setTextLeft("工作周报");
    }

    /**
     * Returns true so that receiveEvent gets the filter, search and editor events.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The search screen sends its text back as a FilterContants.SEARCH event.
     */
    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        navigateTo("/p2psbase/filter/search", bundle);
    }

    /**
     * Every event that changes a filter resets pageNum to 1 before reloading. WEEK_LIST_REFRESH
     * saves the returned editor text first.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int code = event.getCode();
        if (code == FilterContants.SEARCH) {
            findValue = (String) event.getData();
            pageNum = 1;
            initData(null);
        }

        if (code == EC.OFFICE.WEEK_LIST_REFRESH) {
            saveWeekReportContent((String) event.getData());
        }

        if (code == EC.OFFICE.WEEK_SELF_REFRESH) {
            pageNum = 1;
            initData(null);
        }

        // The filter result replaces screenValue entirely and clears both targets. Scene "1" sets
        // the account target and scene "2" the department target. Any other scene leaves both
        // empty.
        if (code == EC.OFFICE.WEEK_LIST_FILTER) {
            if (event.getData() == null) {
                return;
            }
            HashMap<String, String> resultValue = (HashMap<String, String>) event.getData();
            if (resultValue != null) {
                screenValue.clear();
                screenValue.putAll(resultValue);

                target_department_id = "";
                targetAccountId = "";
                if (screenValue.containsKey("scene")) {
                    String scene = screenValue.get("scene");
                    if ("1".equals(scene)) {
                        targetAccountId = screenValue.get("account_id");
                    }
                    if ("2".equals(scene)) {
                        target_department_id = screenValue.get("target_id");
                    }
                }

                pageNum = 1;
                initData(null);
            }
        }
    }

    /**
     * Saves the editor text for the shown week, taken from nowMap, and reloads page 1 on success.
     * This callback receives the raw response, so it decodes it and reads status and message
     * itself.
     */
    private void saveWeekReportContent(String content) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("content_type", contentType);
        map.put("content", content);
        map.put("year", nowMap.get("year") + "");
        map.put("month", nowMap.get("month") + "");
        map.put("week", nowMap.get("week") + "");
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class,
                BaseConstants.TYPE_STRING).saveWeekReportContent(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                data = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(data);
                String url = JsonUtils.getJsonMsg(data);
                if (status == 0) {
                    pageNum = 1;
                    initData(null);
                } else {
                    ToastUtils.normal(url);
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
     * First step of the startup chain. Its completion starts getGlobalSetting even when the
     * request fails.
     */
    private void globalSetting() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "63");
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .globalSetting(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String url, String data) {
                if (status == 0) {
                    week_config_on_off = JsonUtils.getJsonElement(JsonUtils.init(data), "data");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
                getGlobalSetting();
            }
        });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_week_list;
    }

    /**
     * The generic cast lets any Throwable escape without a throws clause. The RuntimeException
     * return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static click body call BaseActivity.onClick for this instance.
     */
    private void super$onClick(View v) {
        super.onClick(v);
    }
}
