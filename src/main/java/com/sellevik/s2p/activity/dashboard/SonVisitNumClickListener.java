/*
 * Opens the SonVisitNum detail screen from SleepClientActivity, with a title chosen by the
 * activity's homeModuleId. onClick hands a closure to RepeatClickAspect.throttleClick, and the
 * closure's run calls onClick_aroundBody0. The body puts the current year into the activity's
 * screenValue when no year is set, so that key stays in the activity after the click.
 */
package com.sellevik.s2p.activity.dashboard;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.TimeUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SonVisitNumClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final SleepClientActivity activity;

    static {
        ajc$preClinit();
    }

    SonVisitNumClickListener(SleepClientActivity activity) {
        this.activity = activity;
    }

    // The click is routed through the repeat-click throttle aspect.
    @Override
    public void onClick(View view) {
        try {
            // The closure receives {listener, view, join point}, and its run reads them back at
            // indices 0, 1 and 2.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new SonVisitNumClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, through an unchecked generic cast,
     * so onClick needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void ajc$preClinit() {
        // Runs once from the static initializer, so ajc$tjp_0 is set before the first onClick
        // builds a join point from it.
        Factory factory = new Factory("SleepClientActivity.java", SonVisitNumClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.dashboard.SleepClientActivity$2", "android.view.View", "v", "", "void"), 247);
    }

    static final void onClick_aroundBody0(SonVisitNumClickListener listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // homeModuleId is stored on every click, but navigation happens only for "45", "46", "47"
        // and "48". These branches differ only in title, and at most one of them runs.
        bundle.putString("homeModuleId", listener.activity.homeModuleId);
        if ("45".equals(listener.activity.homeModuleId)) {
            bundle.putString("title", "日均客户拜访数");
            if (!listener.activity.screenValue.containsKey("year")) {
                listener.activity.screenValue.put("year", "" + TimeUtils.getCurrentYear());
            }
            // The bundle carries the activity's whole screenValue map, with any filter values
            // already in it, not just the year.
            bundle.putSerializable("data", listener.activity.screenValue);
            listener.activity.navigateTo("/p2psapp/activity/dashboard/detail/SonVisitNum", bundle);
        }
        if ("46".equals(listener.activity.homeModuleId)) {
            bundle.putString("title", "AB客户覆盖率");
            if (!listener.activity.screenValue.containsKey("year")) {
                listener.activity.screenValue.put("year", "" + TimeUtils.getCurrentYear());
            }
            bundle.putSerializable("data", listener.activity.screenValue);
            listener.activity.navigateTo("/p2psapp/activity/dashboard/detail/SonVisitNum", bundle);
        }
        if ("47".equals(listener.activity.homeModuleId)) {
            bundle.putString("title", "AB客户正确拜访达标率");
            if (!listener.activity.screenValue.containsKey("year")) {
                listener.activity.screenValue.put("year", "" + TimeUtils.getCurrentYear());
            }
            bundle.putSerializable("data", listener.activity.screenValue);
            listener.activity.navigateTo("/p2psapp/activity/dashboard/detail/SonVisitNum", bundle);
        }
        if ("48".equals(listener.activity.homeModuleId)) {
            bundle.putString("title", "休眠客户占比");
            if (!listener.activity.screenValue.containsKey("year")) {
                listener.activity.screenValue.put("year", "" + TimeUtils.getCurrentYear());
            }
            bundle.putSerializable("data", listener.activity.screenValue);
            listener.activity.navigateTo("/p2psapp/activity/dashboard/detail/SonVisitNum", bundle);
        }
    }
}
