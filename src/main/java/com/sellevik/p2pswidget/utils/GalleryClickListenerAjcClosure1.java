/*
 * Holds the listener, view and join point array from GalleryClickListener.onClick; run casts the
 * slots in that order, calls onClickBody and returns null.
 */
package com.sellevik.p2pswidget.utils;

import org.aspectj.runtime.internal.AroundClosure;

public class GalleryClickListenerAjcClosure1 extends AroundClosure
{	
	public GalleryClickListenerAjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		GalleryClickListener.onClickBody((GalleryClickListener)state[0], (android.view.View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
		return null;
	}
}
