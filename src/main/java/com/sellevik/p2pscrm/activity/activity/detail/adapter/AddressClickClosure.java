/*
 * Wraps a pending address-row click so RepeatClickAspect can run it. run ignores its argument and
 * calls AddressClickListener.onClickBody with the listener, view and join point stored in state,
 * in that order.
 */
package com.sellevik.p2pscrm.activity.activity.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddressClickClosure extends AroundClosure {
    public AddressClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        AddressClickListener.onClickBody((AddressClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
