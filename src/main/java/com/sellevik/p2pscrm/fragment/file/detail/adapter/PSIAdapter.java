/*
 * Shows a map of inventory figures as one row per key. bindData copies the map's keys into keySet
 * in iteration order and asks for a refresh. onBindChildViewHolder then uses the child position to
 * pick a key, prints that key in the year cell and reads four counts from the nested map stored
 * under it.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PSIAdapter extends BaseAdapter2 {
    private Map<String, Object> list = new LinkedHashMap<>();
    /**
     * Keys of list in iteration order; the child position cp is an index into this list, so it
     * must be rebuilt whenever list is replaced.
     */
    ArrayList<String> keySet = new ArrayList<>();

    public PSIAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T list) {

        this.list = (Map<String, Object>) list;
        // Cleared before refilling so keys from an earlier bind don't linger and shift row
        // positions.
        keySet.clear();
        for (String str : this.list.keySet()) {
            keySet.add(str);
        }

        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        return childSize(list);
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_psi_analysis;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int gp, int cp) {

        // The row layout holds both a title block and a content block; every child row shows only
        // the content block.
        baseViewHolder.setVisible(R.id.ll_inventorys_title, View.GONE);
        baseViewHolder.setVisible(R.id.ll_inventorys_content, View.VISIBLE);

        final Map<String, Object> map = JsonUtils.getMap(list, keySet.get(cp));
        baseViewHolder.setText(R.id.tv_year, keySet.get(cp));
        baseViewHolder.setText(R.id.tv_inventory_last_month, JsonUtils.getMapStr(map, "old_inventory_count"));
        baseViewHolder.setText(R.id.tv_purchase_volume, JsonUtils.getMapStr(map, "buy_count"));
        baseViewHolder.setText(R.id.tv_sales_volume, JsonUtils.getMapStr(map, "sell_count"));
        baseViewHolder.setText(R.id.tv_inventory, JsonUtils.getMapStr(map, "inventory_count"));

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
    }
}
