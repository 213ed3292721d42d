/*
 * Abstract base for lists built on GroupedRecyclerViewAdapter, fixed to exactly one group with no
 * headers or footers. Subclasses supply bindData, the click listener and the child layout and
 * binding. setChildLayout switches to an empty-state layout when group 0 has no children. The
 * childSize helpers count items safely when the data is null.
 */
package com.sellevik.p2pswidget.core;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseAdapter extends GroupedRecyclerViewAdapter {


    /**
     * Subclasses decide how the given data is stored; the generic signature returns the same type
     * that was passed in.
     */
    abstract public <T> T bindData(T data);

    abstract public void setOnItemClickListener(OnItemClickListener listener);

    public BaseAdapter(Context context) {
        super(context);
    }

    public BaseAdapter(Context context, boolean setOnLongClickListener) {
        super(context, setOnLongClickListener);
    }


    /**
     * Subclasses pass their normal child layout here. It is replaced by R.layout.component_empty
     * only while group 0 is empty, so an empty list still shows a view.
     */
    public int setChildLayout(int type) {
        if (getChildrenCount(0) == 0) {
            return R.layout.component_empty;
        }
        return type;
    }

    /**
     * Returning 0 is harmless here, because hasHeader and hasFooter below always return false.
     */
    @Override
    public int getHeaderLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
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
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * The single group means group 0 is the only group, which is why setChildLayout checks only
     * group 0.
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    /**
     * A null list or map counts as 0 items, so getChildrenCount overrides can return this
     * directly.
     */
    public int childSize(ArrayList<Map<String, Object>> data) {
        return data == null ? 0 : data.size();
    }
    public int childSize(Map<String, Object> data) {
        return data == null ? 0 : data.size();
    }

}
