/*
 * Handles a tap on one contract row of SelectContractAdapter. onClick does not act directly: it
 * builds a join point, packs itself, the view and that join point into a ContractItemClickClosure,
 * and passes the closure to RepeatClickAspect.throttleClick. The row's effect happens only when
 * that closure runs: handleClick calls clickBody, which makes the tapped contract the adapter's
 * selection and then forwards the tap to the adapter's item listener.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContractItemClickListener implements View.OnClickListener {
    final SelectContractAdapter adapter;
    final int childPosition;
    /**
     * Row map captured when the row was bound; on click it becomes the adapter's selected
     * contract.
     */
    final Map contractMap;
    /**
     * Join point description built once in the static block and shared by every onClick call.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    public void onClick(View view) {
        try {
            JoinPoint joinPointMakeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspectAspectOf = RepeatClickAspect.aspectOf();
            repeatClickAspectAspectOf.throttleClick(new ContractItemClickClosure(new Object[]{this, view, joinPointMakeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from throttleClick or from the closure leaves onClick unchanged,
            // checked ones included, since rethrow hides the checked type from the compiler.
            throw rethrow(throwable);
        }
    }

    // rethrows the throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void clickBody(ContractItemClickListener listener, View view, JoinPoint joinPoint) {
        // The selection is replaced before the callback, so the map passed as the third argument
        // is this same row map, now held by the adapter.
        listener.adapter.select_contractPage = listener.contractMap;

        // With no item listener set, a tap only changes the stored selection.
        if (listener.adapter.mListener2 != null) {
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, listener.adapter.select_contractPage);
        }
    }

    /**
     * The position and map are fixed at bind time, so they describe the row as it was when bound.
     */
    ContractItemClickListener(SelectContractAdapter adapter, Map contractMap, int childPosition) {
        this.adapter=adapter;
        this.contractMap=contractMap;
        this.childPosition=childPosition;
    }

    static {
        Factory factory = new Factory("SelectContractAdapter.java", ContractItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectContractAdapter$1", "android.view.View", "view", "", "void"), 74);
    }

    static final void handleClick(ContractItemClickListener listener, View view, JoinPoint joinPoint) {
        clickBody(listener, view, joinPoint);
    }
}
