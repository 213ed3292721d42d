/*
 * Handles a tap on the linked-institution text by opening the hospital file detail screen for the
 * link's client_id. A tap goes to onClick. onClick packs this listener, the view and a join point
 * built from the static part into a closure, and hands the closure to
 * RepeatClickAspect.throttleClick. The closure later calls onClick_aroundBody0, where the
 * navigation happens.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HospitalLinkClickListener implements View.OnClickListener {

    /**
     * AOP
     **/
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // Runs once when the class loads, before any instance exists, so clickJoinPoint is already
        // set when onClick builds a join point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PlatformHospitalDetailActivity.java", HospitalLinkClickListener.class);
        clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sellevik.p2pscrm.activity.platform.activity.HospitalLinkClickListener",
                        "android.view.View",
                        "view",
                        "", "void"),
                119);
    }

    /**
     * 业务处理方法
     */
    static final void onClick_aroundBody0(HospitalLinkClickListener listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // String concatenation turns the value into text, so a missing client_id is sent as the
        // text null.
        bundle.putString("data", listener.linkInfo.get("client_id") + "");
        listener.activity.mContext.navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);

    }

    /**
     * Routes the click through the repeat-click throttle.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            HospitalLinkClickClosure closure = new HospitalLinkClickClosure(new Object[]{this, view, joinPoint});
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked ones included, is thrown
     * unchanged; the return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final PlatformHospitalDetailActivity activity;
    private final Map linkInfo;

    HospitalLinkClickListener(PlatformHospitalDetailActivity activity, Map linkInfo) {
        this.activity = activity;
        this.linkInfo = linkInfo;
    }
}
