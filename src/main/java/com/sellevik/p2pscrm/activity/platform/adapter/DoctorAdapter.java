/*
 * Shows the doctors of a department, with the name on the left and the job on the right of one
 * IconTextView. It attaches a DoctorAdapterClickListener that passes the tapped row's map to
 * onItemClickLister.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.List;
import java.util.Map;

public class DoctorAdapter extends MyBaseAdapter<Map<String, Object>> {

    public DoctorAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public int getChildLayout(int childType) {
        return R.layout.item_department_doctor;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int position) {
        final Map<String, Object> map = data.get(position);//Map，或者其他数据。注意字段不要写错
        LinearLayout ll_bg = (LinearLayout) holder.get(R.id.ll_bg);
        IconTextView tv_doctor_name = (IconTextView) holder.get(R.id.tv_doctor_name);

        tv_doctor_name.setTextLeft(map.get("realname") + "");
        // The leading space separates the job from the name, e.g. a job of Chief shows as "
        // Chief"; a missing job shows as " null".
        tv_doctor_name.setTextRight(" " + map.get("job"));

        holder.get(R.id.ll_bg).setOnClickListener(new DoctorAdapterClickListener(this, map));
    }
}
