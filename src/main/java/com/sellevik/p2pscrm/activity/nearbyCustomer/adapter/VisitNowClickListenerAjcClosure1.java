package com.sellevik.p2pscrm.activity.nearbyCustomer.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the listener, view and join point so RepeatClickAspect can decide whether to run
 * VisitNowClickListener.onClickBody; run ignores its own args and always returns null.
 */
public class VisitNowClickListenerAjcClosure1 extends AroundClosure {
    public VisitNowClickListenerAjcClosure1(Object[] state) {super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VisitNowClickListener.onClickBody((VisitNowClickListener) state[0], (View) state[1],(JoinPoint) state[2]);
        return null;
    }

}
