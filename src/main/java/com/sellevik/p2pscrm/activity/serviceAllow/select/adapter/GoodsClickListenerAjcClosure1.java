package com.sellevik.p2pscrm.activity.serviceAllow.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs GoodsClickListener's click body once RepeatClickAspect proceeds. The state holds listener,
 * view, join point.
 */
public class GoodsClickListenerAjcClosure1 extends AroundClosure {
    public GoodsClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodsClickListener.onClick_aroundBody0((GoodsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
