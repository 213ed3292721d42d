/*
 * Runs ClearAllClickListener.onClickBody when the aspect proceeds, taking listener, view and join
 * point from state slots 0 to 2 in that order. The args passed to run are ignored.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearAllClickListenerAjcClosure1 extends AroundClosure {

    public ClearAllClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ClearAllClickListener.onClickBody((ClearAllClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
