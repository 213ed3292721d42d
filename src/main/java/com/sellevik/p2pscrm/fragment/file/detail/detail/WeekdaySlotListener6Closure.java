/*
 * Holds the listener, the clicked view and the join point from WeekdaySlotListener6.onClick, and
 * replays its click body when run.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeekdaySlotListener6Closure extends AroundClosure {
	public WeekdaySlotListener6Closure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		// Casts follow the state order built in onClick.
		WeekdaySlotListener6.onClick_aroundBody0((WeekdaySlotListener6) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
