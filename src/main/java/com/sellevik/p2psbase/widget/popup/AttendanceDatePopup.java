/*
 * A bottom popup that shows a month calendar with previous and next buttons and marks days with
 * coloured points built from an account's monthly records fetched from the server. onCreate finds
 * the views, registers the calendar listener and click handlers, and then may enlarge the popup by
 * the navigation-bar height. On each calendar change the listener updates the title and the stored
 * year and month. When the page month differs from the last one fetched, it requests that month's
 * records and turns them into date and colour maps for the calendar painter. Otherwise it hands
 * the date to the navigate callback. Clicks on the previous and next buttons page the calendar
 * through the repeat-click advice.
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
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;
import com.sellevik.p2pswidget.calendar.calendar.MonthCalendar;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.LocalDate;

import rx.Observable;

public class AttendanceDatePopup extends BottomPopupView implements View.OnClickListener {
    private LinearLayout ll_pop;
    private MonthCalendar mDateSelect;
    private Context mContext;
    private P2PSTextView mPtvDateTitle, mPtvVisitDatePre, mPtvVisitDateNext;
    /**
     * Kept as strings because they go straight into the request form. The calendar listener
     * overwrites them on every change.
     */
    private String month, target_account_id;
    private String year = "";
    private onNavigateToCallBack mNavigateToCallBack;
    /**
     * The last calendar month that triggered a fetch. It starts at 0, so the first change with a
     * non-zero month always fetches.
     */
    private int oldMonth = 0;

    public AttendanceDatePopup(@NonNull Context context, String mYear, String mMonth, String mTargetAccountId) {
        super(context);
        this.mContext = context;
        this.month = mMonth;
        this.year = mYear;
        this.target_account_id = mTargetAccountId;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        // findView must run before initEvent and the height code below, because both use the
        // fields it sets.
        findView();
        initEvent();
        // 弹窗高度加上导航栏高度
        if(!checkDeviceHasNavigationBar(mContext)){
            // measure(0,0) passes UNSPECIFIED specs, so the layout reports its natural height. For
            // example, a natural height of 600px plus a 126px bar gives a height of 726px.
            ll_pop.measure(0,0);
            int height=ll_pop.getMeasuredHeight();
            int navigationBarHeight = getNavigationBarHeight(mContext);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)ll_pop.getLayoutParams();
            params.height=height + navigationBarHeight;
            ll_pop.setLayoutParams(params);
        }
    }
    @Override
    protected int getImplLayoutId() {
        // This layout must contain every id that findView looks up.
        return R.layout.widget_visit_date_select_pop;
    }

    @Override
    @RepeatClick
    public void onClick(View view) {
        // The popup serves as both this and target, and the clicked view is the single argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, RepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("AttendanceDatePopup.java", AttendanceDatePopup.class);
        // Describes onClick as a public method (modifier "1") taking one View named view and
        // returning void.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psbase.widget.popup.AttendanceDatePopup", "android.view.View", "view", "", "void"), 152);
    }

    private static final void onClickBody(AttendanceDatePopup popup, View v, JoinPoint joinPoint) {
        // Compares by identity: the previous button pages the calendar back and the next button
        // pages it forward. Any other view is ignored.
        if (v == popup.mPtvVisitDatePre) {
            popup.mDateSelect.toLastPager();

        } else if (v == popup.mPtvVisitDateNext) {
            popup.mDateSelect.toNextPager();

        }
    }

    private static final void onClickAdvice(final AttendanceDatePopup popup, final View v, final JoinPoint joinPoint, RepeatClickAspect p2PSRepeatClickAspect, final ProceedingJoinPoint proceedingJoinPoint) {
        try {
            final Signature signature = proceedingJoinPoint.getSignature();
            Method method = null;
            if ((signature instanceof MethodSignature)) {
                method = ((MethodSignature) signature).getMethod();
            }
            // 标注了 @RepeatClick 的方法不做重复点击限制
            if (method != null && method.isAnnotationPresent(RepeatClick.class)) {
                LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                onClickBody(popup, v, proceedingJoinPoint);
                return;
            }
            final View view = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(p2PSRepeatClickAspect, proceedingJoinPoint.getArgs());
            if (view == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                onClickBody(popup, v, proceedingJoinPoint);
                return;
            }

            // The last accepted click time lives in a tag on the clicked view, so each button is
            // throttled on its own.
            Long lastClickTimestamp = (Long) view.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
            if (lastClickTimestamp == null) {
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), SystemClock.elapsedRealtime());
                onClickBody(popup, v, proceedingJoinPoint);
                return;
            }
            // On a click that canClick accepts, the tag is reset to now, so the interval counts
            // from this click.
            if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(p2PSRepeatClickAspect, lastClickTimestamp)) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), SystemClock.elapsedRealtime());
                onClickBody(popup, v, proceedingJoinPoint);
            } else {
                // A rejected click skips the body. A toast appears only when onClick has
                // @RepeatToast with isShowToast true.
                if (method != null && method.isAnnotationPresent(RepeatToast.class)) {
                    LogUtils.debug("RepeatToast2");
                    RepeatToast repeatToastAnnotation = method.getAnnotation(RepeatToast.class);
                    if (repeatToastAnnotation != null) {
                        LogUtils.debug("RepeatToast3");
                        String str = repeatToastAnnotation.str();
                        boolean isShowToast = repeatToastAnnotation.isShowToast();
                        LogUtils.debug("RepeatToast4" + isShowToast);
                        if (isShowToast) {
                            ToastUtils.normal(str);
                        }
                    }
                }
                LogUtils.debug("限制click事件, view id = " + view.getId());
            }
        } catch (Throwable exception) {
            // Any throwable falls back to running the body, so a failure in the throttling never
            // drops the click.
            exception.printStackTrace();
            String message = exception.getMessage();
            LogUtils.error(message);
            onClickBody(popup, v, proceedingJoinPoint);
        }
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 是否存在虚拟按键
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Returns true only when the device reports neither a permanent menu key nor a hardware
        // back key. onCreate adds the bar height only when this returns false.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;

    }
    private void findView() {
        mDateSelect = (MonthCalendar) findViewById(R.id.calendar_visit_date_select);
        mPtvDateTitle = (P2PSTextView) findViewById(R.id.ptv_visit_date_title);
        mPtvVisitDatePre = (P2PSTextView) findViewById(R.id.ptv_visit_date_pre);
        mPtvVisitDateNext = (P2PSTextView) findViewById(R.id.ptv_visit_date_next);
        ll_pop=findViewById(R.id.ll_pop);
    }

    private void initEvent() {
        mDateSelect.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {

                // LocalDate.toString gives the yyyy-MM-dd form.
                mPtvDateTitle.setText(localDate.toString());
                // Stored without zero padding, so month three becomes "3". These values feed the
                // next getCalendarStat request.
                AttendanceDatePopup.this.year = localDate.getYear() + "";
                AttendanceDatePopup.this.month = localDate.getMonthOfYear() + "";
                // Compares the listener's month argument, not localDate's month. Example: with
                // oldMonth 0, a change to month 5 fetches and sets oldMonth to 5. A later day
                // change within month 5 goes to the callback instead.
                if (oldMonth != month) {
                    oldMonth = month;
                    getCalendarStat(target_account_id);
                } else {
                    // navigateToCallBack must be called before the user changes the day within the
                    // same month, since this line calls the callback without a null check.
                    mNavigateToCallBack.onNavigateTo(localDate);
                }

            }
        });
        mPtvVisitDateNext.setOnClickListener(this);
        mPtvVisitDatePre.setOnClickListener(this);
    }

    public void jumpDate(String str) {
        mDateSelect.jumpDate(str);
    }
    public void navigateToCallBack(onNavigateToCallBack navigateToCallBack) {
        mNavigateToCallBack = navigateToCallBack;
    }

    private void getCalendarStat(String targetAccountId) {
        // Uses the year and month fields, which the listener sets just before calling this method.
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("year", year);
        dataMap.put("month", month);
        dataMap.put("target_account_id", targetAccountId);
        RequestBody requestBody = BodyUtils.formAesBody(dataMap);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).accountMonthRecord(requestBody);
        // onCompleted and onError do nothing, so a failed request leaves the current points
        // unchanged. Only onNext acts.
        ApiFactory.getInstance().setObservable(mContext, observable, false, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String response) {
                String result = JsonUtils.getDecodeString(response);
                // Status 0 means success. Status 1 and any other value only show the server
                // message.
                int status = JsonUtils.getJsonStatus(result);
                String msg = JsonUtils.getJsonMsg(result);
                if (status == 0) {
                    // A missing recordList is treated as empty, so setPointList still runs, with
                    // an empty list.
                    ArrayList<Map<String, Object>> paramsList = (ArrayList) JsonUtils.jsonToMap(result).get("recordList");
                    if (paramsList == null)
                        paramsList = new ArrayList<>();
                    ArrayList<Map<String, Object>> mapArrayList = new ArrayList<>();
                    for (int i = 0; i < paramsList.size(); i++) {
                        Map<String, Object> stringMap = paramsList.get(i);
                        // The "" + prefix turns a null into the text "null", which matches no case
                        // below.
                        String type = "" + JsonUtils.getMapStr(stringMap, "type");
                        String date = "" + JsonUtils.getMapStr(stringMap, "date");

                        Map<String, Object> map = new HashMap<>();
                        map.put("date", date);
                        // Types 3 and 4 share one colour. Any other type leaves only "date" in the
                        // map, with no "pointColor" entry.
                        switch (type) {
                            case "1":
                                //                        黄色
                                map.put("pointColor", R.color.base_text_yellow_color2);
                                break;
                            case "2":
                                //蓝色
                                map.put("pointColor", R.color.base_text_blue_color);
                                break;
                            case "3":
                            case "4":
                                //                        红色
                                map.put("pointColor", R.color.red);
                                break;
                            case "5":
                                //                        灰色
                                map.put("pointColor", R.color.base_text_dark_grey_color);
                                break;

                        }

                        mapArrayList.add(map);
                    }
                    // The whole converted list is handed to the painter in one call.
                    setPointList(mapArrayList);

                } else if (status == 1) {
                    //重新登录
                    ToastUtils.normal(msg);
                } else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    public void setPointList(ArrayList<Map<String, Object>> pointColorList) {
        // The maps carry colour resource ids rather than resolved colour values.
        mDateSelect.getCalendarPainter().setPointAndClorList(pointColorList);
    }

}
