/*
 * An AspectJ AroundClosure that holds an address-row click (listener, view, join point). When run,
 * it passes them to MulAddressItemClickListener.handleClick and ignores run's args.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MulAddressItemClickClosure extends AroundClosure {
    public MulAddressItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MulAddressItemClickListener.handleClick((MulAddressItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
