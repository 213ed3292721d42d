/*
 * Holds a WeekPlanItemClickListener, its clicked view and a join point, and on run calls that
 * listener's handleClick with them.
 */
package com.sellevik.p2psoffice.activity.report.weekPlan.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeekPlanItemClickClosure extends AroundClosure {
    public WeekPlanItemClickClosure(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] args) {
        // Run ignores its own args and reads the captured state, whose order must stay listener,
        // view, join point.
        Object[] state = this.state;
        WeekPlanItemClickListener.handleClick((WeekPlanItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
