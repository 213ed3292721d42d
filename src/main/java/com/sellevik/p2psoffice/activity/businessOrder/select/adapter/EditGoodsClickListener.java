/*
 * Opens the add-goods screen in edit mode for a row when its edit button is tapped. As with the
 * delete button, onClick wraps the work in an EditGoodsClosure and hands it to
 * RepeatClickAspect.throttleClick. The screen opens only when the closure runs
 * onClick_aroundBody0. That method builds a Bundle from the adapter's client, contract and
 * order-type fields plus this row's goods map, and navigates through the adapter's activity.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EditGoodsClickListener implements View.OnClickListener {
    final Map goods;
    final SelectPurchaseGoodsAdapter adapter;

    EditGoodsClickListener(SelectPurchaseGoodsAdapter adapter, Map goods) {
        this.adapter = adapter;
        this.goods = goods;
    }


    /**
     * Filled by the static initializer; onClick needs it to build the join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SelectPurchaseGoodsAdapter.java",
                EditGoodsClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectPurchaseGoodsAdapter$2", "android.view.View", "view", "", "void"), 145);
    }

    static final void onClick_aroundBody0(final EditGoodsClickListener listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // These adapter fields are read at click time, so setter calls made after the row was
        // bound still take effect.
        bundle.putString("client_id", listener.adapter.client_id);
        bundle.putBoolean("is_edit", true);
        bundle.putString("order_contract_id", listener.adapter.order_contract_id);
        bundle.putString("order_type", listener.adapter.order_type);
        // The goods map is wrapped in SerializableMap because Bundle.putSerializable needs a
        // Serializable value.
        bundle.putSerializable("write_map", new SerializableMap(listener.goods));
        listener.adapter.mSelectPurchaseGoodsActivity.navigateTo("/p2psoffice/activity/businessOrder/select/OrderAddGoods", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            // The order here must match the casts in EditGoodsClosure.run.
            Object[] arrayOfObject = {this, view, joinPoint};
            aspectOf.throttleClick(new EditGoodsClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows the aspect's throwable unchanged without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
