/*
 * Holds the listener, the clicked view and the click's join point as closure state; when the
 * repeat-click aspect proceeds, run passes them to onClick_aroundBody0 and returns null because
 * that click body returns nothing.
 */
package com.sellevik.p2pscrm.activity.visit.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitListFieldAdapter$1$AjcClosure1 extends AroundClosure {
    public VisitListFieldAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VisitListFieldAdapter$1.onClick_aroundBody0((VisitListFieldAdapter$1) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
