/*
 * Turns a string array into one list of centered text rows for a dropdown PopupWindow. The row
 * whose shown text equals the preset value is colored blue and the others black. Each row gets its
 * own click listener, which reports the item and closes the popup.
 */
package com.sellevik.p2pscomp.utils;

import android.content.Context;
import android.widget.PopupWindow;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.ResUtils;

class PopWindowListAdapter extends BaseAdapter {
    /**
     * Set only by bindData and null until then, which getChildrenCount counts as zero rows.
     */
    String[] data;
    /**
     * 默认选中的值
     */
    final String select;
    final OnItemClickListener listener;
    final PopupWindow pop;

    public PopWindowListAdapter(Context mContext, String select, OnItemClickListener onItemClickListener, PopupWindow pop) {
        super(mContext);
        this.select = select;
        this.listener = onItemClickListener;
        this.pop = pop;
    }

    @Override
    public <T> T bindData(T data) {
        // The argument must be a String[], or this cast throws ClassCastException.
        this.data = (String[]) data;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data == null ? 0 : data.length;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_pop_item_text_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        String curData = data[childPosition];
        // Only a single-entry list whose entry is one of the three fixed labels gets four spaces
        // on each side, so a two-character label becomes ten characters and its row is wider.
        if (data.length == 1 && (ResUtils.getString(R.string.create).equals(curData) || ResUtils.getString(R.string.edit).equals(curData) || "关闭".equals(curData)))
            curData = addblank(curData);
        holder.setText(R.id.tv_widget_list_center_text, curData);
        // The check runs against the possibly padded text, so a padded label is colored blue only
        // if select holds the same spaces.
        if (select.equals(curData + "")) {
            holder.setTextColor(R.id.tv_widget_list_center_text, ResUtils.getColor(R.color.base_text_blue_color));
        } else {
            holder.setTextColor(R.id.tv_widget_list_center_text, ResUtils.getColor(R.color.base_text_black_color));
        }
        // A new listener is made for each bind and keeps this position; on click it reads the
        // unpadded array entry.
        holder.get(R.id.tv_widget_list_center_text).setOnClickListener(new PopWindowListAdapterClick(this, childPosition));
    }


    private String addblank(String title) {
        return "    " + title + "    ";
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }
}
