/*
 * Shows the goods already added to a purchase order, one child row per map in addGoodsList. Each
 * row shows name, spec, unit price, count, amount and discount, and gets delete and edit listeners
 * that reach back into this adapter's fields. Every bind sums money_size and money_discount over
 * the whole list and reports the net total and the discount total through mTotalCallback. The list
 * is supplied through bindData, and the order fields come from the setters.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.businessOrder.select.SelectPurchaseGoodsActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectPurchaseGoodsAdapter extends BaseAdapter2 {
    /**
     * The constructor requires the context to be a SelectPurchaseGoodsActivity; any other context
     * fails the cast with ClassCastException.
     */
    SelectPurchaseGoodsActivity mSelectPurchaseGoodsActivity;
    /**
     * Replaced by bindData, which stores the caller's list itself, so deletions made by
     * DeleteConfirmListener also change the caller's list.
     */
    ArrayList<Map<String, Object>> addGoodsList = new ArrayList<>();
    OnItemClickListener2 mTotalCallback;
    /**
     * Both totals are working state rebuilt during binding, and DeleteConfirmListener also writes
     * them.
     */
    double total_discount_money = 0;//总折扣金额
    double total_money = 0;//总金额
    String client_id = "";
    String order_contract_id = "";
    String order_type = "";


    public SelectPurchaseGoodsAdapter(Context context) {
        super(context);
        mSelectPurchaseGoodsActivity = (SelectPurchaseGoodsActivity) context;
    }

    /**
     * Intentionally does nothing here; totals are reported through setTotalCallback instead.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 value) {

    }

    @Override
    public <T> T bindData(T value) {
        addGoodsList = (ArrayList<Map<String, Object>>) value;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero rows, and every group gets the same count.
        return addGoodsList == null ? 0 : addGoodsList.size();
    }


    public void setTotalCallback(OnItemClickListener2 value) {
        mTotalCallback = value;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_add_goods_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // Totals are reset at the first row and summed again over the whole list on every bind,
        // so rows may bind in any order.
        if (childPosition == 0) {
            total_discount_money = 0;
            total_money = 0;
        }

        Map<String, Object> goods = addGoodsList.get(childPosition);
        Map<String, Object> select_good_map = JsonUtils.getMap(goods, "select_good_map");

        TextView tv_goods_name = holder.get(R.id.tv_goods_name);
        P2PSTextView ptv_goods_edit = holder.get(R.id.ptv_goods_edit);
        P2PSTextView ptv_goods_del = holder.get(R.id.ptv_goods_del);

        TextView tv_purchase_money = holder.get(R.id.tv_purchase_money);//采购单价
        TextView tv_purchase_num_title = holder.get(R.id.tv_purchase_num_title);
        TextView tv_purchase_num = holder.get(R.id.tv_purchase_num);//采购数量


        TextView tv_total_money = holder.get(R.id.tv_total_money);//合计
        TextView tv_discount_money = holder.get(R.id.tv_discount_money);//折扣金额


        String unit = JsonUtils.getMapStr(select_good_map, "unit");
        // With no unit, the title has no bracketed suffix.
        tv_purchase_num_title.setText(StringUtil.isEmpty(unit) ? "采购数量" : "采购数量（" + unit + "）");

        tv_goods_name.setText(JsonUtils.getMapStr(select_good_map, "name") + " " + JsonUtils.getMapStr(select_good_map, "spec"));
        tv_purchase_money.setText(JsonUtils.getMapStr(goods, "unit_price"));
        tv_purchase_num.setText(JsonUtils.getMapStr(goods, "unit_count_small"));
        String money_size = JsonUtils.getMapStr(goods, "money_size");
        tv_total_money.setText(StringUtil.formatThousands(money_size, ""));
        String money_discount = JsonUtils.getMapStr(goods, "money_discount");
        tv_discount_money.setText(money_discount);

        // Order type "3" hides price, discount and total. INVISIBLE keeps their space in the
        // layout, so rows keep the same height.
        if ("3".equals(order_type)) {
            tv_purchase_money.setVisibility(View.INVISIBLE);
            tv_discount_money.setVisibility(View.INVISIBLE);
            tv_total_money.setVisibility(View.INVISIBLE);
        } else {
            tv_purchase_money.setVisibility(View.VISIBLE);
            tv_discount_money.setVisibility(View.VISIBLE);
            tv_total_money.setVisibility(View.VISIBLE);
        }

        // New listeners are made on each bind so they capture the current goods map and position.
        ptv_goods_del.setOnClickListener(new DeleteGoodsClickListener(this, goods, childPosition));

        ptv_goods_edit.setOnClickListener(new EditGoodsClickListener(this, goods));


        // The callback fires once per bound row with the total over all rows in the list.
        // For example, rows with money_size 100 and 50 and discounts 10 and 0
        // report total_money 140 and total_discount_money 10.
        if (mTotalCallback != null) {
            total_money = 0;
            total_discount_money = 0;
            // Sums over every row, not just this one, so the reported totals do not depend on
            // which rows are bound.
            for (Map<String, Object> item : addGoodsList) {
                total_money = total_money + StringUtil.parseDouble(JsonUtils.getMapStr(item, "money_size"));
                total_discount_money = total_discount_money + StringUtil.parseDouble(JsonUtils.getMapStr(item, "money_discount"));
            }

            Map map = new HashMap();
            // Subtraction happens before string concatenation, so this passes the net amount as a
            // string, such as "140.0", to formatThousands.
            map.put("total_money", StringUtil.formatThousands(total_money - total_discount_money + "", ""));
            map.put("total_discount_money", StringUtil.formatThousands(total_discount_money + "", ""));
            // A fresh View is passed only to fill the callback's view parameter; the position is
            // that of the row whose bind triggered the report.
            mTotalCallback.onItemClick(new View(mContext), childPosition, map);
        }
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setOrder_contract_id(String order_contract_id) {
        this.order_contract_id = order_contract_id;
    }

    /**
     * Read by onBindChildViewHolder and by the edit listener.
     */
    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }
}
