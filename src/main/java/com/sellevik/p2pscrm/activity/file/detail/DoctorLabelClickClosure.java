/*
 * Lets the repeat-click aspect run the label click: run ignores its arguments and calls
 * DoctorLabelClickListener.handleClick with the listener, view and join point from state.
 */
package com.sellevik.p2pscrm.activity.file.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorLabelClickClosure extends AroundClosure {
    public DoctorLabelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DoctorLabelClickListener.handleClick((DoctorLabelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
