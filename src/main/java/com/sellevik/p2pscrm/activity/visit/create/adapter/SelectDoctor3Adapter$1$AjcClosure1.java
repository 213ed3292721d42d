/*
 * Holds the listener, the clicked view and the join point in its state array, and when the aspect
 * runs it, replays the department-toggle click body of SelectDoctor3Adapter$1 with them.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectDoctor3Adapter$1$AjcClosure1 extends AroundClosure {

    public SelectDoctor3Adapter$1$AjcClosure1(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectDoctor3Adapter$1.onClick_aroundBody0(
                (SelectDoctor3Adapter$1) state[0], (View) state[1],
                (JoinPoint) state[2]);
        // The wrapped body is void, so the closure has nothing to return.
        return null;
    }
}
