/*
 * Passes a tap on an article row to the adapter's onItemClickLister.setClick, with the row map
 * captured at bind time. onClick builds a JoinPoint, packs the listener, view and point into an
 * ArticalAdapterClickListenerClosure1 and gives it to RepeatClickAspect.throttleClick.
 * onClickBody, which makes the callback, is reached through the closure's run.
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
class ArticalAdapterClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer before any instance exists, and shared by all clicks.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ArticalAdapter adapter;
    final Map map;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ArticalAdapter.java", ArticalAdapterClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.platform.adapter.ArticalAdapterClickListener",
                "android.view.View", "view", "", "void"), 36);
    }

    ArticalAdapterClickListener(ArticalAdapter adapter, Map map) {
        this.adapter = adapter;
        this.map = map;
    }

    static final void onClickBody(ArticalAdapterClickListener listener, View view, JoinPoint point) {
        // The callback is read when the row is tapped, not when it is bound; if it is null, the
        // tap does nothing. Only the map is passed on, not the view.
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.map);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // This order must match the casts in ArticalAdapterClickListenerClosure1.run.
            Object[] state = {this, view, point};
            aspect.throttleClick(new ArticalAdapterClickListenerClosure1(state).linkClosureAndJoinPoint(69648));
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
