/*
 * Lists row maps as text items and keeps the chosen rows in selectMap, keyed by each row's id; the
 * id field and the label both depend on good_type. Rows whose id is a key of selectMap are drawn
 * blue, and all others black. In single mode a tap makes the tapped row the only entry. In multi
 * mode a tap toggles the row, and ids that are empty or contain a comma act as an all-choice that
 * shuts out the other entries. After each tap the listener is called and all rows are rebound.
 */
package com.sellevik.p2psbase.filter.fragment.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分组多选
 */
public class KrrpGoodsCategoryAdapter4 extends BaseAdapter2 {
    OnItemClickListener2 mClickListener2;

    public KrrpGoodsCategoryAdapter4(Context ctx) {
        super(ctx);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mClickListener2 = listener;
    }

    private ArrayList<Map<String, Object>> data = new ArrayList<>();//列表总数据
    Map<String, Object> selectMap = new HashMap<>();//已选选项的数据

    /**
     * selectMap must map id strings, as built from the field getKey names, to rows, because
     * highlighting tests containsKey with each row's id.
     */
    public <T> T bindData(T data, Map<String, Object> selectMap) {
        this.data = (ArrayList<Map<String, Object>>) data;
        this.selectMap = selectMap;
        notifyDataChanged();
        return null;
    }

    @Override
    public <T> T bindData(T data) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so all rows form one group; a null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_text_ver_center3;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        final Map<String, Object> map_item = data.get(childPosition);

        // Type "2" labels join name and spec with no space between them; every other type shows
        // the name only.
        if ("2".equals(good_type)) {
            holder.setText(R.id.tv_widget_list_ver_center_text, JsonUtils.getMapStr(map_item, "name") + JsonUtils.getMapStr(map_item, "spec"));
        } else {
            holder.setText(R.id.tv_widget_list_ver_center_text, JsonUtils.getMapStr(map_item, "name"));
        }

        // This is the selection key for the row; for example, with good_type "4" the row
        // {categories_id: 12} is keyed "12".
        String keyId = JsonUtils.getMapStr(map_item, getKey());

        //选择高亮处理
        if (isSingle) {
            //单选
            if (selectMap.containsKey(keyId)) {
                // Both modes color rows the same way, by whether keyId is in selectMap; the modes
                // differ only in how a tap changes the map.
                holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));
            } else {
                holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
            }
        } else {
            //多选
            if (selectMap.containsKey(keyId)) {
                holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));
            } else {
                holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
            }
        }

        holder.get(R.id.tv_widget_list_ver_center_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener2 != null) {
                    // In single mode selectMap is replaced by a map holding only this row,
                    // keyed by its id.
                    if (isSingle) {
                        //单选
                        selectMap = new HashMap<>();
                        // A fresh map is built instead of clearing the old one, so a map handed in
                        // through setSelectMap keeps its entries.
                        selectMap.put(keyId, map_item);
                    } else {
                        // An empty id, or one containing a comma, marks an all-choice row. Tapping
                        // it first clears every selection, so the toggle below always adds it and
                        // it ends up as the sole entry.
                        if (keyId.contains(",") || keyId.equals("")) {
                            selectMap.clear();//清空选择
                        }
                        //多选，已选中则取消，未选中则添加
                        delselectMapId = "";
                        // delselectMapId is reset on each tap. Afterwards it holds the key this
                        // tap removed, or stays empty when the tap added a key.
                        if (selectMap.containsKey(keyId)) {
                            // Removing can empty the map; for example, tapping "7" while the
                            // selection is {"7"} leaves nothing selected.
                            delselectMapId = keyId;
                            //删除
                            JsonUtils.delMapElement(selectMap, delselectMapId);
                        } else {
                            //添加
                            selectMap.put(keyId, map_item);
                        }

                        //是否有全选
                        for (String key : new ArrayList<>(selectMap.keySet())) {
                            // Keeps "all" only when it is the sole entry; e.g. {"", "7"} drops ""
                            // and leaves "7". The loop runs over a copy of the keys, so removing
                            // from selectMap is safe.
                            if ((key.contains(",") || key.equals("")) && selectMap.size()>1) {
                                JsonUtils.delMapElement(selectMap, key);
                            }
                        }
                    }

                    // In multi mode the whole selectMap is passed to the listener; in single mode
                    // the row itself, as before.
                    mClickListener2.onItemClick(view, childPosition, isSingle ? map_item : selectMap);
                    //刷新
                    notifyDataChanged();
                }
            }
        });
    }

    /**
     * Both the label choice and getKey read this on every bind, so call setGood_type before rows
     * are bound.
     */
    private String good_type;

    public void setGood_type(String good_type) {
        this.good_type = good_type;
    }

    /**
     * Picks the row field used as the selection key: "1" gives name, so rows with equal names
     * share one selection; "2" gives goods_id; "4" to "6" give categories_id; and any other value
     * gives goods_id.
     */
    private String getKey() {
        switch (good_type) {
            case "1":
                return "name";
            case "2":
                return "goods_id";
            case "4":
                return "categories_id";
            case "5":
                return "categories_id";
            case "6":
                return "categories_id";
        }

        return "goods_id";
    }

    //是否单选，否则多选
    public String delselectMapId = "";
    /**
     * Defaults to multi-select. Switching modes does not clear selectMap, so entries kept from
     * multi mode stay blue until the next single-mode tap replaces the map.
     */
    public boolean isSingle = false;

    public void setSingleSelect(boolean single) {
        isSingle = single;
    }

    //是否data表对应的是货表，这样就替换掉id验证
    public boolean data_is_goodslist = false;

    public void setData_is_goodslist(boolean data_is_goodslist) {
        this.data_is_goodslist = data_is_goodslist;
    }

    /**
     * The caller's map becomes the adapter's state: later multi-mode taps clear and add to that
     * same map in place, while a single-mode tap swaps in a new one.
     */
    public void setSelectMap(Map<String, Object> selectMap) {
        this.selectMap = selectMap;
        notifyDataChanged();
    }
}
