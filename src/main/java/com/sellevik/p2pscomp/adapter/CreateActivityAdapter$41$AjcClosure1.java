/*
 * Runs a CreateActivityAdapter$41 click body when the aspect proceeds. It reads the listener, view
 * and join point from state slots 0 to 2 and ignores run's arguments.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateActivityAdapter$41$AjcClosure1 extends AroundClosure {
	public CreateActivityAdapter$41$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		CreateActivityAdapter$41.onClick_aroundBody0((CreateActivityAdapter$41) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
