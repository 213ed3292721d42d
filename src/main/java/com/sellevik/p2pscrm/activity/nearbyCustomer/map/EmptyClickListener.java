/*
 * Gives the bottom panel's title row a click listener whose body does nothing. Setting an
 * OnClickListener makes the view clickable, so it consumes the tap. Clicks follow the same path as
 * the other panel buttons: onClick builds an EmptyClickClosure for RepeatClickAspect, and the
 * closure's run calls the empty onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EmptyClickListener implements View.OnClickListener {
    final NearbyMarkerClickListener markerListener;

    EmptyClickListener(NearbyMarkerClickListener markerListener) {
        this.markerListener = markerListener;
    }

    @Override
    public void onClick(View view) {
        // Routed through RepeatClickAspect to throttle repeated clicks
        try {
            RepeatClickAspect.aspectOf().throttleClick(new EmptyClickClosure(new Object[]{
                    this, view, Factory.makeJP(ajc$tjp_0, this, this, view)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Intentionally empty; all parameters are ignored.
     */
    static final void onClick_aroundBody0(EmptyClickListener listener, View view, JoinPoint joinPoint) {
    }

    /**
     * Rethrows any Throwable unchanged, so checked exceptions pass out of onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    /**
     * Set from the static block; giving it an initializer would overwrite that value.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        Factory factory = new Factory("NearbyDelegateMapActivity.java", EmptyClickListener.class);
        // Describes the execution of a void onClick(View view).
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.nearbyCustomer.map.NearbyDelegateMapActivity$4$4", "android.view.View", "view", "", "void"), 231);
    }
}
