/*
 * Around closure for ImageTxtTipsDialog clicks; when the aspect runs it, it performs the dialog's
 * real click handling.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageTxtTipsDialogClosure extends AroundClosure {
    public ImageTxtTipsDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks the state in the order onClick packed it, ignores args and returns null.
        ImageTxtTipsDialog.onClick_aroundBody0((ImageTxtTipsDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
