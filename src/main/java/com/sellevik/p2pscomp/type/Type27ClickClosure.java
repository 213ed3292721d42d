/*
 * Wraps one click for RepeatClickAspect: run ignores its own args and calls
 * Type27ClickListener.onClickBody with the listener, view and join point held in state.
 */
package com.sellevik.p2pscomp.type;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Type27ClickClosure extends AroundClosure {
    public Type27ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Type27ClickListener.onClickBody((Type27ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
