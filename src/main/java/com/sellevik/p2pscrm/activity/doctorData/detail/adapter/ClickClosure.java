/*
 * Holds the state array built by ItemClickListener.onClick and, when the aspect proceeds, runs the
 * real click body.
 */
package com.sellevik.p2pscrm.activity.doctorData.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order of state must match onClick: listener, view, then join point.
        ItemClickListener.onClick_aroundBody0((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
