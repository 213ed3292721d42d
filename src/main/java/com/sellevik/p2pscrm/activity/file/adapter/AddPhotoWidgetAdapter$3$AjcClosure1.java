/*
 * An AspectJ around-closure that replays a captured click: run takes the listener, view and join
 * point from state and passes them to AddPhotoWidgetAdapter$3.handleClick, returning null.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddPhotoWidgetAdapter$3$AjcClosure1 extends AroundClosure {
	public AddPhotoWidgetAdapter$3$AjcClosure1(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = this.state;
		AddPhotoWidgetAdapter$3.handleClick((AddPhotoWidgetAdapter$3)state[0], (View)state[1], (JoinPoint)state[2]);
	return null;
	}
}
