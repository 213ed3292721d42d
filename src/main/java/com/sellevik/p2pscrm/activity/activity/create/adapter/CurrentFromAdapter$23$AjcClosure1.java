/*
 * Lets RepeatClickAspect resume a CurrentFromAdapter$23 click. run unpacks state[0..2] as
 * listener, view and join point, matching the array onClick builds, and calls onClick_aroundBody0.
 * A mismatch in order throws ClassCastException.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$23$AjcClosure1 extends AroundClosure {
    public CurrentFromAdapter$23$AjcClosure1(final Object[] array) {
        super(array);
    }

    public Object run(final Object[] array) {
        CurrentFromAdapter$23.onClick_aroundBody0((CurrentFromAdapter$23)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
