/*
 * Lets AspectJ around-advice resume a click: run ignores its argument and calls onClick on the
 * activity and view stored at construction.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteVisitActivityClickClosure extends AroundClosure {
    public ExecuteVisitActivityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((ExecuteVisitActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
