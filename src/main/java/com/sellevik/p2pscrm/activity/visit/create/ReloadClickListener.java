/*
 * Handles the floating reload button of DoctorListActivity by passing each click through
 * RepeatClickAspect.throttleClick instead of running it directly. onClick packs itself, the view
 * and a join point into a ReloadClickListenerAjcClosure1. Only when the aspect proceeds does the
 * closure call onClickBody, which reloads with initData(true).
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReloadClickListener implements View.OnClickListener {
    final DoctorListActivity activity;

    ReloadClickListener(DoctorListActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once in the static block when the class loads and shared by every instance, so it is
     * set before any click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("DoctorListActivity.java", ReloadClickListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.create.DoctorListActivity$1", "android.view.View", "view", "", "void"), 71);

    }

    // actual click body, run through RepeatClickAspect
    static final void onClickBody(ReloadClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.initData(true);

    }


    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            Object[] closureState = new Object[]{this, view, joinPoint};
            ReloadClickListenerAjcClosure1 closure = new ReloadClickListenerAjcClosure1(closureState);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkClosureAndJoinPoint(69648);

            repeatClickAspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked ones included, leaves onClick
     * as it was thrown, not wrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
