/*
 * Carries the detail activity's deferred click handling as an AspectJ around-closure, so a click
 * aspect can choose when to run it.
 */
package com.sellevik.p2pscrm.activity.selfReport.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        // The state order must match the array that onClick builds: activity, view, then join
        // point.
        SelfReportDoctorDetailActivity._OnClick((SelfReportDoctorDetailActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
