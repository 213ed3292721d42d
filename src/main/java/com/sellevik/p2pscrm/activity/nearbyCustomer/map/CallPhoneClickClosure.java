/*
 * Holds the state captured from a phone-icon click so that the click body can run later, when
 * RepeatClickAspect's around advice proceeds.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CallPhoneClickClosure extends AroundClosure {
    public CallPhoneClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are listener, view, join point, in the same order as the array built in
        // CallPhoneClickListener.onClick.
        CallPhoneClickListener.onClick_aroundBody0((CallPhoneClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
