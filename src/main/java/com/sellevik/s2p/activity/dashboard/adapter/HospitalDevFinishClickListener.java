/*
 * Handles taps on HospitalDevFinishAdapter rows. onClick builds an AspectJ join point and passes a
 * closure to RepeatClickAspect.throttleClick. The closure runs handleClick, which writes the
 * adapter's current template id into the row map, wraps the map in a Bundle and navigates to the
 * hospital-development list route. Any Throwable from that path is rethrown unchanged.
 */
package com.sellevik.s2p.activity.dashboard.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HospitalDevFinishClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every listener instance. Each click's
     * join point is made from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final Map status;
    final HospitalDevFinishAdapter adapter;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("HospitalDevFinishAdapter.java", HospitalDevFinishClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.s2p.activity.dashboard.adapter.HospitalDevFinishAdapter$1", "android.view.View", "view", "",
                        "void"), 74);
    }

    public HospitalDevFinishClickListener(HospitalDevFinishAdapter adapter, Map status) {
        this.adapter = adapter;
        this.status = status;
    }

    static final void handleClick(HospitalDevFinishClickListener listener, View view, JoinPoint point) {

        Bundle bundle=new Bundle();
        bundle.putString("from","dashboard_finish_status");

        // This changes the map that the adapter's list still holds, so the key remains on the row
        // after navigation. The value is null if only the one-argument bindData was used.
        listener.status.put("template_id",listener.adapter.template_id);

        // The wrapper lets the raw Map go into the Bundle as a Serializable under "data", next to
        // the "from" marker.
        bundle.putSerializable("data",new SerializableMap(listener.status));

        listener.adapter.mBaseActivity.navigateTo("/p2pscrm/activity/hospitalDev/list/HospitalDevList", bundle);

    }

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point is made per click, with this listener as both this and target and
            // the view as its only argument.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            // the aspect filters repeated clicks before handleClick runs
            aspect.throttleClick(new HospitalDevFinishClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
