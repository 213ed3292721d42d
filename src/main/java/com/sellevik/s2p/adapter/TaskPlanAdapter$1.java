/*
 * Click listener for a task plan row that reports the row's view, position and item map to the
 * adapter's listener2. onClick builds a join point and a closure holding itself, the view and that
 * join point. RepeatClickAspect.throttleClick then decides whether to run the closure, which calls
 * onClick_aroundBody0. ajc$tjp_0 is filled by the static initializer, and each onClick depends on
 * it.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaskPlanAdapter$1 implements View.OnClickListener {
    final TaskPlanAdapter adapter;
    final int childPosition;
    final Map item;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void ajc$preClinit() {
        Factory factory = new Factory("TaskPlanAdapter.java", TaskPlanAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.TaskPlanAdapter$1", "android.view.View", "v", "", "void"), 85);
    }

    TaskPlanAdapter$1(TaskPlanAdapter adapter, int childPosition, Map item) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through RepeatClickAspect so repeated taps are throttled
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new TaskPlanAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(TaskPlanAdapter$1 listener, View v, JoinPoint joinPoint) {
        // When no listener has been registered, listener2 is null and the tap is ignored.
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(v, listener.childPosition, listener.item);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
