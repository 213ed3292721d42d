/*
 * Shows contracts as rows of a BaseAdapter2 and highlights the selected one. bindData(T, Map)
 * replaces both the list and the selection, then refreshes. onBindChildViewHolder fills each row's
 * name, number and create time and attaches a ContractItemClickListener. That listener writes the
 * tapped row into select_contractPage and calls mListener2. A row counts as selected when its
 * order_contract_id string equals the selection's.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择合同列表
 */
public class SelectContractAdapter extends BaseAdapter2 {
    public SelectContractAdapter(Context context) {
        super(context);
    }


    /**
     * Read by ContractItemClickListener on every tap. It may stay null, and then taps only update
     * the selection.
     */
    OnItemClickListener2 mListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mListener2 = onItemClickListener;
    }

    private ArrayList<Map<String, Object>> lists = new ArrayList();

    /**
     * Currently selected contract. It is package-visible so ContractItemClickListener can replace
     * it.
     */
    Map<String, Object> select_contractPage = new HashMap<>();


    public <T> T bindData(T o, Map<String, Object> object) {
        // The runtime cast accepts only an ArrayList or null; anything else throws
        // ClassCastException. A null list later yields zero rows.
        this.lists = (ArrayList<Map<String, Object>>) o;
        this.select_contractPage = object;
        notifyDataChanged();
        // Always returns null, whatever T is.
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // The same count is returned for every groupPosition, so every group shows the whole list.
        // A null list gives no rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_select_contract;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map contractMap = lists.get(childPosition);

        LinearLayout ll_item_contract = holder.get(R.id.ll_item_contract);
        holder.setText(R.id.tv_office_contract_name, JsonUtils.getMapStr(contractMap, "name"));
        holder.setText(R.id.tv_office_contract_code, JsonUtils.getMapStr(contractMap, "number"));
        holder.setText(R.id.tv_office_contract_time, JsonUtils.getMapStr(contractMap, "create_time"));

        // Example: a row whose order_contract_id is "12" is painted blue when the selection's
        // order_contract_id is also "12"; every other row is white.
        if (JsonUtils.getMapStr(contractMap, "order_contract_id").equals(JsonUtils.getMapStr(select_contractPage, "order_contract_id"))) {
            ll_item_contract.setBackgroundResource(R.color.base_bg_blue);
        } else {
            ll_item_contract.setBackgroundResource(R.color.white);
        }


        // A new listener is built on each bind, holding this row's map and position.
        ll_item_contract.setOnClickListener(new ContractItemClickListener(this, contractMap, childPosition));

    }


    @Override
    public <T> T bindData(T o) {
        return null;
    }
}
