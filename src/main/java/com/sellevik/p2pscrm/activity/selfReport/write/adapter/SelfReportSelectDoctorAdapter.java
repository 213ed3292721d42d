/*
 * Lists doctors as rows with a check icon and lets the user pick several. Each bind reads the row
 * map for name, department, hospital and products, and marks the row selected when its
 * doctor_id_hospital_id key is in allSelect. Each bind also attaches a fresh click listener that
 * toggles that key and notifies OnItemClickListener2, so selection state lives only in allSelect
 * and the icons follow it on the next redraw.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.write.doctor.SelfReportSelectDoctorActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelfReportSelectDoctorAdapter extends BaseAdapter2 {

    /**
     * One row map per child position; a value passed to bindData that is not an ArrayList throws
     * ClassCastException at the cast.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Package-private so the row click listener can call it; while it is null, clicks only toggle
     * the selection and redraw.
     */
    OnItemClickListener2 OnItemClickListener2;
    private SelfReportSelectDoctorActivity mActivity;
    private String doctor_hospital_name = "";
    /**
     * Keys are doctor_id and hospital_id joined by "_" (doctor "12" at hospital "7" gives
     * "12_7"), and values are the row maps. bindData(t, allSelect, name) replaces this with the
     * caller's map, so toggles here change that map too.
     */
    Map<String, Object> allSelect = new LinkedHashMap<>();

    public SelfReportSelectDoctorAdapter(Context context) {
        super(context);
        // The context must be a SelfReportSelectDoctorActivity, or construction throws
        // ClassCastException.
        mActivity = (SelfReportSelectDoctorActivity) context;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        OnItemClickListener2 = onItemClickListener2;
    }

    @Override
    public <T> T bindData(T t) {
        dataList = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        // Returns null in every case; the type parameter only lets callers pass a list without a
        // cast.
        return null;
    }

    public <T> T bindData(T t, Map<String, Object> allSelect, String doctor_hospital_name) {
        dataList = (ArrayList<Map<String, Object>>) t;
        this.allSelect = allSelect;
        // Shown as the prefix of each row's hospital title once it is non-empty.
        this.doctor_hospital_name = doctor_hospital_name;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives the same count for every group position, and zero after binding null.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_self_report_select_doctor;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        Map<String, Object> data = dataList.get(childPosition);
        ImageView iv_check = (ImageView) baseViewHolder.get(R.id.iv_item_check);
        IconTextView ictv_crm_hospital_title = (IconTextView) baseViewHolder.get(R.id.ictv_crm_hospital_title);
        P2PSTextView stv_item_crm_hospital_file_icon = (P2PSTextView) baseViewHolder.get(R.id.stv_item_crm_hospital_file_icon);
        TextView tv_item_crm_address = (TextView) baseViewHolder.get(R.id.tv_item_crm_address);
        TextView tv_item_crm_goods = (TextView) baseViewHolder.get(R.id.tv_item_crm_goods);
        LinearLayout ll_item_crm_hospital_file = baseViewHolder.get(R.id.ll_item_crm_hospital_file);
        ictv_crm_hospital_title.setTextLeft(JsonUtils.getMapStr(data, "doctor_name"));
        // The four spaces keep the department visually apart from the doctor name inside the same
        // title view.
        ictv_crm_hospital_title.setTextRight("    " + JsonUtils.getMapStr(data, "standard_department_name"));
        tv_item_crm_address.setText(JsonUtils.getMapStr(data, "hospital_name"));
        tv_item_crm_goods.setText(JsonUtils.getMapStr(data, "goods_name_dot"));
        if (StringUtil.isNotEmpty(doctor_hospital_name)) {
            // Left unset when the name is empty, so the view keeps its layout text or whatever it
            // showed before.
            baseViewHolder.setText(R.id.tv_hospital_title, doctor_hospital_name + "：");
        }
        IconUtils.setClassIcon(stv_item_crm_hospital_file_icon, 5, 0);
        String doctor_id = JsonUtils.getMapStr(data, "doctor_id");
        String hospital_id = JsonUtils.getMapStr(data, "hospital_id");
        // A row with doctor_id 12 and hospital_id 7 shows the selected icon only if allSelect
        // holds the key 12_7.
        if (allSelect.containsKey(doctor_id + "_" + hospital_id)) {
            iv_check.setImageResource(R.drawable.icon_button_selection);
        } else {
            iv_check.setImageResource(R.drawable.icon_button_selection_def);
        }
        // A new listener per bind captures this row's ids, map and position, so a reused view
        // never toggles the row it showed before.
        ll_item_crm_hospital_file.setOnClickListener(new SelfReportSelectDoctorAdapter$1(this, doctor_id, hospital_id, data, childPosition));
    }
}
