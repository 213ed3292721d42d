/*
 * Holds the activity, clicked view and join point captured in onClick, so RepeatClickAspect can
 * later run onClick_aroundBody0 with them through run.
 */
package com.sellevik.p2psoffice.activity.report.week;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeekListClickClosure extends AroundClosure {
    public WeekListClickClosure(Object[] args) {
        super(args);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        com.sellevik.p2psoffice.activity.report.week.WeekListActivity.onClick_aroundBody0(
                (com.sellevik.p2psoffice.activity.report.week.WeekListActivity) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
