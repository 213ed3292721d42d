/*
 * Holds one click's listener, view and join point, and when run passes them to the click body of
 * ExecuteVisitAdapter$1.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteVisitAdapter$1$AjcClosure1 extends AroundClosure {
    public ExecuteVisitAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array is read by fixed position, and null is returned because the click body
        // is void.
        ExecuteVisitAdapter$1.onClick_aroundBody0((ExecuteVisitAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
