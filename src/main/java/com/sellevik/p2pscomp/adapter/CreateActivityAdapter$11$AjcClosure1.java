package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the click aspect invokes to run the real click body; state holds the listener, the
 * clicked view and the join point, in that order.
 */
public class CreateActivityAdapter$11$AjcClosure1 extends AroundClosure {
    public CreateActivityAdapter$11$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objArray = this.state;
        // Indices must match the Object[] built in onClick; a different order fails with
        // ClassCastException.
        CreateActivityAdapter$11.onClick_aroundBody0((CreateActivityAdapter$11)objArray[0], (View)objArray[1], (JoinPoint)objArray[2]);
        return null;
    }
}
