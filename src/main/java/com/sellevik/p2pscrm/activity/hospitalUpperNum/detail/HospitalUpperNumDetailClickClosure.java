/*
 * Closure handed to RepeatClickAspect for the detail activity's clicks. run unpacks activity, view
 * and join point from state, in that order, and calls HospitalUpperNumDetailActivity.handleClick.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HospitalUpperNumDetailClickClosure extends AroundClosure {
    public HospitalUpperNumDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HospitalUpperNumDetailActivity.handleClick((HospitalUpperNumDetailActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
