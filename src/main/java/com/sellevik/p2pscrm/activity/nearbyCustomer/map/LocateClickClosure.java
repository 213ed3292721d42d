/*
 * Holds the state captured from a locate-button click so the recentring body can run when
 * RepeatClickAspect's advice proceeds.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocateClickClosure extends AroundClosure {
    public LocateClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are listener, view, join point, matching LocateClickListener.onClick.
        LocateClickListener.onClick_aroundBody0((LocateClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
