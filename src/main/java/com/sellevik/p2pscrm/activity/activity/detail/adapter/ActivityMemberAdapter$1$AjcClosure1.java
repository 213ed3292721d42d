/*
 * Holds the listener, the clicked view and the join point in its state array, so that
 * RepeatClickAspect can run the real click body later by calling onClick_aroundBody0; run always
 * returns null.
 */
package com.sellevik.p2pscrm.activity.activity.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityMemberAdapter$1$AjcClosure1 extends AroundClosure {

    public ActivityMemberAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ActivityMemberAdapter$1.onClick_aroundBody0(
            (ActivityMemberAdapter$1)this.state[0],
            (View)this.state[1],
            (JoinPoint)this.state[2]);
        return null;
    }
}
