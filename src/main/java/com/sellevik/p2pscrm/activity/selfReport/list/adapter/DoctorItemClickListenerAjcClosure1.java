package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure passed to RepeatClickAspect.throttleClick; run ignores its argument and unpacks the
 * stored listener, view and join point, in the order onClick builds them, into onClickBody.
 */
public class DoctorItemClickListenerAjcClosure1 extends AroundClosure {

    public DoctorItemClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DoctorItemClickListener.onClickBody((DoctorItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
