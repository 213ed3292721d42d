/*
 * Lets the click-throttling advice run the activity's click body later: run casts state entries 0,
 * 1 and 2 by position and returns null, since nothing is passed back.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SelectClientActivity.onClickBody with the activity, view and join point stored in state, in
 * that order.
 */
public class SelectClientClickClosure extends AroundClosure {
    public SelectClientClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        SelectClientActivity.onClickBody((SelectClientActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
