/*
 * Adapts a list of business flow rows for a grouped list. bindData replaces the row list and
 * refreshes the view. Each row shows client_name and count, with "-" when the count is empty, and
 * a tap passes the row's position and map to the registered listener.
 */
package com.sellevik.p2pscrm.activity.businessFlow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.businessFlow.BusinessFlowActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class BusinessFlowAdapter extends BaseAdapter2 {
    ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    OnItemClickListener2 mOnItemClickListener2;
    private BusinessFlowActivity mBusinessFlowActivity;

    public BusinessFlowAdapter(Context mContext) {
        super(mContext);
        // The cast fails with ClassCastException unless the adapter is built with a
        // BusinessFlowActivity context.
        this.mBusinessFlowActivity = (BusinessFlowActivity) mContext;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener2) {
        this.mOnItemClickListener2 = mOnItemClickListener2;
    }

    @Override
    public <T> T bindData(T data) {
        // The data must be an ArrayList of maps; this method always returns null.
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list gives zero rows, and the same list is used whatever the groupPosition.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_business_flow_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        holder.setVisible(R.id.ictv_next, View.VISIBLE);
        LinearLayout ll_item_view = (LinearLayout) holder.get(R.id.ll_item_view);
        holder.setText(R.id.tv_item_company_name, JsonUtils.getMapStr(dataList.get(childPosition), "client_name"));
        String count = JsonUtils.getMapStr(dataList.get(childPosition), "count");
        holder.setText(R.id.tv_item_flow_num, StringUtil.isEmpty(count) ? "-" : count);

        ll_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener2 != null) {
                    // childPosition is captured when the row is bound; the listener gets the map
                    // found at that index at click time.
                    mOnItemClickListener2.onItemClick(v, childPosition, dataList.get(childPosition));
                }
            }
        });
    }

}
