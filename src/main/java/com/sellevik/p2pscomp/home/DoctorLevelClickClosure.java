/*
 * Wraps the listener, the clicked view and its join point as closure state, so that run can hand
 * them to DoctorLevelClickListener.onClick_aroundBody0; run always returns null.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorLevelClickClosure extends AroundClosure {

    public DoctorLevelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DoctorLevelClickListener.onClick_aroundBody0((DoctorLevelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
