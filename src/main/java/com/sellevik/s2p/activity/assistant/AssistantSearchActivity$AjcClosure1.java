/*
 * Wraps one click on AssistantSearchActivity so RepeatClickAspect can let it through later. Its
 * run method unpacks the activity, the view and the join point and calls onClick_aroundBody0.
 */
package com.sellevik.s2p.activity.assistant;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AssistantSearchActivity$AjcClosure1 extends AroundClosure {
	public AssistantSearchActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AssistantSearchActivity.onClick_aroundBody0((AssistantSearchActivity) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
