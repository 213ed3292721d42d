/*
 * Wraps the listener, view and join point from onClick so RepeatClickAspect can proceed. run
 * ignores its arguments and passes state[0], state[1] and state[2] to handleClick, in that order.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitObjectSingleAdapterClickClosure extends AroundClosure {
    public VisitObjectSingleAdapterClickClosure(Object[] state){
    super(state);
}

    @Override
    public Object run(Object[] args){
        Object[] state = this.state;
        VisitObjectSingleAdapterClickListener.handleClick((VisitObjectSingleAdapterClickListener)state[0],(View) state[1], (JoinPoint)state[2]);
        return null;
    }
}
