/*
 * Wraps the state built in ModifyLatlngActivity.onClick, so the click can be run later, or not at
 * all, by calling run.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * This closure lets RepeatClickAspect run ModifyLatlngActivity.onClickBody after it decides to let
 * a click through.
 */
public class ModifyLatlngActivityClickClosure extends AroundClosure {
    public ModifyLatlngActivityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // args is ignored. The state must hold activity, view and join point at indexes 0, 1 and
        // 2, as built in onClick.
        Object[] state = this.state;
        ModifyLatlngActivity activity = (ModifyLatlngActivity) state[0];
        View view = (View) state[1];
        JoinPoint point = (JoinPoint) state[2];
        ModifyLatlngActivity.onClickBody(activity, view, point);
        // Always null: the closure runs the body only for its effects, and the args parameter
        // plays no part.
        return null;
    }
}
