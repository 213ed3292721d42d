/*
 * Wraps a pending ReduceIconClickListener click so that RepeatClickAspect can run it. run ignores
 * its argument and calls onClick_aroundBody0 with the state array saved at construction.
 */
package com.sellevik.p2pscomp.selector.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReduceIconClickListenerAjcClosure1 extends AroundClosure {
    public ReduceIconClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Indexes 0, 1 and 2 must hold the listener, the view and the JoinPoint, in the order
        // built in onClick.
        Object[] state = this.state;
        ReduceIconClickListener.onClick_aroundBody0((ReduceIconClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
