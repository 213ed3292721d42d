/*
 * Lets RepeatClickAspect resume a CurrentFromAdapter$24 click. run casts state[0], state[1] and
 * state[2] to listener, view and join point, as onClick packed them, and calls
 * onClick_aroundBody0. Changing that order throws ClassCastException.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrentFromAdapter$24$AjcClosure1 extends AroundClosure {
    public CurrentFromAdapter$24$AjcClosure1(final Object[] array) {
        super(array);
    }

    public Object run(final Object[] array) {
        CurrentFromAdapter$24.onClick_aroundBody0((CurrentFromAdapter$24)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
