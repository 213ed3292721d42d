/*
 * Shows a table of fill statistics, one row per bound map. Client count and fill count come from
 * the top-level map, and the region, department, quarter code and quarter name come from its
 * nested "row" map. A fill count that is empty or "0" is drawn in red, and any other value in
 * black. The header layout is shown only on the first row, and setOnItemClickListener ignores its
 * listener.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelfReportNoFillListAdapter2 extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();

    public SelfReportNoFillListAdapter2(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public <T> T bindData(T data) {
        // The list must not be null, because getChildrenCount calls size() on it directly.
        allList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return allList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_self_report_no_fill;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = allList.get(childPosition);
        Map<String, Object> rowMap = JsonUtils.getMap(map, "row");
        LinearLayout llTitle = (LinearLayout) holder.get(R.id.ll_title);

        TextView tvClientCount = (TextView) holder.get(R.id.tv_client_count);
        TextView tvFillCount = (TextView) holder.get(R.id.tv_fill_count);

        TextView tvAreaName = (TextView) holder.get(R.id.tv_area_name);
        TextView tvDepartmentName = (TextView) holder.get(R.id.tv_department_name);
        TextView tvQuarterCode = (TextView) holder.get(R.id.tv_quarter_code);
        TextView tvQuarterName = (TextView) holder.get(R.id.tv_quarter_name);

        tvClientCount.setText(JsonUtils.getMapStr(map, "client_count"));
        String fillCount = JsonUtils.getMapStr(map, "fill_count");
        tvFillCount.setText(fillCount);
        // For example, fill_count "0" or "" turns red and "3" turns black. Both branches set the
        // colour, so a reused holder never keeps a stale red.
        if (StringUtil.isEmpty(fillCount) || "0".equals(fillCount)) {
            tvFillCount.setTextColor(ResUtils.getColor(R.color.red));
        } else {
            tvFillCount.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        }

        // The region name goes into the view with the area-name id.
        tvAreaName.setText(JsonUtils.getMapStr(rowMap, "region_name"));
        tvDepartmentName.setText(JsonUtils.getMapStr(rowMap, "department_name"));
        tvQuarterCode.setText(JsonUtils.getMapStr(rowMap, "quarter_code"));
        tvQuarterName.setText(JsonUtils.getMapStr(rowMap, "quarter_name"));

        // Only position 0 shows the column header; every other row hides it, including rows in
        // reused holders.
        if (childPosition == 0) {
            llTitle.setVisibility(View.VISIBLE);
        } else {
            llTitle.setVisibility(View.GONE);
        }
    }
}
