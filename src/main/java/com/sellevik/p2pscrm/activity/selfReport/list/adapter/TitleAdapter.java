/*
 * Draws one cell per string in the bound title list and redraws when a new list is bound. A tap on
 * a cell passes its position and title text to the registered listener.
 */
package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;

import java.util.ArrayList;

/**
 * Column titles of a self-report table, one cell per title; a tap reports the title.
 */
public class TitleAdapter extends BaseAdapter2 {
    /**
     * Never null: bindData swaps in an empty list for null, so getChildrenCount can call size()
     * without a check.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    private OnItemClickListener2 mListener2;

    public TitleAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        titleList = data == null ? new ArrayList<String>() : (ArrayList<String>) data;
        // Redraws straight away, so the caller does not have to notify the adapter after binding.
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return titleList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_text_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // Captured as a final local so the click listener reports the title this cell was bound
        // with, even after the view is recycled.
        final String title = titleList.get(childPosition);
        holder.setText(R.id.tv_widget_list_ver_center_text, title);
        // The listener is set on the whole item layout, not only on the text view, so a tap
        // anywhere in the cell counts.
        holder.get(R.id.ll_widget_text_ver_cen_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener2 != null) {
                    mListener2.onItemClick(v, childPosition, title);
                }
            }
        });
    }
}
