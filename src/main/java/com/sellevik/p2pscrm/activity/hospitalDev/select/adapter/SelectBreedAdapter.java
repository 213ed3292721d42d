/*
 * Adapter for a single-choice list of goods rows, keyed by goods_name. Rows of type "1" show a
 * progress icon and ignore taps. Other rows show a tick or an empty circle, and a tap records that
 * row's name and map, then rebinds all rows so the tick moves. The caller reads the choice through
 * getSelectData.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectBreedAdapter extends BaseAdapter2 {
    /**
     * goodsName is the selected name used for the tick; selectData is the map of the last tapped
     * row.
     */
    ArrayList<Map<String, Object>> datalist = new ArrayList<>();
    String goodsName;
    Map<String, Object> selectData = new HashMap<>();

    public SelectBreedAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        return null;
    }

    /**
     * goodsName preselects a row by name only; selectData stays empty until a row is tapped.
     */
    public <T> T bindData(T data, String goodsName) {
        this.goodsName = goodsName;
        this.datalist = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged(); // 通知绑定的 adapter 更新
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_select_breed;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map<String, Object> map = datalist.get(childPosition);
        // 设置商品名字
        String name = map.get("goods_name") + "";
        holder.setText(R.id.tv_item_goods_name, name);
        // 判断类型
        String type = map.get("type") + ""; // 1：推进中
        if ("1".equals(type)) {
            holder.setVisible(R.id.iv_item_select_breed_progress, View.VISIBLE);
            holder.setVisible(R.id.iv_item_crm_select_breed, View.GONE);
            // A recycled holder may still carry a click handler from a selectable row, so it is
            // cleared here.
            holder.get(R.id.ll_item_select_breed_itemview).setOnClickListener(null);

        } else {
            holder.setVisible(R.id.iv_item_crm_select_breed, View.VISIBLE);
            holder.setVisible(R.id.iv_item_select_breed_progress, View.GONE);

            holder.get(R.id.ll_item_select_breed_itemview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 记录当前点击的名字
                    goodsName = map.get("goods_name") + "";
                    selectData = map;
                    // Rebinding every row is what removes the tick from the previously chosen row.
                    notifyDataChanged(); //通知绑定的 adapter 更新
                }
            });

            // Matching is by name, so two rows with the same goods_name are both ticked.
            if (name.equals(goodsName)) {
                holder.setBackgroundRes(R.id.iv_item_crm_select_breed, R.drawable.img_tick_complete); //选中
            } else {
                holder.setBackgroundRes(R.id.iv_item_crm_select_breed, R.drawable.btn_single_election_default); //取消选中
            }
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener2) {
    }


    /**
     * Returns the empty initial map until a row has been tapped.
     */
    public Map<String, Object> getSelectData() {
        return selectData;
    }
}
