/*
 * Shows the goods lines of one business order as rows of a single group, one row per map in the
 * bound list, and reports the order's money totals to a listener. The caller passes the list, and
 * optionally an order type, to bindData, which triggers a redraw. Each row bind then fills the
 * text fields from that row's map keys. When a total callback is set, each bind also sums every
 * row and sends the totals out. Order type "3" hides the per-row total and discount amounts.
 */
package com.sellevik.p2psoffice.activity.businessOrder.detail.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessOrderDetailGoodsAdapter extends BaseAdapter2 {
    /**
     * Only the two-argument bindData sets this, so the one-argument form keeps whatever type was
     * bound before; it stays null until then, and null does not match "3".
     */
    private String order_type;

    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();

    public BusinessOrderDetailGoodsAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Replaces the rows with the given object, which must be an ArrayList of maps or the cast
     * fails. Null is accepted and gives zero rows. Always returns null.
     */
    @Override
    public <T> T bindData(T goodsList) {
        this.goodsList = (ArrayList<Map<String, Object>>) goodsList;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T goodsList, String order_type) {
        this.goodsList = (ArrayList<Map<String, Object>>) goodsList;
        this.order_type = order_type;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as empty, so no row is bound and the callback never fires.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.order_detail_info;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {

    }

    private OnItemClickListener2 mTotalCallback;

    public void setTotalCallback(OnItemClickListener2 totalCallback) {
        this.mTotalCallback = totalCallback;
    }

    /**
     * Running sums shared between binds. They are reset before each summing pass, so they never
     * carry values over from an earlier list.
     */
    private double total_discount_money = 0;
    private double total_money = 0;

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setVisible(R.id.ll_item_order_goods, View.VISIBLE);

        // Only row 0 shows the list title; the totals are recomputed over all rows on every bind,
        // so rebinding any row, for example when scrolling back, reports the same sums.
        if (childPosition == 0) {
            total_money = 0;
            total_discount_money = 0;
            holder.setVisible(R.id.ll_item_order_goods_list_title, View.VISIBLE);
        } else {
            holder.setVisible(R.id.ll_item_order_goods_list_title, View.GONE);
        }

        Map<String, Object> goods = goodsList.get(childPosition);
        holder.setText(R.id.tv_item_good_code, JsonUtils.getMapStr(goods, "goods_code"));
        holder.get(R.id.tv_item_good_code).setSelected(true);

        holder.setText(R.id.tv_item_good_name, JsonUtils.getMapStr(goods, "name"));
        holder.get(R.id.tv_item_good_name).setSelected(true);

        holder.setText(R.id.tv_item_good_spec, JsonUtils.getMapStr(goods, "spec"));
        holder.get(R.id.tv_item_good_spec).setSelected(true);

        holder.setText(R.id.tv_item_purchase_money, JsonUtils.getMapStr(goods, "unit_price"));
        holder.get(R.id.tv_item_purchase_money).setSelected(true);

        holder.setText(R.id.tv_item_purchase_num, JsonUtils.getMapStr(goods, "unit_count"));
        holder.get(R.id.tv_item_purchase_num).setSelected(true);

        holder.setText(R.id.tv_item_purchase_num2, JsonUtils.getMapStr(goods, "unit_count_small"));
        holder.get(R.id.tv_item_purchase_num2_title).setSelected(true);
        holder.get(R.id.tv_item_purchase_num2).setSelected(true);

        holder.setText(R.id.tv_item_total_money, JsonUtils.getMapStr(goods, "money_size"));
        holder.get(R.id.tv_item_total_money).setSelected(true);

        holder.setText(R.id.tv_item_discount_money, JsonUtils.getMapStr(goods, "money_discount"));
        holder.get(R.id.tv_item_discount_money).setSelected(true);

        // Order type "3" uses INVISIBLE rather than GONE, so the two amount columns keep their
        // space and the row layout does not shift.
        if ("3".equals(order_type)) {
            holder.setVisible(R.id.tv_item_total_money, View.INVISIBLE);
            holder.setVisible(R.id.tv_item_discount_money, View.INVISIBLE);
        } else {
            holder.setVisible(R.id.tv_item_total_money, View.VISIBLE);
            holder.setVisible(R.id.tv_item_discount_money, View.VISIBLE);
        }

        if (mTotalCallback != null) {
            // Each bind sums money_size and money_discount over all rows before the callback fires.
            total_money = 0;
            total_discount_money = 0;
            for (Map<String, Object> row : goodsList) {
                total_money = total_money + StringUtil.parseDouble(JsonUtils.getMapStr(row, "money_size"));
                total_discount_money = total_discount_money + StringUtil.parseDouble(JsonUtils.getMapStr(row, "money_discount"));
            }


            // The reported total_money is net of discounts. Example: rows with money_size 100 and
            // 50 and money_discount 10 and 5 give total_money 135 and total_discount_money 15.
            Map<String, Object> totals = new HashMap<>();
            totals.put("total_money", total_money - total_discount_money);
            totals.put("total_discount_money", total_discount_money);
            // The listener gets a new, unattached View and the position of the row being bound. It
            // is therefore called once per row bind, with identical totals each time while the
            // list is unchanged.
            mTotalCallback.onItemClick(new View(mContext), childPosition, totals);
        }
    }
}
