/*
 * Wraps a SingleDialog, a View and a JoinPoint as an AspectJ AroundClosure whose run passes them
 * on to SingleDialog.handleOkClick.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OkClickClosure extends AroundClosure {
    public OkClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored, and the state order must be dialog, view, join point.
        SingleDialog.handleOkClick((SingleDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
