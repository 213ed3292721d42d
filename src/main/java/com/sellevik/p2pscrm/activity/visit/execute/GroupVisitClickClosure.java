package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs a group visit click for AspectJ around-advice: run ignores its argument and passes the
 * stored listener, view and join point to onClick_aroundBody0.
 */
public class GroupVisitClickClosure extends AroundClosure {
    public GroupVisitClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GroupVisitClickListener.onClick_aroundBody0((GroupVisitClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
