/*
 * Lets RepeatClickAspect resume a click on a CuttentFromContainerAdapter row's add button. run
 * unpacks state[0..2] as listener, view and join point, the order onClick stores them in, and
 * calls onClick_aroundBody0. Reordering throws ClassCastException.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CuttentFromContainerAdapter$1$AjcClosure1 extends AroundClosure {
    public CuttentFromContainerAdapter$1$AjcClosure1(final Object[] array) {
        super(array);
    }

    public Object run(final Object[] array) {
        CuttentFromContainerAdapter$1.onClick_aroundBody0((CuttentFromContainerAdapter$1)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
