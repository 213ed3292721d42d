/*
 * Handles the locate button set up in initEvent. The click passes through RepeatClickAspect via a
 * LocateClickClosure, and the body then moves the map to the last stored location. The location is
 * shared with the activity and stays null until the first fix arrives.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LocateClickListener implements View.OnClickListener {
    /**
     * Source of both the map and the stored location.
     */
    final NearbyDelegateMapActivity activity;

    LocateClickListener(NearbyDelegateMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Routed through RepeatClickAspect to throttle repeated clicks
        try {
            RepeatClickAspect.aspectOf().throttleClick(new LocateClickClosure(new Object[]{
                    this, view, Factory.makeJP(ajc$tjp_0, this, this, view)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(LocateClickListener listener, View view, JoinPoint joinPoint) {
        // location is null until onReceiveLocationSuccess stores a fix, so taps made before then
        // do nothing.
        if (listener.activity.location != null) {
            listener.activity.navigateTo(listener.activity.mBaiduMap, listener.activity.location);
        }
    }

    /**
     * Rethrows any Throwable unchanged, unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
    /**
     * Set by ajc$preClinit from the static block above; it has no initializer, so that value
     * stays.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static void ajc$preClinit() {
        Factory factory = new Factory("NearbyDelegateMapActivity.java", LocateClickListener.class);
        // Describes the execution of a void onClick(View view).
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.nearbyCustomer.map.NearbyDelegateMapActivity$1", "android.view.View", "view", "", "void"), 71);
    }
}
