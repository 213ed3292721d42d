/*
 * Binds the doctor setting rows. Each row shows the doctor, the department with the hospital, and
 * the product. It then adds one cell per column map in settingData, titled from custom_title or
 * title and valued by looking up the column's field key in the row map. bindData(data,
 * settingData) sets rows and columns together, while the one-argument form keeps the columns
 * already held. Taps on the goods area go through DoctorSettingClickListener to mListener2.
 */
package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelfReportDoctorListAdapter3 extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Column definitions, each with a title, an optional custom_title and the field key read from
     * row maps; it starts empty, so rows bound before any columns arrive get no value cells.
     */
    ArrayList<Map<String, Object>> settingData = new ArrayList<>();
    /**
     * Package-private so DoctorSettingClickListener can reach it.
     */
    OnItemClickListener2 mListener2;

    public SelfReportDoctorListAdapter3(Context context) {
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

    public <T> T bindData(T data, ArrayList<Map<String, Object>> settingData) {
        this.dataList = (ArrayList<Map<String, Object>>) data;
        this.settingData = settingData;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }


    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_self_report_doctor_setting_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int viewType, int childPosition) {
        Map map = dataList.get(childPosition);
        TextView tv_doctor_name = (TextView) holder.get(R.id.tv_doctor_name);
        TextView tv_department_hospital = (TextView) holder.get(R.id.tv_department_hospital);
        TextView ictv_goods = (TextView) holder.get(R.id.ictv_goods);
        LinearLayout ll_item_add = (LinearLayout) holder.get(R.id.ll_item_add);
        tv_doctor_name.setText(JsonUtils.getMapStr(map, "doctor_name"));
        tv_department_hospital.setText(JsonUtils.getMapStr(map, "standard_department_name") + "  " + JsonUtils.getMapStr(map, "hospital_name"));
        ictv_goods.setText(JsonUtils.getMapStr(map, "name") + " " + JsonUtils.getMapStr(map, "spec"));
        // Holders are recycled, so the cells from the last bind are removed before this row's
        // cells are added.
        ll_item_add.removeAllViews();
        for (int i = 0; i < settingData.size(); i++) {
            Map<String, Object> settingMap = settingData.get(i);
            View view = View.inflate(mContext, R.layout.item_item_self_report_doctor_setting_list, null);
            final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            final TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
            TextView tv_val = (TextView) view.findViewById(R.id.tv_val);
            String title = JsonUtils.getMapStr(settingMap, "title");
            String custom_title = JsonUtils.getMapStr(settingMap, "custom_title");
            if (StringUtil.isNotEmpty(custom_title)) {
                title = custom_title;
            }
            // The cell's value is the row map's entry under this column's field key.
            String field = JsonUtils.getMapStr(settingMap, "field");
            tv_title.setText(title);
            tv_title2.setText(title);
            // Fewer than three columns show tv_title2 and hide tv_title, and three or more do the
            // reverse; e.g. with two columns, both cells use tv_title2.
            if (settingData.size() < 3) {
                tv_title2.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title2.setVisibility(View.GONE);
            }
            String value = JsonUtils.getMapStr(map, field);
            // Empty values go through checkVal3; all others are formatted with the #,##0 grouping
            // pattern.
            if(StringUtil.isEmpty(value)){
                tv_val.setText(StringUtil.checkVal3(value));
            }else {
                tv_val.setText(StringUtil.formatThousands(value,"#,##0"));
            }
            ll_item_add.addView(view);
        }
        // The listener captures this row's position and map, and a new one replaces it on every
        // bind.
        holder.get(R.id.ll_item_goods_list).setOnClickListener(new DoctorSettingClickListener(this, childPosition, map));

    }
}
