/*
 * Holds the activity, the clicked view and the join point packed by
 * FingerprintCheckActivity.onClick. When the throttle aspect runs it, it calls the activity's
 * handleClick with them, and the casts rely on that packing order.
 */
package com.sellevik.p2psmine.activity.fingerprint;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FingerprintCheckClickClosure extends AroundClosure {

    public FingerprintCheckClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((FingerprintCheckActivity) state[0]).handleClick((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
