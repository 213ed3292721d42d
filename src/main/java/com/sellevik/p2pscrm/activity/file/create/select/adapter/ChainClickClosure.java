/*
 * Wraps a chain row click as an AspectJ around-closure whose run ignores its arguments and calls
 * ChainClickListener.handleClick with the listener, view and join point held in its state array.
 */
package com.sellevik.p2pscrm.activity.file.create.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChainClickClosure extends AroundClosure {
    public ChainClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChainClickListener.handleClick(((ChainClickListener) state[0]), (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
