/*
 * Stores the arguments of one CreateVisitItemAdapter$1 click and, when run, calls that click's
 * body with them.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateVisitItemAdapter$1$AjcClosure1 extends AroundClosure {
    public CreateVisitItemAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Reads the stored state, not the args parameter, so the order listener, view, join point
        // must match onClick's array.
        Object[] state = this.state;
        CreateVisitItemAdapter$1.onClick_aroundBody0((CreateVisitItemAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
