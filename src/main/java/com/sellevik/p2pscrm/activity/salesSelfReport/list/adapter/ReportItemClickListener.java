/*
 * Forwards a tap on a SalesSelfReportListAdapter row, together with the row's position and map, to
 * the adapter's listener2. onClick wraps this, the view and a join point into a closure for
 * RepeatClickAspect, which runs onClick_aroundBody0 through it. The join point's static part is
 * created once when the class loads.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReportItemClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final SalesSelfReportListAdapter adapter;

    final int childPosition;

    final Map data;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SalesSelfReportListAdapter.java", ReportItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter.ReportItemClickListener",
                        "android.view.View", "v", "", "void"), 161);
    }

    ReportItemClickListener(SalesSelfReportListAdapter adapter, int childPosition, Map data) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = data;
    }

    /**
     * listener2 is looked up at click time, so a listener set after binding still receives the
     * click; if it is null, nothing happens.
     */
    static final void onClick_aroundBody0(ReportItemClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(v, listener.childPosition, listener.data);
        }
    }

    // Click handling is routed through RepeatClickAspect to throttle repeated taps.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the closure's casts: listener, then view, then join point.
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new ReportItemClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged; the generic cast lets checked exceptions leave onClick
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
