/*
 * Defers a search-button click until the throttling advice calls run; state must keep the order
 * built in SelectClientSearchClickListener.onClick, since run casts by position and returns null.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SelectClientSearchClickListener.onClickBody with the listener, view and join point taken
 * from state.
 */
public class SelectClientSearchClickClosure extends AroundClosure {
    public SelectClientSearchClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        SelectClientSearchClickListener.onClickBody((SelectClientSearchClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
