/*
 * Holds the state that the click listener captured, so the click-throttling aspect can later call
 * TaskFinishStateClickListener.handleClick by running this closure.
 */
package com.sellevik.s2p.activity.dashboard.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskFinishStateClickClosure extends AroundClosure {

    public TaskFinishStateClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The slot order must match the array built in onClick: listener, then view, then join
        // point. The args parameter is ignored.
        Object[] state = this.state;
        TaskFinishStateClickListener onClickListener = (TaskFinishStateClickListener) state
                [0];
        TaskFinishStateClickListener.handleClick(onClickListener, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
