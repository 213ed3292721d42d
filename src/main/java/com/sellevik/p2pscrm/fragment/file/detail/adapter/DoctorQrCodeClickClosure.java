package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the listener's click body when the throttling aspect lets the click go ahead.
 */
public class DoctorQrCodeClickClosure extends AroundClosure {
    public DoctorQrCodeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state order is fixed by DoctorQrCodeClickListener.onClick: listener, view, join
        // point.
        Object[] obj = this.state;
        DoctorQrCodeClickListener.onClickBody((DoctorQrCodeClickListener) obj[0], (View) obj[1], (JoinPoint) obj[2]);
        return null;
    }
}
