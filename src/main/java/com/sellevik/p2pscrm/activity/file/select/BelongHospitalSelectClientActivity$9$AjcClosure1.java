/*
 * Holds a pending history-chip click so the around advice in RepeatClickAspect can let it go
 * ahead, and run unpacks the listener, view and join point from the state array and calls the
 * chip's click body.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BelongHospitalSelectClientActivity$9$AjcClosure1 extends AroundClosure {

    public BelongHospitalSelectClientActivity$9$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BelongHospitalSelectClientActivity$9.onClick_aroundBody0((BelongHospitalSelectClientActivity$9)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

}
