/*
 * Binds one row per map in data, with the same child layout in every group. Each row shows the
 * map's name, and a tap on the detail area hands that map to onItemClickLister through
 * ChainItemClickListener.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;

import java.util.List;
import java.util.Map;

public class PlatformChainListAdapter extends MyBaseAdapter<Map<String, Object>> {

    public PlatformChainListAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_platform_chain;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        final Map map = data.get(childPosition);
        TextView textView = baseViewHolder.get(R.id.tv_title);
        textView.setText(map.get("name") + "");

        View linearLayout = baseViewHolder.get(R.id.ll_click_detail);
        // A new listener on every bind ties the tap to this row's map, even when the view is
        // recycled.
        linearLayout.setOnClickListener(new ChainItemClickListener(this, map));

    }


}
