/*
 * Runs the submit-button click body when the click aspect invokes this closure, unpacking the
 * listener, view and join point stored by CompanyCodeLoginFragment$1.onClick.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CompanyCodeLoginFragment$1$AjcClosure1 extends AroundClosure { 
	public CompanyCodeLoginFragment$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		 CompanyCodeLoginFragment$1.onClick_aroundBody0((CompanyCodeLoginFragment$1) state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
