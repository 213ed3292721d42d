/*
 * Shows the hospital development projects attached to a visit record, one card per map with no
 * header. The constructor casts its context to VisitHospitalDevListActivity, so creating the
 * adapter from any other context throws ClassCastException. bindData replaces the list and
 * refreshes it, and each bind fills the card's title, level, product, template, address and
 * principal. Tapping the card passes its position and map to the listener set through
 * setOnItemClickListener.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClick;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalDev.list.VisitHospitalDevListActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 拜访记录下医院信息-项目列表
 */
public class VisitHospitalDevListAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    OnItemClickListener2 listener2;
    private VisitHospitalDevListActivity mListActivity;

    public VisitHospitalDevListAdapter(Context mContext) {
        super(mContext);
        mListActivity = (VisitHospitalDevListActivity) mContext;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // The unchecked cast expects an ArrayList of maps; a null argument is accepted and yields
        // zero children.
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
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
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        final Map item = dataList.get(childPosition);
        IconTextView ictvCrmHospitalTitle = (IconTextView) holder.get(R.id.ictv_crm_hospital_title);
        TextView tvPrincipal = holder.get(R.id.tv_item_crm_principal);
        TextView tvDevModelContent = (TextView) holder.get(R.id.tv_item_crm_dev_model_content);
        TextView tvPrincipalContent = (TextView) holder.get(R.id.tv_item_crm_principal_content);
        FrameLayout flItemCrmHospitalFile = (FrameLayout) holder.get(R.id.fl_item_crm_hospital_file);
        // The layout's view ids do not match the text they carry here: the principal views show
        // the planned product, the agent views the address, and the plan-date views the principal.
        tvPrincipal.setText(ResUtils.getString(R.string.plan_dev_product_dot));
        tvPrincipalContent.setText(JsonUtils.getMapStr(item, "goods_name"));
        tvDevModelContent.setText(JsonUtils.getMapStr(item, "template_name"));
        //地址标签
        TextView tvItemCrmAgent = holder.get(R.id.tv_item_crm_agent);
        TextView tvItemCrmAgentContent = holder.get(R.id.tv_item_crm_agent_content);
        ictvCrmHospitalTitle.setTextLeft(JsonUtils.getMapStr(item, "name"));
        //等级
        String level = item.get("level") + "";
        // An empty level drops the brackets entirely rather than showing "()".
        ictvCrmHospitalTitle.setTextRight(StringUtil.isEmpty(level) ? "" : ("(" + level + ")"));
        tvItemCrmAgent.setText(ResUtils.getString(R.string.address_dot));
        // Location and address are joined with no separator between them.
        tvItemCrmAgentContent.setText(JsonUtils.getMapStr(item, "location") + JsonUtils.getMapStr(item, "address"));
        //负责人标签
        TextView tvItemCrmPlanDate = holder.get(R.id.tv_item_crm_plan_date);
        TextView tvItemCrmPlanDateContent = holder.get(R.id.tv_item_crm_plan_date_content);
        tvItemCrmPlanDate.setText(ResUtils.getString(R.string.principal_people_dot));
        tvItemCrmPlanDateContent.setText(JsonUtils.getMapStr(item, "realname"));

        // The listener is reset on each bind so that it reports this row's current position and
        // map.
        flItemCrmHospitalFile.setOnClickListener(new View.OnClickListener() {
            @RepeatClick(during = 500)
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onItemClick(v, childPosition, item);
                }
            }
        });
    }
}
