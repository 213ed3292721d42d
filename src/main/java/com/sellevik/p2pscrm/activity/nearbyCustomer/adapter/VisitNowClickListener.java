/*
 * Forwards a tap on a card's visit button to the adapter's visitNowClickListener, passing it
 * through RepeatClickAspect.throttleClick first. onClick builds a join point and a
 * VisitNowClickListenerAjcClosure1 that holds this listener, the view and the join point. When the
 * aspect runs the closure, onClickBody calls the adapter callback with the saved position and
 * customer map.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitNowClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    int childPosition;
    Map client;


    final NearbyCustomerListAdapter adapter;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NearbyCustomerListAdapter.java", VisitNowClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.nearbyCustomer.adapter.VisitNowClickListener", "android.view.View",
                        "view", "", "void"), 174);
    }

    VisitNowClickListener(NearbyCustomerListAdapter adapter, int childPosition, Map client) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.client = client;
    }

    static final void onClickBody(VisitNowClickListener listener, View v, JoinPoint joinPoint) {
        // If no callback is set on the adapter, the tap is ignored.
        if (listener.adapter.visitNowClickListener != null) {
            listener.adapter.visitNowClickListener.onItemClick(v, listener.childPosition, listener.client);
        }
    }

    //经RepeatClickAspect防重复点击后再执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The aspect decides whether the closure, and so onClickBody, runs at all.
            aspect.throttleClick(new VisitNowClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect threw, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
