/*
 * Builds the home-screen trip component. addTravel inflates the layout, binds the views, sets the
 * title from the bundle, hooks the week calendar and creates the list adapter, then returns the
 * root view to the caller. Each calendar change stores the chosen day in localDate and sends two
 * separate requests. getData fills the list, the counters, the overflow hint and the empty view.
 * getCalendarStat marks the visible days that have tasks and caches per-day counts for
 * setShowTaskNum. List taps are routed by type and status, and taps on the title or empty button
 * pass through RepeatClickAspect before onClickBody runs.
 */
package com.sellevik.p2pscomp.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.CalendarStatModel;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.home.adapter.TravelCompAdapter;
import com.sellevik.p2pscomp.model.TravelCompModel;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;
import com.sellevik.p2pswidget.calendar.calendar.EmuiCalendar;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.LocalDate;

import rx.Observable;

public class ScheduleTravelView implements View.OnClickListener {

    private View mView;
    private TravelCompAdapter mAdapter;
    /**
     * Last successful calendar-stat response. It stays null until the first one arrives, and
     * setShowTaskNum does nothing while it is null.
     */
    private CalendarStatModel mCalendarStatModel;

    private LinearLayout mLlTravelTitle;
    private P2PSTextView mStvTravelTitleIcon;
    private TextView mTvTravelTitle, tvCompEmptyTips;
    private LinearLayout mLlCompTravelCalendar;

    private LinearLayout llTravel;
    private EmuiCalendar mWeekCalendarTravel;
    private IconTextView mIctvTaskTotal, mIctvTaskFinishNum;
    private P2PSRecyclerView mRclCompTravel;
    private TextView mTvApprovalHideNum;
    private BaseActivity mActivity;
    /**
     * The pattern matches both today's string and the ISO form of a Joda LocalDate, so both parse
     * to midnight of their day and can be compared by milliseconds.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Read once when the object is built. The empty-view check compares against this value, not
     * against the clock at response time.
     */
    private String today= DayUtils.getCurrDate();
    /**
     * Set by the calendar listener before the requests go out, and read back when the getData
     * response arrives to decide the empty view.
     */
    public LocalDate localDate;
    private HomeModel.DataBean.HomeModuleShowListBean mShowListBean;

    /**
     * Optional callback for the empty-state button. It is null unless setOnClik was called, and
     * onClickBody skips it when null.
     */
    public CreateLister createLister;
    private View emptyView;

    public interface CreateLister{
        void onClick();
    }

    /**
     * The steps must run in this order. findView must run before initData because setTitle writes
     * into bound views, and configList creates mAdapter, which the getData callback uses.
     */
    public View addTravel(BaseActivity activity, Bundle bundle){
        this.mView = View.inflate(activity, R.layout.component_travel, null);
        mActivity = activity;
        findView();
        initData(bundle);
        initWeekCalendar();
        configList();
        return mView;
    }

    /**
     * Every later method dereferences these fields, so a missing id in the layout shows up as a
     * NullPointerException there rather than here.
     */
    private void findView() {
        mLlTravelTitle = (LinearLayout) findViewById(mView, R.id.ll_comp_travel_title);
        mStvTravelTitleIcon = (P2PSTextView) findViewById(mView, R.id.stv_comp_travel_title_icon);
        mTvTravelTitle = (TextView) findViewById(mView, R.id.tv_comp_travel_title);
        tvCompEmptyTips = (TextView) findViewById(mView, R.id.tv_comp_empty_tips);
        mLlCompTravelCalendar = (LinearLayout) findViewById(mView, R.id.ll_comp_travel_calendar);
        mWeekCalendarTravel = (EmuiCalendar) findViewById(mView, R.id.week_calendar_travel);
        mIctvTaskTotal = (IconTextView) findViewById(mView, R.id.ictv_comp_task_total);
        mIctvTaskFinishNum = (IconTextView) findViewById(mView, R.id.ictv_comp_task_finish_num);
        mRclCompTravel = (P2PSRecyclerView) findViewById(mView, R.id.rcl_comp_travel);
        mTvApprovalHideNum = (TextView) findViewById(mView, R.id.tv_comp_approval_hide_num);
        llTravel = (LinearLayout) findViewById(mView, R.id.ll_travel);
        emptyView = findViewById(mView, R.id.empty_view);
        ((ImageView)findViewById(mView, R.id.iv_comp_empty)).setImageResource(R.drawable.img_default_scheduling);

        // Both listeners point at this object, so both taps go through onClick and the click
        // aspect.
        mLlTravelTitle.setOnClickListener(this);
        findViewById(mView, R.id.tv_comp_empty_btn).setOnClickListener(this);
    }

    //获取标色
    private void getCalendarStat() {
        // The query range is the first and last entry of the dates the calendar currently shows.
        // If the calendar has no date list yet, no request is sent.
        List<LocalDate> currectDateList = mWeekCalendarTravel.getCurrectDateList();
        if (currectDateList == null) {
            return;
        }
        String start_date = currectDateList.get(0).toString();
        String end_date = currectDateList.get(currectDateList.size() - 1).toString();

        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", "1");
        params.put("start_date", start_date);
        params.put("end_date", end_date);

        params.put("target_quarter_id", AppConfig.getQuarterId());
        RequestBody body = BodyUtils.formAesBody(params);

        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getCalendarStat(body);
        ApiFactory.getInstance().setObservable(mActivity, observable, false, false, new RxCallback<String>() {

            @Override
            public void onNext(String data) {
                String decode = JsonUtils.getDecodeString(data);
                int statusCode = JsonUtils.getJsonStatus(decode);
                String msg = JsonUtils.getJsonMsg(decode);
                // Only status 0 is treated as success. Every other status shows the server message
                // and leaves the calendar marks and the cached stats unchanged.
                if (statusCode == 0) {
                    mCalendarStatModel = JsonUtils.gsonToBean(decode, CalendarStatModel.class);
                    ArrayList<String> pointList = new ArrayList<>();
                    // A day is marked only when its total_count is above zero. A day listed with 0
                    // tasks gets no mark.
                    for (int i = 0; i < mCalendarStatModel.getData().getDateList().size(); i++) {
                        CalendarStatModel.DataBean.DateListBean dateListBean = mCalendarStatModel.getData().getDateList().get(i);
                        if (dateListBean.getTotal_count()>0){
                            pointList.add(dateListBean.getDate());
                        }
                    }

                    // The cached model is kept after this call, so later setShowTaskNum lookups
                    // use these same counts.
                    setPointList(pointList);
                } else if (statusCode == 1) {
                    ToastUtils.normal(msg);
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
     * 自定义日历布局中设置标色数据源
     *
     * @param pointList
     */
    public void setPointList(ArrayList<String> pointList) {
        // Replaces the painter's mark list with the given date strings. These are the server's
        // date values, copied as received.
        mWeekCalendarTravel.getCalendarPainter().setPointList(pointList);
    }

    /**
     * The bundle's model entry is JSON for the module bean. With a null bundle, mShowListBean
     * stays null and the title is left as in the layout.
     */
    private void initData(Bundle bundle) {
        if (bundle != null) {
            mShowListBean = JsonUtils.gsonToBean(bundle.getString("model")
                    , HomeModel.DataBean.HomeModuleShowListBean.class);
            Object icon = mShowListBean.getHome_module_icon();
            setTitle("" + icon ,mShowListBean.getHome_module_name());
        }
    }

    /**
     * A non-empty icon string is loaded as an image URL. An empty one falls back to the schedule
     * glyph from resources.
     */
    public void setTitle(String icon,String title){
        if (StringUtil.isNotEmpty(icon)) {
            mStvTravelTitleIcon.setUrlImage(icon);
        } else {
            mStvTravelTitleIcon.setText(R.string.icon_schedule);
        }
        mTvTravelTitle.setText(title);
    }

    private void initWeekCalendar() {
        mWeekCalendarTravel.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar view, int year, int month, LocalDate localDate) {
                LogUtils.debug(""+localDate);
                ScheduleTravelView.this.localDate = localDate;
                getData("" + localDate);
                getCalendarStat();
            }
        });
    }

    /**
     * Finds the entry whose date string equals the given date's text form and shows its counts. If
     * there is no match, or no stats are cached, the counters keep their previous text.
     */
    public void setShowTaskNum(LocalDate date) {
        if (mCalendarStatModel != null) {
            List<CalendarStatModel.DataBean.DateListBean> data = mCalendarStatModel.getData().getDateList();
            // The loop does not stop at the first match, so with duplicate dates the last matching
            // entry wins.
            for (int i = 0; i < mCalendarStatModel.getData().getDateList().size(); i++) {
                if (data.get(i).getDate().equals("" + date)) {
                    mIctvTaskTotal.setText(ResUtils.formatString(R.string.task_total_format_num, data.get(i).getTotal_count()));
                    mIctvTaskFinishNum.setText(ResUtils.formatString(R.string.task_finish_total_format_num, data.get(i).getFinish_count()));
                }
            }
        }
    }

    /**
     * 获取数据
     */
    public void getData(String visit_date) {
        // Asks for the trip list of one day. visit_date is the calendar date text, in the same
        // yyyy-MM-dd form that the stat request sends.
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", "1");
        params.put("visit_date", visit_date);
        RequestBody body = BodyUtils.formAesBody(params);

        Observable<String> ob = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING)
                .travelAssistant(body);
        ApiFactory.getInstance().setObservable(mActivity, ob, false, false, new RxCallback<String>() {

            /**
             * 处理行程数据
             * @param data 数据string
             */
            @Override
            public void onNext(String data) {
                String decode = JsonUtils.getDecodeString(data);
                int statusCode = JsonUtils.getJsonStatus(decode);
                String msg = JsonUtils.getJsonMsg(decode);
                if (statusCode == 0) {
                    TravelCompModel model = JsonUtils.gsonToBean(decode, TravelCompModel.class);
                    // The adapter gets the whole model even when the task list is null, and the
                    // visibility rules below decide what else is shown.
                    mAdapter.bindData(model);
                    List<TravelCompModel.DataBean.TaskListBean> taskListBeans = model.getData().getTaskList();
                    int taskCount = model.getData().getTaskCount();
                    int finishCount = model.getData().getFinishCount();
                    // The overflow hint shows only when a task list exists and taskCount exceeds
                    // 5. For example, a count of 7 shows it, while 5 or a null list hide it.
                    if (taskListBeans == null) {
                        llTravel.setVisibility(View.GONE);
                    } else {
                        if (taskCount > 5) {
                            llTravel.setVisibility(View.VISIBLE);
                            mTvApprovalHideNum.setText("默认显示5个行程,点击进入'进入应用'查看更多");
                        } else {
                            llTravel.setVisibility(View.GONE);
                        }
                    }

                    // These counters come from this response, so they can overwrite values that
                    // setShowTaskNum set earlier for the same day.
                    mIctvTaskTotal.setText(ResUtils.formatString(R.string.task_total_format_num, taskCount));
                    mIctvTaskFinishNum.setText(ResUtils.formatString(R.string.task_finish_total_format_num, finishCount));
                    // time1 is today at midnight. If parsing fails, it falls back to the current
                    // instant, which can never equal a parsed midnight value.
                    Date date1 = new Date();
                    try {
                        date1 = simpleDateFormat.parse(today);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date1==null){
                        date1 = new Date();
                    }
                    long time1 = date1.getTime();

                    long time2 = 1;

                    // If this parse throws, date1 still holds today's parsed date, so time2
                    // becomes equal to time1.
                    try {
                        date1 = simpleDateFormat.parse(""+localDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date1!=null){
                        time2 = date1.getTime();
                    }

                    boolean noTasks =(model.getData().getTaskList()==null||model.getData().getTaskList().size()==0);

                    boolean noDoctors = (model.getData().getDoctorList()==null||model.getData().getDoctorList().size()==0);

                    // The empty view appears only when both lists are missing or empty and the
                    // selected day is today. Any other day with no data shows no empty view.
                    if((noTasks&&noDoctors)&&time1==time2){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }


                } else if (statusCode == 1) {
                    ToastUtils.normal(msg);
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
     * 适配器
     */
    private void configList() {
        // mAdapter is assigned here, and getData's callback calls bindData on it, so this must run
        // before any response can be handled.
        mRclCompTravel.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new TravelCompAdapter(mActivity);
        mAdapter.setItemClick(new TravelCompAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> item) {
                // Concatenating with an empty string turns a missing key into the text null before
                // checkValDot is applied.
                String dataType = StringUtil.checkValDot("" + item.get("data_type"));    // 任务类型
                String status = StringUtil.checkValDot("" + item.get("status"));              // 行程状态
                // When progress_type is present it replaces status, so items that carry an
                // approval state are routed by that state.
                if (item.containsKey("progress_type")) {
                    status = StringUtil.checkValDot("" + item.get("progress_type")); // 审批状态
                }
                // task_type picks the title. A value of 1 gives the visit strings, and any other
                // value gives the assist strings.
                int taskType = JsonUtils.getMapInt(item, "task_type");
                switch (dataType) {
                    case "1":   // 行程
                        String visitType = "" + taskType;
                        Bundle bundle = new Bundle();
                        String isJumpExecute = StringUtil.checkValDot("" + item.get("is_jump_execute"));    // 行程是否跳转至执行页面，1跳转
                        bundle.putString("id", StringUtil.checkValDot("" + item.get("data_id")));
                        // Status 1 opens the plan screen. Statuses 3 and 4 open the detail screen.
                        // Any other status builds the bundle but does not navigate.
                        if ("1".equals(status)) {
                            bundle.putString("title", "1".equals(visitType) ? mActivity.getString(R.string.visit_detail) : mActivity.getString(R.string.assist_detail));
                            mActivity.navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                        } else if ("2".equals(status)) {
                            // Status 2 opens the execute screen only when is_jump_execute is 1,
                            // and otherwise shows the plan screen.
                            if ("1".equals(isJumpExecute)) {
                                bundle.putString("title", "1".equals(visitType) ? mActivity.getString(R.string.executive_visit) : mActivity.getString(R.string.executive_assist));
                                mActivity.navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                            } else {
                                bundle.putString("title", "1".equals(visitType) ? mActivity.getString(R.string.visit_detail) : mActivity.getString(R.string.assist_detail));
                                mActivity.navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                            }
                        } else if ("3".equals(status)) {
                            bundle.putString("title", "1".equals(visitType) ? mActivity.getString(R.string.visit_detail) : mActivity.getString(R.string.assist_detail));
                            mActivity.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                        } else if ("4".equals(status)) {
                            bundle.putString("title", "1".equals(visitType) ? mActivity.getString(R.string.visit_detail) : mActivity.getString(R.string.assist_detail));
                            mActivity.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                        }
                        break;
                    case "2":   // 活动
                        // Activity screens take activity_id, not id. This value skips checkValDot,
                        // so a missing data_id is passed on as the text null.
                        Bundle activityBundle = new Bundle();
                        activityBundle.putString("activity_id", "" + item.get("data_id"));
                        String isRefer = StringUtil.checkValDot("" + item.get("is_refer"));
                        // This switch reads progress_type directly, not the status worked out
                        // above. Unknown values open nothing.
                        switch (StringUtil.checkValDot("" + item.get("progress_type"))) {   // 审批状态
                            case "1":
                                mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", activityBundle);
                                break;
                            case "2":
                                // For state 2, is_refer 3 goes back to the plan screen. For states
                                // 3 and 4, the same is_refer value opens the detail screen.
                                if ("0".equals(isRefer)) {
                                    mActivity.navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", activityBundle);
                                } else if ("1".equals(isRefer)) {
                                    mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", activityBundle);
                                } else if ("2".equals(isRefer)) {
                                    mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", activityBundle);
                                } else if ("3".equals(isRefer)) {
                                    mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", activityBundle);
                                }
                                break;
                            case "3":
                            case "4":
                                if ("0".equals(isRefer)) {
                                    mActivity.navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", activityBundle);
                                } else if ("1".equals(isRefer)) {
                                    mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", activityBundle);
                                } else if ("2".equals(isRefer)) {
                                    mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", activityBundle);
                                } else if ("3".equals(isRefer)) {
                                    mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", activityBundle);
                                }
                                break;
                            // States 5 and 6 both open the approval screen, whatever is_refer
                            // holds.
                            case "5":
                                mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", activityBundle);
                                break;
                            case "6":
                                mActivity.navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", activityBundle);
                                break;
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        mRclCompTravel.setAdapter(mAdapter);
    }

    /**
     * 按类型返回的 findViewById
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, @IdRes int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned, not here.
        return (T) view.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point pairs the static onClick signature with this object and the clicked
            // view. The closure gets the same three values, which its run method unpacks.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            // 69648: closure flags as produced by the AspectJ weaver
            RepeatClickAspect.aspectOf().throttleClick(new ScheduleTravelView$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or the body passes through unchanged, with checked
            // exceptions included, because rethrow casts it to an unchecked type parameter.
            throw rethrow(throwable);
        }
    }

    /**
     * This initializer must stay above the static block. Java runs static initializers in text
     * order, so a null assignment placed after the block would wipe the value initJoinPoints
     * stored.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds the execution join point for onClick(View) once per class load. Every click reuses it
     * instead of rebuilding the signature.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ScheduleTravelView.java", ScheduleTravelView.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.utils.ScheduleTravelView", "android.view.View", "view", "", "void"), 447);
    }

    /**
     * 点击事件
     *
     * @param view view
     */
    static void onClickBody(ScheduleTravelView travelView, View view, JoinPoint joinPoint) {
        // The two checks are independent ifs, matched one by view identity and one by id, so each
        // tap is tested against both. The title tap uses the module name parsed in initData.
        if (view == travelView.mLlTravelTitle) {
            Bundle bundle = new Bundle();
            bundle.putString("title", travelView.mShowListBean.getHome_module_name());
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "900", "首页", "日程", "行程助手");
            travelView.mActivity.navigateTo("/p2pshome/activity/travelassistant", bundle);
        }
        // The empty button only forwards to createLister, and without one the tap does nothing.
        if (view.getId() == R.id.tv_comp_empty_btn) {
            CreateLister createLister = travelView.createLister;
            if(createLister!=null){
                createLister.onClick();
            }
        }
    }

    /**
     * A later call replaces the previous listener. Passing null disables the empty-button action.
     */
    public void setOnClik(CreateLister createLister) {
        this.createLister=createLister;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes this cast a no-op at run time, so the original exception is thrown
        // as-is and the declared return value is never produced.
        throw (T) thrown;
    }
}
