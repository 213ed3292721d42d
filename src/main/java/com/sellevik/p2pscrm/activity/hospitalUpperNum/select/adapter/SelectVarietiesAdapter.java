/*
 * Shows goods rows as a single-choice list. bindData replaces the row list and refreshes. Each
 * bound row shows the goods name and either a tick or an empty radio image; a tap clears
 * selectMap, stores that row under its goods_id and refreshes, so the previous tick disappears.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.select.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Single-choice list of the goods (varieties) a hospital can report volume for. The choice is
 * read through getSelectMap: goods_id mapped to the goods row (its "name" is shown).
 */
public class SelectVarietiesAdapter extends BaseAdapter2 {
    /**
     * bindData assigns the caller's list itself, so later changes to that list show here after the
     * next refresh.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Not cleared by bindData, so a goods_id chosen before a rebind stays ticked if the new list
     * has a row with that id.
     */
    private Map<String, Object> selectMap = new LinkedTreeMap<>();

    public SelectVarietiesAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be an ArrayList of maps or a ClassCastException follows; null
        // is accepted and gives zero rows through getChildrenCount.
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_select_breed;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Final so the click listener below captures this row's map and id rather than reading the
        // list again later.
        final Map<String, Object> map = dataList.get(childPosition);
        final String goodsId = JsonUtils.getMapStr(map, "goods_id");
        holder.setText(R.id.tv_item_goods_name, JsonUtils.getMapStr(map, "name"));
        holder.setVisible(R.id.iv_item_select_breed_progress, View.GONE);
        holder.setVisible(R.id.iv_item_crm_select_breed, View.VISIBLE);
        // The check is by id only, so two rows with the same goods_id would both show ticked.
        if (selectMap.containsKey(goodsId)) {
            holder.setBackgroundRes(R.id.iv_item_crm_select_breed, R.drawable.img_tick_complete);
        } else {
            holder.setBackgroundRes(R.id.iv_item_crm_select_breed, R.drawable.btn_single_election_default);
        }
        holder.get(R.id.ll_item_select_breed_itemview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // single choice: the tapped row replaces the selection
                selectMap.clear();
                selectMap.put(goodsId, map);
                notifyDataChanged();
            }
        });
    }

    /**
     * goods_id to goods row of the chosen goods; empty while nothing is chosen.
     */
    public Map<String, Object> getSelectMap() {
        return selectMap;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
    }
}
