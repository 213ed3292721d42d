/*
 * Carries the listener, the clicked view and the join point so RepeatClickAspect can run the real
 * click body through run when it lets a click through.
 */
package com.sellevik.p2pscrm.activity.oa.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateOAFlowApprovalItemAdapter$1$AjcClosure1 extends AroundClosure {
    public CreateOAFlowApprovalItemAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateOAFlowApprovalItemAdapter$1.onClick_aroundBody0(((CreateOAFlowApprovalItemAdapter$1) (state[0]))
                , ((View) (state[1])), ((JoinPoint) (state[2])));
        return null;
    }
}
