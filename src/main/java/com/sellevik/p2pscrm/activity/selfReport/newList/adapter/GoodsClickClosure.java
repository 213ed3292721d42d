/*
 * Wraps a GoodsClickListener click in a closure the AspectJ runtime can call later; run unpacks
 * the listener, View and JoinPoint from state and calls handleClick.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsClickClosure extends AroundClosure {
    public GoodsClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodsClickListener.handleClick((GoodsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
