/*
 * Shows a grouped, multi-select list: each key of the bound map becomes a header, and the row maps
 * listed under that key become checkbox rows. Every count and bind method finds group i by walking
 * the key set to its i-th key. Positions therefore follow the map's iteration order and stay
 * consistent only while the map is not modified between calls. Each row gets a
 * VisitObjectAdapterClickListener, which flips the row's "select" entry, redraws that row and
 * forwards the row map to the registered OnItemClickListener2.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VisitObjectAdapter extends BaseAdapter2 {
/**
 * Replaced wholesale by bindData; the initial empty map gives zero groups until data is bound.
 */
private Map<String, Object> doctor_info = new HashMap<String, Object>();
    /**
     * Package-visible so VisitObjectAdapterClickListener can read it; while it is null, taps only
     * toggle the row.
     */
    OnItemClickListener2 mListener2;

    public VisitObjectAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mListener2) {
        this.mListener2 = mListener2;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast; the value under each key is expected to be a list of row maps, as
        // getChildrenCount casts it. The method always returns null.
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
        int i = 0;
        // Example: with "A" mapped to two rows and "B" to one, in that iteration order, group 1
        // stops at "B" and returns 1; a position past the last key falls through to 0.
        for (String key : doctor_info.keySet()) {
            if (groupPosition == i) {
                ArrayList<Map<String, Object>> list =(ArrayList<Map<String, Object>>)  doctor_info.get(key);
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
        // Only the key at index position sets the text, though the loop still visits every key.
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
        holder.setVisible(R.id.qiv_crm_distribution_batch_headimg, View.GONE);
        Set<String> set = doctor_info.keySet();
        int i = 0;
        // Stays an empty map if no key matches groupPosition, so the row then shows no stored
        // fields.
        Map<String, Object> stringObjectMap = new HashMap<>();
        for (String key : set) {
            if (groupPosition == i) {
                ArrayList<Map<String, Object>> array = JsonUtils.getArray(doctor_info, key);
                stringObjectMap = array.get(childPosition);
            }
            i++;
        }

        holder.setText(R.id.tv_crm_visit_obj_title, JsonUtils.getMapStr(stringObjectMap, "name"));
        String position = "" + JsonUtils.getMapStr(stringObjectMap, "position");
        String title = "" + JsonUtils.getMapStr(stringObjectMap, "title");
        holder.setText(R.id.tv_crm_visit_ob_quarter, position + "  " + title);
        final Map<String, Object> objectMap = stringObjectMap;
        String select = "" + JsonUtils.getMapStr(objectMap, "select");
        // Only an exact match with BaseConstants.SELECT checks the box. Any other or missing value
        // unchecks it, which also clears a checked state left on a reused holder.
        if (BaseConstants.SELECT.equals(select)) {
            tv.setChecked(true);
        } else {
            tv.setChecked(false);
        }
        // The listener captures the positions and the row map as of this bind.
        holder.get(R.id.v_item_crm_clickview).setOnClickListener(
                new VisitObjectAdapterClickListener(this, objectMap, groupPosition, childPosition));
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }
}
