/*
 * Starts the activity's location client and sets the position button background to icon_position
 * when that button is tapped. Clicks pass through a join point and RepeatClickAspect's
 * throttleClick advice. PositionClickListenerAjcClosure1 calls onClickBody only if that advice
 * proceeds.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PositionClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart pointcut = null;
    /**
     * The only link to shared state; the location client and the button are looked up on the
     * activity at click time rather than captured here.
     */
    final VisitCustomerActivity activity;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("VisitCustomerActivity.java",
                PositionClickListener.class);
        pointcut = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.visit.create.VisitCustomerActivity$2", "android.view.View", "v", "", "void"),
                259);
    }
    PositionClickListener(VisitCustomerActivity activity){
        this.activity = activity;
    }
    static final void onClickBody(PositionClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.mLocationClient.start();
        listener.activity.iv_crm_position.setBackgroundResource(R.drawable.icon_position);
    }
    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(pointcut, this, this, v);
            Object[] state = { this, v,thisJoinPoint };
            // The closure reads this, the view and the join point back by index, so the order of
            // the state array must not change.
            RepeatClickAspect.aspectOf().throttleClick(new PositionClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出切面中的受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
