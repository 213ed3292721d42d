/*
 * Click listener for the toolbar's left button. Each click builds an AspectJ join point and goes
 * through a repeat-click throttle before the fragment's onToolbarLeftClickListener runs. The
 * throttle keeps the time of the last accepted click as a tag on the clicked view, so the state
 * lives on that view and not in this object. A rejected click is dropped, and a toast may show if
 * the resolved method carries RepeatToast. An exception inside the throttle still lets the click
 * through.
 */
package com.sellevik.p2psbase.core;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class LazyFragment$1 implements View.OnClickListener {
    /**
     * Static description of the onClick execution join point, built once in the static initializer
     * and reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Fragment that receives the click; set once by the constructor and never changed.
     */
    final com.sellevik.p2psbase.core.LazyFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LazyFragment.java", LazyFragment$1.class);
        // The signature strings name this class's onClick(View), so getMethod() in the advice can
        // resolve the real method and read its annotations.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psbase.core.LazyFragment$1", "android.view.View", "v", "", "void"), 825);
    }

    @Override
    @RepeatClick
    public void onClick(android.view.View v) {
        /* 通过 Factory 创建 JoinPoint */
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        // The same join point is passed both as JoinPoint and as ProceedingJoinPoint; the advice
        // reads only the second.
        onClickAdvice(this, v, joinPoint, RepeatClickAspect.aspectOf(), (org.aspectj.lang.ProceedingJoinPoint) joinPoint);
    }

    LazyFragment$1(com.sellevik.p2psbase.core.LazyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 防止重复点击：间隔过短的点击会被拦截
     */
    private static final void onClickAdvice(LazyFragment$1 listener, View v, JoinPoint joinPoint, RepeatClickAspect ajc$aspectInstance, ProceedingJoinPoint joinPoint2) {
        try {
            Signature signature = joinPoint2.getSignature();
            if (signature instanceof MethodSignature) {
                Method m = ((MethodSignature) signature).getMethod();
                // This class's onClick is annotated RepeatClick, so when the signature resolves to
                // it the throttle is skipped and every click goes straight to the fragment.
                if (m != null && m.isAnnotationPresent(RepeatClick.class)) {
                    LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                    onClickBody(listener, v, joinPoint2);
                    return;
                }
            }
            // When the aspect finds no View among the call arguments, there is nowhere to keep the
            // click time, so the click is delivered unthrottled.
            View view = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(ajc$aspectInstance, joinPoint2.getArgs());
            if (view == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                onClickBody(listener, v, joinPoint2);
                return;
            }
            // Example: a first click at elapsedRealtime 5000 finds no tag, stores 5000 and runs.
            // The next click passes 5000 to canClick, which decides whether it runs and restamps
            // the tag.
            Long lastClickTime = (Long) view.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
            if (lastClickTime == null) {
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), Long.valueOf(SystemClock.elapsedRealtime()));
                onClickBody(listener, v, joinPoint2);
            } else if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(ajc$aspectInstance, lastClickTime)) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), Long.valueOf(SystemClock.elapsedRealtime()));
                onClickBody(listener, v, joinPoint2);
            } else {
                //RepeatToast
                Signature sig = joinPoint2.getSignature();
                if (sig instanceof MethodSignature) {
                    Method m = ((MethodSignature) sig).getMethod();
                    // The toast shows only when RepeatToast is present and its isShowToast is
                    // true; otherwise a dropped click is only logged.
                    if (m != null && m.isAnnotationPresent(RepeatToast.class)) {
                        LogUtils.debug("RepeatToast2");
                        RepeatToast annotation = m.getAnnotation(RepeatToast.class);
                        if (annotation != null) {
                            LogUtils.debug("RepeatToast3");
                            String toastStr = annotation.str();//拿到注解的值
                            boolean isShowToast = annotation.isShowToast();
                            LogUtils.debug("RepeatToast4" + isShowToast);
                            if (isShowToast) {
                                ToastUtils.normal(toastStr);
                            }
                        }
                    }

                }




                LogUtils.debug("限制click事件, view id = " + view.getId());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            // Falling back to the body here means a failure while throttling never swallows a
            // click.
            onClickBody(listener, v, joinPoint2);
        }
    }

    private static final void onClickBody(LazyFragment$1 listener, View v, JoinPoint joinPoint) {
        listener.fragment.onToolbarLeftClickListener(v);
    }
}
