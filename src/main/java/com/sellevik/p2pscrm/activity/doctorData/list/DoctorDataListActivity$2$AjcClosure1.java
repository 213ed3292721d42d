/*
 * Closure handed to RepeatClickAspect.throttleClick; running it performs the listener's real click
 * by calling DoctorDataListActivity$2.onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.doctorData.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorDataListActivity$2$AjcClosure1 extends AroundClosure {
    public DoctorDataListActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // State is ordered listener, view, join point, as built in onClick, so the join point is
        // read from the last slot.
        org.aspectj.lang.JoinPoint thisJoinPoint = (JoinPoint) state[state.length - 1];
        DoctorDataListActivity$2.onClick_aroundBody0((DoctorDataListActivity$2) state[0], (View) state[1], thisJoinPoint);
        return null;
    }
}
