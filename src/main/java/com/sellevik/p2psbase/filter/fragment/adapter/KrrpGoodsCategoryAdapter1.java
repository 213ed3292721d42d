/*
 * Shows a flat list of categories or goods, one text row per map, colouring the row whose id
 * matches the current selection blue and all others black. Callers load the list and the selected
 * map through bindData, pick category or goods mode with setData_is_goodslist, and register a
 * listener that receives taps and a one-time preselection report. The selection map is shared by
 * binding and click handling, so each tap rewrites it and redraws the list.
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

public class KrrpGoodsCategoryAdapter1 extends BaseAdapter2 {

    /**
     * Rows to display; each map is read for name, spec and the id used for matching.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    OnItemClickListener2 mClickListener2;
    /**
     * Map whose id decides which row is highlighted; bindData and each tap replace it.
     */
    Map<String, Object> selectMap = new HashMap<>();
    /**
     * When true, the next bind of the matching row reports it to the listener, then the flag
     * clears.
     */
    private boolean selected_call = false;
    /**
     * Category mode matches on categories_id and shows name only; goods mode matches on goods_id
     * and shows name plus spec.
     */
    public boolean data_is_goodslist=false;

    public KrrpGoodsCategoryAdapter1(Context context) {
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
     * The argument must be an ArrayList of maps or null; null gives zero rows through
     * getChildrenCount, and any other type fails the cast. Always returns null.
     */
    public <T> T bindData(T data, Map<String, Object> map) {
        this.data = (ArrayList<Map<String, Object>>) data;
        selectMap = map;
        notifyDataChanged();
        return null;
    }
    public void setData_is_goodslist(boolean b){
        this.data_is_goodslist=b;
    }
    public boolean isData_is_goodslist(){
        return data_is_goodslist;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group repeats the same list.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_text_ver_center3;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder helper, int groupPosition, int childPosition) {
        final Map<String, Object> map = data.get(childPosition);

        String map_name = JsonUtils.getMapStr(map, "name");
        String select_id = JsonUtils.getMapStr(selectMap, "categories_id");
        String item_id = JsonUtils.getMapStr(map, "categories_id");

        // In goods mode, name "Rice" with spec "5kg" shows as "Rice 5kg", and matching switches to
        // goods_id.
        if (data_is_goodslist){
            map_name=JsonUtils.getMapStr(map, "name")+" "+JsonUtils.getMapStr(map, "spec");
            select_id = JsonUtils.getMapStr(selectMap, "goods_id");
            item_id = JsonUtils.getMapStr(map, "goods_id");
        }


        helper.setText(R.id.tv_widget_list_ver_center_text, map_name);
        // A row turns blue when its id equals the selection's, for example categories_id "7" on
        // both.
        if (item_id.equals(select_id)) {
            helper.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));
            // Report the preselected item to the listener once
            if (selected_call) {
                // Cleared before the call, so re-binding rows does not report the same item again.
                selected_call = false;
                selectMap = map;
                // Sends a null view and -22 in place of a real position.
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
                    // The selection is stored before the listener runs so the redraw moves the
                    // blue colour to the tapped row.
                    selectMap = map;
                    mClickListener2.onItemClick(v, childPosition, map);
                    notifyDataChanged();
                }
            }
        });
    }

    /**
     * This one-argument form ignores its input and returns null; data is loaded only through the
     * two-argument form.
     */
    @Override
    public <T> T bindData(T data) {
        return null;
    }
}
