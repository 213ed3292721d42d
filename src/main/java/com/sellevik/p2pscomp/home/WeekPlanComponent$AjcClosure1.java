/*
 * Holds the component, view and join point packed by WeekPlanComponent.onClick, and its run hands
 * them to onClick_aroundBody0.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeekPlanComponent$AjcClosure1 extends AroundClosure {
    public WeekPlanComponent$AjcClosure1(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are unpacked in the same order onClick packed them: component, view, join
        // point.
        WeekPlanComponent.onClick_aroundBody0((WeekPlanComponent) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
