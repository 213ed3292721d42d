/*
 * Shows task plan statistics as rows with a name line, plan and temporary counts, a rate
 * percentage and a pie chart. Data comes in through the constructor or bindData. bindData replaces
 * the list and calls notifyDataChanged, and its two-argument form also sets dashboard_mode, which
 * decides how the name line is built. A tap on a row goes through TaskPlanAdapter$1 to listener2.
 */
package com.sellevik.s2p.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskPlanAdapter extends BaseAdapter2 {
    OnItemClickListener2 listener2;
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    String dashboard_mode = "";

    public TaskPlanAdapter(Context mContext, List<Map<String, Object>> list) {
        super(mContext);
        // The cast requires an ArrayList. Any other List implementation throws ClassCastException
        // here.
        this.list = (ArrayList<Map<String, Object>>) list;
    }

    public TaskPlanAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T list) {
        // Always returns null. As in the constructor, the argument must be an ArrayList of maps or
        // the cast fails.
        this.list = (ArrayList<Map<String, Object>>) list;
        notifyDataChanged();
        return null;
    }

    /**
     * Same as bindData(T), but also sets dashboard_mode before the refresh so the rebound rows use
     * the new mode.
     */
    public <T> T bindData(T list, String dashboard_mode) {
        this.list = (ArrayList<Map<String, Object>>) list;
        this.dashboard_mode = dashboard_mode;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int section) {
        return childSize(list);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.listener2 = listener2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map map = list.get(childPosition);
        TextView tv_client_name = holder.get(R.id.tv_client_name);
        TextView tv_plan_total_count = holder.get(R.id.tv_plan_total_count);
        TextView tv_temporary_total_count = holder.get(R.id.tv_temporary_total_count);
        TextView tv_rate = holder.get(R.id.tv_rate);
        PieChart circle = holder.get(R.id.circle_chat);
        // Mode "1" shows only the department name. Any other mode, including the default empty
        // string, joins realname, quarter_code, quarter_name and department_name with spaces.
        if ("1".equals(dashboard_mode)) {
            tv_client_name.setText(JsonUtils.getMapStr(map, "department_name"));
        } else {
            tv_client_name.setText(JsonUtils.getMapStr(map, "realname") + " " + JsonUtils.getMapStr(map, "quarter_code") + " " + JsonUtils.getMapStr(map, "quarter_name") + " " + JsonUtils.getMapStr(map, "department_name"));
        }
        tv_plan_total_count.setText(JsonUtils.getMapStr(map, "plan_total_count"));
        tv_temporary_total_count.setText(JsonUtils.getMapStr(map, "temporary_total_count"));
        // The rate is turned into a string first, so a missing "rate" key reaches
        // ToolsUtils.getDouble as the text "null".
        tv_rate.setText(ToolsUtils.getDouble(map.get("rate") + "", 1) + "%");
        ToolsUtils.initPieChart(map, circle, mContext);

        holder.get(R.id.ll_item).setOnClickListener(new TaskPlanAdapter$1(this, childPosition, map));
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_task_plan;
    }
}
