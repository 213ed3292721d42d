/*
 * Wraps a department-header click as an AspectJ around-closure, so that RepeatClickAspect can
 * decide whether to proceed into HeaderClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeaderClickClosure extends AroundClosure {
    public HeaderClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks state in the order HeaderClickListener.onClick stores it: listener, view, join
        // point.
        HeaderClickListener.handleClick((HeaderClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
