/*
 * Passes a single-choice option tap through RepeatClickAspect.throttleClick. run ignores its
 * arguments and unpacks the listener, view and join point into OptionSelectListener.onClickAdvice.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OptionSelectClosure extends AroundClosure {

    public OptionSelectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        OptionSelectListener.onClickAdvice((OptionSelectListener) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
