/*
 * Passes a multi-choice option tap through RepeatClickAspect.throttleClick. run ignores its
 * arguments and unpacks the listener, view and join point into OptionToggleListener.onClickAdvice.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OptionToggleClosure extends AroundClosure {

    public OptionToggleClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        OptionToggleListener.onClickAdvice((OptionToggleListener) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
