/*
 * Adapter for a flat list of client rows, each showing the name with its level in parentheses, a
 * class icon chosen from "cls", and location and address on one subtitle line. Row count follows
 * the list given to bindData, and taps are not handled.
 */
package com.sellevik.p2pscrm.activity.file.distribution.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class DistributionBatchFileAdapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> clientPageBeans = new ArrayList<>();

    public DistributionBatchFileAdapter(Context context) {
        super(context);

    }

    @Override
    public <T> T bindData(T data) {
        // Only swaps the backing list without refreshing, so the caller must trigger a redraw; it
        // always returns null.
        this.clientPageBeans = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list shows zero rows instead of failing.
        return clientPageBeans == null ? 0 : clientPageBeans.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {//使用IconTextView:item_icon_text2_vertical,并且控制静态展示
        return R.layout.item_icon_text2_vertical;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView textView = holder.get(R.id.ictv_title);
        IconTextView icon = holder.get(R.id.ictv_icon);
        TextView subtitle = holder.get(R.id.tv_subtitle);

        textView.setTextLeft(JsonUtils.getMapStr(clientPageBeans.get(childPosition),"name"));
        textView.setTextRight("(" + JsonUtils.getMapStr(clientPageBeans.get(childPosition),"level") +")");
        IconUtils.setClassIcon(icon, JsonUtils.getMapStr(clientPageBeans.get(childPosition),"cls"), 0);
        // Location and address are joined with a single space.
        subtitle.setText( JsonUtils.getMapStr(clientPageBeans.get(childPosition),"location") + " " + JsonUtils.getMapStr(clientPageBeans.get(childPosition),"address"));
    }



}
