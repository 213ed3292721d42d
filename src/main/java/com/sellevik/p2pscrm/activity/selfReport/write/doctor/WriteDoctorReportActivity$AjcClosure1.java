/*
 * Holds the activity, the clicked view and the join point as AspectJ around-closure state, so that
 * RepeatClickAspect can later run the real click body through
 * WriteDoctorReportActivity.onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.doctor;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WriteDoctorReportActivity$AjcClosure1 extends AroundClosure { 
    public WriteDoctorReportActivity$AjcClosure1(Object[] args) { 
        super(args); 
    } 
    public java.lang.Object run(Object[] args) { 
        Object[] state = this.state; //Retrieve the state
        WriteDoctorReportActivity.onClick_aroundBody0((WriteDoctorReportActivity) state[0], (View) state[1], (JoinPoint) state[2]); 
        return null; 
    } 
}
