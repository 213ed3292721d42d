/*
 * Wraps one click on a ShareQuestionActivity$1 listener so RepeatClickAspect can let it through
 * later. Its run method unpacks the listener, the view and the join point from the stored state
 * and calls the click body.
 */
package com.sellevik.s2p.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareQuestionActivity$1$AjcClosure1 extends AroundClosure {
	public ShareQuestionActivity$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ShareQuestionActivity$1.onClick_aroundBody0((ShareQuestionActivity$1) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
