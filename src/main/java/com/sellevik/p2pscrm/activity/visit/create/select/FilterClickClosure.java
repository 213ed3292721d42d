/*
 * Carries the listener, view and join point in its state array and, when run, passes them in that
 * order to FilterClickListener.onClickAroundBody, returning null.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

class FilterClickClosure extends AroundClosure {

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FilterClickListener.onClickAroundBody((FilterClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public FilterClickClosure(Object[] args) {
        super(args);
    }
}
