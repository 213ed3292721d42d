/*
 * Handles taps on TaskFinishStateAdapter cards. onClick builds an AspectJ join point and hands a
 * closure to RepeatClickAspect.throttleClick. When the closure runs, handleClick forwards the
 * view, row index and row map to the adapter's OnItemClickListener2. Any Throwable from that path
 * is rethrown unchanged.
 */
package com.sellevik.s2p.activity.dashboard.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaskFinishStateClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every listener instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    /**
     * Captured when the card is bound, so it is the row's index as of that bind.
     */
    final int childPosition;
    final Map map;
    final TaskFinishStateAdapter adapter;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TaskFinishStateAdapter.java", TaskFinishStateClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.s2p.activity.dashboard.adapter.TaskFinishStateAdapter$1", "android.view.View", "v", "",
                        "void"), 131);
    }

    public TaskFinishStateClickListener(TaskFinishStateAdapter adapter, int childPosition, Map map) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.map = map;
    }

    static final void handleClick(TaskFinishStateClickListener listener, View v, JoinPoint point) {
        // The adapter's listener is read at tap time, so one set after binding still receives
        // clicks. While it is null, taps do nothing.
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(v, listener.childPosition, listener.map);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A fresh join point is made per click, with this listener as both this and target and
            // the view as its argument.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, point};
            // the aspect filters repeated clicks before handleClick runs
            aspect.throttleClick(new TaskFinishStateClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
