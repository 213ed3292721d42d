/*
 * Holds the captured clear-all listener, view and join point, and on run calls that listener's
 * click body with them.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectFlowAppealPopup$1$AjcClosure1 extends AroundClosure {
    public SelectFlowAppealPopup$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are read in the order onClick built the array: listener, view, join point.
        SelectFlowAppealPopup$1.onClickBody((SelectFlowAppealPopup$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
