/*
 * AspectJ closure: run ignores its argument, casts the constructor's array slots 0–2 to listener,
 * view and join point, and calls the listener's click body.
 */
package com.sellevik.p2psmine.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserInfoAdapter$3$AjcClosure1 extends AroundClosure {
	public UserInfoAdapter$3$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		UserInfoAdapter$3.onClick_aroundBody0((UserInfoAdapter$3)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
