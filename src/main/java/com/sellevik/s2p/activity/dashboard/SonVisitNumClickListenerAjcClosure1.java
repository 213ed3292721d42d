/*
 * Lets the throttle aspect run the click body: run ignores its argument, takes the listener, view
 * and join point from state, calls onClick_aroundBody0 and returns null.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SonVisitNumClickListenerAjcClosure1 extends AroundClosure {
    public SonVisitNumClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SonVisitNumClickListener.onClick_aroundBody0((SonVisitNumClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
