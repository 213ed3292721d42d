/*
 * Closure handed to RepeatClickAspect for a report container click. Its run method unpacks
 * listener, view and join point from the state array, in that order, and invokes the forwarding
 * body.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReportContainerClickListener$AjcClosure1 extends AroundClosure {
    public ReportContainerClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ReportContainerClickListener.onClick_aroundBody0((ReportContainerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
