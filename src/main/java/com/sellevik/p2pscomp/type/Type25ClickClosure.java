/*
 * Wraps one click for RepeatClickAspect: run ignores its own args and calls
 * Type25ClickListener.onClickBody with the listener, view and join point held in state.
 */
package com.sellevik.p2pscomp.type;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Type25ClickClosure extends AroundClosure {
    public Type25ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Type25ClickListener.onClickBody((Type25ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
