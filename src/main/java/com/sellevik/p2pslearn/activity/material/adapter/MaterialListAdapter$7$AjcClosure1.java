/*
 * Lets RepeatClickAspect run the click body of MaterialListAdapter$7 as an AspectJ AroundClosure
 * when it allows the tap.
 */
package com.sellevik.p2pslearn.activity.material.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MaterialListAdapter$7$AjcClosure1 extends AroundClosure {
    public MaterialListAdapter$7$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The listener, view and join point are read back in the order onClick stored them.
        MaterialListAdapter$7.onClick_aroundBody0((MaterialListAdapter$7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
