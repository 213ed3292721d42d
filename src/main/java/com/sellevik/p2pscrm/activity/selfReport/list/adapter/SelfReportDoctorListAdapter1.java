/*
 * Feeds the single-column list of doctor names. bindData swaps in the row maps, and
 * getChildrenCount sizes the list from them. Each bound row shows its name cell, labels a leading
 * total row 合计, and attaches a DoctorItemClickListener that forwards taps to mListener2.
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

public class SelfReportDoctorListAdapter1 extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Package-private so DoctorItemClickListener can read it at click time.
     */
    OnItemClickListener2 mListener2;

    public SelfReportDoctorListAdapter1(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Keeps the caller's list reference, not a copy; null data gives zero rows.
        dataList = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }


    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_self_report_doctor_list1;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int viewType, int childPosition) {
        holder.setVisible(R.id.ll_item_self_report_list_title, View.GONE);
        holder.setVisible(R.id.ll_item_self_report_list_content, View.VISIBLE);
        Map map = dataList.get(childPosition);
        TextView tv_item_content = (TextView) holder.get(R.id.tv_item_item_content);
        String is_total = JsonUtils.getMapStr(map, "is_total");
        // Only position 0 with is_total "1" shows 合计; an is_total row anywhere else shows its
        // doctor_name.
        if (childPosition == 0 && "1".equals(is_total)) {
            holder.setText(R.id.tv_item_item_content, "合计");
        } else {
            String doctor_name = JsonUtils.getMapStr(map, "doctor_name");
            holder.setText(R.id.tv_item_item_content, doctor_name);
        }
        /* 设置滚动 */
        tv_item_content.setSelected(true);
        // A new listener on each bind keeps the position and map in step with the row this
        // recycled holder now shows.
        tv_item_content.setOnClickListener(new DoctorItemClickListener(this, holder, childPosition, map));
    }

}
