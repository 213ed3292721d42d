/*
 * Closure for filter-bar clicks. run unpacks listener, view and join point from state, in that
 * order, and calls ScreenClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScreenClickClosure extends AroundClosure {
    public ScreenClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ScreenClickListener.handleClick((ScreenClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
