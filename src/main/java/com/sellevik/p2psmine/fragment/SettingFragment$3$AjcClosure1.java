/*
 * Wraps one saved dialog-button click so RepeatClickAspect can run it later, and run calls
 * SettingFragment$3.onClick_aroundBody0 with the stored values.
 */
package com.sellevik.p2psmine.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingFragment$3$AjcClosure1 extends AroundClosure {
    public SettingFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices must match the array built in SettingFragment$3.onClick: 0 is the listener,
        // 1 the view, 2 the join point.
        SettingFragment$3.onClick_aroundBody0((SettingFragment$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
