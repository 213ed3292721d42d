/*
 * Around closure for VisitDetailAdapter$18's click: run ignores its argument and forwards the
 * stored listener, view and join point, at indexes 0 to 2, to onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitDetailAdapter$18$AjcClosure1 extends AroundClosure
{
    public VisitDetailAdapter$18$AjcClosure1(final Object[] state) {
        super(state);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = this.state;
        VisitDetailAdapter$18.onClick_aroundBody0((VisitDetailAdapter$18)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
