/*
 * Runs the click body for BaseSalesDataListActivity when RepeatClickAspect proceeds. It ignores
 * run's args and reads the activity, view and join point stored at construction.
 */
package com.sellevik.p2pscrm.activity.salesData;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAroundClosure extends AroundClosure {
    public ClickAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        BaseSalesDataListActivity.onClickAroundBody((BaseSalesDataListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
