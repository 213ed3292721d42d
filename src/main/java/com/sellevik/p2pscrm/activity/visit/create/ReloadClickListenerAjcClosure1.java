/*
 * Holds the state of one click and, when the aspect proceeds, runs that click's body.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReloadClickListenerAjcClosure1 extends AroundClosure {
    public ReloadClickListenerAjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Indexes match the array built in ReloadClickListener.onClick: listener, view, join
        // point.
        Object[] closureState = this.state;
        ReloadClickListener.onClickBody((ReloadClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);

        return null;
    }
}
