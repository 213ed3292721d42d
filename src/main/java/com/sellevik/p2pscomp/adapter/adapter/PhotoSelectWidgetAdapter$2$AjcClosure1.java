/*
 * AspectJ around-closure for PhotoSelectWidgetAdapter$2: when the aspect proceeds, run unpacks the
 * listener, view and join point from state and calls the real click body.
 */
package com.sellevik.p2pscomp.adapter.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoSelectWidgetAdapter$2$AjcClosure1 extends AroundClosure {
    public PhotoSelectWidgetAdapter$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoSelectWidgetAdapter$2.onClick_aroundBody0((PhotoSelectWidgetAdapter$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
