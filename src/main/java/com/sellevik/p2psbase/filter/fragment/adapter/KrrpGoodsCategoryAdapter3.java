/*
 * Shows a flat list of row maps as text items with single selection: the row whose id equals the
 * id in selectMap is drawn blue, and every other row is drawn black. Callers supply the rows and
 * the current selection through bindData or setSelectMap. A tap makes the tapped row the
 * selection, reports it to the listener and rebinds the list. Rows are compared by categories_id
 * by default, and by goods_id once data_is_goodslist is set.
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

public class KrrpGoodsCategoryAdapter3 extends BaseAdapter2 {
    OnItemClickListener2 mClickListener2;

    public KrrpGoodsCategoryAdapter3(Context ctx) {
        super(ctx);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mClickListener2 = listener;
    }

    private ArrayList<Map<String, Object>> data = new ArrayList<>();//列表总数据
    Map<String, Object> selectMap = new HashMap<>();//已选选项的数据

    /**
     * Expects data to be an ArrayList of row maps, because the cast fails with ClassCastException
     * for any other list type; always returns null.
     */
    public <T> T bindData(T data, Map<String, Object> selectMap) {
        this.data = (ArrayList<Map<String, Object>>) data;
        this.selectMap = selectMap;
        notifyDataChanged();
        return null;
    }

    /**
     * The one-argument form leaves data and selection as they are and returns null, so rows are
     * bound only through the two-argument form.
     */
    @Override
    public <T> T bindData(T data) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every row of data is a child of one group; a null list
        // gives zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_text_ver_center3;
    }

    /**
     * One-shot flag: when true, the next bind of the row matching selectMap fires the -22 callback
     * and clears the flag. The callback therefore runs once per setSelected_call(true), and only
     * after such a row is bound.
     */
    private boolean selected_call = false;

    public void setSelected_call(boolean selected_call) {
        this.selected_call = selected_call;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map_item = data.get(childPosition);
        // By default rows are matched on categories_id; for example, selectMap {categories_id: 3}
        // highlights the row whose categories_id is 3.
        String selectMapId = JsonUtils.getMapStr(selectMap, "categories_id");
        String keyId = JsonUtils.getMapStr(map_item, "categories_id");
        String keyName = JsonUtils.getMapStr(map_item, "name");
        //data是goodslist表时,循环都是商品名字,并且是选中不匹配规格
        if (data_is_goodslist) {
            // Goods rows show the name and spec separated by a space, and are matched on goods_id
            // instead.
            keyName = JsonUtils.getMapStr(map_item, "name") + " " + JsonUtils.getMapStr(map_item, "spec");
            selectMapId = JsonUtils.getMapStr(selectMap, "goods_id");
            keyId = JsonUtils.getMapStr(map_item, "goods_id");
        }

        holder.setText(R.id.tv_widget_list_ver_center_text, keyName);
        if (keyId.equals(selectMapId)) {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));

            //仅选择后回调一次
            if (selected_call) {
                selected_call = false;
                // The selection becomes the full row, so later binds compare against that row's
                // own id.
                selectMap = map_item;
                // Passes a null view and position -22 so the listener can tell this automatic
                // report apart from a real tap, which carries the row position.
                mClickListener2.onItemClick(null, -22, map_item);//type==-22  仅传递选择后回调，不保存已选
            }
        } else {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
        }

        holder.get(R.id.tv_widget_list_ver_center_text).setOnClickListener(new View.OnClickListener() {
            @RepeatClick
            @Override
            public void onClick(View view) {
                if (mClickListener2 != null) {
                    // The row itself is stored as the selection, and the rebind below moves the
                    // blue highlight to it; taps do nothing while no listener is set.
                    selectMap = map_item;
                    mClickListener2.onItemClick(view, childPosition, map_item);
                    //刷新
                    notifyDataChanged();
                }
            }
        });
    }

    /**
     * Swaps the selection and rebinds, which recolors the rows without touching data.
     */
    public void setSelectMap(Map<String, Object> selectMap) {
        this.selectMap = selectMap;
        notifyDataChanged();
    }

    //是否data表对应的是货表，这样就替换掉id验证
    public boolean data_is_goodslist = false;

    /**
     * onBindChildViewHolder reads this on every row to choose ids and labels, so set it before
     * binding.
     */
    public void setData_is_goodslist(boolean data_is_goodslist) {
        this.data_is_goodslist = data_is_goodslist;
    }

    public boolean isData_is_goodslist() {
        return data_is_goodslist;
    }
}
