/*
 * Runs the body of an AddClickListener click as an AspectJ around-closure, so the repeat-click
 * aspect decides whether that body runs at all.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddClickClosure extends AroundClosure{
    public AddClickClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots are fixed by AddClickListener.onClick: the listener, then the clicked
        // view, then the join point.
        AddClickListener target = (AddClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        AddClickListener.onClickBody(target, view, joinPoint);
        return null;
    }
}
