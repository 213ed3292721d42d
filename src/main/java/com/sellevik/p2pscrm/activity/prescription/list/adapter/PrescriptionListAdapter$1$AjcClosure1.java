/*
 * Runs the prescription row click handler's body once the around advice proceeds: run unpacks the
 * listener, view and join point saved in the closure state and passes them to the static body
 * method.
 */
package com.sellevik.p2pscrm.activity.prescription.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrescriptionListAdapter$1$AjcClosure1 extends AroundClosure{
    public PrescriptionListAdapter$1$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrescriptionListAdapter$1.onClick_aroundBody0((PrescriptionListAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
