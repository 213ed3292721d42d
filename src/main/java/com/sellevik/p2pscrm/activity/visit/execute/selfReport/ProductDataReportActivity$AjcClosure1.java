/*
 * Around-closure whose run calls onClick on the ProductDataReportActivity at state index 0 with
 * the View at index 1, ignoring its argument and returning null.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProductDataReportActivity$AjcClosure1 extends AroundClosure {
    public ProductDataReportActivity$AjcClosure1(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj){
        Object[] state = this.state;
        ((ProductDataReportActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
