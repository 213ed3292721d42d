/*
 * Shows each map in the list as a row with realname on one line and quarter_name and region_name,
 * joined by a space, on the other.
 */
package com.sellevik.p2psoffice.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;

import java.util.List;
import java.util.Map;

public class PostNoVisitAdapter extends MyBaseAdapter<Map<String, Object>> {

    public PostNoVisitAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_post_no_visit;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        // Rows are read by position only; groupPosition is ignored, so data is treated as a single
        // flat list.
        Map<String, Object> map = data.get(position);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_desc = holder.get(R.id.tv_desc);
        // Appending "" turns a missing key into the text "null" instead of throwing.
        tv_name.setText(map.get("realname")+"");
        tv_desc.setText(map.get("quarter_name")+" "+map.get("region_name"));
    }


}
