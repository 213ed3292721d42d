/*
 * Turns a tap on a flow-appeal list row into a throttled call to the adapter's item listener.
 * onClick packs the listener, the view and a join point into a FlowAppealItemClickClosure and
 * hands it to RepeatClickAspect. When the aspect lets the click through, the closure calls
 * handleClick, which reads the adapter, row position and row data held here.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FlowAppealItemClickListener implements View.OnClickListener {
    /**
     * Read at click time rather than at bind time, so a listener set on the adapter after binding
     * is still used.
     */
    final FlowAppealListAdapter adapter;
    final int childPosition;
    final Map data;

    FlowAppealItemClickListener(FlowAppealListAdapter adapter, int childPosition, Map item) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = item;
    }

    @Override
    public void onClick(View v) {
        try {
            // the click is routed through the repeat-click throttle
            JoinPoint jp = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in FlowAppealItemClickClosure.run: index 0 is this
            // listener, 1 the view, 2 the join point.
            Object[] state = {this, v, jp};
            aspect.throttleClick(new FlowAppealItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Throwables from the throttle or the closure are thrown again unchanged, including
            // checked ones that onClick cannot declare, rather than being wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Reached only through the closure. When no item listener has been set, the click does
     * nothing.
     */
    static final void handleClick(FlowAppealItemClickListener listener, View v, JoinPoint jp) {
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(v, listener.childPosition, listener.data);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Built once by the static initializer below, when the class loads, so every onClick finds it
     * already set.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory clickFactory = new Factory("FlowAppealListAdapter.java", FlowAppealItemClickListener.class);
        clickJoinPoint = clickFactory.makeSJP("method-execution", clickFactory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowAppeal.list.adapter.FlowAppealListAdapter$1", "android.view.View", "v", "", "void"), 109);
    }

}
