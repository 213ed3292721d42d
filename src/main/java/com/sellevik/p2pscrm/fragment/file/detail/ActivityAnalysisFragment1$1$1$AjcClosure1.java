/*
 * Holds the listener, clicked view and join point so that RepeatClickAspect can run
 * ActivityAnalysisFragment1$1$1's real click body, onClick_aroundBody0, through run, which returns
 * null.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityAnalysisFragment1$1$1$AjcClosure1 extends AroundClosure {
	public ActivityAnalysisFragment1$1$1$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ActivityAnalysisFragment1$1$1.onClick_aroundBody0(
				(ActivityAnalysisFragment1$1$1) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
