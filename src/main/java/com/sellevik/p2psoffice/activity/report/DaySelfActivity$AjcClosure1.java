/*
 * Closure whose run unpacks a DaySelfActivity, a View and a JoinPoint from its state array, in
 * that order, calls DaySelfActivity.onClick_aroundBody0 with them and always returns null.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DaySelfActivity$AjcClosure1 extends AroundClosure {
    public DaySelfActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        DaySelfActivity.onClick_aroundBody0((DaySelfActivity) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
