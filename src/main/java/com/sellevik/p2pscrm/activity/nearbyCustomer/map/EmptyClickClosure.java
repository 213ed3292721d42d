/*
 * Holds the state captured from a panel-title click so the empty click body can run when
 * RepeatClickAspect's advice proceeds.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmptyClickClosure extends AroundClosure {
    public EmptyClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are listener, view, join point, matching EmptyClickListener.onClick.
        EmptyClickListener.onClick_aroundBody0((EmptyClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
