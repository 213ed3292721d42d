/*
 * Lets RepeatClickAspect resume a CurrentFromAdapter$25 click. run takes the listener, view and
 * join point from state[0..2] in the order onClick stored them and calls onClick_aroundBody0. Any
 * reordering throws ClassCastException.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$25$AjcClosure1 extends AroundClosure {
    public CurrentFromAdapter$25$AjcClosure1(final Object[] array) {
        super(array);
    }

    public Object run(final Object[] array) {
        CurrentFromAdapter$25.onClick_aroundBody0((CurrentFromAdapter$25)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
