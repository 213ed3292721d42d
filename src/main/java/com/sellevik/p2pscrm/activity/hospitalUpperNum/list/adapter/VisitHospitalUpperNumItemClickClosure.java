/*
 * Carries a throttled tap on a visit hospital row: run takes the listener, clicked view and join
 * point from the state array, in that order, and passes them to handleClick.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitHospitalUpperNumItemClickClosure  extends AroundClosure {
    public VisitHospitalUpperNumItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices must match the array built in onClick: listener first, then view, then join
        // point.
        VisitHospitalUpperNumItemClickListener.handleClick((VisitHospitalUpperNumItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
