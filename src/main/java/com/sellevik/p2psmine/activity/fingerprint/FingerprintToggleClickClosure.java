/*
 * Holds the listener, the clicked view and the join point packed by
 * FingerprintToggleClickListener.onClick. When run, it hands them to the listener's static
 * handleClick, which is the only way the toggle logic executes; the casts rely on that packing
 * order.
 */
package com.sellevik.p2psmine.activity.fingerprint;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FingerprintToggleClickClosure extends AroundClosure {

    public FingerprintToggleClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FingerprintToggleClickListener.handleClick((FingerprintToggleClickListener) state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
