/*
 * Runs the deferred click body of ActivityItemClickListener when the aspect proceeds, unpacking
 * the listener, view and join point from the state captured at construction; run's own args are
 * unused.
 */
package com.sellevik.p2pscrm.activity.activity.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class ActivityItemClickListenerClosure extends AroundClosure{
    public ActivityItemClickListenerClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ActivityItemClickListener.onClick_aroundBody0((ActivityItemClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
