/*
 * Shows departments, each with a row of doctor entries inflated by hand into a container. Every
 * doctor entry shows the last two characters of the name, the level, position, title and visit
 * count. Doctors whose task_count reads "0" get a selection icon and a DoctorListAdapter$1 click
 * handler that toggles them in saveMap. Other doctors show a visit mark instead and cannot be
 * selected. saveMap persists across binds and drives the icon on each redraw.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Selected doctors keyed by doctor_id as a string, each mapped to that doctor's map; read here
     * and changed by DoctorListAdapter$1.
     */
    public HashMap<String, Object> saveMap = new HashMap<>();

    public DoctorListAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_doctor_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Each child is one department map carrying "departmentName" and a "list" of doctor maps.
        Map<String, Object> m = data.get(childPosition);
        TextView department_name = holder.get(R.id.tv_department_name);
        department_name.setText(m.get("departmentName") + "");
        LinearLayout ll_add_doctor = holder.get(R.id.ll_add_doctor);
        ArrayList<Map<String, Object>> doctorList = JsonUtils.getArray(m, "list");
        // Old doctor views are cleared first, because a reused holder would otherwise keep the
        // previous department's doctors added before the new ones.
        ll_add_doctor.removeAllViews();
        for (int i = 0; i < doctorList.size(); i++) {
            Map<String, Object> doctorMap = doctorList.get(i);
            View doctorView = View.inflate(mContext, R.layout.item_doctor, null);
            TextView doctorLevel = (TextView) doctorView.findViewById(R.id.tv_crm_doctor_level);
            TextView nameBottom = (TextView) doctorView.findViewById(R.id.tv_img);
            IconTextView ictvName = (IconTextView) doctorView.findViewById(R.id.ictv_name);
            TextView visitNum = (TextView) doctorView.findViewById(R.id.tv_visit_num);
            ImageView select = (ImageView) doctorView.findViewById(R.id.img_select);

            String name = JsonUtils.getMapStr(doctorMap, "name");
            String level = JsonUtils.getMapStr(doctorMap, "doctor_level");
            String finish_task_count = JsonUtils.getMapStr(doctorMap, "finish_task_count");

            // Only the last two characters are shown, so "ABCD" gives "CD"; a name of two or fewer
            // characters is passed through StringUtil.checkVal instead.
            if (StringUtil.isNotEmpty(name) && name.length() > 2) {
                nameBottom.setText(name.substring(name.length() - 2));
            } else {
                nameBottom.setText(StringUtil.checkVal(name));
            }

            ictvName.setTextLeft(name);
            doctorLevel.setText("等级：" + level);
            // The string form must be exactly "0": Integer 0 matches, but a Double 0.0 reads "0.0"
            // and counts as having tasks.
            if ("0".equals(doctorMap.get("task_count")+"")) {
                doctorView.findViewById(R.id.img_visit).setVisibility(View.GONE);
                select.setVisibility(View.VISIBLE);
                // The key is built the same way as in DoctorListAdapter$1, so a toggled doctor
                // finds its entry here.
                if(saveMap.containsKey(doctorMap.get("doctor_id")+"")){
                    select.setImageResource(R.drawable.icon_button_selection);
                }else{
                    select.setImageResource(R.drawable.icon_button_selection_def);
                }
                ictvName.setTextLeft(name);
                // A new handler is attached each bind and carries this doctor's map for the
                // toggle.
                doctorView.findViewById(R.id.ll_click_doctor).setOnClickListener(new DoctorListAdapter$1(this, doctorMap));
            } else {
                doctorView.findViewById(R.id.img_visit).setVisibility(View.VISIBLE);
                select.setVisibility(View.GONE);
            }

            // Leading spaces separate position and title from the name; missing values go through
            // JsonUtils.getMapStr.
            ictvName.setTextRight("  "+JsonUtils.getMapStr(doctorMap, "position")+" " +JsonUtils.getMapStr(doctorMap, "title") );
            visitNum.setText("已拜访" + finish_task_count + "次");
            ll_add_doctor.addView(doctorView);
        }
    }
}
