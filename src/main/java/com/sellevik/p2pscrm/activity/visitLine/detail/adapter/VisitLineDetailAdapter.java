/*
 * Draws each client of a visit line as one row. bindData swaps in the list and refreshes,
 * getChildrenCount sizes it, and onBindChildViewHolder fills the icon, name, level and address
 * from that row's map.
 */
package com.sellevik.p2pscrm.activity.visitLine.detail.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class VisitLineDetailAdapter extends BaseAdapter2 {
    /**
     * Holds the very list passed to bindData, not a copy, so later changes to the caller's list
     * appear on the next refresh.
     */
    private ArrayList<Map<String, Object>> clients = new ArrayList<>();

    public VisitLineDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getChildrenCount(int groupIndex) {
        // A null list, e.g. after bindData(null), gives zero rows; the count ignores groupIndex.
        return clients == null ? 0 : clients.size();
    }

    @Override
    public int getChildLayout(int groupIndex) {
        return R.layout.item_visit_line;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupIndex, int childIndex) {
        // childIndex is used directly as the position in clients.
        Map<String, Object> item = clients.get(childIndex);
        IconUtils.setClassIcon((IconTextView) holder.get(R.id.ictv_crm_visit_line_icon), JsonUtils.getMapStr(item, "cls"), 0);
        IconTextView ictv_title = holder.get(R.id.ictv_crm_visit_line_title);
        String client_name = JsonUtils.getMapStr(item, "client_name");
        String level = JsonUtils.getMapStr(item, "level");
        ictv_title.setTextLeft(client_name);
        ictv_title.setTextLeftStyle(0);
        // The level is shown in brackets only when present; an empty level clears the right-hand
        // text.
        if (StringUtil.isNotEmpty(level)){
            ictv_title.setTextRight("(" + level + ")");
        } else {
            ictv_title.setTextRight("");
        }

        String location = JsonUtils.getMapStr(item, "location");
        String address = JsonUtils.getMapStr(item, "address");
        // Location and address are combined through addressDeduplication into a single subtitle
        // line.
        holder.setText(R.id.tv_crm_visit_line_subtitle, StringUtil.addressDeduplication(location, address));
        // The trailing icon is hidden on every row.
        holder.setVisible(R.id.ictv_icon, View.GONE);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 childClick) {

    }

    /**
     * 填充数据
     */
    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be an ArrayList of maps, otherwise a ClassCastException is
        // thrown here; the method always returns null.
        clients = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }
}
