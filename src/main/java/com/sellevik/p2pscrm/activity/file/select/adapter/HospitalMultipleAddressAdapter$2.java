/*
 * Passes a tap on an address row's edit icon to the adapter's item click listener. It sends the
 * row position and a Bundle that holds a copy of the row's map under the key "map". As with the
 * delete listener, onClick wraps the work in a closure for RepeatClickAspect, and
 * onClick_aroundBody0 runs only when that closure runs. Nothing happens if no item click listener
 * has been set.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Edit click on an address item; the click is routed through RepeatClickAspect to throttle repeated taps.
 */
class HospitalMultipleAddressAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final HospitalMultipleAddressAdapter adapter;
    final Map<String, Object> map;
    final int childPos;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HospitalMultipleAddressAdapter.java", HospitalMultipleAddressAdapter$2.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.select.adapter.HospitalMultipleAddressAdapter$2", "android.view.View",
                        "view", "", "void"), 101);
    }

    HospitalMultipleAddressAdapter$2(HospitalMultipleAddressAdapter adapter, Map<String, Object> map, int childPos) {
        this.adapter = adapter;
        this.map = map;
        this.childPos = childPos;
    }

    static final void onClick_aroundBody0(HospitalMultipleAddressAdapter$2 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener != null) {
            Bundle bundle = new Bundle();
            // Copies into a HashMap because putSerializable needs a Serializable value and the
            // field is typed only as Map. The copy is shallow, so the receiver gets its own entry
            // table but the same value objects.
            HashMap<String, Object> mapCopy = new HashMap<>();
            mapCopy.putAll(listener.map);
            bundle.putSerializable("map", mapCopy);
            // The position passed here is the one captured at bind time.
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPos, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The closure's run reads state[0], state[1] and state[2] as listener, View and
            // JoinPoint, so this order must stay.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new HospitalMultipleAddressAdapter$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
