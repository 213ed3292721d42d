/*
 * Closure that RepeatClickAspect runs for the check-box listener. run ignores its argument and
 * passes the stored listener, view and join point to CheckClickListener.onClick_aroundBody0, then
 * returns null.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckClickClosure  extends AroundClosure {
    public CheckClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CheckClickListener.onClick_aroundBody0((CheckClickListener)state[0],(View)state[1], (JoinPoint) state[2]);
        return null;
    }
}
