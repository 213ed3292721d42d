/*
 * Shows distributors as single text rows and colours the selected one blue. Either bindData
 * overload swaps pageBeanList and refreshes, and the two-argument form also replaces
 * select_clientMap. On bind, each row compares its client_id with the selection's and gets a
 * DistributorItemClickListener. On tap, that listener reads the row back from pageBeanList by
 * position, stores it as the selection, refreshes, and calls mListener2.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectDistributorAdapter extends BaseAdapter2 {

    public SelectDistributorAdapter(Context context) {
        super(context);
    }

    /**
     * Read by DistributorItemClickListener on each tap. It may stay null.
     */
    OnItemClickListener2 mListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        mListener2 = onItemClickListener;
    }

    /**
     * Package-visible because DistributorItemClickListener reads rows from it by position at click
     * time.
     */
    ArrayList<Map<String, Object>> pageBeanList = new ArrayList();

    /**
     * Selected client. It is replaced by bindData(T, Map) or by a tap.
     */
    Map<String,Object> select_clientMap=new HashMap<>();


    @Override
    public <T> T bindData(T o) {
        // The runtime cast accepts only an ArrayList or null; a null list gives zero rows. The
        // selection is kept, so a client stays highlighted if it appears in the new list.
        this.pageBeanList = (ArrayList<Map<String, Object>>) o;
        notifyDataChanged();
        return null;
    }
    public <T> T bindData(T o, Map<String,Object> map) {
        this.pageBeanList = (ArrayList<Map<String, Object>>) o;
        // The map is stored as given. It is not checked against the list, so it can name a client
        // that no row shows.
        select_clientMap=map;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports the full list size.
        return pageBeanList == null ? 0 : pageBeanList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_ver_center3;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        TextView tv_widget_list_ver_center = (TextView) holder.get(R.id.tv_widget_list_ver_center_text);

        String name = JsonUtils.getMapStr(pageBeanList.get(childPosition), "name");
        // Read separately from name, and compared with the selection below.
        String client_id = JsonUtils.getMapStr(pageBeanList.get(childPosition), "client_id");

        tv_widget_list_ver_center.setText(name);

        // Example: a selection with client_id "7" turns the row with client_id "7" blue and leaves
        // all other rows black.
        if (client_id.equals(JsonUtils.getMapStr(select_clientMap, "client_id"))) {
            tv_widget_list_ver_center.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));

        } else {
            tv_widget_list_ver_center.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        }
        // Only the position is captured, so a tap acts on whatever list is current when it
        // happens.
        tv_widget_list_ver_center.setOnClickListener(new DistributorItemClickListener(this, childPosition));
    }

}
