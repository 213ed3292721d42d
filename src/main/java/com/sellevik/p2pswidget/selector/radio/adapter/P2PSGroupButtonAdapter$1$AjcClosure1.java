/*
 * Wraps the click handler body as a closure whose run unpacks the listener, clicked view and join
 * point from state, calls onClick_aroundBody0 and returns null.
 */
package com.sellevik.p2pswidget.selector.radio.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class P2PSGroupButtonAdapter$1$AjcClosure1 extends AroundClosure {
    public P2PSGroupButtonAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        P2PSGroupButtonAdapter$1.onClick_aroundBody0((P2PSGroupButtonAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
