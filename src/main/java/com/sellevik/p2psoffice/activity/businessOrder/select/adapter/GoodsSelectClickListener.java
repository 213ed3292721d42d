/*
 * Handles a tap on a goods name in the picking list. onClick wraps the work in a
 * GoodsSelectClosure and passes it to RepeatClickAspect.throttleClick. When run,
 * onClick_aroundBody0 makes the tapped goods map the adapter's selectMap, reports it to the
 * adapter's mListener2, and refreshes the list so the highlight moves to that row. If no listener
 * is set, the tap changes nothing, not even the highlight.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GoodsSelectClickListener implements View.OnClickListener {
    final Map goods;
    /**
     * Position captured when the row was bound; it is passed on to mListener2 unchanged.
     */
    final int childPosition;
    final SelectPurchaseGoodsListAdapter adapter;
    GoodsSelectClickListener(SelectPurchaseGoodsListAdapter adapter, Map goods, int childPosition) {
        this.adapter = adapter;

        this.goods = goods;
        this.childPosition = childPosition;
    }


    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SelectPurchaseGoodsListAdapter.java",
                GoodsSelectClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectPurchaseGoodsListAdapter$1", "android.view.View", "view", "", "void"), 93);
    }

    static final void onClick_aroundBody0(final GoodsSelectClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mListener2 != null) {
            // The adapter keeps a reference to this row's map, and onBindChildViewHolder compares
            // goods_id against it to decide which row is highlighted.
            listener.adapter.selectMap = listener.goods;
            listener.adapter.mListener2.onItemClick(view, listener.childPosition, listener.adapter.selectMap);
            listener.adapter.notifyDataChanged();
        }
    }


    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            // Order must match the casts in GoodsSelectClosure.run: listener, view, join point.
            Object[] arrayOfObject = {this, view, joinPoint};
            aspectOf.throttleClick(new GoodsSelectClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows the aspect's throwable without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
