/*
 * Handles taps on one visit card. onClick builds an AspectJ join point and closure and hands them
 * to RepeatClickAspect.throttleClick, which may or may not run onClick_aroundBody0. That body
 * forwards the tap to the adapter's mListener2, if one is set, with the child position and record
 * map captured when the row was bound.
 */
package com.sellevik.p2pscrm.activity.visit.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitListAdapter$3 implements View.OnClickListener {
    final Map listBean;
    final int childPosition;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final VisitListAdapter adapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
      Factory factory = new Factory("VisitListAdapter.java", VisitListAdapter$3.class);
      // Builds the static part of the join point once, when the class loads, through the static
      // block above.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListAdapter$3", "android.view.View", "view", "", "void"), 325);
    }

    /**
     * The position and record are fixed at bind time, so a click reports the row as it was when
     * this listener was created.
     */
    VisitListAdapter$3(VisitListAdapter adapter, int childPosition, Map listBean) {
        super();
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.listBean = listBean;
    }

    static final void onClick_aroundBody0(VisitListAdapter$3 listener, View view, JoinPoint joinPoint) {
        // mListener2 is read at click time, so a listener set after binding still receives the
        // tap.
        if (listener.adapter.mListener2 != null) {
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, listener.listBean);
        }
    }

    @Override
    public void onClick(final View view) {
        // 点击交给 RepeatClickAspect 做防重复点击处理
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Keep this order in step with the casts in VisitListAdapter$3$AjcClosure1.run.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new VisitListAdapter$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ throws any Throwable, checked or not, through an unchecked generic cast, so
            // onClick needs no throws clause.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
