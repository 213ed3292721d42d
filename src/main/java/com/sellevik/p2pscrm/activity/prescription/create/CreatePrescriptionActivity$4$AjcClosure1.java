/*
 * Proceeds with an intercepted click: unpacks the listener, view and join point kept in the state
 * array, runs the real click body and returns null because that body is void.
 */
package com.sellevik.p2pscrm.activity.prescription.create;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreatePrescriptionActivity$4$AjcClosure1 extends AroundClosure {
	public CreatePrescriptionActivity$4$AjcClosure1(Object[] args) { super(args); }
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CreatePrescriptionActivity$4.onClick_aroundBody0((CreatePrescriptionActivity$4)state[0],(View)state[1],(JoinPoint)state[2]);return null;
	}
}
