/*
 * Holds the activity, view and join point packed by MonthSelfActivity.onClick; when the click
 * aspect runs it, they are passed in that order to handleOnClick.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MonthSelfActivity.handleOnClick((MonthSelfActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
