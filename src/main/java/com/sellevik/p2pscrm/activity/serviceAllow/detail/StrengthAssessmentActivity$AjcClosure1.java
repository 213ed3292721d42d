/*
 * Wraps one click on this screen as an AspectJ around-closure: its state holds the activity, the
 * view and the join point, and run passes them to onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StrengthAssessmentActivity$AjcClosure1 extends AroundClosure {
    public StrengthAssessmentActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StrengthAssessmentActivity.onClick_aroundBody0((StrengthAssessmentActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
