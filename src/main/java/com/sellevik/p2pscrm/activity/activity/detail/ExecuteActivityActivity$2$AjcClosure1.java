/*
 * Carries the member-toggle click into RepeatClickAspect. run unpacks the listener, the view and
 * the join point from state, in the order onClick packed them, and then calls the real click body.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteActivityActivity$2$AjcClosure1 extends AroundClosure {
	public ExecuteActivityActivity$2$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ExecuteActivityActivity$2.onClick_aroundBody0((ExecuteActivityActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
