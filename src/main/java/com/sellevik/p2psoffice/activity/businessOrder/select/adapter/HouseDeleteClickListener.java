/*
 * Handles a tap on a house address row's delete button in SelectHouseAdapter. onClick packs
 * itself, the view and a join point into a HouseDeleteClickClosure and passes it to
 * RepeatClickAspect.throttleClick. When the closure runs, clickBody forwards the tap, with the row
 * position and map, to the adapter's delete listener. The adapter's own state is not changed.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HouseDeleteClickListener implements View.OnClickListener {
    final SelectHouseAdapter adapter;
    final int childPosition;
    /**
     * Address map captured at bind time and passed unchanged to the delete listener.
     */
    final Map data;
    private static final JoinPoint.StaticPart ajc$tjp_0;

    public void onClick(View view) {
        try {
            JoinPoint joinPointMakeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspectAspectOf = RepeatClickAspect.aspectOf();
            repeatClickAspectAspectOf.throttleClick(new HouseDeleteClickClosure(new Object[]{this, view, joinPointMakeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable leaves onClick unchanged, checked ones included.
            throw rethrow(throwable);
        }
    }

    // rethrows the throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void clickBody(HouseDeleteClickListener listener, View view, JoinPoint joinPoint) {
        // The listener is read at click time, so setOnDelHouseAddressListener can be called after
        // rows are bound. If it is null, the tap does nothing.
        if (listener.adapter.onDelHouseAddressListener != null) {
            listener.adapter.onDelHouseAddressListener.onItemClick(view, listener.childPosition, listener.data);
        }
    }

    HouseDeleteClickListener(SelectHouseAdapter adapter, int childPosition, Map data) {
        this.adapter=adapter;
        this.childPosition=childPosition;
        this.data =data;
    }

    static {
        Factory factory = new Factory("SelectHouseAdapter.java", HouseDeleteClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectHouseAdapter$1", "android.view.View", "view", "", "void"), 86);
    }

    static final void handleClick(HouseDeleteClickListener listener, View view, JoinPoint joinPoint) {
        clickBody(listener, view, joinPoint);
    }
}
