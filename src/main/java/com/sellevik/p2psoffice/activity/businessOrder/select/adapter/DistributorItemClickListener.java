/*
 * Handles a tap on one distributor row of SelectDistributorAdapter. onClick passes a
 * DistributorItemClickClosure holding itself, the view and a fresh join point to
 * RepeatClickAspect.throttleClick. When the closure runs, clickBody makes that row's client map
 * the adapter's selection, asks for a redraw, and then tells the adapter's item listener.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DistributorItemClickListener implements View.OnClickListener {
    final SelectDistributorAdapter adapter;
    final int childPosition;
    /**
     * Built once in the static block and reused for every click.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    public void onClick(View view) {
        try {
            JoinPoint joinPointMakeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspectAspectOf = RepeatClickAspect.aspectOf();
            repeatClickAspectAspectOf.throttleClick(new DistributorItemClickClosure(new Object[]{this, view, joinPointMakeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked and unchecked throwables both pass through unchanged.
            throw rethrow(throwable);
        }
    }

    // rethrows the throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void clickBody(DistributorItemClickListener listener, View view, JoinPoint joinPoint) {
        // Only the position is captured, so the row is read from pageBeanList at click time. If
        // bindData has since swapped the list, the entry at that index in the new list is
        // selected. If the new list is shorter, ArrayList.get throws IndexOutOfBoundsException.
        listener.adapter.select_clientMap=(Map) listener.adapter.pageBeanList.get(listener.childPosition);
        // The refresh is requested before the callback, so rebinding can recolour rows against the
        // new client_id.
        listener.adapter.notifyDataChanged();
        // With no item listener set, a tap only moves the highlight.
        if (listener.adapter.mListener2 != null){
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, listener.adapter.select_clientMap);
        }
    }

    DistributorItemClickListener(SelectDistributorAdapter adapter, int childPosition) {
        this.adapter=adapter;
        this.childPosition=childPosition;
    }

    static {
        Factory factory = new Factory("SelectDistributorAdapter.java", DistributorItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectDistributorAdapter$1", "android.view.View", "view", "", "void"), 75);
    }

    static final void handleClick(DistributorItemClickListener listener, View view, JoinPoint joinPoint) {
        clickBody(listener, view, joinPoint);
    }
}
