/*
 * Handles taps on a visit card by routing each click through RepeatClickAspect.throttleClick, with
 * this listener, the view and a join point packed into a RowClickListenerAjcClosure1. When that
 * closure runs, onClick_aroundBody0 applies the selection toggle using the adapter's selectVisit
 * and mClickListener2. The static join point is built once in the static initializer, so it exists
 * before any click.
 */
package com.sellevik.p2pscrm.activity.visit.score.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RowClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * These fields are fixed at construction, so a click acts on the id, map and position captured
     * when the row was bound.
     */
    final String id;
    final Map listMap;
    final int childPosition;
    final BatchScoreAdapter adapter;

    RowClickListener(BatchScoreAdapter adapter, String id, Map listMap, int childPosition) {
        this.adapter = adapter;

        this.id = id;
        this.listMap = listMap;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any Throwable from throttleClick reaches the caller unchanged through sneakyThrow.
            // The outer throw is never reached, because sneakyThrow always throws.
            RepeatClickAspect.aspectOf().throttleClick(new RowClickListenerAjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the checked Throwable from the aspect without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Toggles this row's id in the adapter's selection, refreshes, then reports the whole selection
     * map; nothing happens until a listener is set.
     */
    static final void onClick_aroundBody0(RowClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mClickListener2 != null) {
            if (listener.adapter.selectVisit.containsKey(listener.id)) {
                JsonUtils.delMapElement(listener.adapter.selectVisit, listener.id);
            } else {
                listener.adapter.selectVisit.put(listener.id, listener.listMap);
            }
            // The refresh happens before the callback, and the callback receives the adapter's
            // live selection map.
            listener.adapter.notifyDataChanged();
            listener.adapter.mClickListener2.onItemClick(view, listener.childPosition, listener.adapter.selectVisit);
        }
    }

    private static final void ajc$preClinit() {
        Factory factory = new Factory("BatchScoreAdapter.java", RowClickListener.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.score.adapter.BatchScoreAdapter$2", "android.view.View", "view", "", "void"), 254);
    }

    static {
        ajc$preClinit();
    }
}
