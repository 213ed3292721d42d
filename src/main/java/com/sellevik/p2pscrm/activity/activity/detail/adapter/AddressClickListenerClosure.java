package com.sellevik.p2pscrm.activity.activity.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the listener, view and join point so the throttle aspect can run the real click body
 * later.
 */
public class AddressClickListenerClosure extends AroundClosure {
    public AddressClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must match the array built in
        // ExecuteActivityTopAddressClickListener.onClick: listener, view, join point.
        ExecuteActivityTopAddressClickListener.onClickAroundBody((ExecuteActivityTopAddressClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
