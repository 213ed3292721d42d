/*
 * Handles a tap on a customer row's clear button in VisitCustomerPopupAdapter. onClick creates a
 * join point and passes a ClearClickClosure to RepeatClickAspect.throttleClick. When the closure
 * runs, clickBody forwards the row position to the adapter's item listener. The static join-point
 * description is built once at class load and shared by all instances.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClearClickListener implements View.OnClickListener {
    final int childPosition;
    final VisitCustomerPopupAdapter adapter;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VisitCustomerPopupAdapter.java", ClearClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.adapter.VisitCustomerPopupAdapter$1", "android.view.View", "view", "", "void"), 112);
    }


    ClearClickListener(VisitCustomerPopupAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }


    /**
     * The Bundle it passes is empty, unlike region clicks, which add a "select" key. A listener
     * can use that difference to tell the two kinds of click apart.
     */
    static final void clickBody(ClearClickListener listener, View view, JoinPoint point) {
        // If no listener is registered, the tap is ignored.
        if (listener.adapter.mOnItemClickListener != null) {
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, new Bundle());
        }
    }

    // Routed through RepeatClickAspect to throttle repeated clicks
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The array order of listener, view and join point is what ClearClickClosure.run
            // expects.
            aspect.throttleClick(new ClearClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchecked, since onClick declares no exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
