/*
 * AroundClosure that lets the repeat-click aspect run the real click body later: run unpacks the
 * stored state array (listener, clicked view, join point) and hands it to
 * VisitCustomerAdapter$1.onClickAroundBody, then returns null.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitCustomerAdapter$1$AjcClosure1 extends AroundClosure {
    public VisitCustomerAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        VisitCustomerAdapter$1.onClickAroundBody((VisitCustomerAdapter$1) state[0], (android.view.View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
