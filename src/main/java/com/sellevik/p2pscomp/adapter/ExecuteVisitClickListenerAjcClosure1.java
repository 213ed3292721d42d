package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs ExecuteVisitAdapter$54's click body once the click aspect lets the click
 * proceed.
 */
public class ExecuteVisitClickListenerAjcClosure1 extends AroundClosure {
	public ExecuteVisitClickListenerAjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		// Casts the slots in order as listener, view, join point. The array that fills them must
		// use the same order.
		Object[] state = this.state;
		ExecuteVisitAdapter$54.onClick_aroundBody0((ExecuteVisitAdapter$54)state[0], (View)state[1], (JoinPoint)state[2]);
		// The wrapped onClick is void, so null is returned.
		return null;
	}
}
