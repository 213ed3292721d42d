/*
 * Shows doctor records, each a map with string keys, as rows of one child layout. The caller
 * supplies the list through bindData and the callback through setOnItemClickListener. Each bind
 * fills the name, department with job, hospital and level texts, sets four tag views from integer
 * flags, and attaches a SameCityDoctorAdapterClickListener, which reads listener2 from this
 * adapter when the row is tapped.
 */
package com.sellevik.p2pscrm.activity.platform.activity.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class SameCityDoctorAdapter extends BaseAdapter2 {
    /**
     * Replaced by reference in bindData; if it becomes null, getChildrenCount reports zero rows.
     */
    ArrayList<Map<String,Object>> doctorList=new ArrayList<>();

    /**
     * The row listener reads this when the row is tapped, not when it is bound, so it may be set
     * before or after binding; while it is null, taps do nothing.
     */
    OnItemClickListener2 listener2;

    public SameCityDoctorAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        listener2=onItemClickListener;
    }

    @Override
    public <T> T bindData(T doctorList) {
        // The argument must be an ArrayList or this cast throws; the map element types are not
        // checked. The method always returns null.
        this.doctorList= (ArrayList<Map<String, Object>>) doctorList;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        // The group index i is ignored.
        return doctorList==null ? 0 : doctorList.size();
    }

    @Override
    public int getChildLayout(int position) {
        return R.layout.item_same_doctor;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder,  int groupPosition, final int position) {
        final Map<String, Object> map = doctorList.get(position);
        String doctor_name = JsonUtils.getMapStr(map, "doctor_name");
        holder.setText(R.id.tv_doctor_name,doctor_name);

        String department_name = JsonUtils.getMapStr(map, "department_name");
        String job = JsonUtils.getMapStr(map, "job");
        // Joined by two spaces, e.g. Cardiology and Chief gives "Cardiology  Chief".
        holder.setText(R.id.tv_doctor_department,department_name+"  "+job);

        String hospital_name = JsonUtils.getMapStr(map, "hospital_name");
        String level = JsonUtils.getMapStr(map, "level");
        holder.setText(R.id.tv_belong_hospital,hospital_name);
        holder.setText(R.id.tv_level,level);

        // Each tag shows only for a flag of exactly 1; 0 or any other value hides it with GONE, so
        // it takes no space.
        labelShow(holder.get(R.id.tv_same_city),JsonUtils.getMapInt(map, "city"));
        labelShow(holder.get(R.id.tv_same_hospital),JsonUtils.getMapInt(map, "hospital"));
        labelShow(holder.get(R.id.tv_same_department),JsonUtils.getMapInt(map, "department"));
        labelShow(holder.get(R.id.tv_same_label),JsonUtils.getMapInt(map, "label"));
        // Captures this row's position and map as they are at bind time.
        holder.get(R.id.ll_item).setOnClickListener(new SameCityDoctorAdapterClickListener(this, position, map));
    }

    private void labelShow(View holder, int showRes) {
        if (showRes ==1){
            holder.setVisibility(View.VISIBLE);
        }else {
            holder.setVisibility(View.GONE);
        }
    }
}
