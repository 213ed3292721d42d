/*
 * Wraps a toolbar back-button click as an AspectJ around-closure. When called, run unpacks the
 * listener, view and join point from state in that order and passes them to
 * BackClickListener.handleBackClick.
 */
package com.sellevik.p2psmine.activity.signature;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            SignPaintActivity.BackClickListener.handleBackClick((SignPaintActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
