/*
 * Shows a checkbox list of goods rows for a multi-choice filter whose selection is a map keyed by
 * goods id. bindData keeps the caller's map itself, taps add or remove entries in it directly, and
 * getSelectMap returns that same instance, so caller and adapter share one selection. A row with
 * an empty id behaves apart from the rest: choosing it drops every other choice, and choosing any
 * other row drops it.
 */
package com.sellevik.p2psbase.filter.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelfReportGoodsAdapter extends BaseAdapter2 {

    /**
     * Rows are read through their "goods_name", "goods_spec" and "goods_id" keys; a null list
     * counts as zero rows.
     */
    ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
    Map<String, Object> selectMap = new HashMap<>();

    public SelfReportGoodsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener2) {
    }

    @Override
    public <T> T bindData(T obj) {
        return null;
    }

    public <T> T bindData(T obj, Map<String, Object> map) {
        goodsList = (ArrayList<Map<String, Object>>) obj;
        selectMap = map;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_self_report_goods;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        TextView tv_base_self_goods = holder.get(R.id.tv_base_self_goods);
        AppCompatCheckBox cb_base_goods_filter = holder.get(R.id.cb_base_goods_filter);

        String goods_name = JsonUtils.getMapStr(goodsList.get(childPosition), "goods_name");
        String goods_spec = JsonUtils.getMapStr(goodsList.get(childPosition), "goods_spec");
        String goods_id = JsonUtils.getMapStr(goodsList.get(childPosition), "goods_id");

        // A row is checked when its id is a key of the selection map, whatever value is stored
        // under it.
        cb_base_goods_filter.setChecked(selectMap.containsKey(goods_id));
        tv_base_self_goods.setText(goods_name + goods_spec);

        // Repeated clicks on this listener are filtered by RepeatClickAspect
        holder.get(R.id.view_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is cleared first, so the empty key is then absent and gets added,
                // leaving the empty-id row as the sole selection.
                if ("".equals(goods_id)) {
                    selectMap.clear();
                    if (selectMap.containsKey("")) {
                        JsonUtils.delMapElement(selectMap, "");
                    } else {
                        selectMap.put("", "");
                    }
                } else {
                    // Picking any other row first removes the empty-id entry, then toggles this
                    // id, storing the whole row map as its value.
                    if (selectMap.containsKey("")) {
                        JsonUtils.delMapElement(selectMap, "");
                    }
                    if (selectMap.containsKey(goods_id)) {
                        JsonUtils.delMapElement(selectMap, goods_id);
                    } else {
                        selectMap.put(goods_id, goodsList.get(childPosition));
                    }
                }
                // All rows are redrawn because one tap can uncheck rows other than the tapped one.
                notifyDataChanged();
            }
        });

    }

    public Map<String, Object> getSelectMap() {
        return selectMap;
    }
}
