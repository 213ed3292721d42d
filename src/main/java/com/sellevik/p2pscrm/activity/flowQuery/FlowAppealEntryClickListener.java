/*
 * Throttles taps on the flow-appeal entry icon and, when a tap passes, opens the appeal list
 * screen. onClick wraps this listener, the view and a join point in a FlowAppealEntryClickClosure
 * and gives it to RepeatClickAspect. The closure later calls handleClick, which reads a saved
 * module name and navigates through the owning FlowQueryActivity.
 */
package com.sellevik.p2pscrm.activity.flowQuery;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.SharePreUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FlowAppealEntryClickListener implements View.OnClickListener {
    final FlowQueryActivity activity;

    FlowAppealEntryClickListener(FlowQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // the click is routed through the repeat-click throttle
            JoinPoint jp = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in FlowAppealEntryClickClosure.run: listener, view,
            // join point.
            Object[] state = {this, v, jp};
            aspect.throttleClick(new FlowAppealEntryClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, is thrown again unchanged instead of being wrapped,
            // because onClick cannot declare checked exceptions.
            throw rethrow(undeclared);
        }
    }

    /**
     * The saved "flow_appeal_Module_app_name" value from the "User" preferences is used as the
     * title of the opened screen, so that screen's toolbar shows the module name.
     */
    static final void handleClick(FlowAppealEntryClickListener listener, View v, JoinPoint jp) {
        String flow_appeal_Module_app_name = SharePreUtil.getString("User", BaseApplication.getGlobalContext(), "flow_appeal_Module_app_name");
        Bundle bundle = new Bundle();
        bundle.putString("title", flow_appeal_Module_app_name);
        listener.activity.navigateTo("/p2pscrm/activity/flowAppeal/list/flowAppeal", bundle);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set once by the static initializer when the class loads, before any onClick can use it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory clickFactory = new Factory("FlowQueryActivity.java", FlowAppealEntryClickListener.class);
        clickJoinPoint = clickFactory.makeSJP("method-execution", clickFactory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowQuery.FlowQueryActivity$2", "android.view.View", "v", "", "void"), 178);
    }

}
