/*
 * Click listener for one goods row: it captures the adapter, the row's map and its position at
 * bind time. Each click is passed to RepeatClickAspect.throttleClick wrapped in a closure. When
 * the aspect runs the closure, onClickBody forwards the map and position to the adapter's
 * item-click callback, if one is set.
 */
package com.sellevik.p2pscomp.home.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GoodsClientSalesAdapter$1 implements View.OnClickListener {
    final GoodsClientSalesAdapter adapter;
    final Map map;
    final int childPosition;
    /**
     * Built once by the static block at the end of the class and reused for every click's join
     * point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("GoodsClientSalesAdapter.java", GoodsClientSalesAdapter$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.adapter.GoodsClientSalesAdapter$1", "android.view.View", "view", "", "void"), 41);
    }

    @Override
    public void onClick(View view) {
        try {
            // The args array order {this, view, joinPoint} must match the indexes that the
            // closure's run method reads.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new GoodsClientSalesAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The captured values are fixed per listener; the adapter creates a new listener on every
     * bind, so a rebound row gets fresh values.
     */
    GoodsClientSalesAdapter$1(GoodsClientSalesAdapter adapter, Map map, int childPosition) {
        this.adapter = adapter;
        this.map = map;
        this.childPosition = childPosition;
    }

    static final void onClickBody(GoodsClientSalesAdapter$1 listener, View view, JoinPoint joinPoint) {
        // The callback is read at click time rather than at bind time, so a setItemClick call made
        // after binding still takes effect; with no callback, the click does nothing.
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.map, listener.childPosition);
        }

    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
