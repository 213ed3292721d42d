/*
 * Handles taps on a multi-select row. onClick wraps the tap in a join point and a closure and
 * hands both to RepeatClickAspect; handleClick runs only if the aspect proceeds with that closure.
 * handleClick flips the row's "select" value between SELECT and UNSELECT, asks the adapter to
 * redraw that child and then reports the tap.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitObjectAdapterClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads, before any onClick uses it in Factory.makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final VisitObjectAdapter adapter;
    /**
     * Row map captured at bind time; handleClick writes into it directly.
     */
    final Map objectMap;
    /**
     * Positions as of the last bind; they are not updated if groups or rows shift without a
     * rebind.
     */
    final int groupPosition;
    final int childPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VisitObjectAdapter.java", VisitObjectAdapterClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.adapter.VisitObjectAdapter$1", "android.view.View", "view", "", "void"), 135);
    }

    VisitObjectAdapterClickListener(VisitObjectAdapter adapter, Map objectMap, int groupPosition, int childPosition) {

        this.adapter = adapter;
        this.objectMap = objectMap;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    // Toggles the item's selection state, refreshes the row and notifies the listener.
    static final void handleClick(VisitObjectAdapterClickListener listener, View view, JoinPoint joinPoint) {
        String select = "" + listener.objectMap.get("select");
        // Any value other than SELECT, including a missing key, counts as unselected, so the first
        // tap on a fresh row selects it.
        if (BaseConstants.SELECT.equals(select)) {
            listener.objectMap.put("select", BaseConstants.UNSELECT);
        } else {
            listener.objectMap.put("select", BaseConstants.SELECT);
        }

        // The value is written before the redraw and the callback, so both see it. The callback
        // gets the group position and the map, but not the child position.
        listener.adapter.notifyChildChanged(listener.groupPosition, listener.childPosition);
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
            aspectOf.throttleClick(new VisitObjectAdapterClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // T is inferred as RuntimeException here, so checked throwables from the aspect escape
            // without a throws clause; rethrow never returns normally.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
