/*
 * Holds the listener, the clicked view and the join point from WeekdaySlotListener2.onClick, and
 * replays its click body when run.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeekdaySlotListener2Closure extends AroundClosure {
	public WeekdaySlotListener2Closure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		// Casts follow the state order built in onClick.
		WeekdaySlotListener2.onClick_aroundBody0((WeekdaySlotListener2) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
