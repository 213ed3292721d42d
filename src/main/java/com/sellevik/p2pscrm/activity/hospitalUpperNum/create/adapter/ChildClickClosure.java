/*
 * Carries the listener, the view and the join point as closure state, so the aspect can call
 * ChildClickListener.onClick_aroundBody0 when it proceeds; run ignores its own args and always
 * returns null.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChildClickClosure extends AroundClosure {

    public ChildClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChildClickListener.onClick_aroundBody0((ChildClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
