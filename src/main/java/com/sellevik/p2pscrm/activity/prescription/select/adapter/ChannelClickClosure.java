/*
 * Lets the repeat-click aspect run a channel-row click later: run casts the captured state,
 * ordered listener, view and join point, and calls the click body.
 */
package com.sellevik.p2pscrm.activity.prescription.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChannelClickClosure extends AroundClosure {
    public ChannelClickClosure(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChannelClickListener.onClickBody((ChannelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
