/*
 * Carries the listener, view and join point for the repeat-click aspect; run unpacks state in that
 * fixed order and calls the listener's real click body.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HospitalLinkClickClosure extends AroundClosure {
    public HospitalLinkClickClosure(Object[] state) { super(state); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        HospitalLinkClickListener.onClick_aroundBody0((HospitalLinkClickListener) state[0],(View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
