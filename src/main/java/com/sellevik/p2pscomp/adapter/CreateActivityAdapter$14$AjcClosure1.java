/*
 * Holds the listener, view and join point for CreateActivityAdapter$14. When run is called, it
 * calls that listener's click body with them and returns null, as onClick is void.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateActivityAdapter$14$AjcClosure1 extends AroundClosure {
    /**
     * The stored state is read by index in run, so the array order of listener, view, join point
     * must match.
     */
    public CreateActivityAdapter$14$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateActivityAdapter$14.onClick_aroundBody0((CreateActivityAdapter$14)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
