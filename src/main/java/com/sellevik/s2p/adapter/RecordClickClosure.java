package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the listener, view and join point as state, so the click aspect can proceed into
 * RecordClickListener.handleClick by calling run.
 */
public class RecordClickClosure extends AroundClosure {
    public RecordClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;

        // The args passed to run are ignored; only the stored state is used.
        RecordClickListener.handleClick((RecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
