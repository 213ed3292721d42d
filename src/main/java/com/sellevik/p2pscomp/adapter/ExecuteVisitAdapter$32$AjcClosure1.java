/*
 * Runs the $32 click body when the click aspect proceeds. It takes listener, view and join point
 * from state slots 0, 1 and 2, matching onClick's array order.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteVisitAdapter$32$AjcClosure1 extends AroundClosure {
    public ExecuteVisitAdapter$32$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        ExecuteVisitAdapter$32.onClick_aroundBody0((ExecuteVisitAdapter$32) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
