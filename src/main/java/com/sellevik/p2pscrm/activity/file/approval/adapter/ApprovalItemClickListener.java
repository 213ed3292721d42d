/*
 * Handles taps on a row of FileApprovalAdapter. onClick builds an AspectJ join point and hands it,
 * wrapped in an ApprovalItemClickClosure, to RepeatClickAspect.throttleClick; the closure's run
 * then calls handleClick. handleClick copies the clicked row's fields into a Bundle for the
 * adapter's listener. The static join point part is built once, when the class loads. Each
 * instance holds the adapter, the row index and the category captured when the row was bound.
 */
package com.sellevik.p2pscrm.activity.file.approval.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ApprovalItemClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and set by initJoinPoints in the static initializer, so it is ready
     * before any onClick runs.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final FileApprovalAdapter adapter;
    final int childPosition;
    final String category;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FileApprovalAdapter.java", ApprovalItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.approval.adapter.FileApprovalAdapter$1", "android.view.View",
                        "view", "", "void"), 142);
    }

    ApprovalItemClickListener(FileApprovalAdapter adapter, int childPosition, String category) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.category = category;
    }

    /**
     * Reads the row map at childPosition when the click fires, so it sees the adapter's current
     * list and returns silently when no listener is set. Each value is concatenated onto an empty
     * string, so a missing key arrives as the text null, not as a null reference.
     */
    static final void handleClick(ApprovalItemClickListener listener, View view, JoinPoint point) {
        FileApprovalAdapter adapter = listener.adapter;
        if (adapter.mListener != null) {
            Bundle data = new Bundle();
            data.putString("data", "" + adapter.approvalPag.get(listener.childPosition).get("data_id"));
            data.putString("approval_id", "" + adapter.approvalPag.get(listener.childPosition).get("approval_id"));
            data.putString("class", "" + adapter.approvalPag.get(listener.childPosition).get("cls"));
            data.putString("scene", "" + adapter.approvalPag.get(listener.childPosition).get("scene"));
            data.putString("category", listener.category);
            data.putString("content", "" + adapter.approvalPag.get(listener.childPosition).get("content"));

            adapter.mListener.onItemClick(view, listener.childPosition, data);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // the click is routed through the repeat-click throttle before handleClick runs
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            // The state array must keep the order that ApprovalItemClickClosure.run unpacks:
            // listener, view, join point.
            aspect.throttleClick(new ApprovalItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping, through the unchecked cast
     * to an inferred type; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
