/*
 * AroundClosure that reads its state array as listener, view and join point, in that order. It
 * runs VisitMemberAdapter$1.onClick_aroundBody0 with them and returns null.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VisitMemberAdapter$1$AjcClosure1 extends AroundClosure {
    public VisitMemberAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VisitMemberAdapter$1.onClick_aroundBody0((VisitMemberAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
