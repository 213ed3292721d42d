/*
 * Wraps a click as an AspectJ around-closure: run casts state slot 0 to VisitDetailAdapter$16,
 * slot 1 to View and slot 2 to JoinPoint, passes them to
 * VisitDetailAdapter$16.onClick_aroundBody0, and returns null.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitDetailAdapter$16$AjcClosure1 extends AroundClosure {
    public VisitDetailAdapter$16$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VisitDetailAdapter$16.onClick_aroundBody0((VisitDetailAdapter$16) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
