/*
 * Closure whose run calls CreateActivityAdapter$48.onClick_aroundBody0 with the listener, view and
 * join point held in state; it ignores run's args and returns null.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateActivityAdapter$48$AjcClosure1 extends AroundClosure {
    public CreateActivityAdapter$48$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateActivityAdapter$48.onClick_aroundBody0((CreateActivityAdapter$48) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
