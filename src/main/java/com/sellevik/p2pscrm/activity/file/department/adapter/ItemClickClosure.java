/*
 * Closure handed to the repeat-click aspect: when run, it reads the listener, view and join point
 * from its state array and calls ItemClickListener.handleClick, returning null.
 */
package com.sellevik.p2pscrm.activity.file.department.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.handleClick((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
