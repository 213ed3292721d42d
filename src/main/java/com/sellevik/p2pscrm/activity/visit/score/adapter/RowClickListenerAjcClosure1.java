/*
 * Carries the listener, the view and the join point in its state array, so RepeatClickAspect can
 * later run the row toggle through run, which always returns null.
 */
package com.sellevik.p2pscrm.activity.visit.score.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RowClickListenerAjcClosure1 extends AroundClosure {
    public RowClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RowClickListener.onClick_aroundBody0((RowClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
