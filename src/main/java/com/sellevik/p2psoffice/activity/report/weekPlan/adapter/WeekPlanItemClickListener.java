/*
 * Handles taps on a week-plan row. onClick packs this listener, the view and an AspectJ join point
 * into a WeekPlanItemClickClosure and passes it to RepeatClickAspect.throttleClick. When that
 * closure runs, it calls handleClick. handleClick either shows a toast or forwards the row to the
 * adapter's listener2. The join-point static part is built once, in the static initializer, before
 * any click.
 */
package com.sellevik.p2psoffice.activity.report.weekPlan.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WeekPlanItemClickListener implements View.OnClickListener {

    /**
     * Shared by every instance and filled by the static block, so makeJP in onClick never sees it
     * unset.
     */
    private static JoinPoint.StaticPart onClickPart = null;

    final WeekPlanListAdapter adapter;
    final int  planStatus;
    final int childPosition;
    final Map data;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("WeekPlanListAdapter.java", WeekPlanItemClickListener.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2psoffice.activity.report.weekPlan.adapter.WeekPlanItemClickListener",
                        "android.view.View", "v", "", "void"), 89);
    }

    WeekPlanItemClickListener(WeekPlanListAdapter adapter, int planStatus, int childPosition, Map data) {
        this.adapter = adapter;
        this.planStatus = planStatus;
        this.childPosition = childPosition;
        this.data = data;
    }

    // 当状态为未做计划时不能跳转
    static final void handleClick(WeekPlanItemClickListener listener, View view, JoinPoint point) {
        // Status 0 is the row the adapter badges as not done; such rows only get a toast and never
        // reach listener2.
        if (listener.planStatus == 0) {
            ToastUtils.normal("该人员未做周计划");
            return;
        }
        // listener2 is read at click time, so a listener set after binding still works, and with
        // none set the tap does nothing.
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(view, listener.childPosition, listener.data);
        }
    }

    // Routed through RepeatClickAspect so repeated clicks are throttled
    @Override
    public void onClick(View view) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as its single argument.
            JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the indices that WeekPlanItemClickClosure.run casts.
            Object[] args = {this, view, point};
            aspect.throttleClick(new WeekPlanItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any checked throwable unchanged, since onClick cannot declare one.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown undeclared; the return type only lets
     * callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
