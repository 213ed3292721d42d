/*
 * Shows past agency relationships, one row per record, with a date range and a name labelled
 * according to cls. Tapping a row opens the RelationshipDetail route with a bundle holding the
 * record's agency_relation_id as "id" and "from" set to "history". The item-click listener setter
 * discards its argument. The constructing context must be a HistoryRelationshipListActivity, which
 * supplies navigateTo.
 */
package com.sellevik.p2pscrm.activity.file.relationship.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.relationship.HistoryRelationshipListActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class HistoryRelationshipListAdapter extends BaseAdapter2 {


    ArrayList<Map<String, Object>> agencyRelationList = new ArrayList<>();
    HistoryRelationshipListActivity mActivity;

    public HistoryRelationshipListAdapter(Context mContext) {
        super(mContext);
        mActivity = (HistoryRelationshipListActivity) mContext;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }

    @Override
    public <T> T bindData(T responseObject) {
        // Keeps the previous cls, which is "6" unless the two-argument overload has changed it.
        agencyRelationList = (ArrayList<Map<String, Object>>) responseObject;
        notifyDataChanged();
        return null;
    }

    /**
     * Only "6" selects the agent label in the row text; every other value gives the
     * service-provider label.
     */
    private String cls = "6"; // 服务商：9 代理：6

    public <T> T bindData(T responseObject, String cls) {
        agencyRelationList = (ArrayList<Map<String, Object>>) responseObject;
        this.cls = cls;
        notifyDataChanged();

        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return agencyRelationList == null ? 0 : agencyRelationList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_history_relationship;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Map.get yields null for a missing date, and concatenation turns it into the text "null".
        holder.setText(R.id.tv_agency_time, agencyRelationList.get(childPosition).get("start_date")+" 至 "+agencyRelationList.get(childPosition).get("end_date"));
        holder.setText(R.id.tv_agency, ("6".equals(cls)?"代理商：":"服务商：")+StringUtil.checkVal2(agencyRelationList.get(childPosition).get("actual_name")+""));
        holder.get(R.id.ll_crm_item_agency).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and index are read when the click happens, so the id comes from
                // whatever list is bound at that moment.
                String agencyRelationId = agencyRelationList.get(childPosition).get("agency_relation_id")+"";
                Bundle mbundle = new Bundle();
                mbundle.putString("id", agencyRelationId);
                mbundle.putString("from", "history");
                mActivity.navigateTo("/p2pscrm/activity/file/relationship/RelationshipDetail",mbundle);
            }
        });
    }
}
