/*
 * Holds the listener, view and join point as its state, so that when the click aspect runs it, run
 * calls onClickAroundBody with them and returns null.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitNameClickClosure extends AroundClosure {
    public VisitNameClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VisitNameClickListener.onClickAroundBody((VisitNameClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
