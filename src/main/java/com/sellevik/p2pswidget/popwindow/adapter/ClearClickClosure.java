/*
 * Wraps a clear-button click as an AspectJ around-closure for RepeatClickAspect; run unpacks
 * listener, view and join point and calls ClearClickListener.clickBody.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearClickClosure extends AroundClosure {
    public ClearClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] paramArgs) {
        Object[] state = this.state;
        // The slot order must match the array that ClearClickListener.onClick builds.
        ClearClickListener.clickBody((ClearClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
