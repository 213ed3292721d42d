/*
 * Renders, for each bound entry, the hospitals in its clientList, each with department sections
 * built from its doctor_info map and one doctor row per doctor. Every bind rebuilds the rows from
 * scratch: the hospital container is cleared and all nested views are inflated anew. Selection and
 * outside-hospital-visit flags live in the doctor maps themselves, so the click handlers change
 * those maps and then report them through mOnItemClickListener2. Long-press marking is offered
 * only when the adapter was bound with config 1 and the doctor is neither an outside-hospital
 * visit nor a home visit at bind time.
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
import com.sellevik.p2pswidget.callback.OnClickListener2;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectDoctor3Adapter extends BaseAdapter2 {

    /**
     * Package-private so SelectDoctor3Adapter$2 reads it directly; that listener skips reporting
     * when it is null.
     */
    OnItemClickListener2 mOnItemClickListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }

    /**
     * Each element is a date entry holding a clientList. bindData assigns the caller's list as is,
     * so the clicks write straight into the caller's maps.
     */
    List<Map<String,Object>> data = new ArrayList<>();
    /**
     * Only the value 1 enables long-press marking. The one-argument bindData leaves the previous
     * value in place.
     */
    int config = 0;
    public SelectDoctor3Adapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T t) {
        // An unchecked cast: a non-List argument fails with ClassCastException, while null is
        // accepted and yields zero children.
        data = (List<Map<String,Object>>)t;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T t, int config) {
        data = (List<Map<String,Object>>)t;
        this.config = config;
        notifyDataChanged();
        return null;
    }
    @Override
    public int getChildrenCount(int i) {
        // One child per data entry, whatever the group index i is.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_date2;
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder baseViewHolder, int i, int childPosition) {
        // childPosition indexes data directly, and the group index i is not used.
        Map<String,Object> info = data.get(childPosition);
        TextView mTvDate = (TextView) baseViewHolder.get(R.id.tv_date);// 日期
        // This row never shows its date text.
        mTvDate.setVisibility(View.GONE);

        LinearLayout llAddHospital = (LinearLayout) baseViewHolder.get(R.id.ll_add_hospital);// 医院列表
        List<Map<String, Object>> clientList = JsonUtils.getArray(info,"clientList");
        // Clearing first stops a recycled holder from stacking the hospitals of an earlier bind on
        // top of the new ones.
        llAddHospital.removeAllViews();
        for (int k = 0; k < clientList.size(); k++) {
            Map<String, Object> hospital = clientList.get(k);
            // Inflated with a null parent, so each hospital gets its own fresh view on every bind.
            final View hospitalView = View.inflate(mContext, R.layout.item_hospital2, null);// 医院item
            // 名称
            IconTextView tvHospital = (IconTextView) hospitalView
                    .findViewById(R.id.tv_hospital);
            tvHospital.setTextLeft("" + JsonUtils.getMapStr(hospital, "name"));
            // 级别
            tvHospital
                    .setTextRight("(" + JsonUtils.getMapStr(hospital,"level") + ")");
            // 科室列表
            final LinearLayout llAddDepartment = (LinearLayout) hospitalView
                    .findViewById(R.id.ll_add_department);
            // A hospital whose doctor_info is not a Map still appears, just with no departments.
            if (hospital.get("doctor_info") instanceof Map) {
                Map doctor = JsonUtils.getMap(hospital,"doctor_info");
                Iterator iter2 = doctor.keySet().iterator();
                while (iter2.hasNext()) {
                    final View departmentView = View.inflate(mContext,
                            R.layout.item_department2, null);// 科室item
                    // 名称
                    TextView tvDepartmentName = (TextView) departmentView
                            .findViewById(R.id.tv_department);
                    final ImageView imgJt = departmentView
                            .findViewById(R.id.img_jt);
                    LinearLayout llDepartment = (LinearLayout) departmentView
                            .findViewById(R.id.ll_department);// 点击item
                    final LinearLayout llDoctor = (LinearLayout) departmentView
                            .findViewById(R.id.ll_doctor);// 医生列表
                    // 展开或收起医生列表
                    llDepartment.setOnClickListener(new SelectDoctor3Adapter$1(this, llDoctor, imgJt));

                    // The department name is the map key itself, and the same key looks up that
                    // department's doctor list.
                    String key = (String) iter2.next();
                    tvDepartmentName.setText(key);

                    List<Map<String, Object>> dataList = JsonUtils.getArray(doctor, key);
                    for (int j = 0; j < dataList.size(); j++) {
                        final Map<String, Object> info2 = dataList.get(j);
                        final View doctorView = View.inflate(mContext,
                                R.layout.item_doctor2, null);// 医生item
                        final ImageView imgSelect = doctorView
                                .findViewById(R.id.img_select);
                        ImageView mIvHomeVisit = doctorView
                                .findViewById(R.id.iv_home_visit);
                        TextView tvDoctorLevel = (TextView) doctorView
                                .findViewById(R.id.tv_doctor_level);
                        IconTextView tvDoctorName = (IconTextView) doctorView
                                .findViewById(R.id.tv_doctor);
                        TextView tvCount = (TextView) doctorView
                                .findViewById(R.id.tv_count);
                        final IconTextView mTvOutsideHospital = (IconTextView) doctorView
                                .findViewById(R.id.ictv_item_crm_field_icon);

                        // The icon follows the flag stored in the doctor map, so a selection made
                        // earlier survives a rebind.
                        if ("1".equals(info2.get("is_select") + ""))
                            imgSelect
                                    .setImageResource(R.drawable.icon_button_selection);
                        else
                            imgSelect
                                    .setImageResource(R.drawable.icon_button_unchecked);
                        LinearLayout llClickDoctor = doctorView
                                .findViewById(R.id.ll_click_doctor);

                        // Each doctor row gets its own listener, carrying that doctor's map, its
                        // icon, the date entry and the department key.
                        llClickDoctor.setOnClickListener(new SelectDoctor3Adapter$2(this, info2, imgSelect, info, key));


                        // Installed on every doctor row, but the steps below remove it for
                        // outside-hospital or home visits. It returns true, so the long press is
                        // consumed even when config is not 1.
                        llClickDoctor.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if(config == 1) {
                                    // The prompt depends on the current flag: "1" asks to cancel
                                    // the mark, and any other value asks to set it.
                                    String  message = ("1".equals(info2.get("is_hospital_visit") + "")) ?
                                                    ResUtils.getString(R.string.tips_cancel_outside_hospital_visits) :
                                                    ResUtils.getString(R.string.tips_mark_outside_hospital_visits);

                                    showOutsideVisitPopup(message, new OnClickListener2() {
                                        @Override
                                        public void onClick(View view, String parameter) {


                                            // 为是不是医院外拜访控件设置是否显示
                                            if(!"1".equals(info2.get("is_hospital_visit") + ""))
                                            {
                                                // Flips is_hospital_visit in the doctor map and
                                                // shows or hides the outside-visit icon to match.
                                                info2.put("is_hospital_visit","1");
                                                mTvOutsideHospital.setVisibility(View.VISIBLE);
                                            }
                                            else
                                            {
                                                info2.put("is_hospital_visit","0");
                                                mTvOutsideHospital.setVisibility(View.GONE);
                                            }

                                            // 在取消选择
                                            info2.put("is_select", "0");
                                            imgSelect.setImageResource(R.drawable.icon_button_unchecked);

                                            // The doctor is deselected after any mark change, and
                                            // the updated map is reported with a null view and
                                            // position 0.
                                            mOnItemClickListener2.onItemClick(null,0,info2);
                                        }
                                    });
                                }
                                return true;
                            }
                        });


                        if("1".equals(info2.get("is_hospital_visit") + ""))
                        {
                            // Binding a doctor already marked as an outside-hospital visit drops
                            // the long-press handler set above.
                            llClickDoctor.setOnLongClickListener(null);
                            mTvOutsideHospital.setVisibility(View.VISIBLE);
                        }
                        else {
                            mTvOutsideHospital.setVisibility(View.GONE);
                        }


                        if("1".equals(JsonUtils.getMapStr(info2,"is_home_visit")))
                        {
                            // A home visit also drops the long-press handler, whatever the
                            // outside-visit flag is.
                            llClickDoctor.setOnLongClickListener(null);
                            mIvHomeVisit.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mIvHomeVisit.setVisibility(View.GONE);
                        }

                        tvDoctorName.setTextLeft(JsonUtils.getMapStr(info2,"name") + " ");// 姓名
                        tvDoctorName.setTextRight(""+JsonUtils.getMapStr(info2,"title"));// 职位
                        tvDoctorLevel.setText("等级：" + JsonUtils.getMapStr(info2,"doctor_level"));// 等级
                        tvCount.setText("已拜访" + JsonUtils.getMapStr(info2,"finish_task_count") + "次");// 拜访次数

                        // Doctor rows go into the department's collapsible container, which the
                        // department click shows or hides.
                        llDoctor.addView(doctorView);
                    }
                    llAddDepartment.addView(departmentView);
                }
            }
            llAddHospital.addView(hospitalView);
        }
    }

    /**
     * Shows a confirm dialog with the given message. Only the confirming branch calls listener,
     * passing a null view and the parameter "1", and the dialog is dismissed in both branches.
     */
    private void showOutsideVisitPopup(String message,final OnClickListener2 listener) {
        SimpleTipsDialog customDialog = new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog closeView, boolean OK_CANCEL) {
                if (OK_CANCEL) {

                    if(listener != null)
                    {
                        listener.onClick(null, "1");
                    }
                }
                closeView.dismiss();
            }
        });
        customDialog.setDialogContent(message)
                .setCancelText(ResUtils.getString(R.string.cancel))
                .setOkText(ResUtils.getString(R.string.ok)).show();
    }
}
