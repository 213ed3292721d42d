/*
 * Closure given to RepeatClickAspect for a doctor list tap; its run ignores args and calls
 * onClickBody with the listener, view and join point stored at construction.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public  class DoctorListAdapterClickListenerClosure1 extends AroundClosure {
    public DoctorListAdapterClickListenerClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DoctorListAdapterClickListener.onClickBody((DoctorListAdapterClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
