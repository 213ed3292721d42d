/*
 * Runs the deferred body of ActivityListItemClickListener.onClick when the aspect proceeds,
 * reading the listener, view and join point from the state captured at construction; run's own
 * args are unused and it returns null.
 */
package com.sellevik.p2pscrm.activity.activity.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class ActivityListItemClickListenerClosure extends AroundClosure{
    public ActivityListItemClickListenerClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ActivityListItemClickListener.onClick_aroundBody0((ActivityListItemClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
