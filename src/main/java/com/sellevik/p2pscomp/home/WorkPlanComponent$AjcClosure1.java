/*
 * Wraps a throttled click so that RepeatClickAspect can decide whether it runs; run unpacks the
 * component, view and join point held in state and passes them to WorkPlanComponent.onClickBody.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public
class WorkPlanComponent$AjcClosure1 extends AroundClosure {
    public WorkPlanComponent$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        WorkPlanComponent component = (WorkPlanComponent)state[0];
        View view = (View)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        WorkPlanComponent.onClickBody(component, view, joinPoint);
        return null;
    }
}
