/*
 * Row click listener that sends every click through RepeatClickAspect before the adapter's
 * item-click callback can run. onClick builds a join point and a closure holding this listener,
 * the view and that join point, then hands the closure to throttleClick. If the aspect proceeds,
 * onClick_aroundBody0 forwards the click with the captured child position and an empty string. The
 * static join-point part is created in the static initializer, so it exists before any onClick
 * reads it.
 */
package com.sellevik.p2pscrm.activity.visit.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitListFieldAdapter$1 implements View.OnClickListener {

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {

        Factory factory = new Factory("VisitListFieldAdapter.java", VisitListFieldAdapter$1.class);

        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListFieldAdapter$1", "android.view.View", "view", "", "void"), 156);

    }

    private static JoinPoint.StaticPart ajc$tjp_0;
    final VisitListFieldAdapter adapter;
    final int childPosition;

    VisitListFieldAdapter$1(VisitListFieldAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    /**
     * The adapter's listener field is read when the click runs, not when this listener is built,
     * so a listener set after binding still receives clicks; a null listener makes the click do
     * nothing.
     */
    static final void onClick_aroundBody0(VisitListFieldAdapter$1 listener, View view, JoinPoint joinpoint) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, "");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);

            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();

            ProceedingJoinPoint proceedingJoinPoint = new VisitListFieldAdapter$1$AjcClosure1(new Object[]{
                    this, v, joinPoint
            }).linkClosureAndJoinPoint(69648);

            // the aspect decides whether the click body runs (repeat-click throttling)
            aspectOf.throttleClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
