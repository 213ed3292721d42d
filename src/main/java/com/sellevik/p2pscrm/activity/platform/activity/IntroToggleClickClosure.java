/*
 * Carries the listener, view and join point for the repeat-click aspect; run unpacks state in this
 * order and calls the intro toggle's click body.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntroToggleClickClosure extends AroundClosure {
    public IntroToggleClickClosure(Object[] state) { super(state); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        IntroToggleClickListener.onClick_aroundBody0((IntroToggleClickListener) state[0],(View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
