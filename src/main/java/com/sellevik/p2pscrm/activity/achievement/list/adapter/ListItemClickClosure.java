package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the click body once the repeat-click aspect lets the click through.
public class ListItemClickClosure extends AroundClosure {
    public ListItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks the listener, view and join point in the order that
        // ListItemClickListener.onClick stores them.
        Object[] state = this.state;
        ListItemClickListener.onClickBody((ListItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
