/*
 * Lists channels as single-choice rows in a grouped list. Each row map supplies a name and an id,
 * and a row shows the checked icon when its id equals the id in select. bindData replaces the
 * list, and optionally the selection, then redraws. A row tap goes through ChannelClickListener,
 * which sets select to the tapped row and redraws, so the check moves to that row.
 */
package com.sellevik.p2pscrm.activity.prescription.select.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectChannelAdapter extends BaseAdapter2 {
    /**
     * Read by position from ChannelClickListener. It can become null through bindData, which
     * getChildrenCount then treats as zero rows.
     */
    ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    OnItemClickListener2 listener2;
    Map<String, Object> select = new LinkedHashMap<String, Object>();

    public SelectChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T t) {
        // Unchecked cast: a non-list argument fails with ClassCastException here. The method
        // returns null.
        data = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T t, Map<String, Object> select2) {
        data = (ArrayList<Map<String, Object>>) t;
        this.select = select2;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.listener2 = listener2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Ignores groupPosition, so every group reports the same rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_select_text;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        ImageView iv_select = (ImageView) holder.get(R.id.iv_select);
        TextView tv_name = (TextView) holder.get(R.id.tv_name);
        String tempId = JsonUtils.getMapStr(data.get(childPosition), "id");
        String selectId = JsonUtils.getMapStr(select, "id");
        tv_name.setText(JsonUtils.getMapStr(data.get(childPosition), "name"));
        // Example: with select holding id 3, the row with id 3 gets icon_single_ok and the rest
        // get icon_single_cancel. Both branches set the icon, so a recycled view does not keep an
        // earlier mark.
        if (tempId.equals(selectId))
            iv_select.setBackgroundResource(R.drawable.icon_single_ok);
        else
            iv_select.setBackgroundResource(R.drawable.icon_single_cancel);
        // A new listener is attached on each bind and captures this row's position.
        holder.get(R.id.ll_item).setOnClickListener(new ChannelClickListener(this, childPosition));
    }
}
