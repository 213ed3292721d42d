/*
 * Draws the value columns of the self-report table, one row per map in the bound list at the same
 * index. Each row shows the product name with its spec and the four stock figures, each passed
 * through StringUtil.checkVal3. Rows are not clickable: the stored listener is never attached to a
 * view.
 */
package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Value columns of the self-report table: product, opening stock, purchases, sales and closing
 * stock of the row's client for the chosen month.
 */
public class SelfReportListAdapter2 extends BaseAdapter2 {
    /**
     * Holds the list passed to bindData, not a copy; it starts empty so counting works before any
     * bind.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private OnItemClickListener2 mListener2;

    public SelfReportListAdapter2(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Unlike the record adapter, this does not call notifyDataChanged; the table redraws only
        // when it is refreshed elsewhere.
        dataList = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null passed to bindData gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_self_report_list2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setVisible(R.id.ll_item_self_report_list_title, View.GONE);
        holder.setVisible(R.id.ll_item_self_report_list_content, View.VISIBLE);
        Map<String, Object> map = dataList.get(childPosition);
        // The trim drops the joining space when name or spec is blank, so name "A" with an empty
        // spec gives "A", not "A ".
        holder.setText(R.id.tv_item_goods_name, StringUtil.checkVal3((JsonUtils.getMapStr(map, "name") + " " + JsonUtils.getMapStr(map, "spec")).trim()));
        // The selected state is set on the name cell on every bind, the same way the client-name
        // column sets it on its cell.
        holder.get(R.id.tv_item_goods_name).setSelected(true);
        holder.setText(R.id.tv_item_start_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "early_stock_data")));
        holder.setText(R.id.tv_item_purchase_num, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_replenish_data")));
        holder.setText(R.id.tv_item_sales_num, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_sales_data")));
        holder.setText(R.id.tv_item_end_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_stock_data")));
    }
}
