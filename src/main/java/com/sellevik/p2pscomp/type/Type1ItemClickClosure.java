/*
 * Carries the click state so RepeatClickAspect can run Type1ItemClickListener.onClickBody later;
 * run reads the listener, view and join point from state in that order.
 */
package com.sellevik.p2pscomp.type;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Type1ItemClickClosure extends AroundClosure {
	public Type1ItemClickClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Type1ItemClickListener.onClickBody((Type1ItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
