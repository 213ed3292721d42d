/*
 * Binds the detail rows shown beside the doctor list. For each row map it fills in the department,
 * the hospital, the product name with its spec, and a value formatted with thousands grouping.
 * bindData replaces the row list, and getChildrenCount follows its size. The title part of the
 * layout is hidden on every row.
 */
package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelfReportDoctorListAdapter2 extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private OnItemClickListener2 mListener2;
    ArrayList<HorizontalScrollView> mHorizontalScrollViews = new ArrayList<>();

    public SelfReportDoctorListAdapter2(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        dataList = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }


    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_self_report_doctor_list2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int viewType, int childPosition) {
        // Binding position 0 starts a fresh pass over the list, so mHorizontalScrollViews is
        // emptied at that point.
        if(childPosition==0){
            //绑定第一个子item时清空mHorizontalScrollViews集合
            mHorizontalScrollViews.clear();
        }
        holder.setVisible(R.id.ll_item_self_report_list_title, View.GONE);
        holder.setVisible(R.id.ll_item_self_report_list_content, View.VISIBLE);
        Map map = dataList.get(childPosition);
        String standard_department_name = JsonUtils.getMapStr(map, "standard_department_name");
        holder.setText(R.id.tv_item_province, standard_department_name);
        // The hospital name goes through StringUtil.checkVal3, the same helper used below for
        // empty values.
        String hospital_name = StringUtil.checkVal3(JsonUtils.getMapStr(map, "hospital_name"));
        holder.setText(R.id.tv_item_goods_name, hospital_name);
        // Selection is what lets a TextView marquee scroll, if the layout sets one.
        holder.get(R.id.tv_item_goods_name).setSelected(true);
        String name = JsonUtils.getMapStr(map, "name");
        String spec = JsonUtils.getMapStr(map, "spec");
        // The product cell is the name and spec joined by a single space.
        holder.setText(R.id.tv_item_start_inventory, name + " " + spec);
        String value = JsonUtils.getMapStr(map, "value");
        // Empty values skip formatThousands and go through checkVal3; all others get the #,##0
        // grouping pattern.
        if(StringUtil.isEmpty(value)){
            holder.setText(R.id.tv_item_purchase_num,StringUtil.checkVal3(value));
        }else {
            holder.setText(R.id.tv_item_purchase_num,StringUtil.formatThousands(value,"#,##0"));
        }
    }
}
