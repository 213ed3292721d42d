/*
 * Stores the edit listener, its clicked view and its join point in an AspectJ AroundClosure.
 * Running the closure calls HospitalMultipleAddressAdapter$2.onClick_aroundBody0 with those three
 * values, in that order.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HospitalMultipleAddressAdapter$2$AjcClosure1 extends AroundClosure {
    public HospitalMultipleAddressAdapter$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HospitalMultipleAddressAdapter$2.onClick_aroundBody0((HospitalMultipleAddressAdapter$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
