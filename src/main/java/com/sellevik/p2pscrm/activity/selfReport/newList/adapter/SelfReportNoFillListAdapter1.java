/*
 * Shows a single bold column of names, one for each bound map, taken from the "realname" key of
 * that map's nested "row" map. The "姓名" title is shown only above the first row, so the list reads
 * as a table with one header. setOnItemClickListener keeps no listener, so these rows have no
 * click handling.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class SelfReportNoFillListAdapter1 extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();

    public SelfReportNoFillListAdapter1(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public <T> T bindData(T data) {
        // The bound list must not be null, because getChildrenCount calls size() on it without a
        // check.
        allList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return allList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_text_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = allList.get(childPosition);
        Map<String, Object> rowMap = JsonUtils.getMap(map, "row");
        TextView tvTextTitle = (TextView) holder.get(R.id.tv_text_title);
        TextView tvText = (TextView) holder.get(R.id.tv_text);

        // The bold typeface is set on every bind, so reused holders always show bold text.
        tvTextTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        tvTextTitle.setText("姓名");
        tvText.setText(JsonUtils.getMapStr(rowMap, "realname"));

        // The title is switched in both branches so that a holder reused from row 0 does not keep
        // its header.
        if (childPosition == 0) {
            tvTextTitle.setVisibility(View.VISIBLE);
        } else {
            tvTextTitle.setVisibility(View.GONE);
        }
    }
}
