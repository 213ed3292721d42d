/*
 * Holds the activity, the clicked view and the join point from onClick, and replays the click body
 * when RepeatClickAspect runs it.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorInfoFeedBackActivityClosure extends AroundClosure {
	public DoctorInfoFeedBackActivityClosure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		// Casts follow the state order built in onClick.
		DoctorInfoFeedBackActivity.onClick_aroundBody0((DoctorInfoFeedBackActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
