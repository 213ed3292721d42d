/*
 * Wraps a pending SimpleSelectorClickListener click for RepeatClickAspect. run ignores its
 * argument and calls onClick_aroundBody0 with the state saved at construction.
 */
package com.sellevik.p2pscomp.selector.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimpleSelectorClickListenerAjcClosure1 extends AroundClosure {
    public SimpleSelectorClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Indexes 0, 1 and 2 must be the listener, the view and the JoinPoint, in the order built
        // in onClick.
        Object[] state = this.state;
        SimpleSelectorClickListener.onClick_aroundBody0((SimpleSelectorClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
