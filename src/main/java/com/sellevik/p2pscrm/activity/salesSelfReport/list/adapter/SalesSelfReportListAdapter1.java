/*
 * Compact adapter for the sales self-report list that shows each row as a single item built by
 * WidgetUtils.getItem from the client name. Rows arrive through the two-argument bindData, which
 * also stores titleList, replaces a null list with an empty one and then refreshes. The
 * single-argument bindData ignores its input. Taps go through ReportContainerClickListener to
 * listener2.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.Map;

public class SalesSelfReportListAdapter1 extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private ArrayList<Map<String, Object>> titleList = new ArrayList<>();
    OnItemClickListener2 listener2;

    public SalesSelfReportListAdapter1(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T dataList) {
        return null;
    }

    public <T> T bindData(T dataList, ArrayList<Map<String, Object>> titleList) {
        this.dataList = (ArrayList<Map<String, Object>>) dataList;
        this.titleList = titleList;
        if (this.titleList == null) {
            this.titleList = new ArrayList<>();
        }
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener2 = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childSize(dataList);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.ll_self_report_item;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout llContainer = holder.get(R.id.ll_container);
        Map<String, Object> data = dataList.get(childPosition);
        // The container is emptied first because holders are recycled; otherwise each rebind would
        // append another item.
        llContainer.removeAllViews();
        // The listener is built on each bind so it carries this row's position and map.
        llContainer.addView(WidgetUtils.getItem(mContext, -1, -1, JsonUtils.getMapStr(data, "client_name"), false, null, new ReportContainerClickListener(SalesSelfReportListAdapter1.this, childPosition, data)));
    }
}
