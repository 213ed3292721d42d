/*
 * Lists hospitals as a single-choice list: each row shows client_name, and a tick when its
 * hospital_id matches that of selectMap. Clicks go through HospitalSelectItemClickListener. It
 * reports the row to listener2 and then makes that row's map the new selectMap. The tick moves
 * only when rows are bound again.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HospitalSelectAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    /**
     * Package-visible so the click listener can reach it; when it is null, a click only changes
     * the selection.
     */
    OnItemClickListener2 listener2;
    /**
     * The current choice, matched against rows by hospital_id and replaced by the click listener.
     */
    Map<String, Object> selectMap = new LinkedHashMap<>();

    public HospitalSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        this.listener2 = onItemClickListener2;
    }

    @Override
    public <T> T bindData(T data) {
        this.data = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    /**
     * Sets the rows and the preselected hospital together, so the first bind already shows the
     * tick.
     */
    public <T> T bindData(T data, Map<String, Object> selectMap) {
        this.data = (ArrayList<Map<String, Object>>) data;
        this.selectMap = selectMap;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_select_text;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final TextView tv_name = (TextView) holder.get(R.id.tv_name);
        final ImageView iv_select = (ImageView) holder.get(R.id.iv_select);
        final LinearLayout ll_item = (LinearLayout) holder.get(R.id.ll_item);

        Map Map = data.get(childPosition);
        tv_name.setText(JsonUtils.getMapStr(Map, "client_name"));
        // Ids are compared as strings from JsonUtils.getMapStr, so a row matches whenever both
        // maps give the same text for hospital_id.
        if (JsonUtils.getMapStr(Map, "hospital_id").equals(JsonUtils.getMapStr(selectMap, "hospital_id"))) {
            iv_select.setBackgroundResource(R.drawable.img_tick_complete);
        } else {
            iv_select.setBackgroundResource(R.drawable.icon_single_election_default);
        }

        // Each bind creates a new listener holding this row's position and map, so a reused view
        // always reports the row it now shows.
        ll_item.setOnClickListener(new HospitalSelectItemClickListener(this, childPosition, Map));
    }
}
