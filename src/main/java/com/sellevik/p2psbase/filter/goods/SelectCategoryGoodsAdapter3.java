/*
 * Shows a flat list of third-level category maps as centred text rows in one group, coloring blue
 * the row whose categories_id equals the id in selectMap and coloring the rest black. bindData
 * replaces the row list, and the two-argument form also takes the current selection from the
 * "categories3" entry of the passed map. Tapping a row makes that row's map the new selection,
 * reports it to the listener set through setOnItemClickListener, and redraws so the blue highlight
 * moves.
 */
package com.sellevik.p2psbase.filter.goods;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectCategoryGoodsAdapter3 extends BaseAdapter2 {

    /**
     * Rows being shown; a null list is reported as zero children.
     */
    ArrayList<Map<String, Object>> child = new ArrayList<>();
    /**
     * Holds the selected category, compared only by its categories_id. A tap replaces it with the
     * tapped row's map.
     */
    Map<String, Object> selectMap = new LinkedHashMap<>();


    public SelectCategoryGoodsAdapter3(Context mContext) {
        super(mContext);
    }

    OnItemClickListener2 mClickListener2;

    /**
     * 点击事件
     *
     * @param listener
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mClickListener2 = listener;
    }


    private OnItemClickListener2 mClickListener;

    /**
     * 点击返回
     */
    public void setOnShowBack(OnItemClickListener2 listener) {
        mClickListener = listener;
    }



    @Override
    public <T> T bindData(T data) {
        child = (ArrayList<Map<String, Object>>) data;

        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, Map<String, Object> selectMap) {
        child = (ArrayList<Map<String, Object>>) data;
        // The selection is not the passed map itself but its nested "categories3" entry.
        this.selectMap = JsonUtils.getMap(selectMap, "categories3");

        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports this same count.
        return child == null ? 0 : child.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_ver_center3;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final Map<String, Object> child_map = child.get(childPosition);
        String categories3_name = JsonUtils.getMapStr(child_map, "name");

        String selectId = JsonUtils.getMapStr(selectMap, "categories_id");
        String categories_id = JsonUtils.getMapStr(child_map, "categories_id");
        holder.setText(R.id.tv_widget_list_ver_center_text, categories3_name);

        // Every row sharing the selected id is drawn blue, not only the row that was tapped.
        if (categories_id.equals(selectId)) {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));
        } else {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
        }

        holder.get(R.id.tv_widget_list_ver_center_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener2 != null) {
                    // The selection changes only when a listener is set. It is stored before
                    // notifyDataChanged so the redraw colors rows against the new map.
                    selectMap = child_map;
                    if (mClickListener2 != null) {
                        // The view argument is always null here; receivers get the position and
                        // the row's map.
                        mClickListener2.onItemClick(null, childPosition, child_map);
                    }
                    notifyDataChanged();
                }
            }
        });
    }
}
