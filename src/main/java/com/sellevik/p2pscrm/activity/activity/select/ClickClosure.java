/*
 * Adapts the activity's click body to RepeatClickAspect's closure interface: run unpacks the
 * stored activity, view and join point, calls onClickBody and returns null.
 */
package com.sellevik.p2pscrm.activity.activity.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectDoctorForClientActivity.onClickBody((SelectDoctorForClientActivity) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
