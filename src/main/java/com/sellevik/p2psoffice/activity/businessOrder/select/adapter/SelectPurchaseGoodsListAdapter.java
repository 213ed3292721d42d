/*
 * Shows the goods a user can pick from, highlighting the one whose goods_id matches selectMap. The
 * caller supplies the list and the current selection through the two-argument bindData. Each row
 * shows name, spec and stock, and gets a GoodsSelectClickListener. That listener replaces
 * selectMap with the tapped row's map, calls mListener2, and rebinds. Stock below 50 is drawn in
 * red.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectPurchaseGoodsListAdapter extends BaseAdapter2 {

    ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
    OnItemClickListener2 mListener2;
    /**
     * The map whose goods_id marks the highlighted row; it is replaced by bindData and by
     * GoodsSelectClickListener.
     */
    Map<String, Object> selectMap = new HashMap<>();

    public SelectPurchaseGoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 value) {
        this.mListener2 = value;
    }

    /**
     * The list is kept by reference, and selectMap sets which row starts highlighted.
     */
    public <T> T bindData(T value, Map<String, Object> selectMap) {
        goodsList = (ArrayList<Map<String, Object>>) value;
        this.selectMap = selectMap;
        notifyDataChanged();
        return null;
    }

    @Override
    public <T> T bindData(T value) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_select_purchase_goodlist;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        Map<String, Object> goods = goodsList.get(childPosition);

        ImageView iv_selected = holder.get(R.id.iv_selected);
        TextView tv_goods = holder.get(R.id.tv_goods);
        TextView tv_goods_stock = holder.get(R.id.tv_goods_stock);
        LinearLayout ll_item_purchase_goods = holder.get(R.id.ll_item_purchase_goods);


        // Comparison is by goods_id string, so a different map with the same goods_id also
        // highlights.
        if (JsonUtils.getMapStr(goods, "goods_id").equals(JsonUtils.getMapStr(selectMap, "goods_id"))) {
            tv_goods.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            ll_item_purchase_goods.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
            iv_selected.setVisibility(View.VISIBLE);
        } else {
            tv_goods.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            ll_item_purchase_goods.setBackgroundColor(ResUtils.getColor(R.color.white));
            iv_selected.setVisibility(View.GONE);
        }


        tv_goods.setText(JsonUtils.getMapStr(goods, "name") + " " + JsonUtils.getMapStr(goods, "spec"));

        String stock = JsonUtils.getMapStr(goods, "stock");

        tv_goods_stock.setText(StringUtil.checkVal3(stock));

        // Colour is set only when stock is non-empty. For example, "49" turns red and "50" turns
        // black.
        if (StringUtil.isNotEmpty(stock)) {
            if (StringUtil.parseInt(stock) < 50) {
                tv_goods_stock.setTextColor(ResUtils.getColor(R.color.color_base_red));
            } else {
                tv_goods_stock.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }
        }

        // Only the name text is clickable, not the whole row.
        tv_goods.setOnClickListener(new GoodsSelectClickListener(this, goods, childPosition));
    }
}
