/*
 * Packs the listener, view and join point into an around-closure for RepeatClickAspect; run
 * unpacks them in that order and calls SearchClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.add.child;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {

    public ClickClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SearchClickListener.handleClick((SearchClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
