/*
 * Carries the listener, the clicked view and the join point stored by
 * BatchApprovalItemClickListener.onClick, and calls its handleClick with them when run is invoked.
 */
package com.sellevik.p2pscrm.activity.file.approval.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BatchApprovalItemClickClosure extends AroundClosure {
    public BatchApprovalItemClickClosure(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] args) {
        // The indices follow the array built in onClick: listener, view, join point; args goes
        // unused.
        Object[] state = this.state;
        BatchApprovalItemClickListener inst = (BatchApprovalItemClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        BatchApprovalItemClickListener.handleClick(inst, view, joinPoint);
        return null;
    }
}
