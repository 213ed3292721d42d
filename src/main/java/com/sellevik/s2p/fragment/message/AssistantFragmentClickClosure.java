/*
 * Closure that AssistantFragment.onClick hands to RepeatClickAspect. When run, it unpacks the
 * fragment, view and join point from its state and calls onClickAround.
 */
package com.sellevik.s2p.fragment.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * description: onClick的切面
 */
public class AssistantFragmentClickClosure extends AroundClosure {
    public AssistantFragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        ((AssistantFragment) state[0]).onClickAround((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
