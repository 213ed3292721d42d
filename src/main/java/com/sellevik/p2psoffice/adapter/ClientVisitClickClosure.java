/*
 * Holds a ClientVisitClickListener, its clicked view and a join point, and on run calls that
 * listener's handleClick with them.
 */
package com.sellevik.p2psoffice.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientVisitClickClosure extends AroundClosure {
    public ClientVisitClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Run ignores its args and casts the captured state in order: listener, view, join point.
        Object[] state = this.state;
        ClientVisitClickListener.handleClick((ClientVisitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
