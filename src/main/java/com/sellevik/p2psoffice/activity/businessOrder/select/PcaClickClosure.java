/*
 * Closure for the region row click. run unpacks the stored state as listener, view and join point,
 * and calls PcaClickListener.handleClick.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PcaClickClosure extends AroundClosure {
    public PcaClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        PcaClickListener.handleClick((PcaClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
