/*
 * Handles a tap on one channel row. onClick packs itself, the view and a join point into a closure
 * and hands it to the repeat-click aspect. When the body runs, it makes the tapped row the
 * adapter's selection, informs the adapter's item listener if one is set, and asks for a redraw.
 * The static join-point part is built once at class load, before any click uses it.
 */
package com.sellevik.p2pscrm.activity.prescription.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChannelClickListener implements View.OnClickListener {
    static {
        // Runs at class load. The clickJoinPoint field has no initializer, so the value set here
        // is not reset afterwards.
        initJoinPoints();
    }

    final SelectChannelAdapter adapter;
    final int position;

    ChannelClickListener(SelectChannelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static final void onClickBody(ChannelClickListener listener, View view, JoinPoint joinPoint) {
        // Stores the row map itself, so the id comparison in onBindChildViewHolder checks this row
        // when the rows are bound again.
        listener.adapter.select = listener.adapter.data.get(listener.position);
        if (listener.adapter.listener2 != null)
            listener.adapter.listener2.onItemClick(view, listener.position, listener.adapter.select);
        listener.adapter.notifyDataChanged();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectChannelAdapter.java", ChannelClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.prescription.select.adapter.SelectChannelAdapter$1", "android.view.View", "v", "", "void"), 80);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint eventJP = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, eventJP};
            // the click body runs through the repeat-click throttle
            aspect.throttleClick(new ChannelClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged. The unchecked generic cast lets checked exceptions leave
     * onClick without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

}
