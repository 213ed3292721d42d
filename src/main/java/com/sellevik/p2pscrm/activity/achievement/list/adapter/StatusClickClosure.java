package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the click body once the repeat-click aspect lets the click through.
public class StatusClickClosure extends AroundClosure {
    public StatusClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // State order is the listener, then the view, then the join point, matching
        // StatusClickListener.onClick.
        Object[] state = this.state;
        StatusClickListener.onClickBody((StatusClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
