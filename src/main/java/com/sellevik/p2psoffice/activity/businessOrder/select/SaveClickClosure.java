/*
 * Closure for the dialog's save button. run unpacks the stored listener, view and join point, and
 * calls SaveClickListener.handleClick.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveClickClosure extends AroundClosure {
    public SaveClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        SaveClickListener.handleClick((SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
