/*
 * Supplies a grouped list of visit hospital rows. The header shows a total set separately through
 * setHeadCount, and each map gives one child row with name, level, address and responsible person.
 * A tap on a row's file area opens the maintenance-report screen through
 * VisitHospitalUpperNumItemClickListener, which reads agent_id and mListActivity from this
 * adapter. setOnItemClickListener stores nothing, so a caller's item listener is never called.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class VisitHospitalUpperNumListAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Kept as text and shown through checkValTo0. It is null until setHeadCount is called.
     */
    private String totalCount;
    String agent_id = "";
    private String list_goods_id = "";
    BaseActivity mListActivity;

    public VisitHospitalUpperNumListAdapter(Context context) {
        super(context);
        // The context must be a BaseActivity or this cast throws ClassCastException; it is kept
        // for navigation when a row is tapped.
        mListActivity = (BaseActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        this.dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * Also records agent_id for the click listener's bundle; the one-argument bindData leaves the
     * previous agent_id in place.
     */
    public <T> T bindData(T data, String agent_id, String table_id) {
        this.dataList = (ArrayList<Map<String, Object>>) data;
        this.agent_id = agent_id;
        this.list_goods_id = table_id;
        notifyDataChanged();
        return null;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // The header is hidden only when totalCount is exactly "0"; null before setHeadCount, or
        // any other text, shows it.
        return !"0".equals(totalCount);
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.layout_file_head;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        TextView tvTotalCount = (TextView) holder.get(R.id.tv_crm_total_file_num);
        tvTotalCount.setText(ResUtils.formatString(R.string.total_file_format_str, StringUtil.checkValTo0(totalCount)));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_visit_hospital_dev_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int selectGroup, int childPosition) {
        final Map<String, Object> map = dataList.get(childPosition);

        IconTextView ictvHospitalTitle =(IconTextView) holder.get(R.id.ictv_crm_hospital_title);
        final TextView tvPrincipal = (TextView) holder.get(R.id.tv_item_crm_principal);
        final TextView tvPrincipalContent = (TextView) holder.get(R.id.tv_item_crm_principal_content);
        FrameLayout flFile = (FrameLayout) holder.get(R.id.fl_item_crm_hospital_file);
        View llDevGoodsTitle = holder.get(R.id.ll_dev_goods);
        // The goods section of the shared row layout is hidden in this list.
        llDevGoodsTitle.setVisibility(View.GONE);

        final TextView tvAgent = (TextView) holder.get(R.id.tv_item_crm_agent);
        final TextView tvAgentContent = (TextView) holder.get(R.id.tv_item_crm_agent_content);

        ictvHospitalTitle.setTextLeft("" + map.get("name"));
        // String concatenation turns a missing value into the text "null", here and for name,
        // location, address and realname.
        String level = "" + map.get("level");
        ictvHospitalTitle.setTextRight(StringUtil.isEmpty(level) ? "" : ("(" + level + ")"));

        // Despite their agent ids, these views show the address label and value; the plan-date
        // pair below shows the responsible person.
        tvAgent.setText(ResUtils.getString(R.string.address_dot));
        tvAgentContent.setText("" + map.get("location") + map.get("address"));

        TextView tvPlanDate = (TextView) holder.get(R.id.tv_item_crm_plan_date);
        TextView tvPlanDateContent = (TextView) holder.get(R.id.tv_item_crm_plan_date_content);

        tvPlanDate.setText(ResUtils.getString(R.string.principal_people_dot));
        tvPlanDateContent.setText("" + map.get("realname"));

        // A new listener per bind captures this row's map; its tap handler reads agent_id and
        // mListActivity from this adapter when the tap is handled.
        flFile.setOnClickListener(new VisitHospitalUpperNumItemClickListener(VisitHospitalUpperNumListAdapter.this, map));

    }

    public void setHeadCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Ignores its argument, so rows here only react through the file-area listener set in
     * onBindChildViewHolder.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 itemClickListener2) {
    }

}
