/*
 * AspectJ around-closure. When the throttling aspect runs it, it unpacks the listener, clicked
 * view and join point it was built with and passes them to DoctorLevelClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.file.create;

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
        DoctorLevelClickListener.handleClick((DoctorLevelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
