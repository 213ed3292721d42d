/*
 * Lists doctors under an optional header line. Callers choose whether to show the header with
 * isNoHeader and set its text with setHeadText before the header is bound. Each row shows the
 * name, department with job, hospital and hospital level, and a DoctorListAdapterClickListener on
 * ll_click_doctor sends the row map to onItemClickLister.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.List;
import java.util.Map;

public class DoctorListAdapter extends MyBaseAdapter<Map<String, Object>> {



    /**
     * Header text, empty until setHeadText is called; it is read only when the header is bound.
     */
    private String text="";
    /**
     * False by default, so the header shows unless isNoHeader(true) is called.
     */
    private boolean isNoHeader;

    public DoctorListAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    public void isNoHeader(boolean isNoHeader){
        this.isNoHeader=isNoHeader;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Gives the same answer for every groupPosition.
        if(isNoHeader){
            return false;
        }else{
            return true;
        }
    }


    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_platform_list_head;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);

        TextView tv_text = (TextView) holder.get(R.id.tv_text);
        tv_text.setText(text);
        // Marks the text selected; a TextView set to marquee ellipsizing scrolls only while it is
        // selected or focused.
        tv_text.setSelected(true);

    }

    /**
     * Only stores the text and does not refresh, so the new text appears the next time the header
     * is bound.
     */
    public void setHeadText(String text){
        this.text=text;
    }

    @Override
    public int getChildLayout(int childType) {
        return R.layout.item_doctor_lists;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int position) {
        final Map<String, Object> map = data.get(position);

        TextView tv_doctor_name = (TextView) holder.get(R.id.tv_doctor_name);
        TextView tv_desc = (TextView) holder.get(R.id.tv_desc);
        TextView tv_hospital = (TextView) holder.get(R.id.tv_hospital);
        TextView tv_level = (TextView) holder.get(R.id.tv_level);

        tv_doctor_name.setText(JsonUtils.getMapStr(map, "realname") + "");
        // Department and job are joined by one space.
        tv_desc.setText(JsonUtils.getMapStr(map, "department_name")+" "+JsonUtils.getMapStr(map,"job"));
        // The hospital and its level each follow a fixed label.
        tv_hospital.setText("所属医院: " + JsonUtils.getMapStr(map, "hospital_name"));
        tv_level.setText("医院等级: "+JsonUtils.getMapStr(map,"hospital_level"));

        holder.get(R.id.ll_click_doctor).setOnClickListener(new DoctorListAdapterClickListener(this, map));

    }
}
