/*
 * Handles the later button of the update notice. An allowed click dismisses the notice dialog
 * without starting any download. onClick wraps the click in an AspectJ join point built from a
 * static part prepared at class load. onClickAdvice then uses the RepeatClickAspect singleton and
 * a timestamp tag on the clicked view to choose between running the body and dropping the click.
 * If the check itself throws, the dialog is still dismissed.
 */
package com.sellevik.p2psbase.utils;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class LaterClickListener implements View.OnClickListener {

    final UpdateManager updateManager;
    /**
     * The notice dialog from showNoticeDialog; dismissing it is the only effect of an accepted
     * click.
     */
    final Dialog dialog;

    /**
     * Closes the notice; nothing is downloaded and no UpdateManager field changes.
     */
    static final void onClickBody(final LaterClickListener listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }


    /**
     * showNoticeDialog creates this for any type other than "1", passing the same dialog the
     * listener will later dismiss.
     */
    LaterClickListener(UpdateManager updateManager, Dialog dialog) {
        this.updateManager = updateManager;
        this.dialog = dialog;
    }

    static {
        // Builds clickJoinPoint once, before onClick can use it.
        initJoinPoints();
    }

    /**
     * Gatekeeper for the click. The last accepted click time is stored as a tag on the view under
     * SINGLE_CLICK_KEY and compared by canClick.
     */
    static final void onClickAdvice(LaterClickListener listener, View view, JoinPoint joinPoint, RepeatClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {

            // Methods annotated with RepeatClick skip throttling, and the view's timestamp tag is
            // not written.
            boolean isOnclickMethod = false;
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                if (method != null) {
                    isOnclickMethod = method.isAnnotationPresent(RepeatClick.class);
                }
            }

            if (isOnclickMethod) {
                LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                onClickBody(listener, view, proceedingJoinPoint);
                return;
            }

            // A null result means no View argument was found; the click is then allowed, since
            // there is nothing to attach a timestamp to.
            View viewFromProceedingJoinPoint = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(aspect, proceedingJoinPoint.getArgs());
            long currentTimeStamp = 0;
            // Monotonic clock since boot, so the measured gap is not affected by clock changes.
            currentTimeStamp = SystemClock.elapsedRealtime();
            if (viewFromProceedingJoinPoint == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                onClickBody(listener, view, proceedingJoinPoint);
                return;
            }
            // A null tag marks the first click on this view.
            Long lastClickTime = (Long) viewFromProceedingJoinPoint.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
            if (lastClickTime == null) {
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                viewFromProceedingJoinPoint.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), currentTimeStamp);
                onClickBody(listener, view, proceedingJoinPoint);
                return;
            }
            // Accepted clicks refresh the stamp. For example, if canClick requires a 1000 ms gap,
            // a click 1200 ms after the last accepted one passes, and the stamp moves to the new
            // time.
            if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(aspect, lastClickTime)) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                viewFromProceedingJoinPoint.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), currentTimeStamp);
                onClickBody(listener, view, proceedingJoinPoint);
                return;
            }

            // Only throttled clicks get here; the optional toast explains why nothing happened.
            boolean isRepeatToast = false;
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                if (method != null) {
                    isRepeatToast = method.isAnnotationPresent(RepeatToast.class);
                }
            }

            if (isRepeatToast) {
                LogUtils.debug("RepeatToast2");

                // Safe to cast, because isRepeatToast is true only after the same instanceof test
                // passed.
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                RepeatToast annotation = method.getAnnotation(RepeatToast.class);
                if (annotation != null) {
                    LogUtils.debug("RepeatToast3");

                    // str() supplies the toast text, and isShowToast() can turn the toast off
                    // while still blocking the click.
                    String msg = annotation.str();
                    boolean isShowToast = annotation.isShowToast();
                    LogUtils.debug("RepeatToast4" + isShowToast);
                    if (isShowToast) {
                        ToastUtils.normal(msg);
                    }
                }
            }

            // No body call on this path, so the dialog stays open.
            LogUtils.debug("限制click事件, view id = " + viewFromProceedingJoinPoint.getId());
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            // On any exception the dialog is still dismissed, so the user is never stuck behind a
            // failing check.
            onClickBody(listener, view, proceedingJoinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view as the join point's only argument; that is where getViewFromArgs
        // looks.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, RepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initJoinPoints() {
        Factory factory;
        factory = new Factory("UpdateManager.java", LaterClickListener.class);
        // Describes the onClick(View) method whose annotations onClickAdvice reads through the
        // signature.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psbase.utils.UpdateManager$5", "android.view.View", "arg0", "", "void"), 334);
    }

    /**
     * One static part shared by all instances of this listener.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
}
