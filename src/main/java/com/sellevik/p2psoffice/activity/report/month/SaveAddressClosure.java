/*
 * Carries the listener, view and join point of a save-button click; run() casts them back in that
 * order, runs SaveAddressListener's click body and returns null.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveAddressClosure extends AroundClosure {

    public SaveAddressClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SaveAddressListener.onClick_aroundBody0(
                (SaveAddressListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
