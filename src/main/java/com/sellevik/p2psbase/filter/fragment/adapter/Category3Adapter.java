/*
 * Shows a list of category rows, each map giving a "title", and highlights the single row whose
 * study_material_classify_id matches the current selection map. The caller supplies the list and
 * the starting selection through the two-argument bindData, which must come before rows are bound.
 * Each bound row gets a Category3ClickListener that shares this adapter's listener and selection
 * fields. On a click, that listener replaces the selection, reports the row and redraws the list.
 */
package com.sellevik.p2psbase.filter.fragment.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Category3Adapter extends BaseAdapter2 {
    /**
     * Package-private so Category3ClickListener can read it; while it is null, clicks neither
     * report nor change the selection.
     */
    OnItemClickListener2 mClickListener2;
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    /**
     * Replaced by the two-argument bindData and by every reported click, so at most one id is
     * highlighted at a time.
     */
    Map<String, Object> selectMap = new HashMap<>();

    public Category3Adapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T items) {
        return null;
    }

    /**
     * Stores the caller's list and selection map by reference and then redraws; items must be an
     * ArrayList of maps or the cast throws ClassCastException.
     */
    public <T> T bindData(T items, Map<String, Object> selectMap) {
        this.data = (ArrayList<Map<String, Object>>) items;
        this.selectMap = selectMap;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_ver_center3;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Rows index the list directly by childPosition; groupPosition is not consulted.
        Map<String, Object> map = data.get(childPosition);
        holder.setText(R.id.tv_widget_list_ver_center_text, JsonUtils.getMapStr(map, "title"));
        String studyMaterialClassifyId = JsonUtils.getMapStr(selectMap, "study_material_classify_id");
        // String equality: with selection id "7", the row with id "7" turns blue and every other
        // row is drawn black, which also clears an earlier highlight.
        if (JsonUtils.getMapStr(map, "study_material_classify_id").equals(studyMaterialClassifyId)) {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));
        } else {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
        }
        // A fresh listener per bind captures this row's map and position, so recycled views never
        // report a stale row.
        holder.get(R.id.tv_widget_list_ver_center_text).setOnClickListener(new Category3ClickListener(this,map,childPosition));
    }
}
