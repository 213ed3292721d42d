/*
 * Closure that RepeatClickAspect runs for a throttled SettingFragment click: run takes the
 * fragment, view and join point from state, in the order onClick stored them, and calls
 * onClick_aroundBody0.
 */
package com.sellevik.p2psmine.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingFragment$AjcClosure1 extends AroundClosure {
    public SettingFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SettingFragment.onClick_aroundBody0((SettingFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
