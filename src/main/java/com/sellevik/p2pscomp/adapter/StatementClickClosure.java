/*
 * Runs the body of a StatementClickListener click as an AspectJ around-closure, so the
 * repeat-click aspect decides whether that body runs.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StatementClickClosure extends AroundClosure{
    public StatementClickClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots are fixed by StatementClickListener.onClick: the listener, then the
        // clicked view, then the join point.
        StatementClickListener target = (StatementClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        StatementClickListener.onClickBody(target, view, joinPoint);
        return null;
    }
}
