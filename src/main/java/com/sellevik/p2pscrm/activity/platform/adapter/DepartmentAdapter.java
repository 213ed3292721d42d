/*
 * Lists departments with their doctor counts and keeps one row highlighted. The field position
 * holds the highlighted row. Binding paints that row white and the others white1, and
 * DepartmentAdapterClickListener moves the highlight on a tap and then refreshes every row.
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

public class DepartmentAdapter extends MyBaseAdapter<Map<String, Object>> {

	/**
	 * Index of the highlighted row, starting at row 0; the onBind parameter with the same name
	 * shadows it, which is why the code uses this.position.
	 */
	int position = 0;

	public DepartmentAdapter(Context mContext, List<Map<String, Object>> data) {
		super(mContext, data);
	}

	@Override
	public int getChildLayout(int childType) {
		return R.layout.item_department_hospital;
	}

	@Override
	public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int position) {

		final Map<String, Object> map = data.get(position);
		LinearLayout ll_bg = (LinearLayout) holder.get(R.id.ll_bg);
		IconTextView tv_department_name = (IconTextView) holder.get(R.id.tv_department_name);

		tv_department_name.setTextLeft(map.get("name") + "");
		// e.g. a doctor_count of 12 shows "(12位医生)"; a missing count shows "(null位医生)".
		tv_department_name.setTextRight("(" + map.get("doctor_count") + "位医生)");
		if (this.position == position) {
			ll_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			ll_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white1));
		}

		holder.get(R.id.ll_bg).setOnClickListener(new DepartmentAdapterClickListener(this, position, map));
	}
}
