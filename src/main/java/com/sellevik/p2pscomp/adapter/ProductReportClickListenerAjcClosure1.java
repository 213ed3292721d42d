/*
 * When run, passes state entries 0 to 2 as listener, view and join point to
 * ProductReportClickListener.onClickBody and returns null.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProductReportClickListenerAjcClosure1 extends AroundClosure {
	public ProductReportClickListenerAjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ProductReportClickListener.onClickBody((ProductReportClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
