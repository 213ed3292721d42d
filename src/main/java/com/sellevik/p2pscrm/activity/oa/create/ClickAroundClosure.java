/*
 * Wraps the click arguments so that running the closure calls
 * CreateOAFlowActivity.onClickAroundBody with the stored activity, view and join point, in that
 * array order, and returns null.
 */
package com.sellevik.p2pscrm.activity.oa.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAroundClosure extends AroundClosure {
    public ClickAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateOAFlowActivity.onClickAroundBody((CreateOAFlowActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
