/*
 * Lists category rows, each showing its "title" in blue when its "study_material_classify_id"
 * matches the selected map and in black otherwise. Callers supply the rows and the initial
 * selection through the two-argument bindData. A click makes the clicked row the selection,
 * reports it to the listener and redraws so the highlight moves.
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

public class Category1Adapter extends BaseAdapter2 {

    OnItemClickListener2 mClickListener2;
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    Map<String, Object> selectMap = new HashMap<>();

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mListener) {
        mClickListener2 = mListener;
    }

    public Category1Adapter(Context context) {
        super(context);
    }

    /**
     * This single-argument form stores nothing, so rows must come through the overload below.
     */
    @Override
    public <T> T bindData(T dataObject) {

        return null;
    }

    public <T> T bindData(T dataObject, Map<String, Object> selectMap) {
        // Unchecked cast: dataObject must be an ArrayList of row maps or a ClassCastException
        // follows.
        this.data = (ArrayList<Map<String, Object>>) dataObject;
        this.selectMap = selectMap;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int position) {
        return data == null ? 0 : data.size();
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_ver_center3;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        Map<String, Object> map = data.get(childPosition);
        holder.setText(R.id.tv_widget_list_ver_center_text, JsonUtils.getMapStr(map, "title"));

        String key = JsonUtils.getMapStr(selectMap, "study_material_classify_id");
        String key2 = JsonUtils.getMapStr(map, "study_material_classify_id");
        if (key2.equals(key)) {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));
        } else {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
        }

        // Repeated clicks are throttled by RepeatClickAspect, woven in at build time
        holder.get(R.id.tv_widget_list_ver_center_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // With no listener registered, a click changes nothing, not even the highlight.
                if (mClickListener2 != null) {

                    // Reassigns the field instead of editing the map passed to bindData, so the
                    // caller's map keeps its old value.
                    selectMap = map;
                    mClickListener2.onItemClick(view, childPosition, map);
                    notifyDataChanged();
                }
            }
        });
    }
}
