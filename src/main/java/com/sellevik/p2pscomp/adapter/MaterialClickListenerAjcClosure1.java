/*
 * Run by the aspect's proceed path, it casts the three state entries back and calls
 * MaterialClickListener.onClickBody, returning null.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MaterialClickListenerAjcClosure1 extends AroundClosure {
	public MaterialClickListenerAjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		MaterialClickListener.onClickBody((MaterialClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
