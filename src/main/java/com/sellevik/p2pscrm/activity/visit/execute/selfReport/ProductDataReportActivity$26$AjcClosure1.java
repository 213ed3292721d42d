/*
 * Around-closure for ProductDataReportActivity$26: run ignores its argument, reads listener, view
 * and join point from state indexes 0 to 2, calls onClick_aroundBody0 with them and returns null.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProductDataReportActivity$26$AjcClosure1 extends AroundClosure {
    public ProductDataReportActivity$26$AjcClosure1(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj){
        Object[] state = this.state;
        ProductDataReportActivity$26.onClick_aroundBody0((ProductDataReportActivity$26)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
