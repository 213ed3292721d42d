package com.sellevik.s2p.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;

import java.util.List;
import java.util.Map;

/**
 * 任务采购计划
 */
public class PurchaseTaskAdapter extends MyBaseAdapter<Map<String, Object>> {

    public PurchaseTaskAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map map = data.get(childPosition);
        TextView tv_client_name = (TextView) holder.get(R.id.tv_client_name);
        TextView tv_charge_name = (TextView) holder.get(R.id.tv_charge_name);
        TextView tv_join_count = (TextView) holder.get(R.id.tv_join_count);
        TextView tv_task_count = (TextView) holder.get(R.id.tv_task_count);
        LinearLayout llColor = (LinearLayout) holder.get(R.id.ll_color);
        // "" + value turns a missing field into the text "null" before checkVal sees it.
        tv_client_name.setText(StringUtil.checkVal("" + map.get("client_name")));
        tv_charge_name.setText(StringUtil.checkVal("" + map.get("realname")));
        tv_join_count.setText(StringUtil.checkVal("" + map.get("purchase")));
        tv_task_count.setText(StringUtil.checkVal("" + map.get("task_count")));
        // The typeface is reset to normal on every bind so a recycled view never carries a
        // different style onto a data row.
        tv_client_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_charge_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_join_count.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_task_count.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // childPosition counts from 0, so even positions are the 1st, 3rd, ... visible rows and
        // get white1, making stripes that alternate with white.
        if(childPosition % 2 == 0){ //接口数据是从0开始 偶数是奇数行
            llColor.setBackgroundColor(mContext.getResources().getColor(R.color.white1));
        }else{ //偶数行
            llColor.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.layout_item_task;
    }
}
