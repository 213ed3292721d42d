/*
 * Carries a row's listener, view and join point into RepeatClickAspect, and when run, calls that
 * listener's onClickBody with them.
 */
package com.sellevik.p2pscrm.activity.platform.activity.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public  class SameCityDoctorAdapterClickListenerClosure1 extends AroundClosure {
    public SameCityDoctorAdapterClickListenerClosure1(Object[] args) {
        super(args);
    }

    /**
     * Ignores args and uses the array given to the constructor; returns null because onClick is
     * void.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        SameCityDoctorAdapterClickListener.onClickBody((SameCityDoctorAdapterClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
