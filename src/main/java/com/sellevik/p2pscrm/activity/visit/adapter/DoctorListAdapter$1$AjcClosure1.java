/*
 * Stores the arguments of one DoctorListAdapter$1 click and, when run, calls that click's body
 * with them.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorListAdapter$1$AjcClosure1 extends AroundClosure {
    public DoctorListAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The state order (listener, view, join point) must match the array built in onClick.
        Object[] state = this.state;
        DoctorListAdapter$1.onClick_aroundBody0((DoctorListAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
