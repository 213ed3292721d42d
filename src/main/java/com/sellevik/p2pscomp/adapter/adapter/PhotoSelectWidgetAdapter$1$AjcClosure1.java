/*
 * AspectJ around-closure for PhotoSelectWidgetAdapter$1: when the aspect proceeds, run unpacks the
 * listener, view and join point from state and calls the real click body.
 */
package com.sellevik.p2pscomp.adapter.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoSelectWidgetAdapter$1$AjcClosure1 extends AroundClosure {
    public PhotoSelectWidgetAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoSelectWidgetAdapter$1.onClick_aroundBody0((PhotoSelectWidgetAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
