/*
 * Holds the activity, the clicked view and the join point in its state array, so running it calls
 * DoctorActivity.handleOnClick with them.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        ((DoctorActivity) state[0]).handleOnClick((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
