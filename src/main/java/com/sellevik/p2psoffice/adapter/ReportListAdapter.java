/*
 * Binds each report-module row. It reads the module name, numeric id and icon URL from the row's
 * map, shows the name, loads the icon with Glide behind a placeholder chosen by id, and attaches a
 * click listener chosen by id. Each listener keeps this adapter and navigates through its
 * mContext, and most also receive a Bundle made fresh for this bind. That bundle carries a type
 * value, or, for ids 39 to 44, the title and id.
 */
package com.sellevik.p2psoffice.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class ReportListAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Package-visible so that the listener classes can call navigateTo on it; it is also the
     * context Glide uses.
     */
    BaseActivity mContext;

    public ReportListAdapter(BaseActivity context, List<Map<String, Object>> data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public int getChildLayout(int viewType) {
        // viewType is ignored, so every child row inflates the same layout.
        return R.layout.item_report_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The row is taken from data by childPosition; groupPosition is not used.
        Map<String, Object> mapList = data.get(childPosition);
        TextView tvReport = holder.get(R.id.tv_report);
        ImageView imgIcon = holder.get(R.id.img_icon);
        LinearLayout llClickReport = holder.get(R.id.ll_click_report);
        String home_module_name = JsonUtils.getMapStr(mapList, "home_module_name");
        // String concatenation turns a null lookup into the text null before parsing; the parsed
        // int selects the case below, so the text 41, for example, lands in the statistics block.
        int home_module_id = StringUtil.parseInt("" + JsonUtils.getMapStr(mapList, "home_module_id"));
        tvReport.setText(home_module_name);
        // The request is finished per case with placeholder(...).into(imgIcon); a missing icon key
        // becomes the URL text null.
        RequestBuilder<Drawable> builder = Glide.with(mContext)
                .load("" + mapList.get("home_module_icon"));
        // A new bundle on each bind means a rebind never alters the bundle an earlier listener
        // still holds.
        Bundle bundle = new Bundle();
        // Ids outside 14–24 and 39–44 match no case, so this call neither loads into imgIcon nor
        // sets a listener.
        switch (home_module_id) {
            case 14: // post visit
                builder.placeholder(R.drawable.icon_post_visit).into(imgIcon);
                // Type values run 1 for ids 14 and 16, 2 for 15 and 17, and 3 for 23 and 24.
                bundle.putString("type", "1");
                llClickReport.setOnClickListener(new PostVisitType1Listener(this, bundle));
                break;
            case 15: // post visited
                builder.placeholder(R.drawable.icon_post_visit2).into(imgIcon);
                bundle.putString("type", "2");
                llClickReport.setOnClickListener(new PostVisitType2Listener(this, bundle));
                break;
            case 16: // department visit
                builder.placeholder(R.drawable.icon_department_visit).into(imgIcon);
                bundle.putString("type", "1");
                llClickReport.setOnClickListener(new DepartmentVisitType1Listener(this, bundle));
                break;
            case 17: // department visited
                builder.placeholder(R.drawable.icon_department_visit2).into(imgIcon);
                bundle.putString("type", "2");
                llClickReport.setOnClickListener(new DepartmentVisitType2Listener(this, bundle));
                break;
            case 18: // client visit
                builder.placeholder(R.drawable.icon_archives_visit).into(imgIcon);
                llClickReport.setOnClickListener(new ClientVisitListener(this));
                break;
            case 19: // inside / outside visit
                builder.placeholder(R.drawable.icon_visit_inside_outside).into(imgIcon);
                llClickReport.setOnClickListener(new InsideOutsideListener(this));
                break;
            case 20: // task score, type 1
                builder.placeholder(R.drawable.icon_task_score).into(imgIcon);
                // No type is put here for ids 20 and 21; the task-score listeners write it into
                // the bundle when tapped.
                llClickReport.setOnClickListener(new TaskScoreType1Listener(this, bundle));
                break;
            case 21: // task score, type 2
                builder.placeholder(R.drawable.icon_task_concern).into(imgIcon);
                llClickReport.setOnClickListener(new TaskScoreType2Listener(this, bundle));
                break;
            case 22: // task concern
                builder.placeholder(R.drawable.icon_activity_statistics).into(imgIcon);
                llClickReport.setOnClickListener(new TaskConcernListener(this));
                break;
            case 23: // post activities
                builder.placeholder(R.drawable.icon_post_activities).into(imgIcon);
                bundle.putString("type", "3");
                llClickReport.setOnClickListener(new PostActivitiesListener(this, bundle));
                break;
            case 24: // department activities
                builder.placeholder(R.drawable.icon_departmental_activities).into(imgIcon);
                bundle.putString("type", "3");
                llClickReport.setOnClickListener(new DepartmentActivitiesListener(this, bundle));
                break;
            // statistics modules open the report detail page
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                // This inner switch only picks the placeholder; the bundle and listener setup
                // after it is shared by all six ids.
                switch (home_module_id) {
                    case 39:
                        builder.placeholder(R.drawable.icon_statistics_visit).into(imgIcon);
                        break;
                    case 40:
                        builder.placeholder(R.drawable.icon_statistics_archives).into(imgIcon);
                        break;
                    case 41:
                        builder.placeholder(R.drawable.icon_statistics_hospital_development).into(imgIcon);
                        break;
                    case 42:
                        builder.placeholder(R.drawable.icon_statistics_weekly_plan).into(imgIcon);
                        break;
                    case 43:
                        builder.placeholder(R.drawable.icon_statistics_cooperative_visit).into(imgIcon);
                        break;
                    case 44:
                        builder.placeholder(R.drawable.icon_statistics_guidance).into(imgIcon);
                        break;
                }
                // For example, id 42 with name Weekly plan stores title Weekly plan and
                // home_module_id 42; a null name is stored as the text null.
                bundle.putString("title", "" + home_module_name);
                bundle.putString("home_module_id", "" + home_module_id);
                llClickReport.setOnClickListener(new ReportDetailListener(this, bundle));
                break;
        }
    }
}
