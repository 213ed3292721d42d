/*
 * AroundClosure that reads its state array as listener, view and join point, in that order. It
 * runs VisitDetailAdapter$8.onClick_aroundBody0 with them and returns null.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitDetailAdapter$8$AjcClosure1 extends AroundClosure {
    public VisitDetailAdapter$8$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VisitDetailAdapter$8.onClick_aroundBody0((VisitDetailAdapter$8) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
