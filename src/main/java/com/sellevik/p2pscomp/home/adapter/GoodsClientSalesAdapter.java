/*
 * Binds a flat list of goods maps into rows that show name and spec. The row whose index equals
 * the public position field is coloured green, and every other row is black. Each bind attaches a
 * new click listener that reports the row's map and index to the callback registered with
 * setItemClick.
 */
package com.sellevik.p2pscomp.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 商品适配器
 */
public class GoodsClientSalesAdapter extends MyBaseAdapter<Map<String, Object>> {

    OnItemClickLister onItemClickLister;
    /**
     * Index of the highlighted row; changing it shows up only when rows are bound again.
     */
    public int position;

    public GoodsClientSalesAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_goods;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // Rows are looked up by childPosition alone, so the data list is treated as one flat
        // group.
        Map map = data.get(childPosition);
        TextView tv = holder.get(R.id.tv_goods_name);
        tv.setText(map.get("name") + " " + map.get("spec"));
        // Both branches set a colour so that a recycled view never keeps the previous row's green.
        if (position == childPosition) {
            tv.setTextColor(mContext.getResources().getColor(R.color.base_bg_green));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        tv.setOnClickListener(new GoodsClientSalesAdapter$1(this, map, childPosition));
    }

    public void setItemClick(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public interface OnItemClickLister {
        void setClick(Map<String, Object> data, int position);
    }
}
