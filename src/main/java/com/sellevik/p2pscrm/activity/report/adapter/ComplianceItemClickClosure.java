/*
 * An AspectJ around-closure for a compliance row click: state holds the listener, the clicked view
 * and the join point, in that order. run passes them to ComplianceItemClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.report.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ComplianceItemClickClosure extends AroundClosure {
    public ComplianceItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ComplianceItemClickListener complianceItemClickListener = (ComplianceItemClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ComplianceItemClickListener.handleClick(complianceItemClickListener, view, joinPoint);
        return null;
    }
}
