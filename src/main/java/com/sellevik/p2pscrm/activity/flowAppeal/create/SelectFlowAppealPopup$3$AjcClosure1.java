/*
 * Closure that, when its run is called, replays the OK-button click body on the stored listener,
 * view and join point.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectFlowAppealPopup$3$AjcClosure1 extends AroundClosure {
    public SelectFlowAppealPopup$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The array indices match the order of the array built in onClick.
        SelectFlowAppealPopup$3.onClickBody((SelectFlowAppealPopup$3)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
