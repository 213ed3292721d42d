/*
 * Holds a FilterClickListener, the clicked View and its JoinPoint in state, and when run unpacks
 * them in that order into FilterClickListener.onClickBody.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterClickClosure extends AroundClosure {
    public FilterClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FilterClickListener.onClickBody((FilterClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
