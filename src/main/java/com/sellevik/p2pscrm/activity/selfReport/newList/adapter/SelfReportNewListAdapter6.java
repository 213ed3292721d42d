/*
 * Shows one goods-list row per map in the bound list, filling in the client name and the opening
 * stock, closing stock, sales and replenishment figures. bindData swaps in the new list and reads
 * the is_flow and is_diff flags from the "User" shared preferences before it redraws.
 * onBindChildViewHolder then uses those flags to show or hide the flow-purchase and difference
 * columns on every row. A click on a row passes the row's position and map to the listener stored
 * by setOnItemClickListener.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelfReportNewListAdapter6 extends BaseAdapter2 {
    /**
     * Both flags start at "0", so the optional columns stay hidden until bindData runs. Only the
     * exact string "1" shows a column; any other value, null included, hides it.
     */
    String is_flow = "0";
    String is_diff = "0";
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();
    OnItemClickListener2 listener2;

    public SelfReportNewListAdapter6(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.listener2 = listener2;
    }

    @Override
    public <T> T bindData(T data) {
        // The cast needs an ArrayList, or a ClassCastException is thrown. A null list is accepted
        // and gives zero rows through getChildrenCount. The flags are read only here, so a
        // preference change shows up on the next bindData call.
        allList = (ArrayList<Map<String, Object>>) data;
        is_flow = SharePreUtil.getString("User", mContext, "is_flow");
        is_diff = SharePreUtil.getString("User", mContext, "is_diff");
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return allList == null ? 0 : allList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_self_report_goods_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Only childPosition picks the row; groupPosition is not used.
        Map<String, Object> map = allList.get(childPosition);
        IconTextView ictvGoods = (IconTextView) holder.get(R.id.ictv_goods);
        // The count view is always hidden in this adapter.
        holder.setVisible(R.id.tv_count, View.GONE);
        TextView tvFlowPurchasesTitle = (TextView) holder.get(R.id.tv_flow_purchases_title);
        TextView tvDiffValueTitle = (TextView) holder.get(R.id.tv_diff_value_title);
        TextView tvFlowPurchases = (TextView) holder.get(R.id.tv_flow_purchases);
        TextView tvDiffValue = (TextView) holder.get(R.id.tv_diff_value);
        // Each branch sets both views, because a reused holder would otherwise keep the visibility
        // from its previous row.
        if ("1".equals(is_flow)) {
            tvFlowPurchasesTitle.setVisibility(View.VISIBLE);
            tvFlowPurchases.setVisibility(View.VISIBLE);
        } else {
            tvFlowPurchasesTitle.setVisibility(View.GONE);
            tvFlowPurchases.setVisibility(View.GONE);
        }
        if ("1".equals(is_diff)) {
            tvDiffValueTitle.setVisibility(View.VISIBLE);
            tvDiffValue.setVisibility(View.VISIBLE);
        } else {
            tvDiffValueTitle.setVisibility(View.GONE);
            tvDiffValue.setVisibility(View.GONE);
        }
        // These raw values go to getDiffVal unformatted, while the displayed figures pass through
        // checkVal3 first.
        String current_replenish_data = JsonUtils.getMapStr(map, "current_replenish_data");
        String flow_count = JsonUtils.getMapStr(map, "flow_count");

        LinearLayout llItemList = (LinearLayout) holder.get(R.id.ll_item_list);
        ictvGoods.setTextLeft(JsonUtils.getMapStr(map, "client_name"));
        holder.setText(R.id.tv_item_start_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "early_stock_data")));
        holder.setText(R.id.tv_item_end_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_stock_data")));
        holder.setText(R.id.tv_item_sales_num, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_sales_data")));
        holder.setText(R.id.tv_item_purchase_num, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_replenish_data")));
        tvFlowPurchases.setText(StringUtil.checkVal3(flow_count));
        // The difference is worked out from replenishment and flow count by the shared
        // SelfReportNewListAdapter helper, and is set even when the column is hidden.
        tvDiffValue.setText(SelfReportNewListAdapter.getDiffVal(current_replenish_data, flow_count));
        // listener2 is read when the click happens, so a listener set after binding still receives
        // clicks; while it is null, clicks do nothing.
        holder.get(R.id.ll_item_goods_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener2 != null) {
                    listener2.onItemClick(view, childPosition, map);
                }
            }
        });
    }
}
