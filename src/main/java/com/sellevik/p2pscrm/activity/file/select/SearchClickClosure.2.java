package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SearchClickListener.onClickBody with the listener, view and join point taken from state.
 */
public class SearchClickClosure extends AroundClosure {
    public SearchClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[])this.state);

        SearchClickListener.onClickBody((SearchClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
