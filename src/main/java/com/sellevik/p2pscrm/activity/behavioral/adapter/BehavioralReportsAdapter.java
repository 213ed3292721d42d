/*
 * Binds a list of report rows, each a map read from JSON, into one of two row layouts chosen by
 * module_int. A caller passes the list, and optionally module_int, to bindData, which swaps the
 * whole list and calls notifyDataChanged. getChildLayout and onBindChildViewHolder then both read
 * module_int, so it has to be set in the same bindData call as the data for the inflated layout
 * and the bound view ids to match.
 */
package com.sellevik.p2pscrm.activity.behavioral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 行为管理 - 行为报表
 */
public class BehavioralReportsAdapter extends BaseAdapter2 {

    public BehavioralReportsAdapter(Context context) {
        super(context);
    }

    /**
     * Each element is one row, and the keys read in onBindChildViewHolder are its field names.
     * bindData assigns the caller's list here by reference, so later changes to that list are seen
     * on the next redraw.
     */
    ArrayList<Map<String, Object>> allList = new ArrayList<>();
    /**
     * Only the exact string "3022700" picks the doctor layout and fields; anything else, including
     * this empty default, uses the general ones.
     */
    String module_int = "";

    @Override
    public <T> T bindData(T data) {
        // The one-argument form keeps whatever module_int an earlier call set. The cast is
        // unchecked, so an element that is not a Map fails only later, when onBindChildViewHolder
        // reads the row.
        allList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        // Always returns null; the generic return type carries no value here.
        return null;
    }

    public <T> T bindData( T data , String module_int) {
        // Set before notifyDataChanged so the redraw already uses the new mode.
        this.module_int = module_int;
        allList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // The row count comes from allList alone; groupPosition is not used.
        return childSize(allList);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        // This choice must agree with the branch in onBindChildViewHolder, because ids such as
        // tv_title_hospital are bound only in the doctor branch.
        if ("3022700".equals(module_int)) {
            return R.layout.item_behavioral_report_title_doctor;
        }
        return R.layout.item_behavioral_report_title;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Rows are indexed by childPosition alone.
        Map<String, Object> item = allList.get(childPosition);
        LinearLayout llItem = holder.get(R.id.ll_item);
        // Layout params and background are reset on every bind, so a reused view always gets full
        // width, wrapped height and a white background.
        llItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llItem.setBackgroundColor(ResUtils.getColor(R.color.white));
        if ("3022700".equals(module_int)){
            holder.setText(R.id.tv_title_activity_name, JsonUtils.getMapStr(item, "activity_title"));
            holder.setText(R.id.tv_title_activity_time, JsonUtils.getMapStr(item, "activity_date"));
            holder.setText(R.id.tv_title_visit_num, JsonUtils.getMapStr(item, "pre_month_visit_num"));
            holder.setText(R.id.tv_title_visit_num2, JsonUtils.getMapStr(item, "cur_month_visit_num"));
            holder.setText(R.id.tv_title_visit_count, JsonUtils.getMapStr(item, "month_visit_change_num"));
        holder.setText(R.id.tv_title_week_visit_num, JsonUtils.getMapStr(item, "pre_week_visit_num"));
            holder.setText(R.id.tv_title_week_visit_num2, JsonUtils.getMapStr(item, "cur_week_visit_num"));
            holder.setText(R.id.tv_title_week_visit, JsonUtils.getMapStr(item, "week_visit_change_num"));
            holder.setText(R.id.tv_title_hospital, JsonUtils.getMapStr(item, "hospital_name"));
            TextView tvTitleHospital = holder.get(R.id.tv_title_hospital);
            // A marquee scrolls only while the view is selected and single-line, so all three
            // calls are needed for a long hospital name to scroll rather than just be cut.
            tvTitleHospital.setSelected(true);
            tvTitleHospital.setSingleLine();
            tvTitleHospital.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.setText(R.id.tv_title_username, JsonUtils.getMapStr(item, "doctor_realname"));
            holder.setText(R.id.tv_title_department, JsonUtils.getMapStr(item, "doctor_department_name"));
        } else {
            holder.setText(R.id.tv_title_activity_time, JsonUtils.getMapStr(item, "activity_date"));
            holder.setText(R.id.tv_title_doctor_num, JsonUtils.getMapStr(item, "doctor_count"));
            holder.setText(R.id.tv_title_people_num, JsonUtils.getMapStr(item, "quarter_count"));
            holder.setText(R.id.tv_title_visit_num, JsonUtils.getMapStr(item, "pre_month_visit_num"));
            holder.setText(R.id.tv_title_visit_num2, JsonUtils.getMapStr(item, "cur_month_visit_num"));
            holder.setText(R.id.tv_title_visit_count, JsonUtils.getMapStr(item, "month_visit_change_num"));
            holder.setText(R.id.tv_title_average_visit_num, JsonUtils.getMapStr(item, "pre_month_visit_avg_num"));
            holder.setText(R.id.tv_title_average_visit_num2, JsonUtils.getMapStr(item, "cur_month_visit_avg_num"));
            holder.setText(R.id.tv_title_visit_people, JsonUtils.getMapStr(item, "month_visit_avg_change_num"));
            holder.setText(R.id.tv_title_week_visit_num, JsonUtils.getMapStr(item, "pre_week_visit_num"));
            holder.setText(R.id.tv_title_week_visit_num2, JsonUtils.getMapStr(item, "cur_week_visit_num"));
            holder.setText(R.id.tv_title_week_visit, JsonUtils.getMapStr(item, "week_visit_change_num"));
        }
    }

    /**
     * The listener is dropped, so rows in this adapter report no clicks.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }
}
