/*
 * Runs the search button's click body once the around advice proceeds: run unpacks the listener,
 * view and join point from the closure state and passes them to the static body method.
 */
package com.sellevik.p2pscrm.activity.prescription.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectDoctorORPatientActivity$4$AjcClosure1 extends AroundClosure{
    public SelectDoctorORPatientActivity$4$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectDoctorORPatientActivity$4.onClick_aroundBody0((SelectDoctorORPatientActivity$4)state[0],(View) state[1],(JoinPoint)state[2]);
        return null;
    }
}
