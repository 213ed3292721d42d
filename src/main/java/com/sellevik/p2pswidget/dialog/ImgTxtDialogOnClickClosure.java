/*
 * Carries the dialog, the clicked view and the join point from ImgTxtDialog.onClick, and passes
 * them to onClickBody when the aspect runs it.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImgTxtDialogOnClickClosure extends AroundClosure {
    public ImgTxtDialogOnClickClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImgTxtDialog.onClickBody((ImgTxtDialog) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;
    }
}
