/*
 * Shows province names as a single-choice list. Each row's map carries a BaseConstants.SELECT flag
 * that controls its check icon, text colour and background. CompanyProvinceClickListener writes
 * these flags and refreshes the list. Binding a selected row also reports that row to the item
 * listener.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class CompanyProvinceListAdapter extends BaseAdapter2 {

    /**
     * Row maps carry region_name and a flag under BaseConstants.SELECT.
     * CompanyProvinceClickListener reads and writes this list directly.
     */
    ArrayList<Map<String, Object>> data = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called. Both this adapter and
     * CompanyProvinceClickListener skip the callback while it is null.
     */
    OnItemClickListener2 mOnItemClickListener2;

    public CompanyProvinceListAdapter(Context mContext) {
        super(mContext);

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // The list is cast unchecked and kept by reference, so the flags written on taps land in
        // the caller's maps.
        this.data = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) { return data == null ? 0 : data.size(); }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_single_view;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        TextView tv_single_title = holder.get(R.id.tv_single_title);
        LinearLayout ll_widget_item_single = holder.get(R.id.ll_widget_item_single);
        tv_single_title.setText(data.get(childPosition).get("region_name") + "");

        // A missing flag becomes the text "null". Any value other than SELECT, once passed through
        // checkVal, is shown as unselected.
        String select = data.get(childPosition).get(BaseConstants.SELECT) + "";
        if (BaseConstants.SELECT.equals(StringUtil.checkVal(select))) {
            holder.setVisible(R.id.ictv_crm_item_single_select, View.VISIBLE);
            tv_single_title.setTextColor(mContext.getResources().getColor(R.color.base_text_blue_color));
            ll_widget_item_single.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));

            // This fires on every bind of a selected row, so the listener also runs when a
            // preselected row is first shown and on each rebind, not only when a row is tapped.
            if (mOnItemClickListener2 != null) {
                mOnItemClickListener2.onItemClick(ll_widget_item_single, childPosition, data.get(childPosition));
            }
        } else {
            // Visibility, background and colour are set in both branches because rows are reused.
            holder.setVisible(R.id.ictv_crm_item_single_select, View.GONE);
            ll_widget_item_single.setBackgroundResource(R.drawable.widget_ripple_bg);
            tv_single_title.setTextColor(mContext.getResources().getColor(R.color.base_text_dark_grey_color));
        }


        // A new listener is created per bind and captures this row's position.
        ll_widget_item_single.setOnClickListener(new CompanyProvinceClickListener(this, childPosition));
    }
}
