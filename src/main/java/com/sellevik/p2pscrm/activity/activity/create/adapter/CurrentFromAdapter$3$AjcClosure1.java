/*
 * Lets RepeatClickAspect resume a CurrentFromAdapter$3 click. run unpacks state[0..2] as listener,
 * view and join point, matching onClick's array, and calls onClick_aroundBody0. A different order
 * throws ClassCastException.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$3$AjcClosure1 extends AroundClosure {
    public CurrentFromAdapter$3$AjcClosure1(final Object[] array) {
        super(array);
    }

    public Object run(final Object[] array) {
        CurrentFromAdapter$3.onClick_aroundBody0((CurrentFromAdapter$3)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
