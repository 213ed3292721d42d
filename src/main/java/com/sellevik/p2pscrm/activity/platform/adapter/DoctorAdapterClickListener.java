/*
 * Passes a tap on a department doctor row to the adapter's onItemClickLister.setClick, with the
 * map captured at bind time. onClick builds a JoinPoint, packs the listener, view and point into a
 * DoctorAdapterClickListenerClosure1 and gives it to RepeatClickAspect.throttleClick; onClickBody
 * runs when the closure's run is invoked.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
   Item click listener; onClick is routed through RepeatClickAspect to throttle repeated clicks.
   */
class DoctorAdapterClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click's JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final DoctorAdapter adapter;
    final Map map;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DoctorAdapter.java", DoctorAdapterClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.platform.adapter.DoctorAdapterClickListener",
                "android.view.View", "view", "", "void"), 35);
    }

    DoctorAdapterClickListener(DoctorAdapter adapter, Map map) {
        this.adapter = adapter;
        this.map = map;
    }

    static final void onClickBody(DoctorAdapterClickListener listener, View view, JoinPoint point) {
        // The callback is read when the row is tapped; if it is null, the tap does nothing.
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.map);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // This order must match the casts in DoctorAdapterClickListenerClosure1.run.
            Object[] state = {this, view, point};
            aspect.throttleClick(new DoctorAdapterClickListenerClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Erasure makes the cast to T a no-op, so any Throwable, including a checked one, is thrown as
     * it is from onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
