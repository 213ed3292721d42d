/*
 * Around closure for VisitDetailAdapter$17's click: run ignores its argument array and calls
 * onClick_aroundBody0 with the listener, view and join point stored in state, in that order.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitDetailAdapter$17$AjcClosure1 extends AroundClosure
{
    public VisitDetailAdapter$17$AjcClosure1(final Object[] state) {
        super(state);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = this.state;
        VisitDetailAdapter$17.onClick_aroundBody0((VisitDetailAdapter$17)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
