/*
 * Wraps a region-row click as an AspectJ around-closure for RepeatClickAspect; run unpacks the
 * stored listener, view and join point and calls ChildClickListener.clickBody.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChildClickClosure extends AroundClosure {
    public ChildClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] paramArgs) {
        Object[] state = this.state;
        // The slot order 0, 1, 2 must match the array that ChildClickListener.onClick builds.
        ChildClickListener.clickBody((ChildClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
