/*
 * Carries a card click into the around-advice call: the state array holds the listener, the
 * clicked view and the join point, and run unpacks them in that order to call
 * GuidanceItemClickListener.handleClick.
 */
package com.sellevik.p2psoffice.activity.businessGuidance.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GuidanceItemClickClosure extends AroundClosure {

    public GuidanceItemClickClosure(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        GuidanceItemClickListener.handleClick((GuidanceItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
