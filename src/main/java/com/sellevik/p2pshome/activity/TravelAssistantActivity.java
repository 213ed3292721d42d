/*
 * Shows one day's itinerary of tasks, activities and doctor items under a collapsible calendar,
 * and routes taps on items to visit or activity screens. prepareActivity binds the views and
 * builds the toolbar, then fires four independent requests: the day list, the status filter
 * options, the month's marked dates and the create-menu entries. The fields visitDate, status and
 * screenValue hold the current selection. Calendar changes, the scope and status popups, pull
 * gestures and incoming events update them and call initData, and some also call
 * getCalendarRedDot. Clicks pass through RepeatClickAspect.throttleClick via OnClickClosure before
 * onClick_aroundBody0 handles them.
 */
package com.sellevik.p2pshome.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.CalendarStatModel;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pshome.R;
import com.sellevik.p2pshome.adapter.TravelAssistantAdapter;
import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;
import com.sellevik.p2pswidget.calendar.calendar.EmuiCalendar;
import com.sellevik.p2pswidget.calendar.enumeration.CalendarState;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarStateChangedListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.LocalDate;

import rx.Observable;

/**
 * ARouter path under which other modules open this screen.
 */
@Route(path = "/p2pshome/activity/travelassistant")
public class TravelAssistantActivity extends BaseActivity {

    private IconTextView mIctvCalendarArrow;
    private IconTextView mIctvTaskTotal;
    private IconTextView mIctvTaskFinish;
    private View mEmpty_view;
    private EmuiCalendar mCalendarVisitList;
    private P2PSRecyclerView mPrclVisitList;
    private TravelAssistantAdapter adapter;
    private SmartRefreshLayout mSmrCrmVisitList;
    private int mCls;
    private String mTitle;
    /**
     * Entries for the create dialog, filled by initCreate and shown by both the toolbar's right
     * button and the empty-state button; it stays empty until that request succeeds.
     */
    private ArrayList<Map<String, Object>> createLists = new ArrayList<>();
    private LinearLayout mLlVisitListTopBg;
    /**
     * allData, departmentList and functionMap are filled only in onScreenInside, and travel to the
     * filter screen as one serializable bundle entry.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> departmentList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter selection. initData copies every key except scene into the list request,
     * receiveEvent replaces it wholesale, and the first scope popup entry clears it.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Shared with the adapter by reference, so initData clears and refills this same list and then
     * notifies the adapter instead of replacing it.
     */
    private ArrayList<Map<String, Object>> travelList = new ArrayList<>();
    /**
     * Built as year-month-day with no zero padding, so a single-digit month or day stays one
     * digit; a calendar change replaces it with LocalDate.toString(), which is padded, and
     * simpleDateFormat parses both forms to the same day.
     */
    private String visitDate = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * Fixed when the activity is created and never reassigned, so the empty-state check in
     * initData treats the creation day as today.
     */
    private String today = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private TextView tvTime;
    /**
     * Used in initData to parse both today and visitDate, so the two millisecond values are equal
     * exactly when both strings name the same day at local midnight.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");//日期格式化对象，定义一些日期格式
    private IconTextView tv_filter;
    private String[] rightTitles;
    private TextView tvCompEmptyBtn;
    private TextView tvCompEmptyTips;
    /**
     * Selected status option id, sent with both the day list and the calendar marks; it is empty
     * until the status popup sets it from statusMapList.
     */
    private String status = "";
    /**
     * Maps each status label shown in the popup to its id; LinkedTreeMap keeps insertion order,
     * which becomes the popup order in onClick_aroundBody0.
     */
    Map<String, Object> statusMapList = new LinkedTreeMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_travel_assistant;
    }

    /**
     * Order matters: findView must run first because initToolbar uses the calendar, tvTime and the
     * top background view, and initData reads tv_filter and the adapter that findView creates. The
     * four requests after that do not depend on each other.
     */
    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(this, true);
        findView();
        initToolbar();
        initData();
        getStatusData();
        getCalendarRedDot(new Date());
        initCreate();


    }

    /**
     * Loads the create-menu entries. The response is decoded by JsonUtils.getDecodeString before
     * its status is read, and on an error or a non-zero status createLists keeps what it had.
     */
    private void initCreate() {
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).speedCreate(BodyUtils.formBody(null));
        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {

            @Override
            public void onNext(String value) {
                value = JsonUtils.getDecodeString(value);
                if (JsonUtils.getJsonStatus(value) == 0) {
                    Map<String, Object> code_data = JsonUtils.jsonToMap(value);
                    ArrayList<Map<String, Object>> json_data = (ArrayList<Map<String, Object>>) code_data.get("createList");

                    // A response without createList empties the menu rather than leaving old
                    // entries.
                    if (json_data == null) {
                        json_data = new ArrayList<Map<String, Object>>();
                    }
                    createLists.clear();
                    createLists.addAll(json_data);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("onError=" + e.getMessage());
            }

            @Override
            public void onCompleted() {
                LogUtils.debug("onCompleted");
            }
        });
    }


    private void findView() {
        mSmrCrmVisitList = (SmartRefreshLayout) f(R.id.smr_crm_visit_list);
        // Both pull gestures reload the whole selected day with initData; nothing is paged, so
        // load-more refreshes the same list.
        mSmrCrmVisitList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        mLlVisitListTopBg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mTv_status = f(R.id.tv_status);
        tvCompEmptyTips = (TextView) findViewById(R.id.tv_comp_empty_tips);

        mCalendarVisitList = f(R.id.calendar_visit_list);
        mCalendarVisitList.setOnCalendarStateChangedListener(new OnCalendarStateChangedListener() {
            @Override
            public void onCalendarStateChange(CalendarState currentState) {
                // Up arrow in month view, down arrow otherwise; onClick_aroundBody0 sets the same
                // icons when it toggles the view itself.
                if (currentState == CalendarState.MONTH) {
                    mIctvCalendarArrow.setText(R.string.icon_calendar_arrow_up);
                } else {
                    mIctvCalendarArrow.setText(R.string.icon_calendar_arrow);
                }
            }
        });
        mCalendarVisitList.setWeekHoldEnable(true);
        mPrclVisitList = f(R.id.prcl_crm_visit_list);
        mIctvCalendarArrow = f(R.id.ictv_crm_visit_list_calendar_arrow);
        mIctvTaskTotal = f(R.id.ictv_crm_task_total);
        mIctvTaskFinish = f(R.id.ictv_crm_task_finish_num);

        // The adapter reports a tag with each tapped item: tags 1 and 3 open visit screens, tag 2
        // opens activity screens, and other tags do nothing.
        adapter = new TravelAssistantAdapter(mContext, travelList);
        adapter.setItemClick(new TravelAssistantAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> data, int tag) {
                // Tag 1 takes the state from progress.progress_type and the id from id; tag 3
                // takes them from status and data_id. Example: a tag 3 item with status 2 and
                // is_jump_execute 1 opens executvVisit with its data_id.
                if (tag == 1 || tag == 3) {
                    int status = 0;
                    String id = "";
                    if (tag == 1) {
                        status = StringUtil.parseInt("" + JsonUtils.getMap(data, "progress").get("progress_type"));
                        id = "" + data.get("id");
                    } else {
                        status = StringUtil.parseInt("" + data.get("status"));
                        id = "" + data.get("data_id");
                    }
                    // When type is empty, task_type decides the title instead; type 1 selects the
                    // visit titles and any other value selects the assist titles.
                    String type = "" + data.get("type");
                    if (StringUtil.isEmpty(type)) {
                        type = "" + data.get("task_type");
                    }
                    String is_jump_execute = "" + data.get("is_jump_execute");

                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    // Status 1 opens the plan. Status 2 opens execution only when is_jump_execute
                    // is 1, and otherwise opens the plan with an execution title. Statuses 3 and 4
                    // open the detail, and other values navigate nowhere.
                    if (status == 1) {
                        if ("1".equals(type)) {
                            bundle.putString("title", getString(R.string.visit_detail));
                        } else {
                            bundle.putString("title", getString(R.string.assist_detail));
                        }
                        navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                    } else if (status == 2) {
                        if ("1".equals(is_jump_execute)) {
                            if ("1".equals(type)) {
                                bundle.putString("title", getString(R.string.executive_visit));
                            } else {
                                bundle.putString("title", getString(R.string.executive_assist));
                            }
                            navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);

                        } else {
                            if ("1".equals(type)) {
                                bundle.putString("title", getString(R.string.executive_visit));
                            } else {
                                bundle.putString("title", getString(R.string.executive_assist));
                            }
                            navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                        }

                    } else if (status == 3) {

                        if ("1".equals(type)) {
                            bundle.putString("title", getString(R.string.visit_detail));
                        } else {
                            bundle.putString("title", getString(R.string.assist_detail));
                        }
                        navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                    } else if (status == 4) {
                        if ("1".equals(type)) {
                            bundle.putString("title", getString(R.string.visit_detail));
                        } else {
                            bundle.putString("title", getString(R.string.assist_detail));
                        }
                        navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                    }
                } else if (tag == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activity_id", "" + data.get("activity_id"));

                    // Activity items are routed by progress_type, which is first mapped to 0–5,
                    // and then by is_refer.
                    String is_refer = "" + data.get("is_refer");
                    int status = -1;
                    // Like tag 1, the progress map is read through JsonUtils.getMap.
                    String activity_status = "" + JsonUtils.getMap(data, "progress").get("progress_type");
                    // progress_type "1" to "6" maps to 0 to 5. Any other text, including "null"
                    // from a missing entry, leaves status at -1, and nothing opens.
                    switch (activity_status) {
                        case "1":
                            status = 0;
                            break;
                        case "2":
                            status = 1;
                            break;
                        case "3":
                            status = 2;
                            break;
                        case "4":
                            status = 3;
                            break;
                        case "5":
                            status = 4;
                            break;
                        case "6":
                            status = 5;
                            break;
                    }

                    // Example: progress_type 3 gives status 2. With is_refer 0 it opens
                    // ExecuteActivity, with 1 or 2 it opens ActivityDetail, with 3 it opens
                    // ActivityPlan, and with any other is_refer nothing opens.
                    switch (status) {
                        case -1:
                            break;
                        case 0:
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                            break;
                        case 1:
                            if ("0".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                            } else if ("1".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            } else if ("2".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            } else if ("3".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            }
                            break;
                        // Statuses 2 and 3 share this branch; it differs from status 1 only in
                        // sending is_refer 3 to the plan rather than the detail.
                        case 2:
                        case 3:
                            if ("0".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                            } else if ("1".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            } else if ("2".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                            } else if ("3".equals(is_refer)) {
                                navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                            }
                            break;
                        // Statuses 4 and 5 both open the approval screen whatever is_refer holds.
                        case 4:
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                            break;
                        case 5:
                            navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                            break;
                    }

                }
            }
        });
        mPrclVisitList.setAdapter(adapter);
        setClickListener(this, mIctvCalendarArrow, mTv_status);
        visitDate = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        tvTime = (TextView) findViewById(R.id.tv_time);
        // The header shows the current year and month until the calendar listener overwrites it
        // with the year and month it reports.
        tvTime.setText(Calendar.getInstance().get(Calendar.YEAR) + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");

        tv_filter = (IconTextView) findViewById(R.id.tv_filter);
        // The scope filter and the empty-state button both use this activity as listener, so their
        // clicks also go through onClick and the throttle.
        findViewById(R.id.tv_filter).setOnClickListener(this);
        tvCompEmptyBtn = (TextView) findViewById(R.id.tv_comp_empty_btn);
        tvCompEmptyBtn.setOnClickListener(this);
        // These empty-state texts are only initial values; initData rewrites the tip and the
        // button visibility after each empty response.
        tvCompEmptyBtn.setText("马上创建");
        ImageView iv_comp_empty = findViewById(R.id.iv_comp_empty);
        iv_comp_empty.setImageResource(R.drawable.img_default_scheduling);
        tvCompEmptyTips.setText("今日还没有安排行程哦");
    }

    private void initToolbar() {
        ToolBarOptions options = new ToolBarOptions();
        options.rightButtonStrId = R.string.icon_more_function;
        options.isNeedBack = true;//设置页面是否含有返回键
        options.toolbarTextColorId = R.color.base_text_black_color;
        setToolbar(R.id.toolbar, options);
        mLlVisitListTopBg.setBackgroundResource(IconUtils.getTopBgForCls(mCls, 3));
        mTvToolbarTitle.setTextLeft("行程助手");
        mTvToolbarTitle.setTextLeftStyle(Typeface.BOLD);
        // Each calendar change stores the new day in visitDate, reloads that day's list and
        // reloads the marks for the month that contains it.
        mCalendarVisitList.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                tvTime.setText(year + "年" + month + "月");
                visitDate = localDate.toString();
                initData();
                getCalendarRedDot(localDate.toDate());
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        DialogUtils.showCreateDiaLog(this, createLists, "1", new HashMap<>());
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    /**
     * Builds the day-list request from scene 2, the status field, visitDate and the screenValue
     * entries, then rebuilds travelList from the response.
     */
    private void initData() {
        HashMap<String, Object> params = new HashMap();
        params.put("scene", "2");
        params.put("status", status);
        params.put("visit_date", visitDate);
        // screenValue can't override scene, but it can override status and visit_date, because
        // those were put first.
        for (String s : screenValue.keySet()) {
            if (!"scene".equals(s)) {
                params.put(s, screenValue.get(s));
            }
        }
        // A target_id from the filter is sent as target_quarter_id instead. A non-empty
        // target_quarter_id switches the scope label to 指定人员; otherwise the label reads 我的行程.
        if (params.containsKey("target_id")) {
            params.put("target_quarter_id", params.get("target_id") + "");
            params.remove("target_id");
        }
        if (params.containsKey("target_quarter_id") && StringUtil.isNotEmpty(params.get("target_quarter_id") + "")) {
            tv_filter.setText("指定人员");
        } else {
            tv_filter.setText("我的行程");
        }
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).travelAssistant(body);
        baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String response) {
                // Inside these callbacks, status is the response code parameter, which shadows the
                // status filter field. The refresh indicators are stopped in onNext, onCompleted
                // and onError, so they end however the request finishes.
                mSmrCrmVisitList.finishLoadMore();
                mSmrCrmVisitList.finishRefresh();
                if (status == 0) {
                    Map<String, Object> code_data = JsonUtils.jsonToMap(response);
                    mIctvTaskTotal.setText("任务数:" + JsonUtils.getMapStr(code_data, "taskCount"));
                    mIctvTaskFinish.setText("已完成:" + JsonUtils.getMapStr(code_data, "finishCount"));

                    ArrayList<Map<String, Object>> taskList = JsonUtils.getArray(code_data, "taskList");
                    ArrayList<Map<String, Object>> activityList = JsonUtils.getArray(code_data, "activityList");
                    ArrayList<Map<String, Object>> doctorList = JsonUtils.getArray(code_data, "doctorList");

                    travelList.clear();
                    // Items are grouped by their status text "0" to "19". For each status, tasks
                    // come first, then activities, then doctors. Example: a task with status 2 and
                    // an activity with status 1 end up activity first. Items whose status is not
                    // one of these strings are not added.
                    for (int i = 0; i < 20; i++) {
                        ArrayList<Map<String, Object>> taskListMap = getMapList(taskList, i + "");
                        ArrayList<Map<String, Object>> activityListMap = getMapList(activityList, i + "");
                        ArrayList<Map<String, Object>> doctorListMap = getMapList(doctorList, i + "");
                        travelList.addAll(taskListMap);
                        travelList.addAll(activityListMap);
                        travelList.addAll(doctorListMap);
                    }
                    adapter.notifyDataSetChanged();

                    // With no items, the empty view replaces the list. The create button shows
                    // only when the selected day is today and the scope label is 我的行程, and the tip
                    // text depends only on the day.
                    if (travelList.size() == 0) {
                        mEmpty_view.setVisibility(View.VISIBLE);
                        mPrclVisitList.setVisibility(View.GONE);


                        // If today fails to parse, date1 stays the current instant with its time
                        // of day. If visitDate fails, date11 falls back to date1, so the two
                        // compare as equal.
                        Date date1 = new Date();//当前时间
                        try {
                            date1 = simpleDateFormat.parse(today);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long time1 = date1.getTime();//今日的毫秒数
                        Date date11 = date1;
                        try {
                            date11 = simpleDateFormat.parse(visitDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long time2 = date11.getTime();//所选日期的毫秒数
                        if (time1 == time2 && "我的行程".equals(tv_filter.getText() + "")) {
                            tvCompEmptyBtn.setVisibility(View.VISIBLE);
                        } else {
                            tvCompEmptyBtn.setVisibility(View.GONE);
                        }

                        if (time1 == time2) {
                            tvCompEmptyTips.setText("今日还没有安排行程哦");
                        } else {
                            tvCompEmptyTips.setText("暂无数据");
                        }
                    } else {
                        mEmpty_view.setVisibility(View.GONE);
                        mPrclVisitList.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void onCompleted() {
                mSmrCrmVisitList.finishLoadMore();
                mSmrCrmVisitList.finishRefresh();
            }

            @Override
            public void onError(Throwable throwable) {
                mSmrCrmVisitList.finishLoadMore();
                mSmrCrmVisitList.finishRefresh();
            }
        });
    }


    /**
     * Returns, in their original order, the entries whose status string equals time; it is used
     * for all three response arrays, not only activities.
     */
    private ArrayList<Map<String, Object>> getMapList(ArrayList<Map<String, Object>> activityList, String time) {
        ArrayList<Map<String, Object>> activityListMap = new ArrayList<>();
        for (int i = 0; i < activityList.size(); i++) {
            Map<String, Object> stringObjectMap = activityList.get(i);
            if (time.equals(JsonUtils.getMapStr(stringObjectMap, "status"))) {
                activityListMap.add(stringObjectMap);
            }
        }
        return activityListMap;
    }

    private CalendarStatModel mCalendarStatModel;

    /**
     * Requests per-day counts for the whole month containing date, then marks each day whose
     * total_count is above zero.
     */
    private void getCalendarRedDot(Date date) {
        LogUtils.normal("本月的第一天" + TimeUtils.getFirstDay());
        LogUtils.normal("本月的最后一天" + TimeUtils.getLastDay());
        LogUtils.normal("某个月的第一和最后一天" + TimeUtils.getFirstday_Lastday_Month(date));
        // The range comes from TimeUtils.getFirstday_Lastday_Month under the keys first and last.
        Map<String, String> first_Lastday_month = TimeUtils.getFirstday_Lastday_Month(date);
        String first = first_Lastday_month.get("first");
        String last = first_Lastday_month.get("last");
        HashMap<String, Object> scheduleAppData = new HashMap<>();
        scheduleAppData.put("end_date", last);
        scheduleAppData.put("start_date", first);
        // The target is AppConfig.getQuarterId() rather than the person chosen in the filter; of
        // the filters, only status is shared with initData.
        scheduleAppData.put("target_quarter_id", AppConfig.getQuarterId());
        scheduleAppData.put("scene", "1");
        scheduleAppData.put("status", status);
        LogUtils.normal(JsonUtils.gsonString(scheduleAppData));

        RequestBody body = BodyUtils.formAesBody(scheduleAppData);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getCalendarStat(body);
        baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String response) {
                // status here is the response code, not the filter field it shadows. A failed or
                // non-zero response leaves the previous marks in place, because setPointList is
                // not called.
                if (status == 0) {
                    mCalendarStatModel = JsonUtils.gsonToBean(response, CalendarStatModel.class);

                    ArrayList<String> mDateStringList = new ArrayList<>();
                    for (int i = 0; i < mCalendarStatModel.getData().getDateList().size(); i++) {
                        CalendarStatModel.DataBean.DateListBean thisMothBean = mCalendarStatModel.getData().getDateList().get(i);
                        if (thisMothBean.getTotal_count() > 0) {
                            mDateStringList.add(thisMothBean.getDate());
                        }

                    }
                    setPointList(mDateStringList);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * @description 设置标记列表
     */
    public void setPointList(ArrayList<String> mDateStringList) {
        // Hands the date strings to the calendar painter unchanged, so they must already be in the
        // form that CalendarStatModel's getDate returns.
        mCalendarVisitList.getCalendarPainter().setPointList(mDateStringList);
    }

    /**
     * @description eventbus接收入口
     */
    @Override
    protected void receiveEvent(Event event) {
        // Any event that carries data is taken as a new filter selection.
        super.receiveEvent(event);
        if (event.getData() != null) {
            // The data must be a HashMap of strings, since it is cast without a check; it replaces
            // screenValue before the list reloads.
            HashMap<String, String> screenValues = (HashMap<String, String>) event.getData();
            if (screenValues != null) {
                screenValue.clear();
                screenValue.putAll(screenValues);
                initData();
            }
        }
        // Creating a visit, or a list refresh, reloads the list and the marks for the current
        // month through new Date(), whatever day is selected. An event with both data and one of
        // these codes reloads the list twice.
        if (event.getCode() == EC.CRM.CREATE_VISIT) {
            initData();
            getCalendarRedDot(new Date());
        }
        if (event.getCode() == EC.CRM.VISIT_LIST_REFRESH) {
            initData();
            getCalendarRedDot(new Date());
        }
    }


    /**
     * 点击事件经 RepeatClickAspect 防重复点击后再执行 onClick_aroundBody0
     */
    @Override
    public void onClick(View view) {
        // The click is not handled here directly. A JoinPoint is built from the static
        // onClickJoinPoint, and OnClickClosure carries the activity, view and join point to
        // RepeatClickAspect.throttleClick, which reaches onClick_aroundBody0 through the closure's
        // run.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] clickArgs = {this, view, joinPoint};
            // The state array order (activity, view, join point) must match the casts in
            // OnClickClosure.run; the flag value is passed as it stands.
            aspect.throttleClick(new OnClickClosure(clickArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect is rethrown unchanged through sneakyThrow, so checked
            // exceptions leave onClick without being declared or wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The actual click handling. It is static so OnClickClosure can call it with the activity
     * passed in explicitly, and it reaches the parent's onClick only through superOnClick. The
     * checks are independent ifs, so the view is tested against every branch.
     */
    static final void onClick_aroundBody0(TravelAssistantActivity activity, View view, JoinPoint joinPoint) {
        // The parent handler runs before this activity's own branches.
        activity.superOnClick(view);
        if (view == activity.mIctvCalendarArrow) {
            // Tapping the arrow flips between month and week views and sets the arrow icon to
            // match.
            if (activity.mCalendarVisitList.getCalendarState() == CalendarState.MONTH) {
                // 月视图切换到周视图
                activity.mCalendarVisitList.toWeek();
                activity.mIctvCalendarArrow.setText(R.string.icon_calendar_arrow);
            } else {
                // 周视图切换到月视图
                activity.mIctvCalendarArrow.setText(R.string.icon_calendar_arrow_up);
                activity.mCalendarVisitList.toMonth();
            }
        }
        if (view.getId() == R.id.tv_filter) {
            // The scope popup always offers the same two entries: position 0 clears the filters
            // and any other position opens the filter screen (see initAddBtnPop).
            activity.rightTitles = new String[]{"我的行程", "指定人员"};
            activity.initAddBtnPop(activity.findViewById(R.id.tv_filter), activity.rightTitles);
        }
        if (view.getId() == R.id.tv_comp_empty_btn) {
            DialogUtils.showCreateDiaLog(activity, activity.createLists, "1", new HashMap<>());

        }
        if (view == activity.mTv_status) {
            // If the status options have not arrived yet, this tap only requests them again and
            // shows no popup; a later tap opens the popup once they are loaded.
            if (activity.statusMapList.size() == 0) {
                activity.getStatusData();
            } else {
                // The popup labels are the map's keys in insertion order, which is the order
                // getStatusData received them.
                String[] keys = new String[activity.statusMapList.keySet().size()];
                int i = 0;
                for (String key : activity.statusMapList.keySet()) {
                    keys[i] = key;
                    i = i + 1;
                }
                activity.initAddBtnPop2(view, keys);
            }
        }
    }


    /**
     * Used only for the upload in onActivityResult; the output file for request code 909 is read
     * from the static PhotoUtils.mOutFile.
     */
    PhotoUtils photoUtils = new PhotoUtils();

    /**
     * Handles only successful results with request code 909 or 188. For 909 the file is
     * PhotoUtils.mOutFile, read after PhotoUtils.isAndroidQFile(mContext). For 188 it is the
     * compressed path of the first PictureSelector result, or an empty path when there is none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 909 || requestCode == 188) {
            String filePath = "";
            if (requestCode == 909) {
                PhotoUtils.isAndroidQFile(mContext);
                filePath = PhotoUtils.mOutFile.getAbsolutePath();
            } else {
                String cut_path = "";
                List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);
                if (photos != null && photos.size() > 0) {
                    cut_path = photos.get(0).getCompressPath();
                }
                filePath = cut_path;
            }
            // After the upload, a zero status opens the file camera screen with the returned
            // file_url; any other status shows msg as a toast.
            photoUtils.updatePhoto(this, filePath, new IHttpCallback() {
                @Override
                public void onNext(int status, String msg, String response) {
                    if (status == 0) {
                        Map<String, Object> mapData = JsonUtils.jsonToMap(response);
                        // Title and class come from the User preferences and are reset to empty
                        // strings after navigating, so a later upload does not reuse them.
                        String file_create_module_app_name = SharePreUtil.getString("User", TravelAssistantActivity.this, "file_create_module_app_name");
                        String file_create_cls = SharePreUtil.getString("User", TravelAssistantActivity.this, "file_create_cls");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", JsonUtils.getMapStr(mapData, "file_url"));
                        bundle.putString("title", file_create_module_app_name);
                        bundle.putInt("class", StringUtil.parseInt(file_create_cls));

                        navigateTo("/p2pscrm/activity/file/list/fileCamera", bundle);
                        SharePreUtil.putString("User", TravelAssistantActivity.this, "file_create_module_app_name", "");
                        SharePreUtil.putString("User", TravelAssistantActivity.this, "file_create_cls", "");
                    } else {
                        ToastUtils.normal(msg);
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        }


    }

    /**
     * Sends the current screenValue to the filter screen inside allData, together with flags; the
     * same allData map is refilled on each call.
     */
    public void onScreenInside() {

        functionMap.put("isNeedDepartment", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        departmentList.put("unClickDepartment", true);
        allData.put("departmentList", departmentList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);

    }

    /**
     * Fetches filter definitions for scene 19 and keeps only the field named status, mapping each
     * option's value label to its id in statusMapList.
     */
    public void getStatusData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("scene", 19);
        data.put("cls", "");
        RequestBody body = BodyUtils.formAesBody(data);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).screenClient(body);
        ApiFactory.getInstance().setObservable(this, observable, true, false, new RxCallback<String>() {

            @Override
            public void onNext(String value) {
                value = JsonUtils.getDecodeString(value);
                if (JsonUtils.getJsonStatus(value) == 0) {
                    Map<String, Object> code_data = JsonUtils.jsonToMap(value);
                    // 筛选列表
                    ArrayList<Map<String, Object>> screenList = JsonUtils.getArray(code_data, "screenList");
                    for (int i = 0; i < screenList.size(); i++) {
                        Map<String, Object> stringObjectMap = screenList.get(i);
                        String fieldName = JsonUtils.getMapStr(stringObjectMap, "field");
                        // statusMapList is cleared only when a status field is present, so a
                        // response without one keeps the old options.
                        if ("status".equals(fieldName)) {
                            ArrayList<Map<String, Object>> statusMapMap = JsonUtils.getArray(stringObjectMap, "optionsList");
                            statusMapList.clear();
                            for (int j = 0; j < statusMapMap.size(); j++) {
                                statusMapList.put(JsonUtils.getMapStr(statusMapMap.get(j), "value"), JsonUtils.getMapStr(statusMapMap.get(j), "id"));
                            }
                        }
                    }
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
     * Position 0 drops every filter and reloads, which turns the scope label back to 我的行程 because
     * no target_quarter_id is left. Any other position opens the filter screen without reloading
     * here.
     */
    private void initAddBtnPop(View view, String[] rightTitles) {
        PopWindowUtils.setAddPop(this, rightTitles, view, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                String getTitle = bundle.getString("pop_title");
                if (position == 0) {
                    screenValue.clear();
                    initData();
                } else {
                    onScreenInside();
                }
            }
        });
    }

    /**
     * Picking a status label looks up its id, stores it as the status filter and shows the label,
     * then reloads the day list.
     */
    private void initAddBtnPop2(View view, String[] strings) {
        PopWindowUtils.setAddPop2(this, mTv_status.getText() + "", true, strings, view, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                String getTitle = bundle.getString("pop_title");
                String idp = JsonUtils.getMapStr(statusMapList, getTitle);
                status = idp;
                mTv_status.setText(getTitle);
                initData();
                // Unlike the event handlers, this reloads the marks for the month of the selected
                // day rather than the current month.
                getCalendarRedDot(TimeUtils.string2Date(visitDate, "yyyy-MM-dd"));
            }
        });
    }

    /**
     * Anchor of the status popup; it is assigned in findView and compared by identity in
     * onClick_aroundBody0.
     */
    private IconTextView mTv_status;

    static {
        // Runs once when the class is initialised, so onClickJoinPoint exists before any onClick
        // call.
        initJoinPoints();
    }

    /**
     * Has no initializer; one added here would run after the static block above and overwrite the
     * value that block set.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Describes onClick(View view) in this class, returning void, as a method-execution join
     * point; the trailing number is passed as it stands.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TravelAssistantActivity.java",
                TravelAssistantActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.sellevik.p2pshome.activity.TravelAssistantActivity", "android.view.View", "view", "", "void"), 548);
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static click body access to the parent class's onClick, which a static method
     * cannot reach through super.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }

}
