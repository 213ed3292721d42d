/*
 * Closure given to RepeatClickAspect for an article tap; its run ignores args, calls onClickBody
 * with the listener, view and join point stored at construction, and returns null.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public  class ArticalAdapterClickListenerClosure1 extends AroundClosure {
    public ArticalAdapterClickListenerClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ArticalAdapterClickListener.onClickBody((ArticalAdapterClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
