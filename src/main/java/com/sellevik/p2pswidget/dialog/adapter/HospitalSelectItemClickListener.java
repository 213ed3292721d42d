/*
 * Handles a click on one hospital row. onClick builds a join point and hands a closure to
 * RepeatClickAspect.throttleClick instead of acting itself. Only when the aspect runs that closure
 * does handleClick call the adapter's listener2, then store the row map as the adapter's
 * selectMap. The static join-point description is built once at class load and shared by all
 * instances.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HospitalSelectItemClickListener implements View.OnClickListener {
    final HospitalSelectAdapter adapter;
    final int childPosition;
    /**
     * This row map becomes the adapter's selection object itself; the reference is assigned, not
     * copied.
     */
    final Map visitData;

    HospitalSelectItemClickListener(HospitalSelectAdapter adapter, int childPosition, Map visitData) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.visitData = visitData;
    }

    static final void handleClick(HospitalSelectItemClickListener listener, View view, JoinPoint jp) {
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(view, listener.childPosition, listener.visitData);
        }
        // The selection is updated after the callback, so while listener2 runs the adapter still
        // holds the previous selectMap.
        listener.adapter.selectMap = listener.visitData;
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        Factory eventFactory = new Factory("HospitalSelectAdapter.java", HospitalSelectItemClickListener.class);
        joinPoint = eventFactory
                .makeSJP(
                        "method-execution",
                        eventFactory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.adapter.HospitalSelectAdapter$1", "android.view.View", "v", "", "void"), 81);
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click gets its own join point holding this listener and the view; the closure
            // carries it on to handleClick.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new HospitalSelectItemClickClosure(
                    new Object[]{this, view, jp}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Anything thrown by the aspect or the closure leaves onClick unchanged, checked
            // exceptions included, without being wrapped.
            throw rethrow(e);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
