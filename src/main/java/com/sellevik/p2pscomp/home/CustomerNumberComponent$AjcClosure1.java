/*
 * Wraps a click for RepeatClickAspect: the state array holds the component, view and join point,
 * and run passes them to CustomerNumberComponent.onClick_aroundBody0, returning null.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//客户数量
public class CustomerNumberComponent$AjcClosure1 extends AroundClosure {
    public CustomerNumberComponent$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CustomerNumberComponent.onClick_aroundBody0((CustomerNumberComponent) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;
    }

}
