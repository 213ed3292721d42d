/*
 * Lets the throttle aspect run the click body: run ignores its argument, calls onClick_aroundBody0
 * with the listener, view and join point held in state since construction, and returns null.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SleepClientDetailClickListenerAjcClosure1 extends AroundClosure {
    public SleepClientDetailClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SleepClientDetailClickListener.onClick_aroundBody0((SleepClientDetailClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
