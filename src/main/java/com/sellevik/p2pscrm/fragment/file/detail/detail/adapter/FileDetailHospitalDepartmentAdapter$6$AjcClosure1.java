/*
 * Lets the repeat-click aspect run one execution of the sixth listener's click body, from the
 * listener, view and join point captured in that order.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileDetailHospitalDepartmentAdapter$6$AjcClosure1 extends AroundClosure {
    public FileDetailHospitalDepartmentAdapter$6$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts rely on the slot order set in onClick; null is returned for the void body.
        FileDetailHospitalDepartmentAdapter$6.onClick_aroundBody0((FileDetailHospitalDepartmentAdapter$6) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
