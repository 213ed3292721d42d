/*
 * Closure that RepeatClickAspect runs to perform the click: it unpacks the listener, view and join
 * point in the order onClick stored them and calls OAListClickListener.onClickBody.
 */
package com.sellevik.p2pscrm.activity.oa.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OAListClickListenerAjcClosure1 extends AroundClosure {
    public OAListClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OAListClickListener.onClickBody((OAListClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
