/*
 * Keeps a click's listener, view and join point as state; run ignores its argument, calls
 * ProductDataReportActivity$18.onClick_aroundBody0 with them in that order and returns null.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProductDataReportActivity$18$AjcClosure1 extends AroundClosure {
	public ProductDataReportActivity$18$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ProductDataReportActivity$18.onClick_aroundBody0((ProductDataReportActivity$18) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
