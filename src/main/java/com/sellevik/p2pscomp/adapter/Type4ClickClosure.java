/*
 * Runs the body of a Type4ClickListener click as an AspectJ around-closure, so the repeat-click
 * aspect decides whether that body runs.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Type4ClickClosure extends AroundClosure{
    public Type4ClickClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots are fixed by Type4ClickListener.onClick: the listener, then the clicked
        // view, then the join point.
        Type4ClickListener target = (Type4ClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        Type4ClickListener.onClickBody(target, view, joinPoint);
        return null;
    }
}
