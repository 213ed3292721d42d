/*
 * Lets RepeatClickAspect run a form-row click: run unpacks the listener, view and JoinPoint from
 * its state and calls ItemClickListener.onClickBody.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ItemClickListener.onClickBody((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
