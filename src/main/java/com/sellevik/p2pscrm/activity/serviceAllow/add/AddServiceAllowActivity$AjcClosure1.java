/*
 * Wraps the click arguments so RepeatClickAspect can run the activity's click body later: run
 * reads the activity, view and join point from the stored state and calls onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.add;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddServiceAllowActivity$AjcClosure1  extends AroundClosure {
    public AddServiceAllowActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddServiceAllowActivity.onClick_aroundBody0((AddServiceAllowActivity)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
