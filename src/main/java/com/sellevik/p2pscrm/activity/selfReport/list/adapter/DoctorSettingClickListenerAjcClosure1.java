package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure given to RepeatClickAspect.throttleClick; run ignores its argument and calls onClickBody
 * with the stored state, which must stay ordered as listener, view, join point, the way onClick
 * builds it.
 */
public class DoctorSettingClickListenerAjcClosure1 extends AroundClosure {

    public DoctorSettingClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DoctorSettingClickListener.onClickBody((DoctorSettingClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
