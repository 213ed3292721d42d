/*
 * Base adapter for the spinner's popup. It draws every row as one plain TextView holding the text
 * of getItem, and it keeps the selected full-list index that the spinner writes and reads back.
 * Subclasses supply the items and the mapping between popup rows and the full list.
 */
package com.sellevik.p2pswidget.selector.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉框弹出列表的适配器：每项一行文字；记住当前选中的位置（弹出列表里不显示它）
 */
public abstract class P2PSSpinnerBaseAdapter extends BaseAdapter {

    private final Context mContext;
    private int mSelectedIndex;

    public P2PSSpinnerBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only TextView rows are reused. Otherwise a new row is built with 12dp padding on each
        // side (24px at density 2) and 14sp dark text.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // Refreshing lets the popup rebuild its rows around the new selection.
        notifyDataSetChanged();
    }

    /**
     * 按完整数据中的位置取一项（不跳过选中项）
     */
    public abstract Object get(int position);

    /**
     * 弹出列表中显示的各项
     */
    public abstract List<Object> getItems();
}
