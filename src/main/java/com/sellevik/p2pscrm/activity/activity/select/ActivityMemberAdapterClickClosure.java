/*
 * Holds the listener, the clicked view and the join point as AspectJ around-closure state. run
 * replays the click through ActivityMemberAdapterClickListener.performClick when the advice
 * proceeds.
 */
package com.sellevik.p2pscrm.activity.activity.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityMemberAdapterClickClosure extends AroundClosure {

    public ActivityMemberAdapterClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] objectArr) {
        Object[] state = this.state;
        ActivityMemberAdapterClickListener.performClick((ActivityMemberAdapterClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
