/*
 * Closure that RepeatClickAspect calls for a title click. It unpacks state in the order owner,
 * view, join point, then calls ScheduleApprovalView.onClickBody; args is not read.
 */
package com.sellevik.p2pscomp.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScheduleApprovalViewClickClosure extends AroundClosure {
    public ScheduleApprovalViewClickClosure(Object[] inState) {
        super(inState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ScheduleApprovalView this_ = (ScheduleApprovalView) state[0];
        ScheduleApprovalView.onClickBody(this_, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
