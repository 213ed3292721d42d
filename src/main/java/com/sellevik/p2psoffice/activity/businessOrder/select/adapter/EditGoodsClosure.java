/*
 * Carries an edit click into the aspect. run ignores its argument and passes the saved listener,
 * view and join point to EditGoodsClickListener.onClick_aroundBody0.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditGoodsClosure extends AroundClosure {
    public EditGoodsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EditGoodsClickListener.onClick_aroundBody0((EditGoodsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
