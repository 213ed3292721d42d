/*
 * Bridges the click aspect back to the hospital-row listener: when the around advice proceeds, run
 * unpacks the stored listener, view and join point and calls the click body with them.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelfReportSelectHospitalAdapter$1$AjcClosure1 extends AroundClosure {
    public SelfReportSelectHospitalAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelfReportSelectHospitalAdapter$1.onClick_aroundBody0((SelfReportSelectHospitalAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
