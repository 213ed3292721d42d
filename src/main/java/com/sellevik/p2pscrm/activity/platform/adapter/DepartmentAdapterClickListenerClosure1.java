/*
 * Closure given to RepeatClickAspect for a department tap; its run ignores args and calls
 * onClickBody with the listener, view and join point stored at construction.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public  class DepartmentAdapterClickListenerClosure1 extends AroundClosure {
    public DepartmentAdapterClickListenerClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DepartmentAdapterClickListener.onClickBody((DepartmentAdapterClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
