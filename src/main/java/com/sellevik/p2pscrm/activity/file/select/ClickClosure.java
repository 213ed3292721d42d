/*
 * AspectJ around-closure that holds the activity, the clicked view and the join point in its state
 * array; run() passes them to NewClientActivity.handleClick and returns null.
 */
package com.sellevik.p2pscrm.activity.file.select;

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
        ((NewClientActivity) state[0]).handleClick((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
