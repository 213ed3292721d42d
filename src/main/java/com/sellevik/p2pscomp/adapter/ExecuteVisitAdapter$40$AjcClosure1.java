/*
 * Carries the listener, view and join point captured by ExecuteVisitAdapter$40.onClick, and when
 * the aspect runs it, passes them in that order to onClick_aroundBody0.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteVisitAdapter$40$AjcClosure1 extends AroundClosure {
    public ExecuteVisitAdapter$40$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExecuteVisitAdapter$40.onClick_aroundBody0((ExecuteVisitAdapter$40) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
