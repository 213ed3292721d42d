/*
 * Binds one summary row per employee from the list the statistics screen passes in, and reports a
 * tap on a row to the listener that screen sets.
 */
package com.sellevik.p2psoffice.activity.attendance.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class AttendanceStatisticalAdapter extends BaseAdapter2 {
    /**
     * Holds the caller's own list, so rows appended there appear after notifyDataSetChanged
     * without a new bindData call.
     */
    private ArrayList<Map<String, Object>> accountPageAll = new ArrayList<>();
    OnItemClickListener2 mClickListener2;

    public AttendanceStatisticalAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mClickListener2) {
        this.mClickListener2 = mClickListener2;
    }

    @Override
    public <M> M bindData(M mData) {
        accountPageAll = (ArrayList<Map<String, Object>>) mData;

        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return accountPageAll == null ? 0 : accountPageAll.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.attendance_statistical_info;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = accountPageAll.get(childPosition);
        // Each child uses the shared layout with its title part hidden and its info part shown.
        holder.setVisible(R.id.ll_item_attendance_info_title, false);
        holder.setVisible(R.id.ll_item_attendance_info, true);
        // Each map value is turned into a string before checkVal, so a missing key reaches
        // checkVal as the text "null".
        holder.setText(R.id.tv_item_attendance_name, StringUtil.checkVal(map.get("account_realname") + ""));
        holder.setText(R.id.tv_item_attendance_date, StringUtil.checkVal(map.get("record_count") + ""));
        holder.setText(R.id.tv_item_attendance_num, StringUtil.checkVal(map.get("sign_count") + ""));

        holder.setText(R.id.tv_item_attendance_anomaly, StringUtil.checkVal(map.get("anomaly_count") + ""));
        holder.setText(R.id.tv_item_attendance_leave, StringUtil.checkVal(map.get("vacate_count") + ""));
        holder.get(R.id.ll_item_attendance_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps, and with none set a tap does nothing. The row's map is passed as the
                // object, and the screen casts it back to read the row's IDs.
                if (mClickListener2 != null) {
                    mClickListener2.onItemClick(v, childPosition, map);
                }
            }
        });

    }

}
