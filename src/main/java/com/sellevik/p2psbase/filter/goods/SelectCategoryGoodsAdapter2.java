/*
 * Shows one level of a category picker as a flat list of text rows, one per map in child, and
 * highlights the row whose categories_id matches the current selection. The two-argument bindData
 * takes the whole selection and uses its "categories2" entry as selectMap. Row taps go through
 * SelectCategoryGoodsAdapter2$1, which sets selectMap and notifies the listener given to
 * setOnItemClickListener.
 */
package com.sellevik.p2psbase.filter.goods;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectCategoryGoodsAdapter2 extends BaseAdapter2 {

    ArrayList<Map<String, Object>> child = new ArrayList<>();
    /**
     * Left package-visible, as is mClickListener2, because SelectCategoryGoodsAdapter2$1 reads and
     * overwrites it when a row is tapped.
     */
    Map<String, Object> selectMap = new LinkedHashMap<>();

    /**
     * The full selection from bindData; only its keys matter here, to check for a "categories3"
     * entry.
     */
    private Map<String, Object> selectLevel = new LinkedHashMap<>();
    OnItemClickListener2 mClickListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mClickListener2 = listener;
    }

    private OnItemClickListener2 mClickListener;

    public void setOnShowBack(OnItemClickListener2 listener) {
        this.mClickListener = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // The rows change but the selection does not; a null data leaves child null, which
        // getChildrenCount reports as zero rows.
        child = (ArrayList<Map<String, Object>>) data;

        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, Map<String, Object> select) {
        child = (ArrayList<Map<String, Object>>) data;
        // Example: if select holds categories2 = {categories_id: 12}, the row whose categories_id
        // is 12 is drawn blue.
        selectMap = JsonUtils.getMap(select, "categories2");
        selectLevel = select;
        notifyDataChanged();
        return null;
    }

    public SelectCategoryGoodsAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return child == null ? 0 : child.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_ver_center3;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map item = child.get(childPosition);

        String name = JsonUtils.getMapStr(item, "name");
        String selectId = JsonUtils.getMapStr(selectMap, "categories_id");
        String id = JsonUtils.getMapStr(item, "categories_id");
        holder.setText(R.id.tv_widget_list_ver_center_text, name);
        if (id.equals(selectId)) {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));

            // If the selection already has a "categories3" entry, binding the selected row reports
            // it to the listener, and this repeats each time that row is bound.
            if (selectLevel.containsKey("categories3")) {
                if (mClickListener2 != null) {
                    mClickListener2.onItemClick(null, childPosition, item);
                }
            }
        } else {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
        }
        // A fresh listener is made on every bind with this row's map and position, so a reused
        // holder reports the row it now shows.
        holder.get(R.id.tv_widget_list_ver_center_text).setOnClickListener(new SelectCategoryGoodsAdapter2$1(this, item, childPosition));
    }

}
