/*
 * Wraps the click listener's state array so the click aspect can later run the row's click body;
 * state holds the listener, the clicked view and the join point, in that order.
 */
package com.sellevik.p2pscrm.activity.salesData.progress.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IndexProgressAdapter$1$AjcClosure1 extends AroundClosure {
    public IndexProgressAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks the three stored values by position and calls onClick_aroundBody0 with them, so the
     * array order set in IndexProgressAdapter$1.onClick must match these indexes.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        IndexProgressAdapter$1.onClick_aroundBody0((IndexProgressAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
