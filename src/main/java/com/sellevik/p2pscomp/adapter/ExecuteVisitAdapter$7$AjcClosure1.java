/*
 * Holds an ExecuteVisitAdapter$7 click's listener, view and join point; run casts them back in
 * that order, calls the listener's static body and returns null.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteVisitAdapter$7$AjcClosure1
extends AroundClosure {
    public ExecuteVisitAdapter$7$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ExecuteVisitAdapter$7.onClick_aroundBody0((ExecuteVisitAdapter$7)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
