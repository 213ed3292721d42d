/*
 * Closure that BottomItemClickListener.onClick hands to RepeatClickAspect. When run, it unpacks
 * the listener, view and join point from its state and calls onClickAround.
 */
package com.sellevik.s2p.fragment.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * description: 底部ITEMonClick切面
 */
public class BottomItemClickClosure extends AroundClosure {
    public BottomItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        ((BottomItemClickListener) state[0]).onClickAround((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
