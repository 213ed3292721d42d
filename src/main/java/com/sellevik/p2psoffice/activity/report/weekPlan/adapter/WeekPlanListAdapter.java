/*
 * Binds a flat list of per-person week-plan maps to the child rows of a grouped adapter. bindData
 * replaces the list and refreshes. getChildrenCount sizes each group from that list through
 * childSize. onBindChildViewHolder fills the name, plan and purpose counts, avatar and status
 * badge for the row at childPosition. Each bound row gets a fresh WeekPlanItemClickListener
 * carrying its status, position and map, and that listener reads listener2 from this adapter when
 * clicked.
 */
package com.sellevik.p2psoffice.activity.report.weekPlan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

// 周计划适配器
public class WeekPlanListAdapter extends BaseAdapter2 {

    /**
     * Starts empty so binding works before bindData runs; bindData then swaps in the caller's list
     * object itself.
     */
    private ArrayList<Map<String, Object>> weekList = new ArrayList<>();
    /**
     * Package-private so WeekPlanItemClickListener can reach it when a row is tapped.
     */
    OnItemClickListener2 listener2;

    public WeekPlanListAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be an ArrayList of maps, or a ClassCastException is thrown
        // here; the method always returns null.
        weekList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.listener2 = listener2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childSize(weekList);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_week_plan_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // groupPosition is ignored, so every group indexes the same list by child position.
        Map<String, Object> indexMap = weekList.get(childPosition);
        holder.setText(R.id.tv_username, JsonUtils.getMapStr(indexMap, "realname"));

        holder.setText(R.id.tv_week_plan_num, JsonUtils.getMapStr(indexMap, "plan_count"));
        holder.setText(R.id.tv_visit_purpose_num, JsonUtils.getMapStr(indexMap, "purpose_count"));
        QMUIRadiusImageView qmiv = holder.get(R.id.qmiv_week_plan_headimg);
        IconUtils.setUserHeadImg(qmiv, JsonUtils.getMapStr(indexMap, "gender"), JsonUtils.getMapStr(indexMap, "head_pic"));
        int status = JsonUtils.getMapInt(indexMap, "plan_status");
        ImageView ivStatus = holder.get(R.id.iv_status);
        // Visibility is reset on each bind because a recycled holder may have been hidden by an
        // earlier row with an unknown status.
        ivStatus.setVisibility(View.VISIBLE);
        // plan_status picks the badge: 0 not done, 1 unconfirmed, 2 confirmed; any other value,
        // such as 3, leaves the badge GONE.
        switch (status) {
            case 0:
                ivStatus.setBackgroundResource(R.drawable.labal_not_done);
                break;
            case 1:
                ivStatus.setBackgroundResource(R.drawable.label_un_confirm);
                break;
            case 2:
                ivStatus.setBackgroundResource(R.drawable.label_confirmed);
                break;
            default:
                ivStatus.setVisibility(View.GONE);
                break;
        }
        // A new listener per bind replaces the old one on the recycled view, so a tap uses this
        // row's status and map.
        holder.get(R.id.fl_item_view).setOnClickListener(new WeekPlanItemClickListener(this, status, childPosition, indexMap));

    }

}
