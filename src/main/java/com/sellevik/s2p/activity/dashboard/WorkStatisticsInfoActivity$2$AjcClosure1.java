/*
 * Holds one intercepted click as a closure whose state array carries the listener, the view and
 * the join point; run passes them to WorkStatisticsInfoActivity$2.performClick.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 *
 * 此类由 AspectJ 在编译期间织入代码生成。请勿进行任何编辑
 *
 */
public class WorkStatisticsInfoActivity$2$AjcClosure1 extends AroundClosure {
	public WorkStatisticsInfoActivity$2$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slots 0, 1 and 2 follow the order of the array built in onClick.
		WorkStatisticsInfoActivity$2.performClick((WorkStatisticsInfoActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
