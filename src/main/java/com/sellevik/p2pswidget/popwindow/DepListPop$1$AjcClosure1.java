/*
 * Runs the click body of DepListPop$1 when invoked, unpacking the listener, view and join point
 * from the captured state in that order.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DepListPop$1$AjcClosure1 extends AroundClosure{
	public DepListPop$1$AjcClosure1(Object[] args) { super(args); }
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		DepListPop$1.onClickBody((DepListPop$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
