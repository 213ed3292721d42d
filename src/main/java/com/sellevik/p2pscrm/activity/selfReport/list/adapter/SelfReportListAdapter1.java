/*
 * Draws the client-name column of the self-report table, one cell per map in the bound list. Each
 * cell shows the client name, or 合计 for a totals first row. A tap on a client cell passes its
 * position and map to the registered listener.
 */
package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Client-name column of the self-report table; row 0 may be the totals row (is_total "1").
 */
public class SelfReportListAdapter1 extends BaseAdapter2 {
    /**
     * Starts empty so the adapter can draw zero rows before bindData is called; after that it
     * holds the caller's list itself, not a copy.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private OnItemClickListener2 mListener2;

    public SelfReportListAdapter1(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        // Only the client-name cell uses this listener; a null listener makes taps do nothing.
        this.mListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Keeps the caller's list, which the value column adapter shares.
        dataList = (ArrayList<Map<String, Object>>) data;
        // Does not call notifyDataChanged, so the rows only redraw when something else refreshes
        // the list.
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null passed to bindData gives zero rows rather than an exception.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_self_report_doctor_list1;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // The row layout has a title section and a content section; body rows always hide the
        // title and show the content.
        holder.setVisible(R.id.ll_item_self_report_list_title, View.GONE);
        holder.setVisible(R.id.ll_item_self_report_list_content, View.VISIBLE);
        final Map<String, Object> map = dataList.get(childPosition);
        // Only index 0 can be the totals row; an is_total of "1" at any later index is still drawn
        // as a client.
        final boolean isTotal = childPosition == 0 && "1".equals(JsonUtils.getMapStr(map, "is_total"));
        TextView tv_item_content = holder.get(R.id.tv_item_item_content);
        tv_item_content.setText(isTotal ? "合计" : JsonUtils.getMapStr(map, "client_name"));
        tv_item_content.setSelected(true);
        // A new listener is set on every bind, so a recycled view always reports the map and
        // position it now shows.
        tv_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The totals row has no client to open.
                if (mListener2 != null && !isTotal) {
                    mListener2.onItemClick(v, childPosition, map);
                }
            }
        });
    }
}
