/*
 * Holds the click state so RepeatClickAspect can run ServiceAllowFillActivity.performOnClick
 * later; run unpacks the activity, the clicked View and the JoinPoint from state, in that order,
 * and returns null.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceAllowFillActivity$AjcClosure1 extends AroundClosure {
    public ServiceAllowFillActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((ServiceAllowFillActivity) state[0]).performOnClick((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
