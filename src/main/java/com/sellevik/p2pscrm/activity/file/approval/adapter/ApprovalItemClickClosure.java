/*
 * Packs the listener, the clicked view and the join point that ApprovalItemClickListener.onClick
 * stores, and replays handleClick from them when run is invoked.
 */
package com.sellevik.p2pscrm.activity.file.approval.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApprovalItemClickClosure extends AroundClosure {
    public ApprovalItemClickClosure(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] args) {
        // The state array is ordered listener, view, join point, matching the array built in
        // onClick; the args parameter is not consulted.
        Object[] state = this.state;
        ApprovalItemClickListener inst = (ApprovalItemClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ApprovalItemClickListener.handleClick(inst, view, joinPoint);
        return null;
    }
}
