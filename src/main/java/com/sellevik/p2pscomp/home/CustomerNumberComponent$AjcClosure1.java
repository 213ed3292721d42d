package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//客户数量
public class CustomerNumberComponent$AjcClosure1 extends AroundClosure {
    public CustomerNumberComponent$AjcClosure1(Object[] object) {
        super(object);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks the state array in the order CustomerNumberComponent.onClick packed it:
        // component, view, then join point.
        Object[] arg = this.state;
        CustomerNumberComponent.onClick_aroundBody0((CustomerNumberComponent) arg[0], (View) arg[1], (JoinPoint) arg[2]);

        return null;
    }

}
