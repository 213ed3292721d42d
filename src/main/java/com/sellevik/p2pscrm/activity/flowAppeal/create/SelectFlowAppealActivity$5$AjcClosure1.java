/*
 * Stores the listener, view and join point from SelectFlowAppealActivity$5.onClick; when run is
 * called it forwards them to that class's onClickBody and returns null.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectFlowAppealActivity$5$AjcClosure1 extends AroundClosure {
    public SelectFlowAppealActivity$5$AjcClosure1(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectFlowAppealActivity$5.onClickBody((SelectFlowAppealActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
