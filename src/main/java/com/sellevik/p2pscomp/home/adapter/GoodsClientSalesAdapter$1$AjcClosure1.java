/*
 * AspectJ around-closure for a goods-item click: run reads the listener, view and join point from
 * state slots 0 to 2 and calls GoodsClientSalesAdapter$1.onClickBody, returning null.
 */
package com.sellevik.p2pscomp.home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public
class GoodsClientSalesAdapter$1$AjcClosure1 extends AroundClosure {
    public GoodsClientSalesAdapter$1$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodsClientSalesAdapter$1 listener = (GoodsClientSalesAdapter$1)state[0];
        View view = (View)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        GoodsClientSalesAdapter$1.onClickBody(listener, view, joinPoint);
        return null;
    }
}
