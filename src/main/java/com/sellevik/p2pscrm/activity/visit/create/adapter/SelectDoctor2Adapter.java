/*
 * Renders each data row as a date heading over a nested list of hospitals, their department groups
 * and each group's doctors, all built by inflating child views by hand inside one list item. Each
 * row map supplies date, week and clientList; a client's doctor_info map is keyed by department
 * label, each key holding a list of doctor maps. Tapping a department header collapses or expands
 * its doctors, tapping a doctor toggles is_select, and a long press asks through a dialog whether
 * to flip is_hospital_visit. All three write straight into the row maps, so later rebinds show the
 * changed state.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectDoctor2Adapter extends MyBaseAdapter<Map<String, Object>> {


    public SelectDoctor2Adapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_date2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Rows are looked up by childPosition alone; groupPosition plays no part.
        final Map mapDate = data.get(childPosition);
        TextView tv_date = holder.get(R.id.tv_date);
        tv_date.setText(mapDate.get("date") + " " + mapDate.get("week"));


        LinearLayout ll_add_hospital = holder.get(R.id.ll_add_hospital);
        ArrayList<Map<String, Object>> listClient = JsonUtils.getArray(mapDate, "clientList");
        // A recycled holder still carries the hospital views of its previous row, so they are
        // cleared before refilling; the department and doctor containers come from freshly
        // inflated views and start empty.
        ll_add_hospital.removeAllViews();
        for (int k = 0; k < listClient.size(); k++) {
            Map mapClient = listClient.get(k);
            View view = View.inflate(mContext, R.layout.item_hospital2, null);
            IconTextView tv_hospital_n = view.findViewById(R.id.tv_hospital);
            LinearLayout ll_add_department = view.findViewById(R.id.ll_add_department);
            tv_hospital_n.setTextLeft("" + mapClient.get("name"));
            tv_hospital_n.setTextRight("(" + mapClient.get("level") + ")");
            // When doctor_info is absent or not a map, the hospital is still added, just with no
            // departments under it.
            if (mapClient.get("doctor_info") instanceof Map) {
                Map<String, Object> mapDoctor = JsonUtils.getMap(mapClient, "doctor_info");
                for (String doctorId : mapDoctor.keySet()) {
                    View departmentView = View.inflate(mContext, R.layout.item_department2, null);
                    TextView tv_department = departmentView.findViewById(R.id.tv_department);
                    ImageView img_jt = departmentView.findViewById(R.id.img_jt);
                    LinearLayout ll_department = departmentView.findViewById(R.id.ll_department);
                    final LinearLayout ll_doctor = departmentView.findViewById(R.id.ll_doctor);
                    // Each department gets its own listener bound to its own doctor container and
                    // arrow, so headers expand and collapse independently.
                    ll_department.setOnClickListener(new SelectDoctor2Adapter$1(this, ll_doctor, img_jt));
                    // The map key itself is shown as the department name.
                    tv_department.setText(doctorId);

                    ArrayList<Map<String, Object>> doctorList = JsonUtils.getArray(mapDoctor, doctorId);
                    for (int i = 0; i < doctorList.size(); i++) {
                        final Map mapDoctorInfo = doctorList.get(i);
                        View doctorView = View.inflate(mContext, R.layout.item_doctor2, null);
                        final ImageView img_select = doctorView.findViewById(R.id.img_select);
                        TextView tv_doctor_level = doctorView.findViewById(R.id.tv_doctor_level);
                        IconTextView tv_doctor_name = doctorView.findViewById(R.id.tv_doctor);
                        TextView tv_count = doctorView.findViewById(R.id.tv_count);
                        final IconTextView ictv_item_crm_field_icon = doctorView.findViewById(R.id.ictv_item_crm_field_icon);
                        // Same text comparison as the click listener: any value other than "1", a
                        // missing one included, shows the unchecked icon.
                        if ("1".equals(mapDoctorInfo.get("is_select") + "")) {
                            img_select.setImageResource(R.drawable.icon_button_selection);
                        } else {
                            img_select.setImageResource(R.drawable.icon_button_unchecked);
                        }
                        if ("1".equals(mapDoctorInfo.get("is_hospital_visit") + "")) {
                            ictv_item_crm_field_icon.setVisibility(View.VISIBLE);
                        } else {
                            ictv_item_crm_field_icon.setVisibility(View.GONE);
                        }

                        LinearLayout ll_click_doctor = doctorView.findViewById(R.id.ll_click_doctor);
                        // The listener keeps this doctor's map and icon, so a tap changes the data
                        // row directly.
                        ll_click_doctor.setOnClickListener(new SelectDoctor2Adapter$2(this, mapDoctorInfo, img_select));
                        ll_click_doctor.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // The prompt is picked from the flag at press time: cancel wording
                                // when already marked, mark wording otherwise.
                                String tipText = ("1".equals(mapDoctorInfo.get("is_hospital_visit") + "")) ?
                                        ResUtils.getString(R.string.tips_cancel_outside_hospital_visits) : ResUtils.getString(R.string.tips_mark_outside_hospital_visits);
                                showOutsideVisitPopup(tipText, mapDoctorInfo, ictv_item_crm_field_icon);
                                // Returning true consumes the long press, so the row's click
                                // listener does not also toggle the selection.
                                return true;
                            }
                        });
                        tv_doctor_name.setTextLeft(mapDoctorInfo.get("name") + " ");
                        tv_doctor_name.setTextRight("" + mapDoctorInfo.get("title"));
                        tv_doctor_level.setText("等级：" + JsonUtils.getMapStr(mapDoctorInfo, "doctor_level"));
                        tv_count.setText("已拜访" + mapDoctorInfo.get("finish_task_count") + "次");

                        ll_doctor.addView(doctorView);
                    }
                    ll_add_department.addView(departmentView);
                }

            }
            // Views are attached innermost first, doctors into the department, departments into
            // the hospital and the hospital into the row, so each level is complete when added.
            ll_add_hospital.addView(view);
        }
    }

    /**
     * Only a confirm changes anything; the dialog is dismissed on either button.
     */
    private void showOutsideVisitPopup(String tipText, final Map<String, Object> mapDoctorInfo, final IconTextView ictv_item_crm_field_icon) {
        SimpleTipsDialog dialog = new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    // The flag is read again at confirm time rather than taken from tipText, so
                    // this flips whatever the map holds at that moment and stores the result as a
                    // string.
                    if (!"1".equals(mapDoctorInfo.get("is_hospital_visit") + "")) {
                        mapDoctorInfo.put("is_hospital_visit", "1");
                        ictv_item_crm_field_icon.setVisibility(View.VISIBLE);
                    } else {
                        mapDoctorInfo.put("is_hospital_visit", "0");
                        ictv_item_crm_field_icon.setVisibility(View.GONE);
                    }
                }
                dialog.dismiss();
            }
        });

        // Content and both button labels are set before show is called.
        dialog.setDialogContent(tipText).setCancelText(ResUtils.getString(R.string.cancel)).setOkText(ResUtils.getString(R.string.ok)).show();
    }
}
