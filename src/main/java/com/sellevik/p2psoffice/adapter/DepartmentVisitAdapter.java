/*
 * Shows one bar per department, sized against the count of the first row so each bar's width shows
 * that department's share of the top value. Binding reads the name and count from each map. The
 * bar width is the count divided by maxCount, times half the screen width minus 10dp of padding.
 */
package com.sellevik.p2psoffice.adapter;

import com.sellevik.p2pswidget.utils.StringUtil;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.util.List;
import java.util.Map;

public class DepartmentVisitAdapter extends MyBaseAdapter<Map<String, Object>> {


    /**
     * The largest count, taken from row 0; while it is 0, no bars are drawn.
     */
    private float maxCount = 0;

    public DepartmentVisitAdapter(Context ctx, List<Map<String, Object>> d) {
        super(ctx, d);
    }


    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_post_department;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = data.get(childPosition);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_count = holder.get(R.id.tv_count);
        final ProgressBar progress_visit = holder.get(R.id.progress_visit);
        tv_name.setText(map.get("department_name") + "");
        tv_count.setText(map.get("count") + "");
        if (childPosition == 0) {
            // Row 0 is assumed to hold the largest count, read from its text. Because maxCount is
            // only set when row 0 binds, later rows scrolled into view without it use the value
            // kept from the last bind of row 0.
            maxCount = (long) StringUtil.parseDouble(map.get("count") + "");
        }
        // 屏幕宽度 去除 padding
        int maxWidth = (ToolsUtils.getsW(mContext) / 2 - ToolsUtils.dp2px(mContext, 10));

        if (maxCount != 0) {
            progress_visit.setVisibility(View.VISIBLE);
            float count = Float.parseFloat(map.get("count") + "");

            ViewGroup.LayoutParams layoutParams = progress_visit.getLayoutParams();
            // Example: a count of 30 with maxCount 60 and maxWidth 510 gives a 255px bar.
            layoutParams.width = (int) ((count / maxCount) * maxWidth);
            progress_visit.setLayoutParams(layoutParams);
        } else {
            progress_visit.setVisibility(View.INVISIBLE);
        }
    }
}
