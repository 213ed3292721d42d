/*
 * Closure for the cancel button's click. run ignores its argument, unpacks the stored state as
 * listener, view and join point, and calls CancelClickListener.handleClick.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        CancelClickListener.handleClick((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
