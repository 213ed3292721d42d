/*
 * AspectJ closure whose run ignores its argument, casts the stored array's slots 0–2 to fragment,
 * view and join point, and runs the fragment's click body.
 */
package com.sellevik.p2psmine.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutFragment$AjcClosure1 extends AroundClosure {
	public AboutFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AboutFragment.onClick_aroundBody0((AboutFragment)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
