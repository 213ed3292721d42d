/*
 * Closure passed to RepeatClickAspect by DaySelfActivity$19.onClick; when run, it unpacks the
 * listener, view and join point from its state array and calls that listener's
 * onClick_aroundBody0, returning null.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DaySelfActivity$19$AjcClosure1 extends AroundClosure {
    public DaySelfActivity$19$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        DaySelfActivity$19.onClick_aroundBody0((DaySelfActivity$19) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
