/*
 * Closure handed to RepeatClickAspect for a Type105ClientItemClickListener click. When run, it
 * unpacks its state array as listener, view and join point, in that order, and invokes the real
 * click body.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.add.child.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Type105ClientItemClickListener$AjcClosure1 extends AroundClosure {
    public Type105ClientItemClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        Type105ClientItemClickListener.onClick_aroundBody0((Type105ClientItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
