/*
 * Shows a bottom popup with a month calendar for picking one date, a two-date range or several
 * dates. The scene string passed to a constructor chooses the mode and the allowed interval.
 * onCreate binds the views, then either calls initEvent directly or first asks the server for a
 * task date range through getTaskDate, whose callback calls initEvent on success, on a non-zero
 * status and on error. initEvent installs the calendar listeners, computes the interval and wires
 * the buttons, so no click or date callback fires before it has run. Single picks reach the caller
 * through navigateToCallBack, and range and multiple picks through navigateMultiToCallBack, which
 * the OK button also uses.
 */
package com.sellevik.p2psbase.widget.popup;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.CalendarStatModel;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;
import com.sellevik.p2pswidget.calendar.calendar.MonthCalendar;
import com.sellevik.p2pswidget.calendar.enumeration.MultipleNumModel;
import com.sellevik.p2pswidget.calendar.enumeration.SelectedModel;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarMultipleChangedListener;
import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.joda.time.LocalDate;

import rx.Observable;

/*  日期选择弹窗*/

public class VistiDateSelectPopup extends BottomPopupView implements View.OnClickListener {
    /**
     * Calendar view that reports picks to both listeners set in initEvent; its painter also
     * receives the marker dates from setPointList.
     */
    private MonthCalendar mDateSelect;
    private P2PSTextView mPtvDateTitle;
    private P2PSTextView mPtvVisitDateNext;
    private P2PSTextView mPtvVisitDatePre;
    private onNavigateToCallBack mNavigateToCallBack;
    private onNavigateToCallBack mNavigateMultiToCallBack;
    private CalendarStatModel mCalendarStatModel;
    /**
     * Scene code that selects the interval, the selection mode and whether a server range is
     * fetched; compared with equals, so a null scene falls through to the default branches.
     */
    private String mScene = "";
    /**
     * True only for scene 8; it makes initEvent preload allSelectList in multiple mode and makes
     * the multiple listener store the whole list instead of firing the callback.
     */
    private boolean is_select_multiple = false;
    private Context mContext;
    /**
     * Month last seen by the single-date listener. Scenes 2, 3, 4 and 8 seed it with the current
     * month; other scenes leave it 0, so their first change event always counts as a new month.
     */
    private int mOldMonth = 0;
    private LinearLayout ll_pop_title;
    private P2PSTextView ptv_visit_date_cancel, ptv_visit_date_ok;
    private TextView tv_visit_date_title, tv_visit_date_subtitle;
    private LinearLayout ll_pop;
    /**
     * For scene 8 this is replaced by the calendar's list on every change, and the OK button hands
     * it back to the caller.
     */
    private List<LocalDate> allSelectList = new ArrayList<>();//选中的日期的集合
    /**
     * Start and end of the interval actually applied to the calendar, both in yyyy-MM-dd.
     */
    String startFormatDate;
    String endFormatDate;
    /**
     * Values from the constructor; getTaskDate overwrites startDate and endData when the server
     * answers with status 0.
     */
    private String startDate, endData, selectDate;//起止时间及选中的日期
    private String pattern = "yyyy-MM";//标题显示的日期格式 ，默认yyyy-MM

    private String visit_type;

    public VistiDateSelectPopup(@NonNull Context context, String scene, String visit_type) {
        super(context);
        this.mContext = context;
        this.mScene = scene;
        this.visit_type = visit_type;
    }

    /**
     * Range strings are used only when non-empty, and scenes 6, 7 and 9 replace them with their
     * own fixed windows.
     */
    public VistiDateSelectPopup(@NonNull Context context, String scene, String startDate, String endData, String visit_type) {
        super(context);
        this.mContext = context;
        this.mScene = scene;
        this.endData = endData;
        this.startDate = startDate;
        this.visit_type = visit_type;
    }

    public VistiDateSelectPopup(@NonNull Context context, String scene, String startDate, String endData, String visit_type, String selectDate) {
        super(context);
        this.mContext = context;
        this.mScene = scene;
        this.endData = endData;
        this.startDate = startDate;
        this.visit_type = visit_type;
        this.selectDate = selectDate;
    }

    /**
     * The preselected list is shown only in scene 8, the one scene where initEvent applies it.
     */
    public VistiDateSelectPopup(@NonNull Context context, String scene, String startDate, String endData, String visit_type, List<LocalDate> allSelectList) {
        super(context);
        this.mContext = context;
        this.mScene = scene;
        this.endData = endData;
        this.startDate = startDate;
        this.visit_type = visit_type;
        this.allSelectList = allSelectList;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();


        // Scenes 2, 8, 3 and 4 get their date range from the server, so initEvent, which sets the
        // listeners and the interval, only runs from getTaskDate's callback, with the constructor
        // range if the request fails. The other scenes set up at once with the range passed to
        // the constructor.
        if ("2".equals(mScene) || "8".equals(mScene)) { //拜访2
            mOldMonth = TimeUtils.getCurrentMonth();
            getTaskDate("30", "0");
        } else if ("3".equals(mScene)) { //活动综合3
            mOldMonth = TimeUtils.getCurrentMonth();
            getTaskDate("30", "1");
        } else if ("4".equals(mScene)) { //周计划 4
            mOldMonth = TimeUtils.getCurrentMonth();
            getTaskDate(TimeUtils.getWeekRemainDay(), "0");
        } else {
            initEvent();
        }

        // initEvent reads this flag, so for scene 8 it has to be true by the time getTaskDate's
        // callback runs initEvent.
        if ("8".equals(mScene)) {
            is_select_multiple = true;
        }

        // When the check returns false, the content is measured with unspecified size and its
        // height is raised by the navigation bar height; otherwise the layout height is left as
        // inflated.
        if (!checkDeviceHasNavigationBar(mContext)) {
            ll_pop.measure(0, 0);
            int mNavigateHeight = getNavigationBarHeight(mContext);

            //获取内容View的高度(不包括虚拟导航栏)
            int mPopupHeight = ll_pop.getMeasuredHeight();

            //内容View的高度 加上要偏移的高度
            int offset = mPopupHeight + mNavigateHeight;

            //获取内容View的LayoutParams，然后重置设置View的高度
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_pop.getLayoutParams();
            // Scene 8 gets a further 100 pixels on top of content plus bar height.
            params.height = "8".equals(mScene) ? offset + 100 : offset;
            ll_pop.setLayoutParams(params);
        }
    }

    //获取 虚拟按键的高度
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();

        // getIdentifier returns 0 when the platform defines no such dimension, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);

        return height;
    }

    //判断是否有虚拟按键
    public static boolean checkDeviceHasNavigationBar(Context context) {
        //有实体菜单键或返回键时视为没有虚拟按键
        final boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Returns true only when the device reports neither a permanent menu key nor a back key.
        if (hasPermanentMenuKey || hasBackKey) {
            return false;
        } else {
            return true;
        }
    }


    private void findView() {
        ll_pop_title = (LinearLayout) findViewById(R.id.ll_pop_title);
        ptv_visit_date_cancel = (P2PSTextView) findViewById(R.id.ptv_visit_date_cancel);
        ptv_visit_date_ok = (P2PSTextView) findViewById(R.id.ptv_visit_date_ok);
        tv_visit_date_title = (TextView) findViewById(R.id.tv_visit_date_title);
        tv_visit_date_subtitle = (TextView) findViewById(R.id.tv_visit_date_subtitle);
        // The title row starts hidden; only scene 8 shows it, inside initEvent.
        ll_pop_title.setVisibility(View.GONE);

        mDateSelect = findViewById(R.id.calendar_visit_date_select);
        mPtvDateTitle = findViewById(R.id.ptv_visit_date_title);

        mPtvVisitDatePre = findViewById(R.id.ptv_visit_date_pre);
        mPtvVisitDateNext = findViewById(R.id.ptv_visit_date_next);
        ll_pop = findViewById(R.id.ll_pop);
    }

    private void initEvent() {
        // The saved selection must be handed over before switching to multiple mode so the
        // calendar opens with those dates marked.
        if (is_select_multiple) {
            mDateSelect.exchangeSelectDateList(allSelectList);
            mDateSelect.setSelectedMode(SelectedModel.MULTIPLE);
        }
        mDateSelect.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                // Change events without a picked date are ignored, so the title is not updated for
                // them.
                if (localDate == null) {
                    return;
                }
                mPtvDateTitle.setText(TimeUtils.string2String(localDate.toString(), pattern));
                String current_date = TimeUtils.millis2String(System.currentTimeMillis());

                //场景6、10 不限制日期，其他场景只处理今天及以后的日期
                if ("6".equals(mScene) || "10".equals(mScene)) {
                    // A change into a different month only records the month; a pick inside the
                    // same month navigates. With mOldMonth 0, the first event in these scenes
                    // never navigates.
                    if (mOldMonth != month) {
                        mOldMonth = month;
                    } else {
                        if (mNavigateToCallBack != null) {
                            mNavigateToCallBack.onNavigateTo(localDate);
                        }
                    }
                } else {
                    // Past dates are dropped here without any feedback; only today or a date for
                    // which DayUtils.compareTo holds against now goes on.
                    if (DayUtils.isToday(localDate.toString()) || DayUtils.compareTo(localDate.toString(), current_date)) {
                        // Example: scene 2 opens in month 5 with mOldMonth 5, so picking a day
                        // navigates at once; paging to month 6 fires a change, stores 6 and
                        // fetches statistics without navigating.
                        if (mOldMonth != month) {
                            mOldMonth = month;
                            // getCalendarStat ignores the date passed in and always queries from
                            // today.
                            getCalendarStat(localDate.toDate());
                        } else {
                            if (mNavigateToCallBack != null) {
                                mNavigateToCallBack.onNavigateTo(localDate);
                            }
                        }
                    }
                }
            }
        });
        // Default window: today to 120 months ahead, with today also the default selection.
        String current_date = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        startFormatDate = current_date;
        endFormatDate = DayUtils.getAddMonth(startFormatDate, 120, "yyyy-MM-dd");

        mDateSelect.setOnCalendarMultipleChangedListener(new OnCalendarMultipleChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> intervalDate, List<LocalDate> selectDateList) {
                mPtvDateTitle.setText(year + "-" + StringUtil.checkMonStr(month + ""));
                // Multiple mode keeps the latest list for the OK button and never calls back on
                // its own.
                if (is_select_multiple) {
                    allSelectList = selectDateList;
                } else {
                    // Range scenes 7 and 9 call back only once exactly two dates are chosen; one
                    // date does nothing.
                    if (selectDateList.size() == 2) {
                        if (mNavigateMultiToCallBack != null) {
                            mNavigateMultiToCallBack.onNavigateTo(selectDateList);
                        }
                    }
                }
            }
        });
        // Constructor or server values replace the defaults only when non-empty.
        if (StringUtil.isNotEmpty(startDate)) {
            startFormatDate = startDate;
        }
        if (StringUtil.isNotEmpty(endData)) {
            endFormatDate = endData;
        }
        if (StringUtil.isEmpty(selectDate)) {
            selectDate = current_date;
        }

        // Scene 6 ignores any supplied range and allows 36 months back to 12 months ahead of
        // today.
        if ("6".equals(mScene)) {
            startFormatDate = DayUtils.getAddMonth(current_date, -36, "yyyy-MM-dd");
            endFormatDate = DayUtils.getAddMonth(current_date, 12, "yyyy-MM-dd");
            mDateSelect.setDateInterval(startFormatDate, endFormatDate, selectDate);
            mPtvDateTitle.setText(TimeUtils.string2String(selectDate, pattern));
        } else if ("9".equals(mScene)) {//客户关系维护-下次时间
            mDateSelect.setSelectedMode(SelectedModel.MULTIPLE);
            // Limits the selection to two dates under the FULL_REMOVE_FIRST rule, which is what
            // lets the two-date branch of the multiple listener fire.
            mDateSelect.setMultipleNum(2, MultipleNumModel.FULL_REMOVE_FIRST);
            startFormatDate = DayUtils.getAddMonth(current_date, -36, "yyyy-MM-dd");
            endFormatDate = DayUtils.getAddMonth(current_date, 120, "yyyy-MM-dd");
            mDateSelect.setDateInterval(startFormatDate, endFormatDate, selectDate);
            mPtvDateTitle.setText(TimeUtils.string2String(selectDate, pattern));
        } else if ("7".equals(mScene)) {//客户关系维护-上次时间
            mDateSelect.setSelectedMode(SelectedModel.MULTIPLE);
            mDateSelect.setMultipleNum(2, MultipleNumModel.FULL_REMOVE_FIRST);
            // Scene 7 allows only the last 3 months up to today.
            startFormatDate = DayUtils.getAddMonth(current_date, -3, "yyyy-MM-dd");
            endFormatDate = current_date;
            mDateSelect.setDateInterval(startFormatDate, endFormatDate, selectDate);
            mPtvDateTitle.setText(TimeUtils.string2String(selectDate, pattern));
        } else {
            mDateSelect.setDateInterval(startFormatDate, endFormatDate, selectDate);
            // Here the title follows the interval start, not selectDate as in scenes 6, 7 and 9.
            mPtvDateTitle.setText(TimeUtils.string2String(startFormatDate, pattern));
            if ("8".equals(mScene)) {
                ll_pop_title.setVisibility(View.VISIBLE);
                tv_visit_date_subtitle.setVisibility(View.VISIBLE);
                tv_visit_date_title.setText("选择拜访日期");
                tv_visit_date_subtitle.setText("(可选择多个日期)");
                // The saved list is applied again after setDateInterval for scene 8.
                mDateSelect.exchangeSelectDateList(allSelectList);
            }
        }
        // Buttons are wired only here, so before initEvent runs, taps on them do nothing.
        mPtvVisitDateNext.setOnClickListener(this);
        mPtvVisitDatePre.setOnClickListener(this);
        ptv_visit_date_ok.setOnClickListener(this);
        ptv_visit_date_cancel.setOnClickListener(this);
    }

    /**
     * Returns this for chaining. It has to be set before initEvent, which formats the first title
     * with it; later change events also read it.
     */
    public VistiDateSelectPopup setPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_visit_date_select_pop;
    }

    public void navigateToCallBack(onNavigateToCallBack navigateToCallBack) {
        this.mNavigateToCallBack = navigateToCallBack;
    }

    public void navigateMultiToCallBack(onNavigateToCallBack navigateMultiToCallBack) {
        this.mNavigateMultiToCallBack = navigateMultiToCallBack;
    }

    @RepeatClick
    @Override
    public void onClick(View v) {
        if (v == mPtvVisitDatePre) {
            mDateSelect.toLastPager();
        } else if (v == mPtvVisitDateNext) {
            mDateSelect.toNextPager();
        } else if (v == ptv_visit_date_cancel) {
            this.dismiss();
        } else if (v == ptv_visit_date_ok) {
            // OK hands back allSelectList but leaves the popup open; closing it is up to the
            // caller.
            if (mNavigateMultiToCallBack != null) {
                mNavigateMultiToCallBack.onNavigateTo(allSelectList);
            }
        }
    }

    /*
     我的拜访 日历统计
     */
    private void getCalendarStat(Date date) {
        // The query window is always today through 31 days later, whatever month the user paged
        // to.
        String current_date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String current_end_date = DayUtils.getAddDay(current_date, 31);

        HashMap<String, Object> time = new HashMap<>();
        time.put("scene", mScene);
        time.put("start_date", current_date);
        time.put("end_date", current_end_date);
        // visit_type is sent only when it is "2"; other values omit the field.
        if ("2".equals(visit_type)) {
            time.put("visit_type", "2");
        }
        // The request also carries AppConfig's quarter id and is sent as an AES form body.
        time.put("target_quarter_id", AppConfig.getQuarterId());

        RequestBody body = BodyUtils.formAesBody(time);
        Observable<String> Observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getCalendarStat(body);
        ApiFactory.getInstance().setObservable(mContext, Observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String str) {
                str = JsonUtils.getDecodeString(str);
                int status = JsonUtils.getJsonStatus(str);
                String msg = JsonUtils.getJsonMsg(str);
                // Status 0 means success; the body is parsed into CalendarStatModel to build the
                // marker list.
                if (status == 0) {
                    mCalendarStatModel = JsonUtils.gsonToBean(str, CalendarStatModel.class);

                    ArrayList<String> pointList = new ArrayList<>();
                    // Only days with total_count above 0 are marked. For example, counts 0, 3 and
                    // 1 mark the second and third dates.
                    for (int i = 0; i < mCalendarStatModel.getData().getDateList().size(); i++) {
                        CalendarStatModel.DataBean.DateListBean dateBean = mCalendarStatModel.getData().getDateList().get(i);
                        if (dateBean.getTotal_count() > 0) {//当日标注
                            pointList.add(dateBean.getDate());
                        }

                    }
                    setPointList(pointList);

                } else if (status == 1) {
                    ToastUtils.normal(msg);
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

    /*
    获取任务日期范围
    */
    private void getTaskDate(String date, String isMonth) {

        // day_number is "30" for scenes 2, 3 and 8 and the remaining days of the week for scene 4;
        // is_month is "1" only for scene 3.
        HashMap<String, Object> time = new HashMap<>();
        time.put("day_number", date);
        time.put("is_month", isMonth);
        RequestBody body = BodyUtils.formAesBody(time);
        Observable<String> Observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getTaskDate(body);
        ApiFactory.getInstance().setObservable(mContext, Observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String str) {
                str = JsonUtils.getDecodeString(str);
                int status = JsonUtils.getJsonStatus(str);
                String msg = JsonUtils.getJsonMsg(str);
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(str);
                    // Missing keys from the server leave empty values, which initEvent treats as
                    // absent and replaces with the defaults.
                    startDate = JsonUtils.getMapStr(map, "start_date");
                    endData = JsonUtils.getMapStr(map, "end_date");
                    // initEvent is called here for the server-driven scenes. Without a status
                    // 0 response, it runs with the range passed to the constructor.
                    initEvent();
                } else {
                    initEvent();
                }
            }

            @Override
            public void onError(Throwable e) {
                initEvent();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /*
     设置日历标注点
    */
    public void setPointList(ArrayList<String> pointList) {
        // Relies on mDateSelect, so it works only after onCreate has run findView.
        InnerPainter painter = mDateSelect.getCalendarPainter();
        painter.setPointList(pointList);
    }

}
