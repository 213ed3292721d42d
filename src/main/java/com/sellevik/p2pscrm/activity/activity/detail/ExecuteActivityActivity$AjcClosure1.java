/*
 * Carries the activity's click into RepeatClickAspect. run unpacks the activity, the view and the
 * join point from state, in the order onClick packed them, and calls onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteActivityActivity$AjcClosure1 extends AroundClosure {
	public ExecuteActivityActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ExecuteActivityActivity.onClick_aroundBody0((ExecuteActivityActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
