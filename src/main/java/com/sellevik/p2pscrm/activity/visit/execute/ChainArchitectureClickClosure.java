/*
 * Replays a click that RepeatClickAspect let through, by handing the stored listener, view and
 * join point to ChainArchitectureClickListener.onClickBody.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the listener, the view and the join point so RepeatClickAspect can run the click body
 * later or skip it.
 */
public class ChainArchitectureClickClosure extends AroundClosure {
	public ChainArchitectureClickClosure(Object[] args){
		super(args);
	}
	public Object run(Object[] args){
		// The order of the state array is fixed by ChainArchitectureClickListener.onClick:
		// listener, view, join point.
		Object[] state = this.state;
		ChainArchitectureClickListener  listener = (ChainArchitectureClickListener) state[0];
		View v = (View) state[1];
		ChainArchitectureClickListener.onClickBody(listener, v, (JoinPoint) state[2]);
		// The args passed in are not used, and null is returned because the click body's result is
		// not passed on.
		return null;
	}
}
