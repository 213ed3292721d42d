/*
 * Handles taps on a single-choice row. onClick wraps the tap in a join point and a closure for
 * RepeatClickAspect, and handleClick runs only if the aspect proceeds. Unlike the multi-select
 * listener, it changes no row state and requests no redraw; it just reports the group position and
 * the row map.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitObjectSingleAdapterClickListener implements View.OnClickListener {
    /**
     * Set once in the static initializer when the class loads, before any onClick builds a join
     * point from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final VisitObjectSingleAdapter adapter;
    final int groupPosition;
    final Map objectMap;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VisitObjectSingleAdapter.java", VisitObjectSingleAdapterClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.adapter.VisitObjectSingleAdapter$1", "android.view.View", "view", "", "void"), 148);
    }

    VisitObjectSingleAdapterClickListener(VisitObjectSingleAdapter adapter, int groupPosition, Map objectMap) {

        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.objectMap = objectMap;
    }

    static final void handleClick(VisitObjectSingleAdapterClickListener listener, View view, JoinPoint joinPoint) {
        // A tap with no listener registered does nothing; the join point is never used.
        if (listener.adapter.mListener2 != null) {
            listener.adapter.mListener2.onItemClick(view, listener.groupPosition, listener.objectMap);
        }
    }

    // The click is routed through RepeatClickAspect to throttle repeated clicks.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = view;
            objArr[2] = joinPoint;
            aspectOf.throttleClick(new VisitObjectSingleAdapterClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow's type parameter is inferred as RuntimeException, letting checked throwables
            // from the aspect pass without a throws clause.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
