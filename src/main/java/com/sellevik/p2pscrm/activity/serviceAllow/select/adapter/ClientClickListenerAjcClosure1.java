/*
 * Holds the listener, the view and the join point in state, in that order, and unpacks them into
 * ClientClickListener.onClick_aroundBody0. The args given to run are ignored and run always
 * returns null.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientClickListenerAjcClosure1 extends AroundClosure {
    public ClientClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClientClickListener.onClick_aroundBody0((ClientClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
