/*
 * Wraps a LoginFreeVerifyFragment click so RepeatClickAspect can run it later: run unpacks the
 * stored fragment, view and join point, calls handleClick and returns null.
 */
package com.sellevik.p2psmine.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginFreeVerifyClickClosure extends AroundClosure {
    public LoginFreeVerifyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginFreeVerifyFragment.handleClick((LoginFreeVerifyFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
