/*
 * Holds the state captured from a visit-button click so the confirmation dialog can open when
 * RepeatClickAspect's advice proceeds.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitClickClosure extends AroundClosure {
    public VisitClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are listener, view, join point, matching VisitClickListener.onClick.
        VisitClickListener.onClick_aroundBody0((VisitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
