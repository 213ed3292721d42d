/*
 * Carries the listener, view and join point of one create-file click so that RepeatClickAspect can
 * run the click body later; run unpacks them in that order and calls
 * CreateFileClickListener.onClickAroundBody.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the click body of HospitalDepartmentListAdapter.CreateFileClickListener
public class HospitalDepartmentListAdapterClickClosure extends AroundClosure {
    public HospitalDepartmentListAdapterClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the constructor array in the order {listener, view, join point}; the args
        // passed to run are not used.
        Object[] state = this.state;
        HospitalDepartmentListAdapter.CreateFileClickListener.onClickAroundBody(
                (HospitalDepartmentListAdapter.CreateFileClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
