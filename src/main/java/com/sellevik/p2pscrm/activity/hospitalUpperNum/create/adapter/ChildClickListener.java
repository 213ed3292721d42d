/*
 * Sends a tap on a report row to the adapter's item callback after first passing the tap through
 * RepeatClickAspect. onClick builds a join point from a static part that the class initializer
 * creates once, packs itself, the view and that join point into a ChildClickClosure, and hands the
 * closure to the aspect. The closure then calls onClick_aroundBody0, which does the actual
 * forwarding.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChildClickListener implements View.OnClickListener {

    /**
     * Created once in the static initializer and shared by every instance; it describes the
     * onClick method execution for each join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final int childPosition;
    final Map map;
    final AddMaintainReportAdapter adapter;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AddMaintainReportAdapter.java", ChildClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.hospitalUpperNum.create.adapter.AddMaintainReportAdapter$1",
                        "android.view.View", "view", "", "void"), 68);
    }

    ChildClickListener(AddMaintainReportAdapter adapter, int childPosition, Map map) {
        this.childPosition = childPosition;
        this.map = map;
        this.adapter = adapter;
    }

    static final void onClick_aroundBody0(ChildClickListener listener, View v, JoinPoint point) {
        // The callback is read from the adapter at click time, so nothing is sent if no callback
        // is set.
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(v, listener.childPosition, listener.map);
        }
    }

    // Routes the click through RepeatClickAspect to throttle repeated taps.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, point};
            aspect.throttleClick(new ChildClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Lets any Throwable from the aspect, including a checked one, leave onClick without
            // being wrapped, although onClick declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
