/*
 * Handles clicks on a single sales-abnormal row. onClick builds an AspectJ join point, packs it
 * with the listener and view into an AjcClosure1, and passes that to
 * RepeatClickAspect.throttleClick. That aspect decides whether onClick_aroundBody0 runs. If it
 * does, the row's position and data map go to the adapter's listener2.
 */
package com.sellevik.p2pscrm.activity.salesAbnormal.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SalesAbnormalAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SalesAbnormalAdapter adapter;
    final int childPosition;
    final Map map;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        // Built once in the static initializer, so every click reuses the same static part
        // describing onClick(View).
        ajc$tjp_0 = (factory = new Factory("SalesAbnormalAdapter.java", SalesAbnormalAdapter$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.salesAbnormal.list.adapter.SalesAbnormalAdapter$1", "android.view.View",
                "v", "", "void"), 115);
    }

    SalesAbnormalAdapter$1(SalesAbnormalAdapter adapter, int childPosition, Map map) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.map = map;
    }

    static final void onClick_aroundBody0(SalesAbnormalAdapter$1 listener, View view, JoinPoint point) {
        // listener2 is read when the click happens, not when this listener is built, so a listener
        // set later still gets clicks. With none set, the click is dropped.
        if (listener.adapter.listener2 != null) {
            listener.adapter.listener2.onItemClick(view, listener.childPosition, listener.map);
        }
    }

    // Routed through RepeatClickAspect so repeated clicks are throttled
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            aspect.throttleClick(new SalesAbnormalAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Because T is erased, the cast does no check. Any Throwable, checked ones included, leaves
     * onClick as it is, with no wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
