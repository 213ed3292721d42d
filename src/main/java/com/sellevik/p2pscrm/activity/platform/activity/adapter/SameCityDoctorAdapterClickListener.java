/*
 * Passes a tap on a same-city doctor row to the adapter's listener2, with the row position and map
 * captured at bind time. onClick does not call the callback itself. It builds a JoinPoint for the
 * call, packs the listener, view and join point into a SameCityDoctorAdapterClickListenerClosure1
 * and gives that to RepeatClickAspect.throttleClick. onClickBody makes the callback when the
 * closure's run is invoked.
 */
package com.sellevik.p2pscrm.activity.platform.activity.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
   Item click listener; onClick is routed through RepeatClickAspect to throttle repeated clicks.
   */
class SameCityDoctorAdapterClickListener implements View.OnClickListener {
    /**
     * Describes onClick once; the static initializer builds it before any instance exists, and
     * every click's JoinPoint reuses it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final SameCityDoctorAdapter adapter;
    final int childPosition;
    final Map map;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SameCityDoctorAdapter.java", SameCityDoctorAdapterClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.platform.activity.adapter.SameCityDoctorAdapterClickListener",
                "android.view.View", "v", "", "void"), 75);
    }

    SameCityDoctorAdapterClickListener(SameCityDoctorAdapter adapter, int childPosition, Map map) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.map = map;
    }

    static final void onClickBody(SameCityDoctorAdapterClickListener listener, View view, JoinPoint point) {
        // The callback is looked up when the row is tapped; if none is set, the tap is dropped.
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(view, listener.childPosition, listener.map);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // This order must match the casts in the closure's run: listener, View, JoinPoint.
            Object[] state = {this, view, point};
            aspect.throttleClick(new SameCityDoctorAdapterClickListenerClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, leaves onClick unchanged. The
     * RuntimeException return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
