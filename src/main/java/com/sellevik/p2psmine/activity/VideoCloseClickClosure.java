/*
 * Carries the listener, the clicked view and the join point in its state array. When run, it
 * passes them to VideoCloseClickListener.handleClick, so the close action happens only if the
 * throttle aspect runs this closure.
 */
package com.sellevik.p2psmine.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoCloseClickClosure extends AroundClosure {

    public VideoCloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoCloseClickListener.handleClick((VideoCloseClickListener) state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
