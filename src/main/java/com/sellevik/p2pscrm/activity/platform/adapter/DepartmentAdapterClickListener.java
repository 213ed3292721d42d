/*
 * Handles a tap on a department row. It makes that row the adapter's highlighted row, passes the
 * row map to onItemClickLister.setClick if one is set, and refreshes the adapter. onClick itself
 * only builds a JoinPoint and a DepartmentAdapterClickListenerClosure1 for
 * RepeatClickAspect.throttleClick; the work happens in onClickBody when the closure runs.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
   Item click listener; onClick is routed through RepeatClickAspect to throttle repeated clicks.
   */
class DepartmentAdapterClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final DepartmentAdapter adapter;
    /**
     * Row index as it was at bind time; a tap makes it the adapter's highlighted position.
     */
    final int childPosition;
    final Map map;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DepartmentAdapter.java", DepartmentAdapterClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.platform.adapter.DepartmentAdapterClickListener",
                "android.view.View", "view", "", "void"), 40);
    }

    DepartmentAdapterClickListener(DepartmentAdapter adapter, int childPosition, Map map) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.map = map;
    }

    static final void onClickBody(DepartmentAdapterClickListener listener, View view, JoinPoint point) {
        // Set before the refresh so the rebind paints the new row white and the old one white1;
        // e.g. tapping row 3 while row 0 is highlighted swaps their backgrounds.
        listener.adapter.position = listener.childPosition;
        if (listener.adapter.onItemClickLister != null) {
            listener.adapter.onItemClickLister.setClick(listener.map);
        }
        // Runs even when no callback is set, so the highlight moves either way.
        listener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // This order must match the casts in DepartmentAdapterClickListenerClosure1.run.
            Object[] state = {this, view, point};
            aspect.throttleClick(new DepartmentAdapterClickListenerClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Erasure makes the cast to T a no-op, so any Throwable, including a checked one, is thrown as
     * it is from onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
