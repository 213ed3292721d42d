/*
 * Keeps the state array from PositionClickListener.onClick and, when the around advice proceeds,
 * calls onClickBody with its elements cast back to listener, view and join point. run ignores its
 * argument and returns null.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PositionClickListenerAjcClosure1 extends AroundClosure {
    public PositionClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PositionClickListener.onClickBody((PositionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
