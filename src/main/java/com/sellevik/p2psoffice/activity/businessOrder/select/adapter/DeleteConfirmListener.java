/*
 * Handles the answer from the delete confirmation dialog. On confirm it removes the row's goods
 * map from the adapter's addGoodsList, sends zero totals if the list is now empty, and asks the
 * adapter to refresh. On either answer it closes the dialog.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

class DeleteConfirmListener implements OnCloseListener {
    /**
     * Listener of the row being deleted; it supplies the adapter, the goods map and the row
     * position.
     */
    final DeleteGoodsClickListener clickListener;

    DeleteConfirmListener(DeleteGoodsClickListener clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    public void onClick(AppCompatDialog dialog, boolean confirm) {
        if (confirm) {
            SelectPurchaseGoodsAdapter adapter = clickListener.adapter;
            // List.remove(Object) drops the first map that is equal by content, which may not be
            // this exact instance.
            adapter.addGoodsList.remove(clickListener.goods);
            // With no rows left, no child binds, so onBindChildViewHolder never reports totals;
            // this branch reports zero for both keys itself.
            if (adapter.addGoodsList.size() == 0 && adapter.mTotalCallback != null) {
                adapter.total_money = 0;
                adapter.total_discount_money = 0;
                Map m = new HashMap<>();
                m.put("total_money", StringUtil.formatThousands((adapter.total_money - adapter.total_discount_money) + "", ""));
                m.put("total_discount_money", StringUtil.formatThousands((adapter.total_discount_money) + "", ""));
                adapter.mTotalCallback.onItemClick(new View(adapter.mContext), clickListener.childPosition, m);
            }
            adapter.notifyDataChanged();

        }
        dialog.dismiss();
    }
}
