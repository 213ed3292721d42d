/*
 * Closure run by the click aspect: unpacks listener, view and join point from its state array, in
 * that order, and calls AddFileClickListener.handleClick.
 */
package com.sellevik.p2pscomp.type.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddFileClickClosure extends AroundClosure {
	public AddFileClickClosure(Object[] state) {
		super(state);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AddFileClickListener.handleClick((AddFileClickListener)state[0], (View)state[1], (JoinPoint) state[2]);
		return null;
	}
}
