/*
 * Handles taps on a row of FileBatchApprovalAdapter by toggling that row's selection. onClick
 * builds an AspectJ join point and passes a BatchApprovalItemClickClosure to
 * RepeatClickAspect.throttleClick, whose run calls handleClick. handleClick flips the row map's
 * isSelect flag, refreshes the adapter and passes the whole list to the listener. The static join
 * point part is created once, at class load.
 */
package com.sellevik.p2pscrm.activity.file.approval.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BatchApprovalItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final FileBatchApprovalAdapter adapter;
    /**
     * The selection value read at bind time; the toggle decides from this copy, not from the map's
     * current value.
     */
    final String isSelect;
    final int childPosition;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FileBatchApprovalAdapter.java", BatchApprovalItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.approval.adapter.FileBatchApprovalAdapter$1",
                        "android.view.View", "view", "", "void"), 125);
    }

    BatchApprovalItemClickListener(FileBatchApprovalAdapter adapter, String isSelect, int childPosition) {
        this.adapter = adapter;
        this.isSelect = isSelect;
        this.childPosition = childPosition;
    }

    static final void handleClick(BatchApprovalItemClickListener listener, View view, JoinPoint point) {
        FileBatchApprovalAdapter adapter = listener.adapter;
        if (adapter.mListener != null) {
            // toggle the selection state of the clicked item
            if ("1".equals(listener.isSelect)) {
                adapter.mApprovalPageBeans.get(listener.childPosition).put("isSelect", "0");
            } else {
                adapter.mApprovalPageBeans.get(listener.childPosition).put("isSelect", "1");
            }
            adapter.notifyDataChanged();
            // The listener receives the full list, so it can collect every row whose isSelect is
            // now "1".
            adapter.mListener.onItemClick(view, listener.childPosition, adapter.mApprovalPageBeans);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // the click is routed through the repeat-click throttle before handleClick runs
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new BatchApprovalItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Lets onClick rethrow any Throwable unwrapped, checked or not; the declared return type
     * exists only so the call can follow throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
