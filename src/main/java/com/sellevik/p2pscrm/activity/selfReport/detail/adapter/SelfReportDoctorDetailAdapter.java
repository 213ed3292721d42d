/*
 * Shows monthly report values, either as one value per month or as a table with one column per
 * configured field. settingData decides the shape. With more than one entry, getChildLayout
 * returns a plain container and onBindChildViewHolder builds a month column plus one inflated
 * column per entry at bind time. Otherwise a fixed layout shows the month and the record's
 * "value". Both methods test the same size condition, so they must change together.
 */
package com.sellevik.p2pscrm.activity.selfReport.detail.adapter;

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

public class SelfReportDoctorDetailAdapter extends BaseAdapter2 {

    ArrayList<Map<String, Object>> reportList = new ArrayList<>();
    /**
     * Starts empty so getChildLayout and onBindChildViewHolder can call size() before any settings
     * arrive. Passing null to the two-argument bindData would make those calls throw.
     */
    ArrayList<Map<String, Object>> settingData = new ArrayList<>();

    public SelfReportDoctorDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // This overload keeps whatever settingData was bound before, so the layout shape only
        // changes through the two-argument version.
        this.reportList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, ArrayList<Map<String, Object>> settingData) {
        this.reportList = (ArrayList<Map<String, Object>>) data;
        this.settingData = settingData;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        // With zero or one setting the fixed layout is used; two or more settings give the dynamic
        // container.
        if (settingData.size() > 1) {
            return R.layout.widget_linearlayout;
        } else {
            return R.layout.report_doctor_detail_info2;
        }

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> item = reportList.get(childPosition);

        if (settingData.size() > 1) {
            // One column per configured field, preceded by the month column
            LinearLayout ll_widget = (LinearLayout) holder.get(R.id.ll_widget);
            // Recycled holders still carry the columns from their last bind, so the container is
            // cleared before rebuilding. Without this, columns would pile up while scrolling.
            ll_widget.removeAllViews();
            // Only the first row shows the month header, which makes row 0 act as the table
            // header.
            ll_widget.addView(getYearMonthView(JsonUtils.getMapStr(item, "month") + "月", childPosition == 0));

            for (int i = 0; i < settingData.size(); i++) {
                Map<String, Object> settingItem = settingData.get(i);
                View itemView = View.inflate(mContext, R.layout.item_item_self_report_doctor_setting_list, null);
                TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                TextView tv_title2 = (TextView) itemView.findViewById(R.id.tv_title2);
                TextView tv_val = (TextView) itemView.findViewById(R.id.tv_val);
                tv_title.setSelected(true);


                String title = JsonUtils.getMapStr(settingItem, "title");
                String custom_title = JsonUtils.getMapStr(settingItem, "custom_title");
                // A non-empty custom_title overrides the default title for this column's header.
                if (StringUtil.isNotEmpty(custom_title)) {
                    title = custom_title;
                }
                // field names the key in the record map whose value fills this column.
                String field = JsonUtils.getMapStr(settingItem, "field");
                tv_title.setText(title);
                tv_title2.setText(title);

                if (settingData.size() < 3) {
                    tv_title.setVisibility(View.GONE);
                    tv_title2.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title2.setVisibility(View.GONE);
                }

                // After this step, row 0 has tv_title2 visible and tv_title hidden, and every
                // later row hides both, so headers appear once at the top.
                if (childPosition != 0) {
                    tv_title.setVisibility(View.GONE);
                    tv_title2.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.GONE);
                    tv_title2.setVisibility(View.VISIBLE);
                }

                tv_title.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
                tv_title2.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
                tv_val.setBackgroundColor(ResUtils.getColor(R.color.white));

                // Empty values go through checkVal3. Others are formatted with the pattern #,##0,
                // which groups digits in threes, so 12345 would read 12,345.
                String fieldVal = JsonUtils.getMapStr(item, field);
                if (StringUtil.isEmpty(fieldVal)) {
                    tv_val.setText(StringUtil.checkVal3(fieldVal));
                } else {
                    tv_val.setText(StringUtil.formatThousands(fieldVal, "#,##0"));
                }


                // Columns are appended in settingData order after the month column.
                ll_widget.addView(itemView);
            }

        } else {
            // Single-value mode fills the fixed layout with the month and the record's "value"
            // key.
            holder.setVisible(R.id.ll_item_report_info_title, View.GONE);
            holder.setVisible(R.id.ll_item_report, View.VISIBLE);
            holder.setText(R.id.tv_item_year_content, JsonUtils.getMapStr(item, "month") + "月");
            holder.setText(R.id.tv_item_doctor_content, StringUtil.checkVal3(JsonUtils.getMapStr(item, "value")));
        }
    }

    /**
     * Builds the month column from the same item layout as the field columns. It hides the normal
     * title and value views and shows the year-specific ones in their place. The 月份 header is
     * hidden when showTitle is false.
     */
    private View getYearMonthView(String month, boolean showTitle) {
        View itemView = View.inflate(mContext, R.layout.item_item_self_report_doctor_setting_list, null);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_val = (TextView) itemView.findViewById(R.id.tv_val);

        tv_title.setVisibility(View.GONE);
        tv_val.setVisibility(View.GONE);

        TextView tv_title_year = (TextView) itemView.findViewById(R.id.tv_title_year);
        TextView tv_val_year = (TextView) itemView.findViewById(R.id.tv_val_year);

        tv_title_year.setVisibility(View.VISIBLE);
        tv_val_year.setVisibility(View.VISIBLE);

        tv_title_year.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
        tv_val_year.setBackgroundColor(ResUtils.getColor(R.color.white));

        if (!showTitle) {
            tv_title_year.setVisibility(View.GONE);
        }

        tv_title_year.setText("月份");
        tv_val_year.setText(month);
        return itemView;
    }

}
