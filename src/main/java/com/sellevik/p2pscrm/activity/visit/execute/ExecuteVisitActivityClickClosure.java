package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries a throttled click into ExecuteVisitActivity's handler; the state holds activity, view
 * and join point.
 */
public class ExecuteVisitActivityClickClosure extends AroundClosure {
    public ExecuteVisitActivityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ExecuteVisitActivity.onClick_aroundBody0((ExecuteVisitActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
