/*
 * Lists categories or goods as single text rows and highlights in blue the row whose id equals the
 * one in the selection map, leaving the rest black. Data and selection come in together through
 * bindData, while setSelectMap changes only the highlight. Mode chosen by setData_is_goodslist
 * decides which id and label are used. Taps, and an optional one-time report of the preselected
 * row, go to the registered listener, and both overwrite the shared selection map.
 */
package com.sellevik.p2psbase.filter.fragment.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KrrpGoodsCategoryAdapter2 extends BaseAdapter2 {
    /**
     * One-shot flag: the first bind of the matching row reports it to the listener and resets
     * this.
     */
    private boolean selected_call = false;
    /**
     * Row maps supplying name, spec and the matching id.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    OnItemClickListener2 mClickListener2;
    /**
     * Selection whose id picks the highlighted row; replaced on load, on setSelectMap and on every
     * tap.
     */
    Map<String, Object> selectMap = new HashMap<>();
    /**
     * False matches on categories_id with name only; true matches on goods_id and appends spec.
     */
    public boolean data_is_goodslist=false;

    public KrrpGoodsCategoryAdapter2(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mClickListener2 = listener;
    }

    public void setSelected_call(boolean selected_call) {
        this.selected_call = selected_call;
    }

    /**
     * Expects an ArrayList of maps or null; null yields no rows, another type fails the cast.
     * Returns null.
     */
    public <T> T bindData(T data, Map<String, Object> map) {
        this.data = (ArrayList<Map<String, Object>>) data;
        selectMap = map;
        notifyDataChanged();
        return null;
    }

    /**
     * Changes the highlight without reloading the list; the redraw recolours every row against the
     * new id.
     */
    public void setSelectMap(Map<String, Object> data){
        this.selectMap=data;
        notifyDataChanged();
    }
    public void setData_is_goodslist(boolean b){
        this.data_is_goodslist=b;
    }
    public boolean isData_is_goodslist(){
        return data_is_goodslist;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same count for any group, since groupPosition is not used.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_text_ver_center3;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder helper, int groupPosition, int childPosition) {
        final Map<String, Object> map = data.get(childPosition);
        String select_id = JsonUtils.getMapStr(selectMap, "categories_id");
        String item_id = JsonUtils.getMapStr(map, "categories_id");
        String map_name = JsonUtils.getMapStr(map, "name");

        // Goods mode example: name "Rice" and spec "5kg" display as "Rice 5kg", compared by
        // goods_id.
        if (data_is_goodslist){
            map_name=JsonUtils.getMapStr(map, "name")+" "+JsonUtils.getMapStr(map, "spec");
            select_id = JsonUtils.getMapStr(selectMap, "goods_id");
            item_id = JsonUtils.getMapStr(map, "goods_id");
        }

        helper.setText(R.id.tv_widget_list_ver_center_text, map_name);
        // Ids are compared as strings, so "7" matches "7" and turns the row blue.
        if (item_id.equals(select_id)) {
            helper.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));
            // Report the preselected item to the listener once
            if (selected_call) {
                // Reset first so later binds of this row stay silent.
                selected_call = false;
                selectMap = map;
                // Reports with a null view and -22 as the position.
                mClickListener2.onItemClick(null, -22, map);
            }
        } else {
            helper.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
        }

        View view = helper.get(R.id.tv_widget_list_ver_center_text);
        view.setOnClickListener(new View.OnClickListener() {
            @RepeatClick
            @Override
            public void onClick(View v) {
                if (mClickListener2 != null) {
                    // Selection is updated before notifying, so the listener sees the new choice
                    // and the refresh recolours the rows.
                    selectMap = map;
                    mClickListener2.onItemClick(v, childPosition, map);
                    notifyDataChanged();
                }
            }
        });
    }

    /**
     * Ignores its argument and returns null; loading goes through the two-argument overload.
     */
    @Override
    public <T> T bindData(T data) {
        return null;
    }
}
