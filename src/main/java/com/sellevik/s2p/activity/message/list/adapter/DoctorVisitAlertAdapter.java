/*
 * Adapter for the visit alert list. bindData takes the whole response map, keeps its activityRow
 * object and doctorList array, and refreshes. Each child row then combines one doctor entry with
 * the shared activity fields.
 */
package com.sellevik.s2p.activity.message.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DoctorVisitAlertAdapter extends BaseAdapter2 {
    ArrayList<Map<String, Object>> doctorList = new ArrayList<>();
    /**
     * Shared by every row, so all rows show the same activity code, title and date.
     */
    Map<String,Object> activityRow=new LinkedHashMap<>();
    public DoctorVisitAlertAdapter(Context context) {
        super(context);
    }
    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_doctor_visit_alert;
    }

    @Override
    public <T> T bindData(T data) {
        Map<String, Object> response = (Map<String, Object>) data;
        // Both fields are replaced on each call, so a second response replaces the previous list
        // rather than appending to it.
        activityRow=JsonUtils.getMap(response,"activityRow");
        doctorList = JsonUtils.getArray(response, "doctorList");
        notifyDataChanged();
        // Always returns null, so callers get no value back.
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        // The count ignores the group index and comes from doctorList alone.
        return childSize(doctorList);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // childPosition indexes doctorList directly, matching the count given by getChildrenCount.
        Map<String, Object> row = doctorList.get(childPosition);
        TextView tv_doctor_name = baseViewHolder.get(R.id.tv_doctor_name);
        TextView tv_hospital_name = baseViewHolder.get(R.id.tv_hospital_name);
        TextView tv_activity_id = baseViewHolder.get(R.id.tv_activity_id);
        TextView tv_activity_name = baseViewHolder.get(R.id.tv_activity_name);
        TextView tv_activity_date = baseViewHolder.get(R.id.tv_activity_date);

        tv_doctor_name.setText(JsonUtils.getMapStr(row, "doctor_name"));
        tv_hospital_name.setText(JsonUtils.getMapStr(row, "hospital_name"));
        tv_activity_id.setText(JsonUtils.getMapStr(activityRow, "activity_code"));
        tv_activity_name.setText(JsonUtils.getMapStr(activityRow, "activity_title"));
        tv_activity_date.setText(JsonUtils.getMapStr(activityRow, "activity_date"));
        // Gravity and background are set unconditionally on every bind, so any value left on a
        // recycled view is overwritten.
        tv_hospital_name.setGravity(Gravity.LEFT);
        baseViewHolder.setBackgroundColor(R.id.ll_item_bg,Color.WHITE);
    }

    /**
     * The listener is not stored, so item clicks trigger nothing through this adapter.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }
}
