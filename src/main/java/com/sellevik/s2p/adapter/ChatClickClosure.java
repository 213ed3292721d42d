/*
 * Holds the listener, view and join point given at construction; when RepeatClickAspect proceeds,
 * run casts them back in that order and calls ChatClickListener.onClickBody.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatClickClosure extends AroundClosure {
    public ChatClickClosure(Object[] args) {
        super (args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatClickListener.onClickBody((ChatClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
