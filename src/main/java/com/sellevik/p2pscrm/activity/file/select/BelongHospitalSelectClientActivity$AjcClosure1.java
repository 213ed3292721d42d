/*
 * Carries the activity's pending onClick to RepeatClickAspect, and run pulls the activity, view
 * and join point out of the state array and calls the activity's own click body.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BelongHospitalSelectClientActivity$AjcClosure1 extends AroundClosure {

    public BelongHospitalSelectClientActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BelongHospitalSelectClientActivity.onClick_aroundBody0((BelongHospitalSelectClientActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

}
