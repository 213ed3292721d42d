/*
 * Around closure that, when run, ignores its argument and calls
 * ChatMsgViewAdapter$7.onClick_aroundBody0 with the listener, view and join point held in state
 * slots 0, 1 and 2.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatMsgViewAdapter$7$AjcClosure1 extends AroundClosure {
    public ChatMsgViewAdapter$7$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatMsgViewAdapter$7.onClick_aroundBody0((ChatMsgViewAdapter$7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
