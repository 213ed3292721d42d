/*
 * Carries a row click into AspectJ around-advice: run ignores its argument and passes the
 * listener, view and join point stored at construction to the click body.
 */
package com.sellevik.p2pscrm.activity.visit.edit.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitItemClickClosure extends AroundClosure {
    public VisitItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VisitItemClickListener.onClick_aroundBody0((VisitItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
