/*
 * Handles a click in SleepClientActivity. onClick wraps the click in a join point and closure and
 * passes it to RepeatClickAspect.throttleClick, and the closure calls onClick_aroundBody0 to open
 * the sleep-client detail screen. The body writes the clicked month, plus the current year when
 * none is set, into the activity's own screenValue, so these keys remain there after the click.
 */
package com.sellevik.s2p.activity.dashboard;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SleepClientDetailClickListener implements View.OnClickListener {
    /**
     * Built once by ajc$preClinit in the static initializer, before any click can use it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final SleepClientActivity activity;
    /**
     * Stored in screenValue as the string that StringUtil.checkData returns for it.
     */
    final int month;

    static {
        ajc$preClinit();
    }

    SleepClientDetailClickListener(SleepClientActivity activity, int month) {
        this.activity = activity;
        this.month = month;
    }

    // The click is routed through the repeat-click throttle aspect.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The closure receives {listener, view, join point} in this order, and its run method
            // reads them back by position.
            aspect.throttleClick(new SleepClientDetailClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included; the unchecked cast to T lets
     * onClick do this without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SleepClientActivity.java", SleepClientDetailClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.dashboard.SleepClientActivity$5", "android.view.View", "view", "", "void"), 1218);
    }

    static final void onClick_aroundBody0(SleepClientDetailClickListener listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // Module "8" builds its title from clientText and passes clientText on. Modules "46", "47"
        // and "48" use fixed titles. The ids differ, so at most one branch runs, and any other id
        // does nothing.
        if ("8".equals(listener.activity.homeModuleId)) {
            bundle.putString("title", "休眠" + listener.activity.clientText + "详情");
            bundle.putString("class", listener.activity.cls);
            listener.activity.screenValue.put("month", StringUtil.checkData("" + listener.month));
            // A year already present, such as one picked in a filter, is kept; only a missing year
            // gets the current one.
            if (!listener.activity.screenValue.containsKey("year")) {
                listener.activity.screenValue.put("year", "" + TimeUtils.getCurrentYear());
            }
            bundle.putString("homeModuleId", listener.activity.homeModuleId);
            bundle.putString("clientText", listener.activity.clientText);
            bundle.putSerializable("data", listener.activity.screenValue);
            listener.activity.navigateTo("/p2psapp/activity/dashboard/detail/SleepClientDetail", bundle);
        }
        if ("46".equals(listener.activity.homeModuleId) || "47".equals(listener.activity.homeModuleId) || "48".equals(listener.activity.homeModuleId)) {
            String str;
            if ("47".equals(listener.activity.homeModuleId)) {
                str = "AB客户正确拜访详情";
            } else if ("46".equals(listener.activity.homeModuleId)) {
                str = "AB客户覆盖详情";
            } else {
                str = "休眠客户详情";
            }
            bundle.putString("title", str);
            bundle.putString("class", listener.activity.cls);
            bundle.putString("homeModuleId", listener.activity.homeModuleId);
            listener.activity.screenValue.put("month", StringUtil.checkData("" + listener.month));
            if (!listener.activity.screenValue.containsKey("year")) {
                listener.activity.screenValue.put("year", "" + TimeUtils.getCurrentYear());
            }
            bundle.putSerializable("data", listener.activity.screenValue);
            listener.activity.navigateTo("/p2psapp/activity/dashboard/detail/SleepClientDetail", bundle);
        }
    }
}
