/*
 * Holds the listener, the clicked view and the join point as state, so the repeat-click aspect can
 * later run the doctor QR-code click body; run ignores its own argument.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorQrCodeClickClosure extends AroundClosure {
    public DoctorQrCodeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DoctorQrCodeClickListener.onClickBody((DoctorQrCodeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
