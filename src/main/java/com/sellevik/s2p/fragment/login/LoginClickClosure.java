/*
 * Closure that RepeatClickAspect runs for LoginFragment clicks. run ignores its argument and
 * passes the stored fragment, view and join point to LoginFragment.onClick_aroundBody0, returning
 * null.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginClickClosure  extends AroundClosure {
    public LoginClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginFragment.onClick_aroundBody0((LoginFragment)state[0],(View)state[1], (JoinPoint) state[2]);
        return null;
    }
}
