/*
 * Renders a ranked list in which rows 0 to 2 get icon badges and later rows a one-based rank
 * number. Each row shows realname, quarter_name, region_name and count, plus a bar whose width is
 * count relative to row 0's count. That maximum is captured in the maxCount field when row 0 is
 * bound and reused for every later row, so bar widths assume data sorted by count, largest first.
 */
package com.sellevik.p2psoffice.adapter;

import com.sellevik.p2pswidget.utils.StringUtil;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.util.List;
import java.util.Map;

public class PostVisitAdapter extends MyBaseAdapter<Map<String, Object>> {


    public PostVisitAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_post_visit;
    }

    /**
     * Shared across binds; it stays 0 until row 0 is bound, and while it is 0 every bar is hidden.
     */
    private float maxCount = 0;

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        Map<String, Object> map = data.get(position);
        ImageView img_position = holder.get(R.id.img_position);
        TextView tv_position = holder.get(R.id.tv_position);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_zw = holder.get(R.id.tv_zw);
        TextView tv_desc = holder.get(R.id.tv_desc);
        TextView tv_count = holder.get(R.id.tv_count);
        ProgressBar progress_visit = holder.get(R.id.progress_visit);
        if (position == 0) {//第一条显示maxCount
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_first);
            // "count" is read from its text, so an Integer, Long or String count all work.
            maxCount = (long) StringUtil.parseDouble(map.get("count") + "");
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
            // Rank text is one-based, so position 3 shows "4".
            tv_position.setText((position + 1) + "");
        }
        tv_name.setText(map.get("realname") + "");
        tv_zw.setText(map.get("quarter_name") + "");
        tv_desc.setText(map.get("region_name") + "");
        tv_count.setText(map.get("count") + "次");

        // Full bar width is half of getsW minus 10dp in pixels; if getsW gives 1080 and dp2px
        // gives 30, subW is 540 - 30 = 510.
        int screenW = ToolsUtils.getsW(mContext)/2;
        int margin = ToolsUtils.dp2px(mContext,10f);
        int subW = screenW - margin;

        if (maxCount == 0) {
            progress_visit.setVisibility(View.INVISIBLE);
        }else {
            progress_visit.setVisibility(View.VISIBLE);
            String vCount = map.get("count")+"";
            // parseFloat throws NumberFormatException when count is missing (text "null") or not
            // numeric, so bars need a numeric count.
            float count = Float.parseFloat(vCount);
            ViewGroup.LayoutParams params = progress_visit.getLayoutParams();
            // Width scales by count/maxCount, truncated: subW 510, maxCount 40 and count 10 give
            // 127; a count above maxCount makes the bar wider than subW.
            params.width = (int) (subW * (count/maxCount));
            progress_visit.setLayoutParams(params);
        }
    }

}
