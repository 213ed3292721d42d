/*
 * Carries a task-score type 1 click through the aspect: run ignores args, casts the three state
 * entries in order, calls onClickBody, and returns null.
 */
package com.sellevik.p2psoffice.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskScoreType1ListenerAjcClosure1 extends AroundClosure {
	public TaskScoreType1ListenerAjcClosure1(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = this.state;
		TaskScoreType1Listener.onClickBody(
			(TaskScoreType1Listener) state[0]
			, (View) state[1]
			, (JoinPoint) state[2]
			);
		return null;
	}
}
