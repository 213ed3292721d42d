/*
 * Replays one terminal-card click for the AspectJ around advice: state holds the listener, the
 * view and the join point, and run() calls TerminalClickListener.onClickBody and returns null.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TerminalClickClosure extends AroundClosure {
    public TerminalClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TerminalClickListener.onClickBody((TerminalClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
