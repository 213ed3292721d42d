package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Keeps the listener, view and join point in state, in that order. run passes them to
 * DateClickListener.onClickBody, ignores its own args and returns null.
 */
public class DateClickListenerAjcClosure1 extends AroundClosure {
    public DateClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DateClickListener.onClickBody((DateClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
