/*
 * Lists one card per self-report record of a client, drawing every field from the map at the same
 * index of the bound list. bindData replaces the list and redraws it straight away. The cards are
 * not clickable: the stored listener is never attached to a view.
 */
package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * One card per self-report record of a client: product, period, who filled it and when, and the
 * four reported figures.
 */
public class SelfReportRecordListAdapter extends BaseAdapter2 {
    /**
     * Holds the caller's list after bindData, not a copy; it starts empty so the count is zero
     * before the first bind.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private OnItemClickListener2 mListener2;

    public SelfReportRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        dataList = (ArrayList<Map<String, Object>>) data;
        // Redraws as soon as new data arrives, so callers need not notify the adapter themselves.
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null passed to bindData gives an empty list instead of a crash.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_self_report_record_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = dataList.get(childPosition);
        // Trimming removes the joining space when goods_spec is blank, so only the product name is
        // shown.
        holder.setText(R.id.tv_item_goods_name, (JsonUtils.getMapStr(map, "goods_name") + " " + JsonUtils.getMapStr(map, "goods_spec")).trim());
        // The period is built as year + 年 + month + 月, so a month of "5" ends in "5月"; blank
        // fields are not filtered out.
        holder.setText(R.id.tv_item_report_date, JsonUtils.getMapStr(map, "year") + "年" + JsonUtils.getMapStr(map, "month") + "月");
        // Joins the filler's name and quarter_name, trimmed so a blank quarter_name leaves no
        // trailing space.
        holder.setText(R.id.tv_item_realname, (JsonUtils.getMapStr(map, "realname") + " " + JsonUtils.getMapStr(map, "quarter_name")).trim());
        // create_time is shown exactly as it comes from the map, with no formatting.
        holder.setText(R.id.tv_item_create_time, JsonUtils.getMapStr(map, "create_time"));
        holder.setText(R.id.tv_item_start_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "early_stock_data")));
        holder.setText(R.id.tv_item_purchase_num, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_replenish_data")));
        holder.setText(R.id.tv_item_sales_num, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_sales_data")));
        holder.setText(R.id.tv_item_end_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_stock_data")));
    }
}
