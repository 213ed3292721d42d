/*
 * Shows the notices of one post as a flat list through the grouped-adapter base. bindData replaces
 * the list and refreshes, getChildrenCount sizes the single group from it, and each row gets an
 * icon chosen by its nature, its content text and its creation time.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.capability.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Warning and praise notices of one post: nature 1 is a warning, any other value a praise.
 */
public class CapabilityAnalysisDetailAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private OnItemClickListener2 mListener2;

    public CapabilityAnalysisDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast of the caller's list, with no copy. A null list is accepted and shows no
        // rows through the check in getChildrenCount.
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only one group is used; a null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_capability_analysis_detail;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = dataList.get(childPosition);
        int nature = JsonUtils.getMapInt(map, "nature");
        // Only the exact value 1 picks the warning icon, so 0, 2 or any other number shows the
        // praise icon.
        holder.setImageResource(R.id.iv_item_nature, nature == 1 ? R.drawable.icon_early_warning : R.drawable.icon_praise);
        holder.setText(R.id.tv_item_content, JsonUtils.getMapStr(map, "content"));
        // The time text is shown exactly as it is stored in the row map, with no formatting.
        holder.setText(R.id.tv_item_create_time, JsonUtils.getMapStr(map, "create_time"));
    }
}
