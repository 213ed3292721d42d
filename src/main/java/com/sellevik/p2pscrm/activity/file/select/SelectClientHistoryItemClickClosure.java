/*
 * Defers a history-chip click until the throttling advice calls run; state must keep the order
 * built in SelectClientHistoryItemClickListener.onClick, or the casts to listener, View and
 * JoinPoint throw.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SelectClientHistoryItemClickListener.onClickBody with the listener, view and join point
 * taken from state.
 */
public class SelectClientHistoryItemClickClosure extends AroundClosure {
    public SelectClientHistoryItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        SelectClientHistoryItemClickListener.onClickBody((SelectClientHistoryItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
