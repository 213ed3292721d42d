/*
 * Shows a list of headquarter maps as checkbox rows in a grouped list for single selection.
 * bindData replaces allList and refreshes. Each bind reads the name, client_id and "select" entry
 * through JsonUtils, sets the checkbox, and attaches a SelectChainHeadquarterAdapter$1. That
 * listener rewrites the "select" entries and calls the OnItemClickListener2 set through
 * setOnItemClickListener2.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class SelectChainHeadquarterAdapter extends BaseAdapter {
    /**
     * Package-visible so the row listener can walk and update every entry.
     */
    ArrayList<Map<String, Object>> allList = new ArrayList<>();
    OnItemClickListener2 mOnItemClickListener;

    public SelectChainHeadquarterAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T any) {
        // Keeps the caller's list and maps, so the "select" writes made on taps show up in the
        // caller's data as well.
        allList = (ArrayList<Map<String, Object>>) any;
        notifyDataChanged();
        return any;
    }

    /**
     * This is the only way to register the listener that the row clicks call.
     */
    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Left empty, so taps are reported only to the listener set through setOnItemClickListener2.
     */
    @Override
    @Deprecated
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    @Override
    public int getChildrenCount(int i) {
        // A null list, as after bindData(null), gives zero rows.
        if (allList == null)
            return 0;
        else
            return allList.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_crm_goods_text_multiple_selector;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int i, final int chilidPos) {
        final Map<String, Object> item = allList.get(chilidPos);
        final String name = JsonUtils.getMapStr(item, "name");
        // Read at bind time and held by the listener, which matches every entry's client_id
        // against it.
        final int client_id = JsonUtils.getMapInt(item, "client_id");
        final String brandSelect = JsonUtils.getMapStr(item, "select");
        AppCompatCheckBox cb_item_crm_text_multiple = baseViewHolder.get(R.id.cb_item_crm_text_multiple);
        View v_crm_item_clickview = baseViewHolder.get(R.id.v_crm_item_clickview);
        cb_item_crm_text_multiple.setVisibility(View.VISIBLE);
        baseViewHolder.setText(R.id.tv_item_crm_text_multiple_title, name);
        // Checked only when select equals BaseConstants.SELECT. A missing key or any other value
        // shows as unchecked.
        cb_item_crm_text_multiple.setChecked(BaseConstants.SELECT.equals(brandSelect));
        // The checkbox gets no listener. Taps on the overlay view drive selection, and the next
        // refresh sets the checkbox.
        v_crm_item_clickview.setOnClickListener(new SelectChainHeadquarterAdapter$1(this, item, client_id, chilidPos));
    }
}
