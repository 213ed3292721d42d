/*
 * Shows one row per entry of a map whose values are themselves maps, with each row showing the
 * inner "title" and "measure_title" values. bindData replaces the whole map and refreshes the
 * list. A row's position is the index of its key in the map's key iteration order. Tapping a row
 * goes through ChildClickListener, which passes the position and the inner map to the listener set
 * through setOnItemClickListener.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//上报




public class AddMaintainReportAdapter extends BaseAdapter2 {

    public AddMaintainReportAdapter(Context context) {
        super(context);
    }

    private Map<String, Object> listMap = new HashMap<>();

    OnItemClickListener2 mOnItemClickListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be a Map whose values are maps, because onBindChildViewHolder
        // casts each value to Map; the method always returns null.
        listMap = (Map<String, Object>) data;
        LogUtils.normal(JsonUtils.gsonString(">>>>>>>>>>>" + listMap));
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        // A null map gives zero rows instead of failing.
        return listMap == null ? 0 : listMap.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_add_maintain_report;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

        TextView tv_item_title = holder.get(R.id.tv_item_title);
        TextView tv_item_content = holder.get(R.id.tv_item_content);

        // The key list is rebuilt on every bind, so childPosition selects a key from the same map
        // that getChildrenCount counted.
        ArrayList<String> keyArr = new ArrayList<>(listMap.keySet());

        Map map = (Map) listMap.get(keyArr.get(childPosition));

        tv_item_title.setText(JsonUtils.getMapStr(map, "title"));
        tv_item_content.setText(JsonUtils.getMapStr(map, "measure_title"));

        // The listener keeps the adapter rather than the callback itself, so a callback set after
        // binding is still used on the next tap.
        holder.get(R.id.ll_item_view).setOnClickListener(new ChildClickListener(this, childPosition, map));
    }
}
