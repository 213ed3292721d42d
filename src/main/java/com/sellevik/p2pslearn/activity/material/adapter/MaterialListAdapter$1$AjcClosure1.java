/*
 * Lets RepeatClickAspect run the click body of MaterialListAdapter$1, as an AspectJ AroundClosure,
 * once it lets a tap through.
 */
package com.sellevik.p2pslearn.activity.material.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MaterialListAdapter$1$AjcClosure1 extends AroundClosure {
    public MaterialListAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots follow the order onClick packs them in: listener, view, join point.
        MaterialListAdapter$1.onClick_aroundBody0((MaterialListAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
