/*
 * Runs ConfirmFragment's click body when the click aspect invokes this closure, using the
 * fragment, view and join point packed by ConfirmFragment.onClick.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmFragment$AjcClosure1 extends AroundClosure { 
	public ConfirmFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ConfirmFragment.onClick_aroundBody0((ConfirmFragment) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
