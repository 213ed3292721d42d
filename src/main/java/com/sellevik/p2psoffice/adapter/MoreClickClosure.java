/*
 * Carries a more-button click's listener, view and join point so that, when AspectJ proceeds the
 * advice, run calls MoreClickListener.handleClick.
 */
package com.sellevik.p2psoffice.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoreClickClosure extends AroundClosure {
    public MoreClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order must match the array built in MoreClickListener.onClick.
        MoreClickListener.handleClick((MoreClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
