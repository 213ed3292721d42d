/*
 * Around closure for HospitalSelectDialog clicks: when the aspect runs it, it performs the
 * dialog's real click handling.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HospitalSelectDialogClosure extends AroundClosure {
    public HospitalSelectDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks the dialog, view and join point in the order onClick stored them; args is
        // ignored and null is returned for the void onClick.
        HospitalSelectDialog.onClick_aroundBody0((HospitalSelectDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
