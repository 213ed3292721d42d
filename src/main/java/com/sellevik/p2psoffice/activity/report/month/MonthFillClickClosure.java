/*
 * Holds the activity, clicked view and join point captured in MonthFillActivity.onClick. run()
 * casts them back in that order, executes onClick_aroundBody0 and returns null.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MonthFillClickClosure extends AroundClosure {

    public MonthFillClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MonthFillActivity.onClick_aroundBody0(
                (MonthFillActivity) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
