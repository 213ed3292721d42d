/*
 * Bridges the click aspect back to the doctor-row listener: when the around advice proceeds, run
 * unpacks the stored listener, view and join point and calls the click body.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelfReportSelectDoctorAdapter$1$AjcClosure1 extends AroundClosure {
    public SelfReportSelectDoctorAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelfReportSelectDoctorAdapter$1.onClick_aroundBody0((SelfReportSelectDoctorAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
