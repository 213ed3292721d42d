/*
 * Holds the listener, view and join point in state, and when run passes them in that order to
 * CompetitionReportClickListener.onClickBody, returning null because the click returns nothing.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CompetitionReportClickListenerAjcClosure1 extends AroundClosure {
	public CompetitionReportClickListenerAjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		CompetitionReportClickListener.onClickBody((CompetitionReportClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
