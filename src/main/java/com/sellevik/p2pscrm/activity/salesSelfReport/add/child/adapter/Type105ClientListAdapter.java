/*
 * Adapter for the type-105 client picker. Each row shows a client name and a check icon; the
 * icon's style depends on the multi_select flag and its state comes from selectMap. The
 * three-argument bindData installs the rows, the field config and the selection map. Each bind
 * attaches a Type105ClientItemClickListener, which mutates selectMap and calls back through
 * listener. The map passed in is stored by reference, so the caller sees every change.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.add.child.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type105ClientListAdapter extends BaseAdapter2 {
    /**
     * These fields are package-private so the click listener can read and modify them directly.
     */
    ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    Map<String, Object> selectMap = new LinkedHashMap<>();
    Map<String, Object> itemData = new LinkedHashMap<>();
    OnItemClickListener2 listener;

    public Type105ClientListAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T dataList) {
        // The single-argument form ignores its input; data only arrives through the three-argument
        // overload.
        return null;
    }

    public <T> T bindData(T dataList, Map<String, Object> map, Map<String, Object> itemData) {
        this.dataList = (ArrayList<Map<String, Object>>) dataList;
        this.itemData = itemData;
        this.selectMap = map;
        notifyDataSetChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childSize(dataList);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_type105_client_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> data = dataList.get(childPosition);
        TextView tv = (TextView) holder.get(R.id.tv_item_text);
        ImageView iv = (ImageView) holder.get(R.id.iv_check);
        String itemText = JsonUtils.getMapStr(data, "name");
        String dataId = JsonUtils.getMapStr(data, "client_id");
        tv.setText(itemText);
        // multi_select is read from the field config rather than the row, so all rows share one
        // mode; the value 1 selects the single-select icons.
        int multiSelect = JsonUtils.getMapInt(itemData, "multi_select");
        if (selectMap.containsKey(dataId)) {
            tv.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            iv.setBackgroundResource(multiSelect == 1 ? R.drawable.icon_single_ok : R.drawable.icon_button_selection);
        } else {
            iv.setBackgroundResource(multiSelect == 1 ? R.drawable.icon_single_cancel : R.drawable.icon_button_unchecked);
            tv.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        }
        // A new listener is set on every bind and captures this row's id, map and position, so a
        // recycled holder never keeps a previous row's values.
        holder.get(R.id.ll_item_type105).setOnClickListener(new Type105ClientItemClickListener(Type105ClientListAdapter.this, multiSelect, dataId, data, childPosition));
    }
}
