/*
 * Runs a deferred entry-icon click for the repeat-click throttle: run ignores its argument and
 * passes the listener, view and join point stored at construction to
 * FlowAppealEntryClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.flowQuery;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlowAppealEntryClickClosure extends AroundClosure {

    public FlowAppealEntryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] obj = this.state;
        FlowAppealEntryClickListener.handleClick((FlowAppealEntryClickListener) obj[0], (View) obj[1], (JoinPoint) obj[2]);
        return null;
    }
}
