/*
 * Handles a tap on a chart legend row by passing it through RepeatClickAspect.throttleClick inside
 * a StatusClickClosure. When the aspect runs the closure, onClickBody asks the adapter to show its
 * bubble popup under the tapped view for the stored entry.
 */
package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StatusClickListener implements View.OnClickListener {
    /**
     * The row's map reference is kept from bind time, so no list lookup by position happens on
     * click.
     */
    final Map statusMap;
    final AchievementProductChartAdapter adapter;

    StatusClickListener(AchievementProductChartAdapter adapter, Map statusMap) {
        this.adapter = adapter;
        this.statusMap = statusMap;
    }

    static final void onClickBody(StatusClickListener listener, View view, JoinPoint point) {
        listener.adapter.showEditOrDelBubble(view, listener.statusMap);
    }

    @Override
    public void onClick(View view) {
        JoinPoint point;
        try {
            point = Factory.makeJP(joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // StatusClickClosure unpacks these three slots by index in this order.
            Object[] state = new Object[]{this, view, point};
            aspect.throttleClick((new StatusClickClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught throwable unchanged without wrapping it, even when it is checked.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        // Sets joinPoint once when the class loads, ahead of any onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AchievementProductChartAdapter.java", StatusClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.achievement.list.adapter.AchievementProductChartAdapter$1", "android.view.View", "view", "", "void"), 75);
    }
}
