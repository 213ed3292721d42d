/*
 * Around closure for VisitDetailAdapter$7's click: run ignores its argument array and forwards the
 * stored listener, view and join point to onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitDetailAdapter$7$AjcClosure1 extends AroundClosure
{
    public VisitDetailAdapter$7$AjcClosure1(final Object[] state) {
        super(state);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = this.state;
        VisitDetailAdapter$7.onClick_aroundBody0((VisitDetailAdapter$7)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
