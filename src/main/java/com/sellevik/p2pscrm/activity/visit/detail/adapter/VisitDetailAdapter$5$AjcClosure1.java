/*
 * Around closure for VisitDetailAdapter$5's click: run reads the listener, view and join point
 * from state at indexes 0 to 2 and calls onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitDetailAdapter$5$AjcClosure1 extends AroundClosure
{
    public VisitDetailAdapter$5$AjcClosure1(final Object[] state) {
        super(state);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = this.state;
        VisitDetailAdapter$5.onClick_aroundBody0((VisitDetailAdapter$5)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
