/*
 * AroundClosure that RepeatClickAspect can invoke to run the purchase-task card's click body. run
 * ignores its argument and unpacks the listener, view and join point stored in state at
 * construction, in that order.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PurchaseTaskComponent$2$AjcClosure1 extends AroundClosure {
    public PurchaseTaskComponent$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PurchaseTaskComponent$2.onClick_aroundBody0((PurchaseTaskComponent$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
