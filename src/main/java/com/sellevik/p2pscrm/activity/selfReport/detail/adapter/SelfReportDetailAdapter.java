/*
 * Binds a list of monthly stock records into a grouped list in which every group shows the same
 * rows, one per record. bindData stores the list and reads two per-user flags from shared
 * preferences. onBindChildViewHolder then fills each row with the month and the stock, sales and
 * replenish figures. It shows the flow-purchase and difference columns only when the matching flag
 * is "1".
 */
package com.sellevik.p2pscrm.activity.selfReport.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.newList.adapter.SelfReportNewListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelfReportDetailAdapter extends BaseAdapter2 {

    /**
     * Rows in display order; childPosition indexes straight into this list.
     */
    ArrayList<Map<String, Object>> reportList = new ArrayList<>();
    /**
     * Both flags start as "0", so the flow and difference columns stay hidden until bindData reads
     * the stored values.
     */
    String is_flow = "0";
    String is_diff = "0";

    public SelfReportDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // data must be an ArrayList of maps, or this cast throws ClassCastException. The flags are
        // re-read on every bind, so changed user settings take effect on the next refresh.
        this.reportList = (ArrayList<Map<String, Object>>) data;
        this.is_flow = SharePreUtil.getString("User", mContext, "is_flow");
        this.is_diff = SharePreUtil.getString("User", mContext, "is_diff");
        notifyDataChanged();
        // Nothing is produced here; the generic result is always null.
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count ignores groupPosition, so each group repeats the full list; a null list yields
        // no rows.
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.report_detail_info2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> item = reportList.get(childPosition);

        // The title strip in the shared layout is hidden so each row shows only data.
        holder.setVisible(R.id.ll_item_report_info_title, View.GONE);
        holder.setVisible(R.id.ll_item_report, View.VISIBLE);
        // A month value of 3 is shown as 3月; the suffix is added even when the value is empty.
        holder.setText(R.id.tv_item_year_content, JsonUtils.getMapStr(item, "month") + "月");
        holder.setText(R.id.tv_item_early_stock_content, StringUtil.checkVal3(JsonUtils.getMapStr(item, "early_stock_data")));
        holder.setText(R.id.tv_item_current_stock_content, StringUtil.checkVal3(JsonUtils.getMapStr(item, "current_replenish_data")));
        holder.setText(R.id.tv_item_current_sales_content, StringUtil.checkVal3(JsonUtils.getMapStr(item, "current_sales_data")));
        holder.setText(R.id.tv_item_current_replenish_content, StringUtil.checkVal3(JsonUtils.getMapStr(item, "current_stock_data")));


        TextView tv_flow_purchases_title2 = (TextView) holder.get(R.id.tv_flow_purchases_title2);
        TextView tv_diff_value_title2 = (TextView) holder.get(R.id.tv_diff_value_title2);
        TextView tv_flow_purchases2 = (TextView) holder.get(R.id.tv_flow_purchases2);
        TextView tv_diff_value2 = (TextView) holder.get(R.id.tv_diff_value2);

        // "1".equals keeps a null preference value from throwing and treats it like any value
        // other than "1", hiding the column.
        if ("1".equals(is_flow)) {
            tv_flow_purchases_title2.setVisibility(View.VISIBLE);
            tv_flow_purchases2.setVisibility(View.VISIBLE);
        } else {
            tv_flow_purchases_title2.setVisibility(View.GONE);
            tv_flow_purchases2.setVisibility(View.GONE);
        }


        if ("1".equals(is_diff)) {
            tv_diff_value_title2.setVisibility(View.VISIBLE);
            tv_diff_value2.setVisibility(View.VISIBLE);
        } else {
            tv_diff_value_title2.setVisibility(View.GONE);
            tv_diff_value2.setVisibility(View.GONE);
        }

        // The difference cell is derived from the replenish amount and the flow count through
        // SelfReportNewListAdapter.getDiffVal. Its text is set even when the column is hidden.
        String current_replenish_data = JsonUtils.getMapStr(item, "current_replenish_data");
        String flow_count = JsonUtils.getMapStr(item, "flow_count");
        tv_flow_purchases2.setText(StringUtil.checkVal3(flow_count));
        tv_diff_value2.setText(SelfReportNewListAdapter.getDiffVal(current_replenish_data, flow_count));

    }


}
