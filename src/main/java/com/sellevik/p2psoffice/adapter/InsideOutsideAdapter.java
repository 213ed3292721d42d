/*
 * Ranks staff by visits, showing a medal image for the first three rows and a number from the
 * fourth on, plus name, post, region and in and out counts. Each row's bar width is its in plus
 * out total measured against row 0's total. Its progress fill is the in-hospital share of that
 * total, so one bar shows both the size and the split.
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

public class InsideOutsideAdapter extends MyBaseAdapter<Map<String, Object>> {


    /**
     * Row 0's in plus out total; it stays 0 until row 0 binds, and while it is 0 the bar is
     * hidden.
     */
    private float maxCount = 0;

    public InsideOutsideAdapter(Context ctx, List<Map<String, Object>> d) {
        super(ctx, d);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_inside_outside;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = data.get(childPosition);

        ImageView img_position = holder.get(R.id.img_position);
        TextView tv_position = holder.get(R.id.tv_position);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_zw = holder.get(R.id.tv_zw);
        TextView tv_desc = holder.get(R.id.tv_desc);
        TextView tv_count = holder.get(R.id.tv_count);
        final ProgressBar progress_visit = holder.get(R.id.progress_visit);
        // Positions 0, 1 and 2 show the first, second and third medal images and hide the text
        // rank.
        if (childPosition == 0) {
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_first);
            // The largest total is taken from row 0, so the list must arrive sorted by in plus out
            // count descending; both counts are read from their text, whatever number type they are.
            maxCount = (long) StringUtil.parseDouble(map.get("hospital_in_count") + "")
                    + (long) StringUtil.parseDouble(map.get("hospital_out_count") + "");
        } else if (childPosition == 1) {
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_second);

        } else if (childPosition == 2) {
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_third);

        } else {
            img_position.setVisibility(View.GONE);
            tv_position.setVisibility(View.VISIBLE);
            // Ranks are shown counting from 1, so position 3 shows "4".
            tv_position.setText((childPosition + 1) + "");

        }
        tv_name.setText(map.get("realname") + "");
        tv_zw.setText(map.get("quarter_name") + "");
        tv_desc.setText(map.get("region_name") + "");
        // The raw values are shown as given, e.g. "院内:12/院外:8".
        tv_count.setText("院内:" + map.get("hospital_in_count") + "/院外:" + map.get("hospital_out_count"));
        // 屏幕宽度 去除 padding
        int maxWidth = (ToolsUtils.getsW(mContext) / 2 - ToolsUtils.dp2px(mContext, 10));

        if (maxCount != 0) {
            progress_visit.setVisibility(View.VISIBLE);
            float inCount = Float.parseFloat(map.get("hospital_in_count") + "");
            float outCount = Float.parseFloat(map.get("hospital_out_count") + "");
            // Example: in 12 and out 8 give a total of 20. With maxCount 40 and maxWidth 510, the
            // bar is 255px wide and its fill is 60.
            float allCount = (inCount + outCount);
            ViewGroup.LayoutParams layoutParams = progress_visit.getLayoutParams();
            layoutParams.width = (int) ((allCount / maxCount) * maxWidth);
            progress_visit.setLayoutParams(layoutParams);
            // The progress is the in-hospital percentage, truncated to an int.
            progress_visit.setProgress((int) ((inCount / allCount) * 100));
        } else {
            progress_visit.setVisibility(View.INVISIBLE);
        }
    }
}
