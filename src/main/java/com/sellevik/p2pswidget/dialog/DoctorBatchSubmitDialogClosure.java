/*
 * Around closure for DoctorBatchSubmitDialog clicks: when the click aspect runs it, it performs
 * the dialog's real click handling.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorBatchSubmitDialogClosure extends AroundClosure {
    public DoctorBatchSubmitDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // It unpacks the state array in the order onClick packed it and ignores args; it returns
        // null because onClick is void.
        DoctorBatchSubmitDialog.onClick_aroundBody0((DoctorBatchSubmitDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
