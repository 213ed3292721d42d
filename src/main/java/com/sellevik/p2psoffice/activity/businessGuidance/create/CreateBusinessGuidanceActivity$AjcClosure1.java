/*
 * Closure that holds the activity, the clicked view and the join point in its state array, and
 * when run passes them to CreateBusinessGuidanceActivity.onClick_aroundBody0, returning null
 * because that handler returns nothing.
 */
package com.sellevik.p2psoffice.activity.businessGuidance.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateBusinessGuidanceActivity$AjcClosure1 extends AroundClosure {
    public CreateBusinessGuidanceActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateBusinessGuidanceActivity.onClick_aroundBody0((CreateBusinessGuidanceActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
