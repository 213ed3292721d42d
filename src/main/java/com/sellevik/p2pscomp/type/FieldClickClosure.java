/*
 * AroundClosure whose run ignores its arguments and calls FieldClickListener.onClickBody with the
 * listener, view and join point held at state indices 0, 1 and 2.
 */
package com.sellevik.p2pscomp.type;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FieldClickClosure extends AroundClosure {
    public FieldClickClosure(Object[] state) {
        super(state);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
		FieldClickListener.onClickBody((FieldClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
