/*
 * Calls ReportClickListener.onClickBody with the listener, view and join point held in state,
 * ignores args and returns null.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReportClickListenerAjcClosure1 extends AroundClosure {
	public ReportClickListenerAjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ReportClickListener.onClickBody((ReportClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
