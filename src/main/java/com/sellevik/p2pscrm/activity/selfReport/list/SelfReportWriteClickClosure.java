/*
 * Holds the listener, view and join point, so that run passes them in that order to
 * SelfReportWriteClickListener.onClickBody and returns null.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelfReportWriteClickClosure extends AroundClosure {
	public SelfReportWriteClickClosure(Object[] args) {
		super(args);
	}

	@Override public Object run(Object[] args) {
		Object[] state = this.state;
		SelfReportWriteClickListener.onClickBody((SelfReportWriteClickListener) state[0],(android.view.View) state[1], (JoinPoint) state[2]);
	return null;
	}
}
