/*
 * Wraps the click body as an AspectJ around-closure, so that when the aspect proceeds, onClickBody
 * runs with the saved view, clicked view and join point.
 */
package com.sellevik.p2pscomp.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScheduleTravelView$AjcClosure1 extends AroundClosure {
    public ScheduleTravelView$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array is filled by ScheduleTravelView.onClick in the order this view, clicked
        // view, join point, and the casts rely on that order.
        ScheduleTravelView.onClickBody((ScheduleTravelView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
