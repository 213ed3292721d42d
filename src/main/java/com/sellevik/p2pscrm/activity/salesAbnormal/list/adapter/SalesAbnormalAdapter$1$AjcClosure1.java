/*
 * Wraps the click body of SalesAbnormalAdapter$1 in an AspectJ AroundClosure, so RepeatClickAspect
 * decides whether it runs. Calling run unpacks the listener, view and join point from state and
 * invokes that body.
 */
package com.sellevik.p2pscrm.activity.salesAbnormal.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SalesAbnormalAdapter$1$AjcClosure1 extends AroundClosure {
    public SalesAbnormalAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SalesAbnormalAdapter$1.onClick_aroundBody0((SalesAbnormalAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
