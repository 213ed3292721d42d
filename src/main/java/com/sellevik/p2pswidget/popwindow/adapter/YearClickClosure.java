/*
 * Carries a year-row click through RepeatClickAspect.throttleClick. run ignores its argument and
 * calls YearClickListener.onClickBody with the listener, view and join point, which must sit in
 * that order in the constructor's state array.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YearClickClosure extends AroundClosure {
    public YearClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        YearClickListener clickListener = (YearClickListener)closureState[0];
        View view = (View)closureState[1];
        JoinPoint joinPoint = (JoinPoint)closureState[2];
        YearClickListener.onClickBody(clickListener, view, joinPoint);
        return null;
    }
}
