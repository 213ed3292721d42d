/*
 * Closure given to RepeatClickAspect for a doctor tap; its run ignores args and calls onClickBody
 * with the stored listener, view and join point.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public  class DoctorAdapterClickListenerClosure1 extends AroundClosure {
    public DoctorAdapterClickListenerClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DoctorAdapterClickListener.onClickBody((DoctorAdapterClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
