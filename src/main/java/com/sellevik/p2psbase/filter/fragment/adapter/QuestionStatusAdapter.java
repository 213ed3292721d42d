/*
 * Shows a single-choice list of status rows, each a string map with a title and a status value,
 * and marks the row whose status matches the selection map with an icon. Rows and the current
 * selection arrive together through the two-argument bindData. A tap makes that row the selection,
 * redraws all rows so only it stays marked, and passes it to the listener.
 */
package com.sellevik.p2psbase.filter.fragment.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuestionStatusAdapter extends BaseAdapter2 {

    /**
     * Rows are read through their "status_title" and "status" keys; a null list counts as zero
     * rows.
     */
    ArrayList<Map<String, String>> statusList = new ArrayList<>();
    Map<String, String> selectMap = new HashMap<>();

    public QuestionStatusAdapter(Context mContext) {
        super(mContext);
    }

    OnItemClickListener2 mOnItemClickListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener2) {
        this.mOnItemClickListener2 = mOnItemClickListener2;
    }

    @Override
    public <T> T bindData(T obj) {
        return null;
    }

    /**
     * The one-argument bindData stores nothing, so data must come through here; obj must be an
     * ArrayList or the cast throws.
     */
    public <T> T bindData(T obj, Map<String, String> map) {
        statusList = (ArrayList<Map<String, String>>) obj;
        selectMap = map;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return statusList == null ? 0 : statusList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_text_img_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setTextColor(R.id.tv_widget_list_img_text, ResUtils.getColor(R.color.base_text_black_color));
        holder.setText(R.id.tv_widget_list_img_text, statusList.get(childPosition).get("status_title"));

        String id = statusList.get(childPosition).get("status");
        // A missing selection becomes an empty string so equals is never called on null.
        String selectId = selectMap.get("status");
        if (selectId == null) {
            selectId = "";
        }

        if (selectId.equals(id)) {
            holder.setVisible(R.id.ictv_widget_item_dialog_select, View.VISIBLE);
        } else {
            holder.setVisible(R.id.ictv_widget_item_dialog_select, View.GONE);
        }

        // Repeated clicks on this listener are filtered by RepeatClickAspect
        holder.get(R.id.v_widget_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's own map becomes the selection, so the map given to bindData is
                // dropped rather than changed.
                selectMap = statusList.get(childPosition);
                notifyDataChanged();
                if (mOnItemClickListener2 != null) {
                    mOnItemClickListener2.onItemClick(v, childPosition, selectMap);
                }
            }
        });

    }

}
