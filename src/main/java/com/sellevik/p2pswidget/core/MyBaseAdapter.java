/*
 * Flattens GroupedRecyclerViewAdapter into a plain list. There is always exactly one group without
 * header or footer, and its child count is the size of data. Subclasses bind the rows and pick the
 * child layout through setChildLayout, which swaps in an empty-state layout when there are no
 * rows. The click listener is stored publicly for the subclasses to call.
 */
package com.sellevik.p2pswidget.core;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Base for simple list adapters: one group without header or footer whose children are the rows of
 * {@link #data}. Subclasses supply the child layout and bind the rows.
 */
public abstract class MyBaseAdapter<T> extends GroupedRecyclerViewAdapter {

    /**
     * The caller's list, held by reference; changes to it show after a notify call. Public because
     * the adapters' click listener classes read it.
     */
    public List<T> data;

    /**
     * Public and possibly null until setItemClick is called.
     */
    public OnItemClickLister onItemClickLister;

    public MyBaseAdapter(Context context, List<T> data) {
        super(context);
        this.data = data;
    }

    /**
     * Shows a new list in place of the current one.
     */
    public void bindData(List<T> data) {
        // The reference is replaced before notifying, so the refresh already counts children from
        // the new list.
        this.data = data;
        notifyDataChanged();
    }

    public void setItemClick(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * Shows the empty-state layout while there are no rows; otherwise uses the given layout
     * (as {@link BaseAdapter#setChildLayout}).
     */
    public int setChildLayout(int type) {
        // Group 0 is checked because it is the only group; a null or empty list gives the
        // component_empty layout.
        if (getChildrenCount(0) == 0) {
            return com.sellevik.p2pswidget.R.layout.component_empty;
        }
        return type;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // Placeholder layout ids; hasHeader and hasFooter return false for every group.
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    /**
     * Row click callback; the row's map is handed over.
     */
    public interface OnItemClickLister {
        void setClick(Map<String, Object> map);
    }
}
