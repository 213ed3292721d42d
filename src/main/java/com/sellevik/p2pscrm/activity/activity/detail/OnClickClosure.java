/*
 * Holds the activity, clicked view and join point for RepeatClickAspect; run ignores its argument,
 * calls ActivityPlanActivity.onClickBody with that stored state, and returns null.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActivityPlanActivity.onClickBody((ActivityPlanActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
