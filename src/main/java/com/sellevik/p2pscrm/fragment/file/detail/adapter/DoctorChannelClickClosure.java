/*
 * Carries a doctor-channel click through RepeatClickAspect: run ignores its own arguments, unpacks
 * the listener, view and join point saved at construction, and calls
 * DoctorChannelClickListener.onClickBody, returning null.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorChannelClickClosure extends AroundClosure {
    public DoctorChannelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DoctorChannelClickListener.onClickBody((DoctorChannelClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
