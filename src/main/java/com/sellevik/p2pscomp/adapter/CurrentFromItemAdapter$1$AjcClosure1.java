/*
 * Carries the saved click arguments so RepeatClickAspect can run the real click body later. The
 * run method unpacks the listener, the view and the join point in the same order they were stored.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromItemAdapter$1$AjcClosure1 extends AroundClosure {
    public CurrentFromItemAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CurrentFromItemAdapter$1.onClick_aroundBody0((CurrentFromItemAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
