/*
 * Forwards a click on a business-order row to the adapter's item listener, but only after routing
 * it through RepeatClickAspect. onClick packs the listener, view and a join point into an
 * OnClickClosure and passes it to throttleClick. If the aspect lets the click proceed, the closure
 * calls onClickBody, which delivers the stored row index and item map. The static join point part
 * is built once when the class loads and reused for every click.
 */
package com.sellevik.p2psoffice.activity.businessOrder.list.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final BusinessOrderListAdapter adapter;
    final int childPosition;
    final Map list;

    ItemClickListener(BusinessOrderListAdapter adapter, int childPosition, Map list) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.list = list;
    }

    /**
     * Set by the static initializer before any onClick can run.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BusinessOrderListAdapter.java", ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.businessOrder.list.adapter.BusinessOrderListAdapter$1", "android.view.View", "view", "", "void"), 112);
    }

    /**
     * With no listener on the adapter, the click is dropped silently.
     */
    final static void onClickBody(ItemClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mListener2 != null) {
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, listener.list);
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the click through RepeatClickAspect so repeated clicks are throttled
        try {
            JoinPoint joinPoint = Factory.makeJP(ItemClickListener.joinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match the casts in OnClickClosure.run: listener, view, join point.
            Object[] state = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
