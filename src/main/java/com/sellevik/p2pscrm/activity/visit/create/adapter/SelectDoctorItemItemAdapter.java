/*
 * Lists one department's doctors as a single group of rows with a checkbox, a visit count and an
 * outside-visit icon. bindData with a selection map copies the map's keys into selectDoctorId.
 * Unless a header click is pending, it also marks each row SELECT or UNSELECT and reports
 * already-selected rows to the listener with position -1. A row tap goes through
 * ChildClickListener, which toggles selectDoctorId and the row flag and notifies the listener. A
 * long press asks for confirmation before flipping the row's is_hospital_visit between "1" and
 * "0".
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectDoctorItemItemAdapter extends BaseAdapter2 {

    /**
     * Working list of selected ids that the checkboxes read. It is a copy of the map keys, so
     * ChildClickListener toggles it separately from the shared map.
     */
    ArrayList<String> selectDoctorId = new ArrayList<>();
    OnItemClickListener2 mOnItemClickListener2;
    /**
     * Each row map supplies doctor_id, name, title, finish_task_count and is_hospital_visit, and
     * gets a selection flag written into it.
     */
    ArrayList<Map<String, Object>> doctorList = new ArrayList<>();

    private Map<String, Object> selectDoctorList = new HashMap<>();

    public SelectDoctorItemItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mOnItemClickListener2 = listener;
    }


    @Override
    public <T> T bindData(T data) {
        this.doctorList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, Map<String, Object> selectDoctorList, boolean isHeader) {
        this.doctorList = (ArrayList<Map<String, Object>>) data;
        this.selectDoctorList = selectDoctorList;
        // Taken as a new list at bind time; later changes to the map do not reach it until the
        // next bind.
        selectDoctorId = new ArrayList(selectDoctorList.keySet());//用来刷新已选
        LogUtils.debug("selectDoctor_Id=" + selectDoctorId);
        LogUtils.debug("selectDoctorList=" + JsonUtils.gsonString(selectDoctorList));
        // After a header click the rows keep their existing flags and no preselection is reported.
        if (!isHeader) {
            for (int i = 0; i < doctorList.size(); i++) {
                // Ids are compared as strings, so a numeric doctor_id still matches a string key,
                // and a missing one becomes "null".
                String doctor_id = "" + this.doctorList.get(i).get("doctor_id");
                String select = "" + this.doctorList.get(i).get(BaseConstants.SELECT);
                LogUtils.debug("doctor_id====" + doctor_id);
                if (selectDoctorId.contains(doctor_id)) {
                    doctorList.get(i).put(BaseConstants.SELECT, BaseConstants.SELECT);
                    if (null != mOnItemClickListener2) {
                        LogUtils.debug("i====" + i);
                        // Position -1 tells the parent callback not to toggle the map. A
                        // placeholder View is created because no real view was clicked.
                        mOnItemClickListener2.onItemClick(new View(mContext), -1, doctorList.get(i));
                    }

                } else {
                    doctorList.get(i).put(BaseConstants.SELECT, BaseConstants.UNSELECT);
                }
            }
        }


        notifyDataChanged();


        return null;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per doctor in the list.
        return doctorList == null ? 0 : doctorList.size();
    }


    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_item_doctor_info;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        TextView mTvCrmDoctorInfoName = holder.get(R.id.tv_crm_doctor_info_name);//姓名
        TextView mTvCrmDoctorInfoQuarterName = holder.get(R.id.tv_crm_doctor_info_quarter_name);//职称
        TextView mTvCrmDoctorInfoTaskFinsih = holder.get(R.id.tv_crm_doctor_info_task_finsih);//完成拜访次数
        AppCompatCheckBox mCbVisitDoctor = holder.get(R.id.cb_visit_doctor);//是否选中
        // String concatenation turns missing values into "null", and that is what the row
        // displays.
        String doctor_id = "" + doctorList.get(childPosition).get("doctor_id");
        String name = "" + doctorList.get(childPosition).get("name");
        String title = "" + doctorList.get(childPosition).get("title");
        String finish_task_count = "" + doctorList.get(childPosition).get("finish_task_count");
        mTvCrmDoctorInfoName.setText(name);
        mTvCrmDoctorInfoQuarterName.setText(title);
        mTvCrmDoctorInfoTaskFinsih.setText(ResUtils.formatString(R.string.visit_finish_format, finish_task_count));
        // The checkbox follows selectDoctorId, not the row's flag.
        mCbVisitDoctor.setChecked(selectDoctorId.contains(doctor_id));
        IconTextView mIctvItemCrmFieldIcon = holder.get(R.id.ictv_item_crm_field_icon);//院外
        // Only "1" shows the icon. Any other value is normalized to "0", so the long-press
        // dialog's "0" check works.
        if ("1".equals("" + doctorList.get(childPosition).get("is_hospital_visit"))) {
            mIctvItemCrmFieldIcon.setVisibility(View.VISIBLE);
        } else {
            mIctvItemCrmFieldIcon.setVisibility(View.GONE);
            doctorList.get(childPosition).put("is_hospital_visit", "0");
        }

        // The flag is read at press time, so the tip matches the current state even after earlier
        // toggles.
        holder.get(R.id.view_click).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String is_hospital_visit = "" + doctorList.get(childPosition).get("is_hospital_visit");
                String tip;
                if ("1".equals(is_hospital_visit)) {
                    tip = ResUtils.getString(R.string.tips_cancel_outside_hospital_visits);

                } else {
                    tip = ResUtils.getString(R.string.tips_mark_outside_hospital_visits);
                }

                showOutsideVisitPopup(tip, groupPosition, childPosition, is_hospital_visit);
                // Returning true consumes the long press.
                return true;
            }
        });
        // A new click listener per bind captures this row's id and position.
        holder.get(R.id.view_click).setOnClickListener(new ChildClickListener(this, doctor_id, childPosition));


    }

    /**
     * Changes the row only on confirm, then redraws that single child. The dialog is dismissed
     * either way.
     */
    private void showOutsideVisitPopup(String tip, int groupPosition, int childPosition, String is_hospital_visit) {


        new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {

                if (confirm) {

                    // "0" becomes "1", and any other value becomes "0".
                    if ("0".equals(is_hospital_visit)) {
                        doctorList.get(childPosition).put("is_hospital_visit", "1");
                    } else {
                        doctorList.get(childPosition).put("is_hospital_visit", "0");
                    }

                    notifyChildChanged(groupPosition, childPosition);
                }

                dialog.dismiss();
            }

        }).setDialogContent(tip)
                .setCancelText(ResUtils.getString(R.string.cancel))
                .setOkText(ResUtils.getString(R.string.ok))
                .show();


    }
}
