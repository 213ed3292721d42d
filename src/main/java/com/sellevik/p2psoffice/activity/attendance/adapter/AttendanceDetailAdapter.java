/*
 * Binds one card per day of an employee's attendance record. Each card shows the date and weekday,
 * two status images chosen from the holiday, work-day and type flags, and a set of sign-in rows
 * built inside the card. bindData swaps in the list of days, which gives both the child count and
 * each card's data, and setSignList fills one sign-in row for each entry of that day's signList.
 */
package com.sellevik.p2psoffice.activity.attendance.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class AttendanceDetailAdapter extends BaseAdapter2 {
    ArrayList<Map<String, Object>> recordList = new ArrayList<>();

    public AttendanceDetailAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <M> M bindData(M mData) {
        // The list reference is stored as given, and the method always returns null. A null list
        // gives zero children.
        recordList = (ArrayList<Map<String, Object>>) mData;
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mClickListener2) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_attendance_detail;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = recordList.get(childPosition);
        ImageView iv_attendance_stauts = (ImageView) holder.get(R.id.iv_attendance_stauts);

        TextView tv_attendance_date_week = (TextView) holder.get(R.id.tv_attendance_date_week);
        ImageView img_anomaly_status = (ImageView) holder.get(R.id.img_anomaly_status);

        LinearLayout ll_office_sign = (LinearLayout) holder.get(R.id.ll_office_sign);


        String is_work = JsonUtils.getMapStr(map, "is_work") + "";
        String is_holiday = JsonUtils.getMapStr(map, "is_holiday") + "";
        String holiday_count = JsonUtils.getMapStr(map, "holiday_count") + "";
        String type = JsonUtils.getMapStr(map, "type") + "";
        String date = JsonUtils.getMapStr(map, "date") + "";
        String week = JsonUtils.getMapStr(map, "week") + "";

        ArrayList<Map<String, Object>> signList = JsonUtils.getArray(map, "signList");
        tv_attendance_date_week.setText(date + " " + week);

        // The label is made visible first because a reused holder may still have it hidden from a
        // normal day.
        img_anomaly_status.setVisibility(View.VISIBLE);
        // Leave and rest take priority over type. A holiday shows the full-day icon when
        // holiday_count is "1" and the half-day icon otherwise, and a non-working day that is not
        // a holiday shows the rest icons.
        if ("1".equals(is_holiday) || "0".equals(is_work)) {
            if ("1".equals(is_holiday)) {
                if ("1".equals(holiday_count)) {
                    img_anomaly_status.setImageResource(R.drawable.icon_leave_all_day);
                } else {
                    img_anomaly_status.setImageResource(R.drawable.icon_leave_half_a_day);

                }
                iv_attendance_stauts.setImageResource(R.drawable.icon_leave_red);
            } else {

                img_anomaly_status.setImageResource(R.drawable.icon_label_rest);
                iv_attendance_stauts.setImageResource(R.drawable.icon_rest);

            }

        } else {
            // On working days, type "1" marks no clock-in, "2" is normal with the label hidden,
            // and "3" marks an anomaly. Types 1 and 3 use the same main status icon.
            switch (type) {
                case "1": {
                    img_anomaly_status.setImageResource(R.drawable.icon_label_no_clock_in);
                    iv_attendance_stauts.setImageResource(R.drawable.icon_abnormal);
                }
                break;
                case "2": {
                    img_anomaly_status.setVisibility(View.GONE);
                    iv_attendance_stauts.setImageResource(R.drawable.icon_normal);
                }
                break;
                case "3": {
                    img_anomaly_status.setImageResource(R.drawable.icon_label_abnormal);
                    iv_attendance_stauts.setImageResource(R.drawable.icon_abnormal);
                }
                break;

                default:

                    break;
            }

        }
        // Rows are cleared first because holders are reused. Without this, the sign rows of an
        // earlier day would pile up in front of the new ones.
        ll_office_sign.removeAllViews();
        for (int i = 0; i < signList.size(); i++) {
            // Each sign gets its own inflated row, so a day with 3 signs adds 3 rows to
            // ll_office_sign.
            View view = View.inflate(mContext, R.layout.item_item_attendance_detail, null);

            TextView tv_office_sign_time = view.findViewById(R.id.tv_office_sign_time1);
            TextView tv_office_sign_time_staus = view.findViewById(R.id.tv_office_sign_time_staus1);
            TextView tv_office_sign_address = view.findViewById(R.id.tv_office_sign_address1);

            TextView tv_office_sign_remark = view.findViewById(R.id.tv_office_sign_remark1);

            setSignList(tv_office_sign_time, tv_office_sign_time_staus, tv_office_sign_address,tv_office_sign_remark,
                    signList, i);

            ll_office_sign.addView(view);
        }
    }

    private void setSignList(TextView tv_office_sign_time, TextView tv_office_sign_time_staus, TextView tv_office_sign_address,
                             TextView tv_office_sign_remark,
                             ArrayList<Map<String, Object>> signListData, int index) {

        // index always stays within signListData, because the caller loops from 0 up to the list's
        // size.
        Map<String, Object> itemMap = signListData.get(index);
        tv_office_sign_time.setText(JsonUtils.getMapStr(itemMap, "sign_date"));

        String is_normal_time = JsonUtils.getMapStr(itemMap, "is_normal_time") + "";//是否正常时间，为 0 时显示时间状态标记
        String is_normal_distance = JsonUtils.getMapStr(itemMap, "is_normal_distance") + "";//是否正常距离，为 0 时标记地点异常
        // The time-status label shows only when is_normal_time is exactly "0". Any other value
        // hides it.
        tv_office_sign_time_staus.setVisibility("0".equals(is_normal_time) ? View.VISIBLE : View.GONE);

        String position = JsonUtils.getMapStr(itemMap, "position");
        // A sign taken at the wrong distance gets an orange suffix added as HTML. Both branches
        // pass through Html.fromHtml, so the plain position text is also parsed as HTML.
        String address_html = position + "<font color=\"#FFB000\"> (地点异常)</font>";

        tv_office_sign_address.setText(Html.fromHtml("0".equals(is_normal_distance) ? address_html : position));
        tv_office_sign_remark.setText(JsonUtils.getMapStr(itemMap, "remark"));

    }
}
