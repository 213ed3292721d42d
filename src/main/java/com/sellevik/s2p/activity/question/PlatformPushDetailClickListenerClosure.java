/*
 * Closure passed to RepeatClickAspect. run ignores its arguments and unpacks the state array in
 * the order the listener built it (listener, view, join point) to call the click body.
 */
package com.sellevik.s2p.activity.question;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlatformPushDetailClickListenerClosure extends AroundClosure {

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PlatformPushDetailClickListener.onClickAroundBody0((PlatformPushDetailClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }


    public PlatformPushDetailClickListenerClosure(Object[] state) {
        super(state);
    }
}
