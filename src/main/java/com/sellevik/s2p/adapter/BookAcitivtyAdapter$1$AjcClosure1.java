/*
 * Around-closure for BookAcitivtyAdapter$1: when run, it unpacks the listener, view and join point
 * from its state array, calls the listener's click body, and returns null.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BookAcitivtyAdapter$1$AjcClosure1 extends AroundClosure {
    public BookAcitivtyAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            BookAcitivtyAdapter$1.onClick_aroundBody0((BookAcitivtyAdapter$1)state[0], (View)state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
