/*
 * Binds each module map in the home page's list into the shared icon cell, using
 * HomeSettingCrmAdapter.bindIcon for the icon and name. Taps reach the caller through the listener
 * set with setItemClick, which receives the map found at the holder's current position.
 */
package com.sellevik.p2pshome.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pshome.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.List;
import java.util.Map;

/**
 * Top grid of the home settings screen: the modules already on the home page (commonModuleList),
 * each with a removal mark. Tapping one hands it to the listener, which removes it.
 */
public class HomeSettingCommonAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Null until setItemClick is called; until then taps do nothing.
     */
    private OnItemClickLister onCommonClickLister;

    public HomeSettingCommonAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    public void setItemClick(OnItemClickLister onItemClickLister) {
        this.onCommonClickLister = onItemClickLister;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_home_setting_icon;
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, int childPosition) {
        HomeSettingCrmAdapter.bindIcon(holder, data.get(childPosition));
        IconTextView state = holder.get(R.id.ictv_item_home_setting_state);
        // Every module in this list is already on the home page, so the removal mark is always
        // shown and is_common is not checked as bindAddState does.
        state.setVisibility(View.VISIBLE);
        state.setText(R.string.icon_removal_function);
        // Each bind replaces the row's earlier click listener, so a recycled holder never acts on
        // a map from its earlier position.
        holder.get(R.id.ll_item_home_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since drags and removals move items
                // without rebinding every holder.
                int pos = holder.getAdapterPosition();
                // NO_POSITION comes while the holder is being removed or is not yet laid out, and
                // the size check covers data that shrank before the holder was rebound; in either
                // case the tap is dropped.
                if (onCommonClickLister != null && pos != RecyclerView.NO_POSITION && pos < data.size()) {
                    onCommonClickLister.setClick(data.get(pos), groupPosition, pos);
                }
            }
        });
    }

    /**
     * app is the tapped module, i its group (always 0) and pos its index in the list.
     */
    public interface OnItemClickLister {
        void setClick(Map<String, Object> app, int i, int pos);
    }
}
