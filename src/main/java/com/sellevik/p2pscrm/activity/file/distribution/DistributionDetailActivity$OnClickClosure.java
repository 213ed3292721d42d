/*
 * Wraps a click on DistributionDetailActivity as an AspectJ closure whose run unpacks the stored
 * activity, view and join point and calls onClickBody.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DistributionDetailActivity$OnClickClosure extends AroundClosure {
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((DistributionDetailActivity) state[0]).onClickBody((View) state[1], (JoinPoint) state[2]);
		return null;
	}

	public DistributionDetailActivity$OnClickClosure(Object[] state) {
		super(state);
	}
}
