package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateActivityAdapter$38$AjcClosure1 extends AroundClosure {
	public CreateActivityAdapter$38$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// Reads the captured state rather than the args passed to run; the order matches state in
		// the click handler.
		CreateActivityAdapter$38.onClick_aroundBody0((CreateActivityAdapter$38) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
