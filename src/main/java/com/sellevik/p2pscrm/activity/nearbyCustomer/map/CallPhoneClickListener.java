/*
 * Handles taps on the marker panel's phone icon. onClick packs this listener, the view and a join
 * point into a CallPhoneClickClosure and hands it to RepeatClickAspect. When the closure runs,
 * onClick_aroundBody0 reads phone and visit_name from the marker's item and asks the activity to
 * place the call. The static block fills ajc$tjp_0 before any click, because onClick needs it to
 * build the join point.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CallPhoneClickListener implements View.OnClickListener {
    /**
     * Its activity field is how the click body reaches callPhone.
     */
    final NearbyMarkerClickListener markerListener;
    /**
     * The tapped marker's data map, fixed when NearbyMarkerClickListener attached this listener,
     * so the call always targets that marker.
     */
    final LinkedTreeMap item;

    CallPhoneClickListener(NearbyMarkerClickListener markerListener, LinkedTreeMap item) {
        this.markerListener = markerListener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Routed through RepeatClickAspect to throttle repeated clicks
        try {
            // The closure is linked to its join point before the aspect receives it; the aspect's
            // advice decides when run reaches the body.
            RepeatClickAspect.aspectOf().throttleClick(new CallPhoneClickClosure(new Object[]{
                    this, view, Factory.makeJP(ajc$tjp_0, this, this, view)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The actual click body, reached only through CallPhoneClickClosure.run; the joinPoint
     * argument is not used here.
     */
    static final void onClick_aroundBody0(CallPhoneClickListener listener, View view, JoinPoint joinPoint) {
        listener.markerListener.activity.callPhone(JsonUtils.getMapStr(listener.item, "phone"), JsonUtils.getMapStr(listener.item, "visit_name"));
    }

    /**
     * Rethrows the caught Throwable unchanged: the generic cast lets a checked exception leave
     * onClick without being wrapped, and the declared RuntimeException return only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    /**
     * Assigned by ajc$preClinit from the static block above; it must stay without an initializer,
     * or textual static order would reset it after the block.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        Factory factory = new Factory("NearbyDelegateMapActivity.java", CallPhoneClickListener.class);
        // Describes the execution of a void onClick taking one View parameter named view.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.nearbyCustomer.map.NearbyDelegateMapActivity$4$1", "android.view.View", "view", "", "void"), 171);
    }
}
