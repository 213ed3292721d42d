/*
 * Lets RepeatClickAspect run a chain row's click body later: run ignores its argument and reads
 * the stored state as listener, view and join point, in that order.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChainItemClickClosure extends AroundClosure {
    public ChainItemClickClosure(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChainItemClickListener.onClickBody((ChainItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
