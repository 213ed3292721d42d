/*
 * Packs a list row's click listener, the clicked view and the join point into an AspectJ
 * around-closure, whose run method executes ServiceAllowItemClickListener.onClickAroundBody when
 * the aspect proceeds.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceAllowItemClickClosure extends AroundClosure {
    public ServiceAllowItemClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] closureState = this.state;
        ServiceAllowItemClickListener.onClickAroundBody((ServiceAllowItemClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
