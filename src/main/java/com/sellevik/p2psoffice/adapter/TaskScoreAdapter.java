/*
 * Renders a ranked list of people: each row shows realname, quarter_name and region_name, a
 * numerator/count pair and the percentage field as a percent with one decimal. The first three
 * rows get icon badges and later rows a one-based rank number. setType chooses which key supplies
 * the numerator, and the choice is read on every bind.
 */
package com.sellevik.p2psoffice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class TaskScoreAdapter extends MyBaseAdapter<Map<String, Object>> {

    private BaseActivity mContext;

    public TaskScoreAdapter(BaseActivity mContext, List<Map<String, Object>> data) {
        super(mContext, data);
        this.mContext = mContext;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_task_score;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        Map<String, Object> map = data.get(position);
        ImageView img_position = holder.get(R.id.img_position);
        TextView tv_position = holder.get(R.id.tv_position);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_zw = holder.get(R.id.tv_zw);
        TextView tv_desc = holder.get(R.id.tv_desc);
        TextView tv_count = holder.get(R.id.tv_count);
        TextView tv_percent = holder.get(R.id.tv_percent);
        tv_name.setText(map.get("realname") + "");
        tv_zw.setText(map.get("quarter_name") + "");
        tv_desc.setText(map.get("region_name") + "");

        // type is null until setType runs, which selects score_count; only "2" selects
        // advice_count. For example advice_count 3 and count 5 show "3/5".
        if ("2".equals(type)) {
            tv_count.setText(map.get("advice_count") + "/" + map.get("count"));
        } else {
            tv_count.setText(map.get("score_count") + "/" + map.get("count"));
        }

        String percentage = map.get("percentage")+"";
        // percentage is a fraction: 0.456 becomes 45.6, shown as "45.6%" with pattern "0.0". A
        // missing key yields "null", and parseDouble then throws NumberFormatException.
        double v = Double.parseDouble(percentage)*100;
        String str = StringUtil.decimalFormat(v, "0.0");
        tv_percent.setText(str+"%");
        if (position == 0) {
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_first);
        } else if (position == 1) {
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_second);
        } else if (position == 2) {
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_third);
        } else {
            img_position.setVisibility(View.GONE);
            tv_position.setVisibility(View.VISIBLE);
            // Position 3 shows "4", since ranks start at one.
            tv_position.setText((position + 1) + "");
        }
    }


    /**
     * Changing it affects only rows bound afterwards.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
