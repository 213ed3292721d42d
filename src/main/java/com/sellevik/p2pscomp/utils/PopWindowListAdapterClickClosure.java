/*
 * Closure that the throttling aspect calls to run a row click. It unpacks state in the order
 * listener, view, join point, then calls onClickBody; args is not read.
 */
package com.sellevik.p2pscomp.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PopWindowListAdapterClickClosure extends AroundClosure {
    public PopWindowListAdapterClickClosure(Object[] inState) {
        super(inState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PopWindowListAdapterClick this_ = (PopWindowListAdapterClick) state[0];
        PopWindowListAdapterClick.onClickBody(this_, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
