/*
 * Restores the listener, view and join point from state, in the order onClick stored them, and
 * calls SingleDialogClickListener.onClickBody.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SingleDialogClickListenerAjcClosure1 extends AroundClosure {
	public SingleDialogClickListenerAjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		SingleDialogClickListener.onClickBody((SingleDialogClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
