/*
 * Adapter for distribution detail rows held in MyBaseAdapter's data list. Each row shows the goods
 * name and spec with the previous person's realname in parentheses, and below it the newly
 * assigned realname.
 */
package com.sellevik.p2pscrm.activity.file.distribution.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributionDetailsAdapter extends MyBaseAdapter<HashMap<String,Object>> {

    public DistributionDetailsAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);

    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_distribition_details;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> bean = data.get(childPosition);

        TextView tv_goods = holder.get(R.id.tv_goods);
        TextView tv_people_name = holder.get(R.id.tv_people_name);

        // Values are joined by string concatenation, so a missing key appears as "null" rather
        // than failing.
        tv_goods.setText(bean.get("goods_name") + " " + bean.get("goods_spec") + "（"+bean.get("old_realname")+")");
        tv_people_name.setText(bean.get("realname") + "");
    }

}
