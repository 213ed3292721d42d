/*
 * Passes a tap on one terminal card through RepeatClickAspect before it reaches the adapter's item
 * listener. onClick bundles itself, the view and a new join point into a TerminalClickClosure and
 * hands it to throttleClick. When the aspect proceeds, the closure calls onClickBody, which gives
 * the stored position and map to the adapter's listener.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TerminalClickListener implements View.OnClickListener {
    final SalesDataTerminalListAdapter adapter;
    final int childPosition;
    final Map data;

    TerminalClickListener(SalesDataTerminalListAdapter adapter, int childPosition, Map data) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = data;
    }

    /**
     * Created once in the static block and shared by all instances as the static part of their
     * click join points.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SalesDataTerminalListAdapter.java", TerminalClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.salesData.adapter.SalesDataTerminalListAdapter$1", "android.view.View",
                        "view", "", "void"), 82);
    }

    static final void onClickBody(TerminalClickListener listener, View view, JoinPoint joinPoint) {
        // The listener is fetched when the card is tapped. With none set, the click is dropped.
        if (listener.adapter.listener != null) {
            listener.adapter.listener.onItemClick(view, listener.childPosition, listener.data);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            TerminalClickClosure closure = new TerminalClickClosure(new Object[]{this, view, joinPoint});
            // Unless the aspect runs this closure, onClickBody is not reached for the tap.
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
