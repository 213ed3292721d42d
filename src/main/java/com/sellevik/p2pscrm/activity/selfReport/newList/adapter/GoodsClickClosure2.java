/*
 * Wraps a GoodsClickListener2 click in an AspectJ closure; run takes the listener, View and
 * JoinPoint from state, in that order, and calls handleClick.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsClickClosure2 extends AroundClosure {
    public GoodsClickClosure2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodsClickListener2.handleClick((GoodsClickListener2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
