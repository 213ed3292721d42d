/*
 * Carries a click's listener, view and join point in state, in that order; run calls
 * DoctorChannelActivity$5.onClickBody with them, ignores args and returns null.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoctorChannelActivity$5$AjcClosure1 extends AroundClosure {
    public DoctorChannelActivity$5$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DoctorChannelActivity$5.onClickBody((DoctorChannelActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
