/*
 * Closure handed to RepeatClickAspect: run ignores its argument and calls
 * VideoPlayClickListener.onClickAroundBody with the listener, view and join point stored as state.
 */
package com.sellevik.s2p.activity.question;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoPlayClickListenerClosure extends AroundClosure {
    public VideoPlayClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoPlayClickListener.onClickAroundBody((VideoPlayClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
