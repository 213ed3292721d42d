/*
 * Bundles the listener, view and join point of a cancel-button click; run() casts them back in
 * that order, runs CancelAddressListener's click body and returns null.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelAddressClosure extends AroundClosure {

    public CancelAddressClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelAddressListener.onClick_aroundBody0(
                (CancelAddressListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
