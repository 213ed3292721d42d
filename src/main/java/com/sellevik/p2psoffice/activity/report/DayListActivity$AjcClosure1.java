/*
 * AspectJ around-closure that lets RepeatClickAspect run the activity's real click handling later,
 * unpacking the activity, clicked view and join point from its captured state array.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DayListActivity$AjcClosure1 extends AroundClosure {
    public DayListActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DayListActivity.onClick_aroundBody0((DayListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
