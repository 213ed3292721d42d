/*
 * Holds the listener, view and join point that onClick packs into args. RepeatClickAspect can
 * later call run, which casts the three slots in that order and invokes the click body.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelfReportDoctorListActivity$2$AjcClosure1 extends AroundClosure {
    public SelfReportDoctorListActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelfReportDoctorListActivity$2.onClick_aroundBody0((SelfReportDoctorListActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
