/*
 * Shows the same header-and-row layout as VisitObjectAdapter, but as a single-choice list. Each
 * row hides its checkbox and shows an icon, which is marked when the row's "doctor_id" is in the
 * id list given to the two-argument bindData. Groups are found by walking the bound map's key set
 * to index groupPosition, so positions follow its iteration order. Taps go through
 * VisitObjectSingleAdapterClickListener, which only forwards the row map, so the marks change only
 * when the id list changes and rows are rebound.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VisitObjectSingleAdapter extends BaseAdapter2 {
    private Map<String, Object> doctor_info = new HashMap<String, Object>();
    /**
     * Ids of marked rows. It starts empty, so nothing is marked until the two-argument bindData
     * supplies a list. The caller's list is kept by reference, so later changes to it show on the
     * next row bind.
     */
    private ArrayList<String> list = new ArrayList<String>();
    OnItemClickListener2 mListener2;

    public VisitObjectSingleAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mListener2) {
        this.mListener2 = mListener2;
    }

    @Override
    public <T> T bindData(T data) {
        doctor_info = (Map<String, Object>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, ArrayList<String> listdoctors) {
        // Both fields are set before notifyDataChanged, so the refresh sees the new data and the
        // new ids together.
        this.list = listdoctors;
        doctor_info = (Map<String, Object>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getGroupCount() {
        return doctor_info == null ? 0 : doctor_info.size();
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.widget_item_text_ver_center;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: with "A" mapped to three rows and "B" mapped to null, in that iteration order,
        // group 0 gives 3 and group 1 gives 0.
        int i = 0;
        for (String key : doctor_info.keySet()) {
            if (groupPosition == i) {
                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) doctor_info.get(key);
                return list != null ? list.size() : 0;
            }
            i++;
        }
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_visit_object;

    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        TextView tv = holder.get(R.id.tv_widget_list_ver_center_text);
        tv.setBackgroundColor(ResUtils.getColor(R.color.base_bg_gray));
        tv.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
        int i = 0;
        for (String key : doctor_info.keySet()) {
            if (position == i) {
                tv.setText(key);
            }
            i++;
        }
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, int childPosition) {
        AppCompatCheckBox tv = holder.get(R.id.cb_item_crm_text_multiple);
        // Visibility is set on every bind, so a reused holder always shows the single-select icon
        // instead of the checkbox and head image.
        tv.setVisibility(View.GONE);
        ImageView iv = holder.get(R.id.iv_single_select);
        holder.setVisible(R.id.qiv_crm_distribution_batch_headimg, View.GONE);
        iv.setVisibility(View.VISIBLE);
        Set<String> set = doctor_info.keySet();
        int i = 0;

        ArrayList<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        for (String key : set) {
            if (groupPosition == i) {
                ArrayList<Map<String, Object>> array = JsonUtils.getArray(doctor_info, key);
                maps = array;
            }
            i++;
        }
        final Map<String, Object> objectMap = maps.get(childPosition);
        holder.setText(R.id.tv_crm_visit_obj_title, "" + JsonUtils.getMapStr(objectMap, "name"));
        String position = "" + JsonUtils.getMapStr(objectMap, "position");
        String title = "" + JsonUtils.getMapStr(objectMap, "title");
        holder.setText(R.id.tv_crm_visit_ob_quarter, position + "  " + title);
        String doctorId = "" + JsonUtils.getMapStr(objectMap, "doctor_id");
        // Ids are compared as strings, so a row matches only when its id's string form equals a
        // list entry exactly.
        if (list.contains(doctorId)) {
            iv.setImageResource(R.drawable.icon_single_ok);
        } else {
            iv.setImageResource(R.drawable.icon_single_cancel);

        }
        // No child position is captured; the tap reports only the group and the row map.
        holder.get(R.id.v_item_crm_clickview).setOnClickListener(
                new VisitObjectSingleAdapterClickListener(this, groupPosition, objectMap));
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }
}
