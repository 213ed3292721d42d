/*
 * AspectJ around-closure that unpacks the result listener, clicked view and join point from its
 * state, and calls ResultClickListener.handleClick when RepeatClickAspect lets the tap proceed.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 查看结果
 */
public class ResultClickClosure extends AroundClosure {
    public ResultClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public java.lang.Object run(Object[] paramArray) {
        Object[] state = this.state;
        ResultClickListener.handleClick((ResultClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;

    }

}
