/*
 * Opens a delete confirmation dialog when a row's delete button is tapped. onClick builds an
 * AspectJ join point and packs this listener, the view and the join point into a
 * DeleteGoodsClosure. It then passes that closure to RepeatClickAspect.throttleClick. The dialog
 * opens only when that closure's run calls onClick_aroundBody0. The dialog's answer goes to a
 * DeleteConfirmListener, which shares this listener's adapter, goods map and row position.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteGoodsClickListener implements View.OnClickListener {
    final Map goods;
    final int childPosition;
    final SelectPurchaseGoodsAdapter adapter;

    DeleteGoodsClickListener(SelectPurchaseGoodsAdapter adapter, Map goods, int childPosition) {
        this.adapter = adapter;

        this.goods = goods;
        this.childPosition = childPosition;
    }


    /**
     * Set once by the static initializer below; makeJP in onClick relies on it being filled before
     * the first click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SelectPurchaseGoodsAdapter.java",
                DeleteGoodsClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectPurchaseGoodsAdapter$1", "android.view.View", "view", "", "void"), 116);
    }

    static final void onClick_aroundBody0(final DeleteGoodsClickListener listener, View view, JoinPoint joinPoint) {
        // The dialog is built on the adapter's context, and its close callback carries this
        // listener so the confirm step knows which goods map to remove.
        ImgTxtDialog dialog = new ImgTxtDialog(listener.adapter.mContext, R.style.dialog, new DeleteConfirmListener(listener));
        dialog.setDialogContent("是否确认删除该产品 ？").setCancelText("取消").setOkText("确认").setDialogImg(R.drawable.img_popup_clearrecord).show();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            // The element order must match the casts in DeleteGoodsClosure.run: listener, then
            // view, then join point.
            Object[] arrayOfObject = {this, view, joinPoint};
            aspectOf.throttleClick(new DeleteGoodsClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the aspect call throws, checked or not, so onClick keeps the
            // View.OnClickListener signature.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
