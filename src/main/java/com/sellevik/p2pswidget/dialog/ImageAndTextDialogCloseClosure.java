/*
 * Around closure for the ImageAndTextDialog close icon; when the click aspect runs it, it performs
 * the real close handling.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageAndTextDialogCloseClosure extends AroundClosure {
    public ImageAndTextDialogCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // It unpacks the listener, view and join point in the order
        // ImageAndTextDialogCloseListener.onClick stored them, ignores args and returns null.
        ImageAndTextDialogCloseListener.onClick_aroundBody0((ImageAndTextDialogCloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
