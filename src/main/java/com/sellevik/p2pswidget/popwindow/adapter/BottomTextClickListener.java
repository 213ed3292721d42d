/*
 * Handles taps on a text row of BottomImgTextPopupAdapter in list type 2, gating them through
 * RepeatClickAspect before the adapter's mClickListener2 is told. onClick creates a JoinPoint from
 * the static part made at class load. It packs itself, the view and that point into a
 * BottomTextClickClosure and hands the linked ProceedingJoinPoint to throttleClick. onClickBody
 * runs when the aspect proceeds.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class BottomTextClickListener implements View.OnClickListener{

    // onClick 方法执行的静态连接点
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        // 类加载时生成，而不是在 onClick 调用时才生成
        preClinit();
    }
    private static void preClinit() {
        Factory factory = new Factory("BottomImgTextPopupAdapter.java", BottomTextClickListener.class);
        MethodSignature methodSignature = factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.adapter.BottomImgTextPopupAdapter$2", "android.view.View", "view", "", "void");
        joinPoint = factory.makeSJP("method-execution", methodSignature, 112);
    }

    final BottomImgTextPopupAdapter adapter;
    final int childPosition;
    /**
     * This is the row's map as bound; it is reported unchanged on click, even if the adapter has
     * since rebound its data.
     */
    final Map data;

    BottomTextClickListener(BottomImgTextPopupAdapter adapter, int childPosition, Map data) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = data;
    }

    // 切面放行后真正执行的点击逻辑
    final static void onClickBody(BottomTextClickListener listener, View view, JoinPoint joinPoint) {
        // Taps made before setOnItemClickListener, or after the listener is cleared with null,
        // report nothing.
        if (listener.adapter.mClickListener2 != null) {
            listener.adapter.mClickListener2.onItemClick(view, listener.childPosition, listener.data);
        }
    }

    @Override
    public  void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(BottomTextClickListener.joinPoint, this, this, v);
            // 交给 RepeatClickAspect 做防重复点击
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] object = new Object[]{this, v, joinPoint};
            BottomTextClickClosure closure = new BottomTextClickClosure(object);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkClosureAndJoinPoint(69648);
            aspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            // Checked exceptions from throttleClick leave onClick unwrapped, because T is inferred
            // as RuntimeException here.
            throw rethrow(throwable);
        }
    }

    // 不包装地重新抛出切面抛出的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
