/*
 * Shows a list of per-person work-attendance records as rows, each filling name, planned work
 * days, actual work days, leave days and rate from string-keyed values of one map. The host
 * activity hands data over through bindData, which replaces the whole list and asks the base
 * adapter to redraw. Rows alternate gray and white backgrounds by position.
 */
package com.sellevik.s2p.activity.dashboard.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.dashboard.WorkStatisticsListActivity;

import java.util.ArrayList;
import java.util.Map;

public class WorkStatisticsListAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private WorkStatisticsListActivity mActivity;

    public WorkStatisticsListAdapter(Context context) {
        super(context);
        // The cast means this adapter can only be built with a WorkStatisticsListActivity as its
        // Context; any other Context throws ClassCastException here.
        this.mActivity = (WorkStatisticsListActivity) context;
    }



    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_work_statistics_list;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // The null check matters because bindData assigns whatever it is given, so passing null
        // leaves the list null and this returns zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // groupPosition is ignored, so rows are always read from this single list by
        // childPosition.
        Map<String, Object> mData = list.get(childPosition);
        holder.setText(R.id.tv_item_name, JsonUtils.getMapStr(mData, "realname"));
        holder.setText(R.id.tv_item_work_plan_date_num, JsonUtils.getMapStr(mData, "plan_work_day"));
        holder.setText(R.id.tv_item_date_num, JsonUtils.getMapStr(mData, "true_work_day"));
        holder.setText(R.id.tv_item_leave_num, JsonUtils.getMapStr(mData, "leave_day"));
        holder.setText(R.id.tv_item_rate, JsonUtils.getMapStr(mData, "work_day_rate"));

        LinearLayout ll_item_work_statistics = (LinearLayout) holder.get(R.id.ll_item_work_statistics);
        // Even positions (0, 2, 4…) get gray and odd ones white; both branches set a color so a
        // reused view never keeps the previous row's background.
        if (childPosition % 2 == 0) {
            ll_item_work_statistics.setBackgroundColor(ResUtils.getColor(R.color.base_bg_gray));
        }else {
            ll_item_work_statistics.setBackgroundColor(ResUtils.getColor(R.color.white));
        }


    }

    @Override
    public <T> T bindData(T t) {
        // Unchecked cast: the argument must be an ArrayList of maps, and the reference itself is
        // stored, so later changes to it show on the next redraw. The method always returns null.
        list = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return null;
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
    }





}
