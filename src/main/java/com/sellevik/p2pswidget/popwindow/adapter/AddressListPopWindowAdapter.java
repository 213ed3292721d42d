/*
 * Lists address entries as rows of a single child layout, showing each LocationInfo's name and
 * address. bindData swaps in a new list and refreshes the view. Each bound row gets an
 * AddressItemClickListener that forwards taps to mOnItemClickListener.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.popwindow.model.LocationInfo;

import java.util.ArrayList;

public class AddressListPopWindowAdapter extends BaseAdapter2 {

    /**
     * Package-visible so AddressItemClickListener can read items when a row is clicked.
     */
    ArrayList<LocationInfo> mList = new ArrayList<>();

    OnItemClickListener2 mOnItemClickListener;

    public AddressListPopWindowAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: an argument that is not an ArrayList throws ClassCastException, and a
        // null is stored and counts as zero rows.
        mList = (ArrayList<LocationInfo>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_subtext_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setText(R.id.tv_widget_list_ver_center_text, mList.get(childPosition).getName());
        holder.setText(R.id.tv_widget_list_ver_center_subtext, mList.get(childPosition).getAddress());
        // A fresh listener on every bind keeps the click tied to the row's current position.
        holder.get(R.id.ll_widget_text_ver_cen_item).setOnClickListener(new AddressItemClickListener(this, childPosition));
    }
}
