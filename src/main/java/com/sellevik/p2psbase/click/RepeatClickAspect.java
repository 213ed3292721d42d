/*
 * Throttles click handlers with around advice: handlers run through View.OnClickListener.onClick,
 * the listener behind XML-declared onClick attributes, and ButterKnife @OnClick methods all pass
 * through throttleClick. The time of the last accepted click is stored on the clicked View as a
 * tag, so each view is throttled on its own and the aspect keeps no per-click state. A click
 * within 2000 ms of the last accepted one on the same view is dropped, optionally with a toast
 * taken from a RepeatToast annotation. Handlers annotated RepeatClick go straight through.
 */
package com.sellevik.p2psbase.click;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 防止重复点击：两次点击间隔小于2秒时拦截
 */
@Aspect
public class RepeatClickAspect {

    private static final String ON_CLICK_POINTCUTS = "execution(* android.view.View.OnClickListener.onClick(..))";
    private static final String ON_RIGHT_CLICK_POINTCUTS = "execution(* android.view.View.OnClickListener.onClick(..))";
    /**
     * Matches the listener AppCompat creates for android:onClick attributes in layout XML, so
     * those handlers are throttled too.
     */
    private static final String ON_CLICK_IN_XML_POINTCUTS = "execution(* android.support.v7.app.AppCompatViewInflater.DeclaredOnClickListener.onClick(..))";
    private static final String ON_CLICK_IN_BUTTER_KNIFE_POINTCUTS = "execution(@butterknife.OnClick * *(..))";
    private static final String REPEAT_CLICK_POINTCUTS = "execution(* com.sellevik.p2pswidget.callback.RepeatClick(..))";
    private static final String REPEAT_CLICK_TOAST_POINTCUTS = "execution(* com.sellevik.p2pswidget.callback.RepeatToast(..))";

    //view中保存上次点击时间所用的Tag key
    private static final int SINGLE_CLICK_KEY = R.string.repeatclick_tag_key;

    // The members below are what the AspectJ weaver adds to an aspect; the woven click code in
    // the source calls them.
    private static final RepeatClickAspect INSTANCE = new RepeatClickAspect();

    /**
     * Returns the one shared instance; it holds no per-view state, so one instance serves every
     * click.
     */
    public static RepeatClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Each of these static bridges only forwards to the private member its name ends with;
     * renaming that member does not rename the bridge.
     */
    public static int ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY() {
        return SINGLE_CLICK_KEY;
    }

    public static View ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(RepeatClickAspect aspect, Object[] args) {
        return aspect.getViewFromArgs(args);
    }

    public static boolean ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(RepeatClickAspect aspect, long lastClickTime) {
        return aspect.canClick(lastClickTime);
    }


    /**
     * Pointcut methods have empty bodies; only the annotation's pattern matters, and the method
     * name is how the advice refers to it.
     */
    @Pointcut(ON_CLICK_POINTCUTS)
    public void onClickPointcuts() {

    }

    @Pointcut(ON_CLICK_IN_XML_POINTCUTS)
    public void onClickInXmlPointcuts() {

    }

    @Pointcut(ON_CLICK_IN_BUTTER_KNIFE_POINTCUTS)
    public void onClickInButterKnifePointcuts() {

    }

    @Pointcut(REPEAT_CLICK_POINTCUTS)
    public void onRepeatClick() {

    }

    @Pointcut(REPEAT_CLICK_TOAST_POINTCUTS)
    public void onRepeatToast() {

    }


    /**
     * Runs in place of each matched click handler; the handler only runs if joinPoint.proceed() is
     * called, so every path that lets a click through must call it exactly once.
     */
    @Around("  onClickPointcuts() || onClickInXmlPointcuts() || onClickInButterKnifePointcuts()")
    public void throttleClick(ProceedingJoinPoint joinPoint) throws Throwable {

        // Records whether proceed() was reached, so the catch block can tell an error thrown by
        // the handler from one thrown by the throttling logic and never runs the handler twice.
        boolean proceeded = false;
        try {

            //获取方法
            Signature signature = joinPoint.getSignature();
            // The RepeatClick check needs the reflected Method, which is only available from a
            // MethodSignature.
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();

                // A RepeatClick annotation opts the handler out of throttling entirely; no
                // timestamp is read or written.
                boolean onRepeatClickAnnotationFlag = method != null && method.isAnnotationPresent(RepeatClick.class);
                if (onRepeatClickAnnotationFlag) {
                    //当前方法带有RepeatClick注解，直接放过去
                    LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                    proceeded = true;
                    joinPoint.proceed();
                    return;
                }
            }

            //获取方法中的参数
            Object[] args = joinPoint.getArgs();

            //第一个参数是View时才进行处理
            View targetView = getViewFromArgs(args);

            // When the first argument is not a View there is nowhere to store a timestamp, so the
            // click passes through unthrottled.
            if (targetView == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                proceeded = true;
                joinPoint.proceed();
                return;
            }

            //从view中获取Tag
            Long lastClickTime = (Long) targetView.getTag(SINGLE_CLICK_KEY);

            // No tag means this view has had no accepted click yet. elapsedRealtime keeps counting
            // through deep sleep and is not changed by wall-clock adjustments.
            if (lastClickTime == null) {
                //首先的点击（null）
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                //记錄当前的时间到view中
                targetView.setTag(SINGLE_CLICK_KEY, SystemClock.elapsedRealtime());

                proceeded = true;
                joinPoint.proceed();
                return;
            }
            //进行两次点击间隔的判断
            boolean canClick = canClick(lastClickTime);
            // Only accepted clicks refresh the tag, so a rejected tap does not extend the window.
            // With a last click at 10000 ms, taps at 11500 and 12000 see gaps of 1500 and 2000:
            // the first is dropped and the second goes through.
            if (canClick) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                //记錄当前的时间到view中
                targetView.setTag(SINGLE_CLICK_KEY, SystemClock.elapsedRealtime());

                proceeded = true;
                joinPoint.proceed();
                return;
            }
            //Toast的处理
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();

                boolean onRepeatToastAnnotationFlag = method != null && method.isAnnotationPresent(RepeatToast.class);
                if (onRepeatToastAnnotationFlag) {
                    LogUtils.debug("RepeatToast2");

                    RepeatToast repeatToast = method.getAnnotation(RepeatToast.class);

                    if (repeatToast != null) {
                        LogUtils.debug("RepeatToast3");
                        //通过反射获取注解
                        String str = repeatToast.str();
                        boolean isShowToast = repeatToast.isShowToast();

                        LogUtils.debug("RepeatToast4" + isShowToast);
                        // The toast text comes from the annotation's str value and is shown only
                        // when isShowToast is true.
                        if (isShowToast) {
                            ToastUtils.normal(str);
                        }

                    }

                }
            }


            //把无法点击的信息，记进log
            LogUtils.debug("限制click事件, view id = " + targetView.getId());

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            // If the aspect itself throws, the click still goes ahead. If proceed already ran
            // and threw, the error is passed on instead.
            if (proceeded) {
                // Rethrowing here keeps the handler's own exception from being swallowed or
                // followed by a second call to the handler.
                throw e;
            }
            // A failure before proceed, such as a tag holding a non-Long value and failing the
            // cast, still lets the click run once.
            joinPoint.proceed();
        }

    }

    /**
     * 从方法参数中，获取View
     */
    private View getViewFromArgs(Object[] args) {
        // Only the first argument is checked, matching onClick(View), where the clicked view comes
        // first; a null or empty args array yields null.
        if (args != null && args.length > 0) {
            Object arg = args[0];
            if (arg instanceof View) {
                return (View) args[0];
            }
        }

        return null;
    }

    private boolean canClick(long lastClickTime) {
        // Blocks when fewer than 2000 ms have passed since the stored time: a gap of 1999 returns
        // false, and 2000 returns true.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return false;
        } else {
            return true;
        }
    }
}
