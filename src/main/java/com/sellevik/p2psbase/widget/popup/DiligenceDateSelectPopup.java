/*
 * A bottom-sheet popup lets the user pick a date from a paged month calendar whose selectable
 * range defaults to today through 120 months ahead, unless the caller supplies start and end
 * dates. The calendar's change listener puts the chosen date in the title. It forwards a date to
 * the caller's navigate callback only when the event stays within the month already shown. The
 * previous and next buttons turn calendar pages. Each of their clicks goes through onClick, which
 * builds a join point and runs applyRepeatClickAspect, and that method decides whether
 * performClick actually runs. getCalendarStat can fetch per-day counts and mark the days with a
 * nonzero count through setPointList.
 */
package com.sellevik.p2psbase.widget.popup;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.CalendarStatModel;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;
import com.sellevik.p2pswidget.calendar.calendar.MonthCalendar;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.LocalDate;

import rx.Observable;

public class DiligenceDateSelectPopup extends BottomPopupView implements View.OnClickListener {

    /**
     * Source of every date-change event and the target of page turns; bound in findView.
     */
    private MonthCalendar mDateSelect;//日期选择
    private P2PSTextView mPtvDateTitle;
    private P2PSTextView mPtvVisitDatePre;
    private P2PSTextView mPtvVisitDateNext;
    private LocalDate localDate;
    private onNavigateToCallBack mNavigateToCallBack;
    /**
     * Sent as the "scene" form field in getCalendarStat; empty unless a constructor supplies it.
     */
    private String mScene = "";
    /**
     * Only the exact value "2" changes behavior, adding visit_type to the stats request.
     */
    private String visit_type;
    private LinearLayout ll_pop;
    /**
     * Optional upper bound of the selectable range; null or empty falls back to 120 months after
     * today in initEvent.
     */
    private String endData;
    /**
     * Optional lower bound; null or empty falls back to today.
     */
    private String startDate;
    /**
     * Starts at 0, so the first change event with a nonzero month is treated as a month change and
     * records that month without calling the navigate callback.
     */
    private int mOldMonth = 0;

    private Context mContext;


    static {
        // Runs before any instance exists, so onClickJoinPoint is ready for the first click.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DiligenceDateSelectPopup.java", DiligenceDateSelectPopup.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psbase.widget.popup.DiligenceDateSelectPopup", "android.view.View", "view", "", "void"), 173);
    }

    /**
     * Declared without an initializer, so the value assigned in the static block above is kept
     * even though the declaration comes later in the text.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    @RepeatClick
    @Override
    public void onClick(View v) {
        // Packs this popup and the clicked view into a join point; the real work happens only if
        // applyRepeatClickAspect lets the click through.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        DiligenceDateSelectPopup.applyRepeatClickAspect(this, v, joinPoint, RepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Leaves startDate and endData null, so the calendar gets the default range.
     */
    public DiligenceDateSelectPopup(@NonNull Context context, String scene, String visit_type) {
        super(context);
        this.mContext = context;
        this.mScene = scene;
        this.visit_type = visit_type;
    }

    /**
     * Note the argument order is start then end, while the fields are assigned end first.
     */
    public DiligenceDateSelectPopup(@NonNull Context context, String scene, String startDate, String endData,String visit_type) {
        super(context);
        this.mContext = context;
        this.mScene = scene;
        this.endData = endData;
        this.startDate = startDate;
        this.visit_type = visit_type;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // findView must come before initEvent, because initEvent attaches listeners to the views
        // it binds.
        findView();
        initEvent();
        // The check returns false when a permanent menu key or a back key is reported; in that
        // case the sheet is made taller by the system navigation bar height.
        if (!checkDeviceHasNavigationBar(mContext)) {
            // Measuring with 0,0 means an unspecified spec, so the result is the content's natural
            // height; for example 600 px plus a 126 px bar gives 726 px.
            ll_pop.measure(0, 0);
            int ViewHeight = ll_pop.getMeasuredHeight();
            int height1 = ViewHeight + getNavigationBarHeight(mContext);// 将得到的控件高度赋值给控件

            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) ll_pop.getLayoutParams();
            lp.height = height1;
            // The changed params take effect only once they are set back on the view.
            ll_pop.setLayoutParams(lp);//必须重新设置一下布局
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_visit_date_select_pop;
    }


    private void findView() {
        mDateSelect = (MonthCalendar) findViewById(R.id.calendar_visit_date_select);
        mPtvDateTitle = (P2PSTextView) findViewById(R.id.ptv_visit_date_title);
        mPtvVisitDatePre = (P2PSTextView) findViewById(R.id.ptv_visit_date_pre);
        mPtvVisitDateNext = (P2PSTextView) findViewById(R.id.ptv_visit_date_next);
        ll_pop = (LinearLayout) findViewById(R.id.ll_pop);

    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimension resource by name in the "android" package rather than in
        // this app's resources.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 判断是否显示虚拟按键
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // True only when the device reports neither a permanent menu key nor a back key.
        boolean hasNavigationBar = false;

        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (hasMenuKey || hasBackKey) {

            //没有虚拟按键
        } else {

            //有虚拟按键
            hasNavigationBar = true;
        }


        return hasNavigationBar;
    }


    private void initEvent() {
        mDateSelect.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                // LocalDate.toString gives the ISO yyyy-MM-dd form.
                mPtvDateTitle.setText(localDate.toString());
                // A swipe to another month fires a change event as well. Recording the new month
                // swallows that event, while a tap inside the current month passes through. For
                // example, with mOldMonth at 5, paging to 6 stores 6 silently, and a later tap on
                // a day in month 6 reaches the callback.
                if (mOldMonth != month) {
                    //滑动更换月份
                    mOldMonth = month;
                } else {

                    // Requires navigateToCallBack to have been called before the user taps a date.
                    mNavigateToCallBack.onNavigateTo(localDate);
                }
            }
        });

        // The default range is computed from the device clock at creation time.
        String todayDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        String monthDate = DayUtils.getAddMonth(todayDate, +120, "yyyy-MM-dd");

        String d1 = todayDate;
        if (StringUtil.isNotEmpty(startDate)) {
            d1 = startDate;
        }

        String d2 = monthDate;
        if (StringUtil.isNotEmpty(endData)) {
            d2 = endData;
        }

        mDateSelect.setDateInterval(d1, d2, DayUtils.getCurrDate());
        // Both buttons share this listener, so they both pass through the click throttle.
        mPtvVisitDateNext.setOnClickListener(this);
        mPtvVisitDatePre.setOnClickListener(this);
    }


    /**
     * Replaces any earlier callback; only one listener is held.
     */
    public void navigateToCallBack(onNavigateToCallBack callBack) {

        this.mNavigateToCallBack = callBack;

    }


    private static final void performClick(DiligenceDateSelectPopup popup, View v, JoinPoint joinPoint) {
        // Compares by view identity; any other view does nothing.
        if (v == popup.mPtvVisitDatePre) {
            // 上一月
            popup.mDateSelect.toLastPager();
        } else if (v == popup.mPtvVisitDateNext) {
            // 下一月
            popup.mDateSelect.toNextPager();
        }
    }

    /**
     * The checks run in order: an annotated method, an unknown view, a first click, then the
     * interval check; only a throttled click skips performClick.
     */
    private static final void applyRepeatClickAspect(DiligenceDateSelectPopup popup, View v, JoinPoint joinPoint,
                                                     RepeatClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {

        try {
            // 被RepeatClick注解的方法不做限制，直接继续运行
            Signature signature = proceedingJoinPoint.getSignature();
            // Because onClick carries RepeatClick, when the signature resolves to that method this
            // branch runs and the timing checks below are skipped.
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                if (method != null && method.isAnnotationPresent(RepeatClick.class)) {
                    LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                    performClick(popup, v, proceedingJoinPoint);
                    return;
                }
            }

            // Finds the clicked view among the join point's arguments; without one there is no
            // place to store a timestamp, so the click proceeds.
            View currentView = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(aspect, proceedingJoinPoint.getArgs());
            if (currentView == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                performClick(popup, v, proceedingJoinPoint);
                return;
            }
            // 取到view存储的上次被click的时间
            Long lastClickTime = (Long) currentView.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
            if (lastClickTime == null) {
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                // Uses elapsedRealtime, which is not affected by wall-clock changes, for the first
                // timestamp.
                currentView.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), SystemClock.elapsedRealtime());
                performClick(popup, v, proceedingJoinPoint);
                return;
            }

            // 点击的间隔时间合法，更新"上次点击的时间"，进行业务方法调用
            if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(aspect, lastClickTime)) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                currentView.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), SystemClock.elapsedRealtime());
                performClick(popup, v, proceedingJoinPoint);
                return;
            } else {
                if (signature instanceof MethodSignature) {
                    Method method = ((MethodSignature) signature).getMethod();
                    // A throttled click shows a toast only if the method carries RepeatToast with
                    // isShowToast set.
                    if (method != null && method.isAnnotationPresent(RepeatToast.class)) {
                        LogUtils.debug("RepeatToast2");
                        RepeatToast annotation = method.getAnnotation(RepeatToast.class);
                        if (annotation != null) {
                            LogUtils.debug("RepeatToast3");
                            String str = annotation.str();
                            boolean isShowToast = annotation.isShowToast();
                            LogUtils.debug("RepeatToast4" + isShowToast);
                            if (isShowToast) {
                                ToastUtils.normal(str);
                            }
                        }
                    }
                }

            }

            // 点击的间隔不合法，忽略本次的click事件
            LogUtils.debug("限制click事件, view id = " + currentView.getId());
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());

            // Any failure in the throttling logic still delivers the click, so errors never
            // swallow a page turn.
            performClick(popup, v, proceedingJoinPoint);// 发生意外，直接进行正常流程
        }

    }

    /**
     * 获取日历统计数据
     */
    private void getCalendarStat(Date date) {
        // The stats window is today plus 31 days, independent of the calendar's selectable range.
        String todayDate = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String monthDate = DayUtils.getAddDay(todayDate, 31);
        HashMap<String, Object> map = new HashMap<>();

        map.put("scene", mScene);
        map.put("start_date", todayDate);
        map.put("end_date", monthDate);

        if ("2".equals(visit_type)) {
            map.put("visit_type", "2");
        }
        // The quarter id comes from global AppConfig, not from this popup's fields.
        map.put("target_quarter_id", AppConfig.getQuarterId());
        // BodyUtils.formAesBody builds the request body from the map.
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getCalendarStat(requestBody);
        ApiFactory.getInstance().setObservable(mContext, observable, false, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                // The response is decoded before its status and message are read.
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                // Status 0 means success; any other status shows the server message as a toast.
                if (status == 0) {//请求成功
                    mCalendarStatModel = JsonUtils.gsonToBean(s, CalendarStatModel.class);
                    ArrayList<String> dateList = new ArrayList<>();
                    for (int i = 0; i < mCalendarStatModel.getData().getDateList().size(); i++) {
                        CalendarStatModel.DataBean.DateListBean dateListBean = mCalendarStatModel.getData().getDateList().get(i);
                        // Only days with a positive total_count get a point; for example, counts
                        // 0, 2 and 1 mark two days.
                        if (dateListBean.getTotal_count() > 0) {
                            dateList.add(dateListBean.getDate());
                        }
                    }
                    // Replaces the painter's point list with the days from this response.
                    setPointList(dateList);
                } else if (status == 1) {//请求异常

                    ToastUtils.normal(msg);
                } else {
                    ToastUtils.normal(msg);

                }
            }
        });
    }

    /**
     * Hands the dates straight to the calendar's painter; public, so callers can mark days without
     * a request.
     */
    public void setPointList(ArrayList<String> pointList) {
        InnerPainter innerPainter = mDateSelect.getCalendarPainter();
        innerPainter.setPointList(pointList);
    }

    /**
     * Overwritten on every successful stats response.
     */
    private CalendarStatModel mCalendarStatModel;

    @Override
    protected void onDismiss() {
        // Adds nothing beyond the base dismissal.
        super.onDismiss();
    }

}
