/*
 * Closure that RepeatClickAspect runs in place of WeekPlanListActivity.onClick; when run, it
 * forwards the stored activity, view and join point to the click body.
 */
package com.sellevik.p2psoffice.activity.report.weekPlan;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeekPlanListActivity$AjcClosure1 extends AroundClosure {
    public WeekPlanListActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the constructor's array in the order activity, view, join point.
        Object[] state = this.state;
        WeekPlanListActivity.onClick_aroundBody0((WeekPlanListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
