/*
 * Lets RepeatClickAspect resume a CurrentFromAdapter$20 click. run reads state[0], state[1] and
 * state[2] as listener, view and join point, the order onClick stores them in, and calls
 * onClick_aroundBody0. Reordering either side throws ClassCastException.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$20$AjcClosure1 extends AroundClosure {
    public CurrentFromAdapter$20$AjcClosure1(final Object[] array) {
        super(array);
    }

    public Object run(final Object[] array) {
        CurrentFromAdapter$20.onClick_aroundBody0((CurrentFromAdapter$20)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
