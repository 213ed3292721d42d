/*
 * Closure that RepeatClickAspect receives from CreateHospitalUpperNumActivity.onClick; run unpacks
 * the stored activity, view and join point, in that order, and calls onClickBody.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] variables) {
        super(variables);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateHospitalUpperNumActivity.onClickBody((CreateHospitalUpperNumActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
