/*
 * Carries the selection listener, its view and the join point as closure state and, on run, passes
 * them to SelectDoctor2Adapter$2.onClickBody, returning null since that body returns nothing.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectDoctor2Adapter$2$AjcClosure1 extends AroundClosure {
    public SelectDoctor2Adapter$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectDoctor2Adapter$2.onClickBody((SelectDoctor2Adapter$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
