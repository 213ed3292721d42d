/*
 * Opens a chooser popup for navigating to a client's coordinates and address, as set up by
 * MarkerClickListener when a client's details are shown. The values are copied in at construction.
 * A click goes through the same AspectJ join point and RepeatClickAspect throttleClick path as the
 * other click listeners, with NaviClickListenerAjcClosure1 calling onClickBody if the advice
 * proceeds.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.MapUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NaviClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart pointcut = null;
    final double lng;
    final double lat;
    final String location,address;
    final MarkerClickListener markerListener;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("VisitCustomerActivity.java",
                NaviClickListener.class);
        pointcut = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.visit.create.VisitCustomerActivity$3$1", "android.view.View", "v", "", "void"),
                349);
    }
    /**
     * Takes lat before lng even though the fields are declared the other way round;
     * MarkerClickListener passes them in this order.
     */
    NaviClickListener(MarkerClickListener markerListener, double lat, double lng, String location, String address){
        this.markerListener = markerListener;
        this.lat = lat;
        this.lng = lng;
        this.location = location;
        this.address = address;
    }
    /**
     * The location and address are merged by StringUtil.addressDeduplication, giving the same text
     * the detail panel shows.
     */
    static final void onClickBody(NaviClickListener listener, View v, JoinPoint joinPoint) {
        //弹出选导航框
        MapUtil.showMapListPop(listener.markerListener.activity, listener.lat, listener.lng, StringUtil.addressDeduplication(listener.location,listener.address));
    }
    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(pointcut, this, this, v);
            // The closure casts these back by index, so the order this, view, join point must not
            // change.
            Object[] state = { this, v,thisJoinPoint };
            RepeatClickAspect.aspectOf().throttleClick(new NaviClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow throws the original throwable unwrapped; the outer throw never
            // completes.
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出切面中的受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
