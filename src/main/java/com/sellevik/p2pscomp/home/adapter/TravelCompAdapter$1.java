/*
 * Click listener for one travel row. It holds the adapter and the row's map from bind time. Each
 * click is handed to RepeatClickAspect.throttleClick inside a TravelCompAdapter$1$AjcClosure1.
 * When the aspect lets the click through, onClickBody passes the map to the adapter's item-click
 * callback.
 */
package com.sellevik.p2pscomp.home.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TravelCompAdapter$1 implements View.OnClickListener {
    final TravelCompAdapter adapter;
    final Map data;
    /**
     * Filled by initJoinPoints from the static block, before any instance can receive a click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("TravelCompAdapter.java", TravelCompAdapter$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.adapter.TravelCompAdapter$1", "android.view.View", "view", "", "void"), 167);
    }

    @Override
    public void onClick(View view) {
        try {
            // The state is packed as {this, view, joinPoint}, the same order that the closure's
            // run unpacks.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new TravelCompAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike pass through without wrapping, because the
            // cast in rethrow is erased.
            throw rethrow(thrown);
        }
    }

    /**
     * A new listener is made for each bind, so it always carries the map of the row it was
     * attached to.
     */
    TravelCompAdapter$1(TravelCompAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    static final void onClickBody(TravelCompAdapter$1 listener, View view, JoinPoint joinPoint) {
        // The callback is looked up at click time; if none has been registered, the click is
        // ignored.
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.data);
        }

    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
