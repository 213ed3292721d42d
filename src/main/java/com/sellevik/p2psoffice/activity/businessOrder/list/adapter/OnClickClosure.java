package com.sellevik.p2psoffice.activity.businessOrder.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that lets the aspect proceed into the original click body
public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state) {
        super(state);
    }

    /**
     * Called by the aspect to run the real click body, with state laid out as listener, view, join
     * point.
     */
    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.onClickBody((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
