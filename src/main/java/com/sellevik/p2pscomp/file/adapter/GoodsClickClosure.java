/*
 * Holds a GoodsClickListener, the clicked View and its JoinPoint in state, and when run unpacks
 * them in that order into GoodsClickListener.onClickBody.
 */
package com.sellevik.p2pscomp.file.adapter;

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
        GoodsClickListener.onClickBody((GoodsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
