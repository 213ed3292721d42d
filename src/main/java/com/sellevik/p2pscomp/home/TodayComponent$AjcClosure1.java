/*
 * AroundClosure that lets RepeatClickAspect run TodayComponent's click body. run unpacks the
 * component, view and join point from the state array in that order.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TodayComponent$AjcClosure1 extends AroundClosure {
    public TodayComponent$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ((TodayComponent) state[0]).onClick_aroundBody0((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
