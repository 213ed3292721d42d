/*
 * Shows one progress card per row of dashboard statistics. The labels, the values and the map keys
 * they come from are chosen by homeModuleId and, for some codes, by dashboard_mode. The
 * four-argument bindData stores the rows and these settings; each bind of a card then asks the
 * private helpers for its text. Adding a module code therefore means updating several helpers
 * consistently. Row taps reach the OnItemClickListener2 from setOnItemClickListener through a
 * throttled click listener, along with the row index and row map.
 */
package com.sellevik.s2p.activity.dashboard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class TaskFinishStateAdapter extends BaseAdapter2 {
    /**
     * A null list is allowed and shows zero cards.
     */
    ArrayList<Map<String, Object>> statList = new ArrayList<>();
    OnItemClickListener2 listener2;
    /**
     * The empty default matches no module code, so a one-argument bind gets the default labels and
     * keys ("total_count", "finish_count", "rate").
     */
    String homeModuleId = "";
    String client_text = "";           // 名称
    /**
     * "3" switches titles to per-person fields and, for codes 26 and 27, switches the completed
     * value to "client_task_count".
     */
    String dashboard_mode = "";

    public TaskFinishStateAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Only the rows change; homeModuleId, client_text and dashboard_mode keep their values
        // from any earlier four-argument bind.
        statList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, String homeModuleId, String client_text, String dashboard_mode) {
        statList = (ArrayList<Map<String, Object>>) data;
        this.homeModuleId = homeModuleId;
        this.client_text = client_text;
        this.dashboard_mode = dashboard_mode;
        // Applied after the assignment, so code 102 is always in mode "3" whatever mode the caller
        // passed.
        if ("102".equals(homeModuleId)) this.dashboard_mode = "3";
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return statList == null ? 0 : statList.size();
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Rows are indexed by childPosition alone, so every group would show the same rows.
        final Map<String, Object> obj = statList.get(childPosition);

        ((TextView) holder.get(R.id.tv_total_name)).setText(getToTalName());        // 总数：
        ((TextView) holder.get(R.id.tv_total_name2)).setText(getToTalName2());
        ((TextView) holder.get(R.id.tv_sleep_name)).setText(getSleepName());        // 已覆盖：
        ((TextView) holder.get(R.id.tv_sleep_rate_name)).setText(getSleepRateName());  // 完成率

        final TextView tv_today_name = holder.get(R.id.tv_today_name);
        final TextView tv_today_quarter_name = holder.get(R.id.tv_today_quarter_name);
        tv_today_quarter_name.setText(getTitleName2(obj));
        tv_today_name.setText(getTitleName(obj));

        final TextView tv_rate = holder.get(R.id.tv_rate);
        // Computed once, because the same string feeds both the rate text and the progress value.
        String sleepRateVal = getSleepRateVal(obj);
        tv_rate.setText(sleepRateVal);     // 百分比
        final TextView tv_rate_color = holder.get(R.id.tv_rate_color);
        // For code 103 the rate is a daily average, so the unit text becomes 次 instead of the
        // layout's default.
        if ("103".equals(homeModuleId)) tv_rate_color.setText("次");

        ((TextView) holder.get(R.id.tv_total_count)).setText(getToTalVal(obj));      // 总数
        ((TextView) holder.get(R.id.tv_total_count2)).setText(getToTalVal2(obj));
        ((TextView) holder.get(R.id.tv_client_count)).setText(getSleepVal(obj));    // 已覆盖

        // 进度条
        ProgressBar progress_coverage = holder.get(R.id.progress_coverage);
        // These codes show target-versus-actual counts or averages rather than a bounded rate, so
        // the bar is hidden.
        if (Arrays.asList("26", "27", "100", "103").contains(homeModuleId)) {
            progress_coverage.setVisibility(View.GONE);
        } else {
            progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_2));
            // The rate text is parsed, scaled by 100 and truncated toward zero. For example, a
            // parsed 0.85 becomes progress 85.
            progress_coverage.setProgress((int) (StringUtil.parseFloat(sleepRateVal) * 100));
        }

        // 右箭头
        ((ImageView) holder.get(R.id.iv_next)).setVisibility(View.INVISIBLE);

        // item_Click
        holder.get(R.id.ll_item_view).setOnClickListener(new TaskFinishStateClickListener(this, childPosition, obj));

        // Only code 102 touches the icon. It is hidden unless resign is 1 (entry icon) or 2
        // (departure icon). Other codes leave it as the layout or an earlier bind left it.
        final ImageView iv_title_icon = holder.get(R.id.iv_title_icon);
        if ("102".equals(homeModuleId)) {
            iv_title_icon.setVisibility(View.GONE);
            int resign = JsonUtils.getMapInt(obj, "resign");
            if (resign == 1) {
                iv_title_icon.setImageResource(R.drawable.icon_entry);
                iv_title_icon.setVisibility(View.VISIBLE);
            }
            if (resign == 2) {
                iv_title_icon.setImageResource(R.drawable.icon_depart);
                iv_title_icon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * For the listed codes, mode "3" titles the card with the person's "realname". Every other
     * case, including unknown codes, uses "department_name".
     */
    private String getTitleName(Map<String, Object> obj) {
        switch (homeModuleId) {
            case "6":
            case "26":
            case "27":
            case "46":
            case "47":
            case "100":
            case "10":
            case "99":
            case "102":
            case "103":
                if ("3".equals(dashboard_mode)) {
                    return JsonUtils.getMapStr(obj, "realname");
                } else {
                    return JsonUtils.getMapStr(obj, "department_name");
                }
            default:
                return JsonUtils.getMapStr(obj, "department_name");
        }
    }

    /**
     * Listed codes outside mode "3" fall through to default and return "". In mode "3", quarter
     * code, quarter name and department are joined by single spaces, so "Q1", "North", "Sales"
     * give "Q1 North Sales". Code 100 is absent here, unlike in getTitleName.
     */
    private String getTitleName2(Map<String, Object> obj) {
        switch (homeModuleId) {
            case "6":
            case "26":
            case "27":
            case "10":
            case "46":
            case "47":
            case "99":
            case "102":
            case "103":
                if ("3".equals(dashboard_mode)) {
                    return JsonUtils.getMapStr(obj, "quarter_code") + " " + JsonUtils.getMapStr(obj, "quarter_name") + " " + JsonUtils.getMapStr(obj, "department_name");
                }
            default:
        }
        return "";
    }

    /**
     * Each code matches at most one test, so the order does not matter. Only code 6 builds its
     * label from client_text; unknown codes get the visit-total label.
     */
    private String getToTalName() {
        if ("6".equals(homeModuleId)) return client_text + "总数：";
        if ("26".equals(homeModuleId)) return "目标拜访量：";
        if ("27".equals(homeModuleId)) return "目标协访量：";
        if ("46".equals(homeModuleId)) return "AB医生总数：";
        if ("47".equals(homeModuleId)) return "AB医生总数：";
        if ("100".equals(homeModuleId)) return "目标开发量：";
        if ("102".equals(homeModuleId)) return "协访次数：";
        if ("103".equals(homeModuleId)) return "任务数量：";
        return "拜访总数：";
    }

    /**
     * Only code 102 fills the second total row; for every other code it stays empty.
     */
    private String getToTalName2() {
        if ("102".equals(homeModuleId)) return "协访天数：";
        return "";
    }

    private String getSleepName() {
        if ("6".equals(homeModuleId)) return "已覆盖：";
        if ("26".equals(homeModuleId)) return "实际拜访量：";
        if ("27".equals(homeModuleId)) return "实际协访量：";
        if ("46".equals(homeModuleId)) return "已覆盖数：";
        if ("47".equals(homeModuleId)) return "正确拜访数：";
        if ("100".equals(homeModuleId)) return "实际开发量：";
        if ("103".equals(homeModuleId)) return "工作天数：";
        if ("102".equals(homeModuleId)) return "工作天数：";
        return "拜访完成数：";
    }

    private String getSleepRateName() {
        if (Arrays.asList("6", "46").contains(homeModuleId)) return "覆盖率";
        if (Arrays.asList("47").contains(homeModuleId)) return "达标率";
        if (Arrays.asList("26","27","100").contains(homeModuleId)) return "达成率";
        if ("102".equals(homeModuleId)) return "协访天数占比";
        if ("103".equals(homeModuleId)) return "日均任务";
        return "完成率";
    }

    /**
     * Codes 46 and 47 share "all_ab_doctor_count". Code 103 and unknown codes read "total_count".
     */
    private String getToTalVal(Map<String, Object> obj) {
        if ("6".equals(homeModuleId)) return JsonUtils.getMapStr(obj, "client_total_count");
        if (Arrays.asList("26", "27", "100").contains(homeModuleId)) return JsonUtils.getMapStr(obj, "index_number");
        if (Arrays.asList( "46","47").contains(homeModuleId)) return JsonUtils.getMapStr(obj, "all_ab_doctor_count");
        if ("102".equals(homeModuleId)) return JsonUtils.getMapStr(obj, "visit_xf_count");
        return JsonUtils.getMapStr(obj, "total_count");
    }

    /**
     * Paired with getToTalName2: code 102 shows its visit-day count here, and every other code
     * shows "".
     */
    private String getToTalVal2(Map<String, Object> obj) {
        if ("102".equals(homeModuleId)) return JsonUtils.getMapStr(obj, "visit_xf_day_count");
        return "";
    }

    /**
     * Codes 102 and 103 both show "plan_work_day". Codes 26 and 27 depend on dashboard_mode, so
     * changing the mode changes which key is read.
     */
    private String getSleepVal(Map<String, Object> obj) {
        if (Arrays.asList("6", "100").contains(homeModuleId)) return JsonUtils.getMapStr(obj, "client_count");
        if ("26".equals(homeModuleId) || "27".equals(homeModuleId)) {
            // dashboard_mode 为 3 时取任务数量
            if ("3".equals(dashboard_mode)) {
                return JsonUtils.getMapStr(obj, "client_task_count");
            }else {
                return JsonUtils.getMapStr(obj, "finish_count");
            }
        }
        if (Arrays.asList("46").contains(homeModuleId)) return JsonUtils.getMapStr(obj, "visit_ab_doctor_count");
        if (Arrays.asList("47").contains(homeModuleId)) return JsonUtils.getMapStr(obj, "visit_ab_doctor_index_count");
        if ("102".equals(homeModuleId) || "103".equals(homeModuleId)) return JsonUtils.getMapStr(obj, "plan_work_day");
        return JsonUtils.getMapStr(obj, "finish_count");
    }
    /**
     * The listed codes have "%" stripped, so "85%" becomes "85". The default "rate" value is
     * returned unstripped, and the progress bar multiplies whichever text comes back by 100.
     */
    private String getSleepRateVal(Map<String, Object> obj) {
        switch (homeModuleId) {
            case "26":
            case "27":
            case "100":
                return JsonUtils.getMapStr(obj, "reach_rate").replace("%","");
            case "103":
                return JsonUtils.getMapStr(obj, "day_avg_count").replace("%","");
            case "102":
                return JsonUtils.getMapStr(obj, "visit_xf_day_count_rate").replace("%","");
            default:
                if (Arrays.asList("46").contains(homeModuleId)) return JsonUtils.getMapStr(obj, "visit_ab_rate").replace("%","");
                if (Arrays.asList("47").contains(homeModuleId)) return JsonUtils.getMapStr(obj, "visit_ab_index_rate").replace("%","");
                return JsonUtils.getMapStr(obj, "rate");
        }
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.component_coverage_rate;
    }
}
