/*
 * Expects state[0] to be a VisitCustomerActivity, state[1] the clicked view and state[2] its join
 * point, and passes them to VisitCustomerActivity.onClickBody when the around advice proceeds. Any
 * other order fails with a ClassCastException, and run ignores its argument and returns null.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitCustomerActivityAjcClosure1 extends AroundClosure {
    public VisitCustomerActivityAjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VisitCustomerActivity.onClickBody((VisitCustomerActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
