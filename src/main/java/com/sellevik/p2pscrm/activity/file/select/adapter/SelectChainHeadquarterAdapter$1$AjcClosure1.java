/*
 * Stores the headquarter row listener, its clicked view and its join point in an AspectJ
 * AroundClosure. Running it calls SelectChainHeadquarterAdapter$1.onClick_aroundBody0 with those
 * three values in that order.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectChainHeadquarterAdapter$1$AjcClosure1 extends AroundClosure {
    public SelectChainHeadquarterAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectChainHeadquarterAdapter$1.onClick_aroundBody0((SelectChainHeadquarterAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
