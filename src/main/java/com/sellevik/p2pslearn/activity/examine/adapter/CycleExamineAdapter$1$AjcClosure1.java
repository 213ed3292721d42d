/*
 * AspectJ around-closure for a cycle-row click: run unpacks listener, view and join point from
 * state and calls CycleExamineAdapter$1.onClick_aroundBody0 with them, returning null.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CycleExamineAdapter$1$AjcClosure1 extends AroundClosure {
    public CycleExamineAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        java.lang.Object[] state = this.state;
        CycleExamineAdapter$1.onClick_aroundBody0((CycleExamineAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
