/*
 * Adapter that shows compliance report rows as the children of a single group. bindData swaps the
 * backing list and redraws. Each row shows the title, list time and name, plus a status icon
 * chosen from is_confirm and score. A click on the row opens the detail screen through
 * ComplianceItemClickListener. The constructor casts its context to ComplianceReportListActivity,
 * so only that activity can host it.
 */
package com.sellevik.p2pscrm.activity.report.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.report.ComplianceReportListActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class ComplianceReportListAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> listPage = new ArrayList<>();

    ComplianceReportListActivity mActivity;

    public ComplianceReportListAdapter(Context context) {
        super(context);
        // Throws ClassCastException if the context is not a ComplianceReportListActivity.
        mActivity = (ComplianceReportListActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        // Stores the caller's list object itself, so later changes the caller makes to it show up
        // at the next redraw.
        listPage = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int group) {
        // A null list, as after bindData(null), counts as zero rows.
        if (listPage == null) {
            return 0;
        } else {
            return listPage.size();
        }
    }

    @Override
    public int getChildLayout(int group) {
        return R.layout.item_crm_report_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> list = listPage.get(childPosition);
        holder.setText(R.id.tv_crm_report_list_title, "" + list.get("report_name")); // 标题
        LinearLayout ll_crm_report_list_item = ((LinearLayout) holder.get(R.id.ll_crm_report_list_item)); // 主体内容
        LinearLayout ll_crm_report_list_field_item = ((LinearLayout) holder.get(R.id.ll_crm_report_list_field_item));
        ImageView iv_item_file_approval_status = (ImageView) holder.get(R.id.iv_item_file_approval_status); // 状态
        // Row views are recycled, so the field TextViews added on earlier binds are removed first
        // to stop them piling up.
        ll_crm_report_list_field_item.removeAllViews();

        // 清单时间
        TextView tv_crm_report1 = new TextView(mContext);
        tv_crm_report1.setText("清单时间：" + list.get("month_date"));
        ll_crm_report_list_field_item.addView(tv_crm_report1);
        // 姓名
        TextView tv_crm_report2 = new TextView(mContext);
        tv_crm_report2.setText("姓名：" + StringUtil.checkVal("" + list.get("realname")));
        ll_crm_report_list_field_item.addView(tv_crm_report2);


        // A new listener on each bind captures this row's map, so a recycled view opens its
        // current row.
        ll_crm_report_list_item.setOnClickListener(new ComplianceItemClickListener(this, list));

        String is_confirm = StringUtil.checkVal("" + list.get("is_confirm")); // 是否确认:0/1
        String score = StringUtil.checkVal("" + list.get("score")); // 评分
        // The icon is made visible again first, because a recycled view may have been hidden for
        // the row bound before it.
        iv_item_file_approval_status.setVisibility(View.VISIBLE);
        // Example: is_confirm "1" with an empty score shows the no-score icon, and with a score
        // the icon is hidden. Values other than "0" or "1" leave it visible without setting a
        // background here.
        switch (is_confirm) {
            case "0":  // 未确认
                iv_item_file_approval_status.setBackgroundResource(R.drawable.icon_unconfirmed2);
                break;
            case "1":  // 已确认
                if (StringUtil.isEmpty(score))
                    iv_item_file_approval_status.setBackgroundResource(R.drawable.icon_no_score2); // 无评分
                else
                    iv_item_file_approval_status.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Left empty; clicks are handled per row by the listener set in onBindChildViewHolder.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {}

}
