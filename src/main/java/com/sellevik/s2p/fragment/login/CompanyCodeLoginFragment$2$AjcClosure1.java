/*
 * Runs the company-icon click body when the click aspect invokes this closure; state holds
 * listener, view and join point in the order CompanyCodeLoginFragment$2.onClick packs them.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CompanyCodeLoginFragment$2$AjcClosure1 extends AroundClosure { 
	public CompanyCodeLoginFragment$2$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		 CompanyCodeLoginFragment$2.onClick_aroundBody0((CompanyCodeLoginFragment$2) state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
