/*
 * Binds a list of address maps to rows of a grouped list, one child row per map, and wires each
 * row's delete and edit icons. The list and the item click listener are package-visible so the two
 * row listener classes can read and change them. HospitalMultipleAddressAdapter$1 removes an entry
 * and refreshes. HospitalMultipleAddressAdapter$2 reports an edit with a copied map. bindData
 * replaces the whole list and refreshes.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.HospitalMultipleAddressActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.ArrayList;
import java.util.Map;

public class HospitalMultipleAddressAdapter extends BaseAdapter {
    /**
     * Package-visible because HospitalMultipleAddressAdapter$1 removes entries from it directly.
     */
    ArrayList<Map<String, Object>> mAddressModels = new ArrayList<>();
    /**
     * Read by HospitalMultipleAddressAdapter$2. If it is null, edit taps are ignored.
     */
    OnItemClickListener mOnItemClickListener;
    private HospitalMultipleAddressActivity mActivity;

    public HospitalMultipleAddressAdapter(HospitalMultipleAddressActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public <T> T bindData(T any) {
        // Keeps the caller's list object rather than a copy, so deletes made here change the
        // caller's list too.
        mAddressModels = (ArrayList<Map<String, Object>>) any;
        notifyDataChanged();
        return any;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int i) {
        // A null list, as after bindData(null), counts as zero rows.
        return mAddressModels == null ? 0 : mAddressModels.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_crm_mutiple_address;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int i, final int childPos) {
        final Map<String, Object> map = mAddressModels.get(childPos);
        FrameLayout fl_crm_item_multiple = baseViewHolder.get(R.id.fl_crm_item_multiple);
        IconTextView ictv_crm_multiple_del = baseViewHolder.get(R.id.ictv_crm_multiple_del);
        IconTextView ictv_crm_multiple_edit = baseViewHolder.get(R.id.ictv_crm_multiple_edit);

        // String concatenation turns a missing key into the text "null" instead of throwing.
        baseViewHolder.setText(R.id.tv_crm_item_multiple_title, mAddressModels.get(childPos).get("name") + "");
        // The subtitle is location and address joined by one space. With either key missing, that
        // part shows as "null".
        baseViewHolder.setText(R.id.tv_crm_item_multiple_subtitle, mAddressModels.get(childPos).get("location") + " " + mAddressModels.get(childPos).get("address"));
        // Compares as text, so both the string "1" and an Integer 1 match, while a Double 1.0
        // gives "1.0" and does not. A matching address hides its delete icon, so it cannot be
        // deleted from this row.
        if ("1".equals(map.get("is_default") + "")) {
            ictv_crm_multiple_del.setVisibility(View.GONE);
        } else {
            ictv_crm_multiple_del.setVisibility(View.VISIBLE);
        }

        // New listeners are created on every bind, so each one holds the position and map of the
        // row as last bound.
        ictv_crm_multiple_del.setOnClickListener(new HospitalMultipleAddressAdapter$1(this, childPos));

        ictv_crm_multiple_edit.setOnClickListener(new HospitalMultipleAddressAdapter$2(this, map, childPos));
    }
}
