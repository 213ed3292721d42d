/*
 * Around-closure that holds the listener, view and join point in its state array. run ignores its
 * args, forwards the state to ClearClickListener.handleClick and returns null.
 */
package com.sellevik.p2pswidget.edittext;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearClickListenerClosure extends AroundClosure {
    public ClearClickListenerClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ClearClickListener.handleClick((ClearClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
