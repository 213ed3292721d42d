/*
 * Holds the component, clicked view and join point in its state array, and when RepeatClickAspect
 * runs it, passes them to ClientSalesComponent.onClick_aroundBody0 and returns null.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientSalesComponent$AjcClosure1 extends AroundClosure {
    public ClientSalesComponent$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClientSalesComponent.onClick_aroundBody0((ClientSalesComponent) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;
    }

}
