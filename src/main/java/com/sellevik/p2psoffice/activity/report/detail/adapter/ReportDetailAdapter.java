/*
 * Supplies a grouped list with the people of a statement detail. bindData swaps in the row list
 * and calls notifyDataChanged, and onBindChildViewHolder reads realname, quarter_name and num from
 * the row at childPosition. type, year and month are stored together with the rows.
 */
package com.sellevik.p2psoffice.activity.report.detail.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rows of a statement detail (statementTaskList): one person per row with post and the figure
 * ("num") under the column the screen titled for its report type.
 */
public class ReportDetailAdapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> lists = new ArrayList<>();
    private String type = "";
    private String year = "";
    private String month = "";

    public ReportDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The data must be an ArrayList of maps; a null list gives zero rows.
        this.lists = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return data;
    }

    /**
     * Shows the rows loaded for one report type and month.
     */
    public void bindData(ArrayList<Map<String, Object>> data, String type, String year, String month) {
        this.type = type;
        this.year = year;
        this.month = month;
        bindData(data);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports the full list as its children.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_report_detail;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Only childPosition picks the row; groupPosition is not used.
        Map<String, Object> map = lists.get(childPosition);
        holder.setText(R.id.tv_name, JsonUtils.getMapStr(map, "realname"));
        holder.setText(R.id.tv_desc, JsonUtils.getMapStr(map, "quarter_name"));
        holder.setText(R.id.tv_count, JsonUtils.getMapStr(map, "num"));
    }
}
