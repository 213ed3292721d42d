/*
 * Carries a goods-select click into the aspect. run unpacks the saved state into
 * GoodsSelectClickListener.onClick_aroundBody0 and ignores its own argument.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsSelectClosure extends AroundClosure {
    public GoodsSelectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodsSelectClickListener.onClick_aroundBody0((GoodsSelectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
