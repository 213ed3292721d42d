/*
 * Shows each map as a row with activity_name, count and finish_count as plain text.
 */
package com.sellevik.p2psoffice.adapter;

import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;

import java.util.List;
import java.util.Map;

public class TaskConcernAdapter extends MyBaseAdapter<Map<String, Object>> {

    private BaseActivity mContext;

    public TaskConcernAdapter(BaseActivity mContext, List<Map<String, Object>> data) {
        super(mContext, data);
        this.mContext = mContext;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_task_concern;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        // groupPosition is ignored and rows come from data by position; missing keys display as
        // "null".
        Map<String, Object> map = data.get(position);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_count = holder.get(R.id.tv_count);
        TextView tv_finish_count = holder.get(R.id.tv_finish_count);
        tv_name.setText(map.get("activity_name") + "");
        tv_count.setText(map.get("count") + "");
        tv_finish_count.setText(map.get("finish_count") + "");
    }

}
