/*
 * Replays one department-card click for the AspectJ around advice: state holds the listener, the
 * clicked view and the join point, and run() passes these to DepartmentClickListener.onClickBody
 * and returns null.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DepartmentClickClosure extends AroundClosure {
    public DepartmentClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DepartmentClickListener.onClickBody((DepartmentClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
