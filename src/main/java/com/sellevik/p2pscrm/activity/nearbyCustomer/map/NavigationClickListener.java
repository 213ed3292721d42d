/*
 * Handles the panel's navigation button for one marker. The click passes through RepeatClickAspect
 * via a NavigationClickClosure. The body parses the marker's lat and lng strings and passes them,
 * with its address, to MapUtil.showMapListPop. If either coordinate fails to parse, the tap is
 * dropped silently.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.MapUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NavigationClickListener implements View.OnClickListener {
    final NearbyMarkerClickListener markerListener;
    /**
     * The marker data captured when the panel was filled; it supplies lat, lng and address.
     */
    final LinkedTreeMap item;

    NavigationClickListener(NearbyMarkerClickListener markerListener, LinkedTreeMap item) {
        this.markerListener = markerListener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Routed through RepeatClickAspect to throttle repeated clicks
        try {
            RepeatClickAspect.aspectOf().throttleClick(new NavigationClickClosure(new Object[]{
                    this, view, Factory.makeJP(ajc$tjp_0, this, this, view)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Runs only through NavigationClickClosure.run.
     */
    static final void onClick_aroundBody0(NavigationClickListener listener, View view, JoinPoint joinPoint) {
        double lat;
        double lng;
        try {
            // Both coordinates must parse before anything is shown. For example, "30.5" parses to
            // 30.5, while an empty or non-numeric string throws NumberFormatException.
            lat = Double.parseDouble(JsonUtils.getMapStr(listener.item, "lat"));
            lng = Double.parseDouble(JsonUtils.getMapStr(listener.item, "lng"));
        } catch (NumberFormatException e) {
            // A bad coordinate ends the tap with no popup and no message.
            return;
        }
        MapUtil.showMapListPop(listener.markerListener.activity, lat, lng, JsonUtils.getMapStr(listener.item, "address"));
    }

    /**
     * Rethrows any Throwable unchanged, so checked exceptions leave onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    /**
     * Filled by the static block; it must stay without an initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        Factory factory = new Factory("NearbyDelegateMapActivity.java", NavigationClickListener.class);
        // Describes the execution of a void onClick(View view).
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.nearbyCustomer.map.NearbyDelegateMapActivity$4$2", "android.view.View", "view", "", "void"), 197);
    }
}
