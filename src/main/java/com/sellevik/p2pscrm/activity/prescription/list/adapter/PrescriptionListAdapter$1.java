/*
 * Click listener for one prescription row that sends each tap through RepeatClickAspect's around
 * advice before it reaches the adapter's item callback. The class initializer builds the static
 * join-point part. onClick then makes a join point from it and wraps this listener, the view and
 * the join point in the closure. The closure's run calls onClick_aroundBody0, which forwards the
 * row position and data map captured at bind time.
 */
package com.sellevik.p2pscrm.activity.prescription.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PrescriptionListAdapter$1 implements View.OnClickListener {

    final PrescriptionListAdapter adapter;
    final int position;
    final Map data;

    PrescriptionListAdapter$1(PrescriptionListAdapter adapter, int position, Map data) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    /**
     * This is the real click body. It does nothing when no item listener has been set on the
     * adapter, so taps made before setOnItemClickListener are dropped.
     */
    final static void onClick_aroundBody0(PrescriptionListAdapter$1 listener, View v, JoinPoint jp) {
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(v, listener.position, listener.data);
        }
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        Factory factory = new Factory("PrescriptionListAdapter.java", PrescriptionListAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.prescription.list.adapter.PrescriptionListAdapter$1", "android.view.View", "v", "", "void"), 112);
    }

    static {
        ajc$preClinit();
    }
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            PrescriptionListAdapter$1$AjcClosure1 new_AjcClosure1 = new PrescriptionListAdapter$1$AjcClosure1(new Object[]{this, v, joinPoint});
            // The listener body runs only if throttleClick proceeds the linked closure; otherwise
            // the tap is swallowed.
            aspect.throttleClick(new_AjcClosure1.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows a checked Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to the type parameter is erased at runtime, so a checked Throwable
        // passes through without a throws clause.
        throw (T) thrown;
    }
}
