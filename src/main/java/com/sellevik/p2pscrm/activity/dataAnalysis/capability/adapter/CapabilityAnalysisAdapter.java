/*
 * Binds a list of row maps to a card grid through the grouped-adapter base. bindData swaps in the
 * list and refreshes, getChildrenCount sizes the single group from it, and onBindChildViewHolder
 * fills each card from the row's keys. A tap on the card's container passes the position and that
 * same row map to the listener given to setOnItemClickListener, if there is one.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.capability.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Grid of posts for the capability analysis: head picture, name, department and post; a tap
 * reports the post's row.
 */
public class CapabilityAnalysisAdapter extends BaseAdapter2 {
    /**
     * The rows to show. bindData assigns the caller's list itself, so there is no copy; changes
     * the caller makes show up at the next refresh.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private OnItemClickListener2 mListener2;

    public CapabilityAnalysisAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: anything that is not a list of maps fails only later, when a row is
        // read. Null is accepted and shows no rows, through the check in getChildrenCount. The
        // method always returns null.
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only one group is used, so groupPosition is ignored; a null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_capability_analysis;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // Both the position and the map are final, so the click listener below keeps the row that
        // was bound at this moment.
        final Map<String, Object> map = dataList.get(childPosition);
        // The gender is read as an int and passed on as text, so a gender of 2 reaches the icon
        // helper as "2".
        ImageView head = holder.get(R.id.qmiv_item_head);
        // Same head picture rule as the detail page.
        IconUtils.setCapabilityHeadImg(head, JsonUtils.getMapStr(map, "head_pic"),
                JsonUtils.getMapInt(map, "gender") + "", JsonUtils.getMapStr(map, "quarter_id"));
        holder.setText(R.id.tv_item_realname, JsonUtils.getMapStr(map, "realname"));
        holder.setText(R.id.tv_item_department_name, JsonUtils.getMapStr(map, "department_name"));
        holder.setText(R.id.tv_item_quarter_name, JsonUtils.getMapStr(map, "quarter_name"));
        // A new listener is set on every bind, which replaces the one from the row this recycled
        // view showed before.
        holder.get(R.id.ll_item_capability).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setOnItemClickListener is called do nothing.
                if (mListener2 != null) {
                    mListener2.onItemClick(v, childPosition, map);
                }
            }
        });
    }
}
