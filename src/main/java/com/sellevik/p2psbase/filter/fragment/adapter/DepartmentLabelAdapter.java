/*
 * Shows a multi-select list of labels, each map carrying its own selection flag under
 * BaseConstants.SELECT and a "label_name". Selection state lives inside the caller's maps rather
 * than in the adapter. Each bound row reads its flag to choose a checked or unchecked icon. It
 * then attaches a DepartmentLabelClickListener that flips that flag in place and redraws the list.
 */
package com.sellevik.p2psbase.filter.fragment.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 部门标签
 */
public class DepartmentLabelAdapter extends BaseAdapter2 {
    public ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    public DepartmentLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public <T> T bindData(T items) {
        // Keeps the caller's list reference, so toggles made by row clicks show up in the caller's
        // own maps.
        dataList = (ArrayList<Map<String, Object>>) items;
        notifyDataSetChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childSize(dataList);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_select_text;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = dataList.get(childPosition);
        ImageView ivSelect = holder.get(R.id.iv_select);
        TextView tvName = holder.get(R.id.tv_name);

        int select = JsonUtils.getMapInt(map, BaseConstants.SELECT);
        // Only a flag of exactly 1 counts as selected; 0 or any other value shows the unchecked
        // icon.
        if (select == 1) {
            ivSelect.setBackgroundResource(R.drawable.icon_button_selection);
        } else {
            ivSelect.setBackgroundResource(R.drawable.icon_button_unchecked);
        }
        tvName.setText(JsonUtils.getMapStr(map, "label_name"));

        // The flag read here goes to the listener, which toggles from this value rather than
        // re-reading the map.
        holder.get(R.id.ll_item).setOnClickListener(new DepartmentLabelClickListener(this,select,map));
    }
}
