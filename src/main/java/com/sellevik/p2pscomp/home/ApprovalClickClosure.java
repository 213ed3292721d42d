/*
 * Lets the repeat-click aspect run a deferred click: run ignores its argument and calls
 * ApprovalComponent.onClickAroundBody with the stored component, view and join point at indexes 0
 * to 2.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApprovalClickClosure extends AroundClosure {
    public ApprovalClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state1 = this.state;
        ApprovalComponent.onClickAroundBody((ApprovalComponent) state1[0], (android.view.View) state1[1], (org.aspectj.lang.JoinPoint) state1[2]);
        return null;
    }
}
