/*
 * Handles a tap on a goods row of SelfReportNewListAdapter. onClick builds an AspectJ JoinPoint,
 * packs itself, the View and that JoinPoint into a GoodsClickClosure, and hands it to
 * RepeatClickAspect.throttleClick. When that closure runs, handleClick forwards the row's position
 * and data map to the adapter's listener2. The static join point part is built once at class load
 * and shared by every instance.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 监听器类
class GoodsClickListener implements View.OnClickListener {

    // onClick 的切点静态信息
    private static JoinPoint.StaticPart clickJoinPoint;
    final int childPosition;
    private final Map goodsMap;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelfReportNewListAdapter.java", GoodsClickListener.class);
        // Describes the execution of a public void onClick that takes a View named v; every makeJP
        // call in onClick reuses this one object.
        clickJoinPoint =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.selfReport.newList.adapter.SelfReportNewListAdapter$1", "android.view.View", "v", "", "void"), 116);
    }

    final SelfReportNewListAdapter adapter;

    GoodsClickListener(SelfReportNewListAdapter adapter, int childPosition, Map goodsMap) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.goodsMap = goodsMap;
    }

    // 这个方法包含了原方法的逻辑
    static final void handleClick(GoodsClickListener listener, View v, JoinPoint jp) {

        // listener2 is read at click time, so a listener set after the row was bound still
        // receives the tap; with none set the tap does nothing.
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(v, listener.childPosition, listener.goodsMap);
        }
    }

    // 点击先经 RepeatClickAspect 防重复点击处理，再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new GoodsClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, propagates unchanged; sneakyThrow
            // never returns, so this throw only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    // 不包装地重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
