/*
 * Runs the year-label click body for RepeatClickAspect by unpacking the stored listener, view and
 * join point, in that order, and passing them to YearClickListener.onClickBody.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YearClickClosure extends AroundClosure {
    public YearClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YearClickListener.onClickBody((YearClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
