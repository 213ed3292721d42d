/*
 * Forwards a tap on a SalesSelfReportListAdapter1 row, together with the row's position and map,
 * to the adapter's listener2. onClick does not call that body directly: it wraps this, the view
 * and a join point into a closure and hands it to RepeatClickAspect, which runs
 * onClick_aroundBody0 through the closure. The static part is built once in the static block.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReportContainerClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final SalesSelfReportListAdapter1 adapter;

    final int childPosition;

    final Map data;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SalesSelfReportListAdapter1.java", ReportContainerClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter.ReportContainerClickListener",
                        "android.view.View", "v", "", "void"), 76);
    }

    ReportContainerClickListener(SalesSelfReportListAdapter1 adapter, int childPosition, Map data) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = data;
    }

    /**
     * listener2 is read at click time, so a listener set after binding still gets the click; with
     * none set, the click is dropped.
     */
    static final void onClick_aroundBody0(ReportContainerClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(v, listener.childPosition, listener.data);
        }
    }

    // Click handling is routed through RepeatClickAspect to throttle repeated taps.
    @RepeatClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The indices must match the closure's casts: 0 is the listener, 1 the view and 2 the
            // join point.
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new ReportContainerClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets any Throwable, checked or not, escape onClick unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
