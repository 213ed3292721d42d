/*
 * Closure handed to RepeatClickAspect for GestureSettingActivity clicks; running it calls
 * onClickBody with the stored activity, view and join point.
 */
package com.sellevik.p2psmine.activity.gesture;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GestureSettingOnClickClosure extends AroundClosure {
    public GestureSettingOnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must match the array built in onClick; args are ignored and null is
        // returned for the void method.
        Object[] state = this.state;
        GestureSettingActivity.onClickBody(
                (GestureSettingActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
