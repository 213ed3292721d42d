/*
 * Wraps the activity's click body in an AspectJ around-closure: run unpacks the stored activity,
 * view and join point from its state array, calls onClick_aroundBody0 and returns null.
 */
package com.sellevik.p2pscrm.activity.selfReport.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelfReportDetailActivity$AjcClosure1 extends AroundClosure {
    public SelfReportDetailActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SelfReportDetailActivity.onClick_aroundBody0((SelfReportDetailActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
