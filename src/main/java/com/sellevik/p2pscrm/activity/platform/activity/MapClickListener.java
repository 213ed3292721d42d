/*
 * Opens the client address map screen when the map icon is tapped, passing the hospital's name,
 * coordinates and address from the hospital row map. If the row's lat is empty, a toast is shown
 * instead and nothing opens. Taps go through onClick, which wraps this listener, the view and a
 * join point in a closure for RepeatClickAspect.throttleClick. The closure then calls
 * onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MapClickListener implements View.OnClickListener {

    /**
     * AOP
     **/
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PlatformHospitalDetailActivity.java", MapClickListener.class);
        clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.sellevik.p2pscrm.activity.platform.activity.MapClickListener",
                        "android.view.View",
                        "view",
                        "", "void"),
                146);
    }

    /**
     * 业务处理方法
     */
    static final void onClick_aroundBody0(MapClickListener listener, View view, JoinPoint joinPoint) {
        // The check runs on the string form of lat; a missing key becomes the text null before it
        // reaches isEmpty.
        if (StringUtil.isEmpty(listener.map.get("lat") + "")) {
            ToastUtils.normal("该终端无地址");
            return;
        }
        /** 跳转到地址页面 **/
        Bundle bundle = new Bundle();
        bundle.putString("title", listener.activity.getString(R.string.address));
        bundle.putString("class", "2");
        bundle.putString("name", listener.map.get("name") + "");
        // lat and lng must hold numeric text here, since Double.parseDouble throws
        // NumberFormatException otherwise, for example on the text null.
        bundle.putDouble("lat", Double.parseDouble(listener.map.get("lat") + ""));
        bundle.putDouble("lng", Double.parseDouble(listener.map.get("lng") + ""));
        bundle.putString("address", listener.map.get("address") + "");
        bundle.putString("location", "");
        listener.activity.navigateTo("/p2pscrm/activity/file/map/clientaddress", bundle);

    }

    /**
     * Routes the click through the repeat-click throttle.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            MapClickClosure closure = new MapClickClosure(new Object[]{this, view, joinPoint});
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable unchanged via the erased cast to T, so checked exceptions from the
     * aspect pass through onClick without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final PlatformHospitalDetailActivity activity;
    private final Map map;

    MapClickListener(PlatformHospitalDetailActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }
}
