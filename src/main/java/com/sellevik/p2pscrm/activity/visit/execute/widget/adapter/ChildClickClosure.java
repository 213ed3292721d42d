/*
 * Carries a ChildClickListener, its clicked View and its JoinPoint in state, in that order, and on
 * run passes them to ChildClickListener.handleClick, ignoring run's arguments and returning null.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChildClickClosure extends AroundClosure {
    public ChildClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChildClickListener.handleClick((ChildClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
