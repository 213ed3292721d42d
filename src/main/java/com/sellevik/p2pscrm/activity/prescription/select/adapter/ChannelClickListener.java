package com.sellevik.p2pscrm.activity.prescription.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler whose body is only reached through RepeatClickAspect.throttleClick, so rapid
 * repeat taps may be dropped.
 */
class ChannelClickListener implements View.OnClickListener {
    static {
        initJoinPoints();
    }

    final SelectChannelAdapter outer;
    final int position;

    ChannelClickListener(SelectChannelAdapter select_ChannelAdapter, int position2) {
        this.outer = select_ChannelAdapter;
        this.position = position2;
    }

    static final void onClickBody(ChannelClickListener channelClickListener, View view, JoinPoint joinPoint) {
        // Selection is set before the callback so the listener sees it and the following refresh
        // redraws the check icons.
        channelClickListener.outer.select = (Map<String, Object>) channelClickListener.outer.data.get(channelClickListener.position);
        if (channelClickListener.outer.listener2 != null)
            channelClickListener.outer.listener2.onItemClick(view, channelClickListener.position, channelClickListener.outer.select);
        channelClickListener.outer.notifyDataChanged();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectChannelAdapter.java", ChannelClickListener.class);
        // This join point is built once per class load in the static block; onClick reuses it for
        // every tap.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.prescription.select.adapter.SelectChannelAdapter$1", "android.view.View", "v", "", "void"), 80);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint eventJP = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            Object[] objArr = {this, view, eventJP};
            // the click body runs through the repeat-click throttle
            aspectOf.throttleClick(new ChannelClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Rethrows checked throwables unchanged without declaring them, since onClick cannot
            // declare a throws clause.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

}
