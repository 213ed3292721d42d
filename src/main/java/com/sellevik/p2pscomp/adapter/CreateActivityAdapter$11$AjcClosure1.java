/*
 * Holds the listener, clicked view and join point for CreateActivityAdapter$11. When the aspect
 * runs the closure, it calls that listener's click body with them and returns null.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateActivityAdapter$11$AjcClosure1 extends AroundClosure {
    public CreateActivityAdapter$11$AjcClosure1(Object[] args) {
        // The args array must be ordered listener, view, join point, because run reads the stored
        // state by those positions.
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateActivityAdapter$11.onClick_aroundBody0((CreateActivityAdapter$11)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
