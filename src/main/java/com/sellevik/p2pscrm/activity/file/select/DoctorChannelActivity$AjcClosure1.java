/*
 * Holds the activity, the clicked view and the join point in state; run invokes the activity's
 * onClickBody with them, ignores args and returns null.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorChannelActivity$AjcClosure1 extends AroundClosure {
    public DoctorChannelActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((DoctorChannelActivity) state[0]).onClickBody((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
