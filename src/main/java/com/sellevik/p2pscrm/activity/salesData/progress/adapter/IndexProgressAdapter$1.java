/*
 * Handles a tap on one progress card by sending the card's data map to the adapter's item-click
 * callback. The tap is not handled directly: onClick builds a join point and a closure over the
 * listener, view and join point, and hands the closure to RepeatClickAspect. The aspect then
 * decides whether onClick_aroundBody0, which holds the real click logic, is run. The static join
 * point description is built once, when the class loads.
 */
package com.sellevik.p2pscrm.activity.salesData.progress.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IndexProgressAdapter$1 implements View.OnClickListener {

    /**
     * Set once in the static initializer and shared by every instance; each onClick call reads it
     * to build that call's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Read at click time rather than bind time, so a callback set on the adapter after binding is
     * still used.
     */
    final IndexProgressAdapter adapter;
    final Map data;

    static {
        ajc$preClinit();
    }

    IndexProgressAdapter$1(IndexProgressAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("IndexProgressAdapter.java", IndexProgressAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.salesData.progress.adapter.IndexProgressAdapter$1", "android.view.View", "v", "", "void"), 144);
    }

    /**
     * Does nothing when no callback is set; otherwise it always reports position 0, and the row is
     * identified by the captured data map.
     */
    static final void onClick_aroundBody0(IndexProgressAdapter$1 listener, View v, JoinPoint joinPoint) {
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(v, 0, listener.data);
        }
    }

    // Click handling is routed through RepeatClickAspect to throttle repeated clicks
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The click body runs only if the aspect proceeds with this closure.
            aspect.throttleClick(new IndexProgressAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws any Throwable, including checked ones, without wrapping it, because the cast to the
     * type parameter T is erased. The declared RuntimeException return lets callers write "throw",
     * but no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable ex) throws T {
        throw (T) ex;
    }
}
