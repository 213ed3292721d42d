/*
 * Around-closure that lets the click aspect resume an approval row click: run ignores its
 * arguments, unpacks the listener, view and join point stored by onClick in that order, and calls
 * ApprovalItemClickListener.onClickBody.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApprovalItemClickClosure extends AroundClosure {
    public ApprovalItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ApprovalItemClickListener.onClickBody(((ApprovalItemClickListener)state[0]), (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
