/*
 * Carries the activity, the clicked view and the join point in its state array, and when run
 * passes them to MonthListActivity.onClickBody.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MonthListActivityClickClosure extends AroundClosure {
    public MonthListActivityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores its args and reads the state stored at construction, in the order
        // MonthListActivity.onClick built it.
        Object[] state = this.state;
        MonthListActivity.onClickBody((MonthListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
