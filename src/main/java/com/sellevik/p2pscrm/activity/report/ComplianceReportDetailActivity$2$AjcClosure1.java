/*
 * Holds the click listener, the clicked view and its join point as a state array; run passes them
 * to the listener's onClick_aroundBody0 and always returns null.
 */
package com.sellevik.p2pscrm.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ComplianceReportDetailActivity$2$AjcClosure1 extends AroundClosure {
	public ComplianceReportDetailActivity$2$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		com.sellevik.p2pscrm.activity.report.ComplianceReportDetailActivity$2.onClick_aroundBody0((ComplianceReportDetailActivity$2) state[0], (android.view.View) state[1], (JoinPoint)state[2]);
		return null;
	}
}
