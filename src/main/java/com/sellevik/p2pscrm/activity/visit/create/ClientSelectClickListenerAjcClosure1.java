/*
 * Carries the state array built in ClientSelectClickListener.onClick and, when the around advice
 * proceeds, calls onClickBody with its three elements cast back to listener, view and join point.
 * run ignores its own argument and returns null because the body is void.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientSelectClickListenerAjcClosure1 extends AroundClosure {
    public ClientSelectClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ClientSelectClickListener.onClickBody((ClientSelectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
