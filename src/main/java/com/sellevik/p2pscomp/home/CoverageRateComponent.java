/*
 * Shows one home-dashboard card for a single metric: a title, a total, a done count, a rate, and
 * optionally a progress bar and a target value. prepareComponent first looks up every view, then
 * reads a serialized "dashboard" map from the intent and branches on its home_module_id. Each
 * branch picks the labels, data keys, units and color scheme for that card. The map is kept in a
 * field so that a tap on the card can pass a copy of it to a detail screen, chosen by the same id,
 * and send a usage-statistics event for some ids.
 */
package com.sellevik.p2pscomp.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 覆盖率
 */
public class CoverageRateComponent extends BaseComponent {

    /**
     * Each module branch reuses these same label and value views with its own captions.
     * tvTotalName2 and tvTotalCount2 are written only by the "102" branch, and the tv_goals_num
     * pair only by branches that show a target value.
     */
    private TextView tvTodayName, tvTotalName, tvTotalName2, tvTotalCount, tvTotalCount2, tvRate, tvRateColor, tvClientCount, tvSleepName, tvSleepRateName,
            tv_goals_num_name, tv_goals_num;
    private ImageView imgDot;
    private ProgressBar progressCoverage;
    /**
     * ll_goals_num is made visible only when AppConfig.isHrjz() holds; otherwise it keeps its
     * visibility from the layout. ll_item_sleep and ll_item_total are hidden only by the
     * score-only modules "50" and "51".
     */
    private LinearLayout ll_goals_num, ll_item_sleep, ll_item_total;
    /**
     * Dashboard data for this card, assigned in initData and read again in onClick; it is still
     * null if onClick runs before initData.
     */
    private Map<String, Object> map;

    /**
     * initView must run before initData, because initData writes straight into the view fields
     * that initView assigns.
     */
    @Override
    public void prepareComponent() {
        initView();
        initData();
    }

    /**
     * Reads the card data and fills the views through one if/else chain on home_module_id. An id
     * that matches no branch leaves every view as the layout inflated it. Modules "6" and "8" take
     * their colors from setColor and the map's "cls" value; every other branch sets a fixed color,
     * dot and progress drawable.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        // The data arrives as a Serializable under the key "dashboard" and is cast unchecked to a
        // Map.
        map = (Map<String, Object>) bundle.getSerializable("dashboard");
        // The bundle is emptied right after it is read, while the map reference is kept in the
        // field for onClick.
        bundle.clear();
        String home_module_id = JsonUtils.getMapStr(map, "home_module_id");
        if ("6".equals(home_module_id)) {// 拜访覆盖率
            tvClientCount.setText(map.get("client_count") + "");
            tvTotalCount.setText(map.get("client_total_count") + "");
            tvTotalName.setText(map.get("client_text") + "总数");
            // Float.parseFloat throws NumberFormatException if "rate" is missing, because
            // concatenating a null value with "" yields the text "null"; this branch and the next
            // ones that use it need a numeric rate.
            progressCoverage.setProgress((int) Float.parseFloat(map.get("rate") + "") * 100);
            tvRate.setText(map.get("rate") + "");
            // The title is the client text followed by the module name from the map.
            tvTodayName.setText(map.get("client_text") + JsonUtils.getMapStr(map, "home_module_name"));
            setColor(map);
        } else if ("8".equals(home_module_id)) { // 休眠客户数
            String client_text = JsonUtils.getMapStr(map, "client_text");
            tvClientCount.setText(map.get("client_sleep_count") + "");
            // The count caption is built from the client text, so its wording follows whatever
            // "client_text" holds.
            tvSleepName.setText(client_text + "创建后三个月未拜访数");
            tvSleepRateName.setText("休眠率");
            tvTotalCount.setText(map.get("client_total_count") + "");
            tvTotalName.setText(map.get("client_text") + "总数");
            progressCoverage.setProgress((int) Float.parseFloat(map.get("rate") + "") * 100);
            tvRate.setText(map.get("rate") + "");
            tvTodayName.setText("休眠" + client_text + "数");
            setColor(map);
        } else if ("10".equals(home_module_id)) { //拜访完成率
            // Module "10" and module "99" fill the views identically, with the same keys, captions
            // and blue scheme.
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvTotalName.setText("拜访总数");
            tvSleepName.setText("拜访完成数");
            tvSleepRateName.setText("完成率");
            tvRate.setText(map.get("rate") + "");
            tvTotalCount.setText(map.get("total_count") + "");
            tvClientCount.setText(map.get("finish_count") + "");
            progressCoverage.setProgress((int) Float.parseFloat(map.get("rate") + "") * 100);
            tvRate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_dark));
            tvRateColor.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_dark));
            imgDot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue2);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));
        } else if ("99".equals(home_module_id)) { //潜在客户拜访完成率
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvTotalName.setText("拜访总数");
            tvSleepName.setText("拜访完成数");
            tvSleepRateName.setText("完成率");
            tvRate.setText(map.get("rate") + "");
            tvTotalCount.setText(map.get("total_count") + "");
            tvClientCount.setText(map.get("finish_count") + "");
            progressCoverage.setProgress((int) Float.parseFloat(map.get("rate") + "") * 100);
            tvRate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_dark));
            tvRateColor.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_dark));
            imgDot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue2);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));
        } else if ("30".equals(home_module_id) || "37".equals(home_module_id)) { //医院拜访
            // Only ids "30" and "37" reach this switch, so its default case handles exactly "30".
            switch (JsonUtils.getMapStr(map, "home_module_id")) {
                case "37": //新医院开发计划
                    tvTotalName.setText("新医院开发计划数");
                    tvSleepName.setText("开发完成数");
                    tvSleepRateName.setText("完成率");
                    break;
                default:
                    tvTotalName.setText("拜访目标数");
                    tvSleepName.setText("已拜访");
                    tvSleepRateName.setText("拜访率");
                    break;
            }

            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvRate.setText(map.get("rate") + "");
            tvTotalCount.setText(StringUtil.checkVal(map.get("total_count") + ""));
            tvClientCount.setText(StringUtil.checkVal(map.get("finish_count") + ""));
            progressCoverage.setProgress((int) Float.parseFloat(map.get("rate") + "") * 100);
            tvRate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_dark));
            tvRateColor.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_dark));
            imgDot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue2);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));
        } else if ("31".equals(home_module_id)) { // 代理商拜访
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvTotalName.setText("需维护代理商档案数");
            tvSleepName.setText("已维护");
            tvSleepRateName.setText("维护率");
            tvRate.setText(map.get("rate") + "");
            tvTotalCount.setText(StringUtil.checkVal(map.get("total_count") + ""));
            tvClientCount.setText(StringUtil.checkVal(map.get("finish_count") + ""));
            progressCoverage.setProgress((int) Float.parseFloat(map.get("rate") + "") * 100);
            tvRate.setTextColor(ResUtils.getColor(R.color.icon_purple));
            tvRateColor.setTextColor(ResUtils.getColor(R.color.icon_purple));
            imgDot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_violet2);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_4));
        } else if ("33".equals(map.get("home_module_id") + "")) { // 大区经理协访
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvTotalName.setText("协访目标数");
            tvSleepName.setText("已协访");
            tvSleepRateName.setText("协访率");
            tvRate.setText(map.get("rate") + "");
            tvTotalCount.setText(StringUtil.checkVal(map.get("total_count") + ""));
            tvClientCount.setText(StringUtil.checkVal(map.get("finish_count") + ""));
            progressCoverage.setProgress((int) Float.parseFloat(map.get("rate") + "") * 100);
            tvRate.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
            tvRateColor.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
            imgDot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue2);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));
        } else if ("36".equals(home_module_id)) { // 考勤
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvTotalName.setText("工作天数");
            tvSleepName.setText("到岗天数");
            tvSleepRateName.setText("到岗率");
            // Attendance is the first branch that gives the target row a caption; the target
            // number itself comes from "up_percentage" further down.
            tv_goals_num_name.setText("目标值");
            // 百分比，到岗率
            String rate = JsonUtils.getMapStr(map, "work_day_rate").replace("%", "");
            tvRate.setText(rate);
            int work_day = JsonUtils.getMapInt(map, "plan_work_day");
            int leave_day = JsonUtils.getMapInt(map, "leave_day");
            // The expected attendance days are planned days minus leave days; for example
            // plan_work_day 22 and leave_day 2 show "20天".
            tvTotalCount.setText((work_day - leave_day) + "天");//应到岗天数
            tvClientCount.setText(StringUtil.checkVal(map.get("true_work_day") + ""));//到岗天数
            progressCoverage.setProgress((int) Float.parseFloat(rate) * 100);
            String up_percentage = JsonUtils.getMapStr(map, "up_percentage");
            // The target value is shown with a "%" suffix, built from "up_percentage".
            tv_goals_num.setText(StringUtil.checkValTo0(up_percentage) + "%");
            tvRate.setTextColor(ResUtils.getColor(R.color.icon_purple));
            tvRateColor.setTextColor(ResUtils.getColor(R.color.icon_purple));
            imgDot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_violet2);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_4));
            if (AppConfig.isHrjz())
                ll_goals_num.setVisibility(View.VISIBLE);
        } else if ("38".equals(home_module_id)) { // 业务指导
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvTotalName.setText("业务指导目标");
            tvSleepName.setText("已指导");
            tvSleepRateName.setText("完成率");
            tvRate.setText(map.get("rate") + "");
            tvTotalCount.setText(StringUtil.checkVal(map.get("total_count") + ""));
            tvClientCount.setText(StringUtil.checkVal(map.get("finish_count") + ""));
            // Unlike the earlier branches, this one parses the rate through StringUtil.parseFloat
            // rather than Float.parseFloat.
            progressCoverage.setProgress((int) StringUtil.parseFloat(map.get("rate") + "") * 100);
            tvRate.setTextColor(ResUtils.getColor(R.color.icon_green));
            tvRateColor.setTextColor(ResUtils.getColor(R.color.icon_green));
            imgDot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_green);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_1));
        } else if ("45".equals(home_module_id)) {// 工作统计-医院拜访率
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvTotalName.setText("工作天数");//工作天数
            tvSleepName.setText("拜访总数");//拜访总数
            tvSleepRateName.setText("日均拜访");//日均拜访
            tv_goals_num_name.setText("目标值");

            int work_day = JsonUtils.getMapInt(map, "plan_work_day");
            int leave_day = JsonUtils.getMapInt(map, "leave_day");
            // Same planned-minus-leave arithmetic as attendance: 21 planned days with 1 day of
            // leave shows "20天".
            tvTotalCount.setText((work_day - leave_day) + "天"); // 工作天数

            tvClientCount.setText(JsonUtils.getMapStr(map, "visit_custom_count") + "位"); // 拜访总数

            String visit_custom_rate = JsonUtils.getMapStr(map, "visit_custom_rate");
            // The daily-average visit value is formatted with the pattern "###0.00" and gets the
            // "位" unit instead of a percent.
            tvRate.setText(StringUtil.formatThousands(visit_custom_rate + "", "###0.00") + "位"); // 日均拜访

            if (AppConfig.isHrjz())
                ll_goals_num.setVisibility(View.VISIBLE);

            // 目标值
            ArrayList<Map<String, Object>> mapList = JsonUtils.getArray(map, "list");
            // The target is the "visit_request_count" of the "list" entry whose type is "2", and
            // it is shown as a per-day count.
            String goals_num = getGoalsNum(mapList, "2", "visit_request_count");
            tv_goals_num.setText(goals_num + "位/天");
            // This metric is an average, not a ratio, so the percent suffix view and the progress
            // bar are both hidden.
            tvRateColor.setVisibility(View.GONE);
            progressCoverage.setVisibility(View.GONE);

        } else if ("46".equals(home_module_id)) {// 工作统计-AB医生覆盖率

            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            if (AppConfig.isHrjz())
                ll_goals_num.setVisibility(View.VISIBLE);
            tvTotalName.setText("AB医生总数");
            tvSleepName.setText("已覆盖");//已覆盖
            tvSleepRateName.setText("覆盖率");//覆盖率
            tv_goals_num_name.setText("目标值");

            // For this module the counts and rate come from the nested "dashboard_ab_rate" map,
            // not from the top-level map.
            Map<String, Object> dashboard_ab_rate = JsonUtils.getMap(map, "dashboard_ab_rate");

            String total_ab = JsonUtils.getMapStr(dashboard_ab_rate, "all_ab_doctor_count");
            tvTotalCount.setText(total_ab + "位");//AB医生总数

            String cover_ab = JsonUtils.getMapStr(dashboard_ab_rate, "visit_ab_doctor_count");
            tvClientCount.setText(cover_ab + "位"); // 已拜访AB医生数

            String rate = JsonUtils.getMapStr(dashboard_ab_rate, "visit_ab_rate");
            // The rate arrives as a fraction and is multiplied before the int cast; for example
            // "0.85" becomes 85.0, which shows as the rate text and sets a progress of 85 out of a
            // max of 100.
            float p = StringUtil.parseFloat(rate) * 100;
            tvRate.setText(StringUtil.formatThousands(p + "", "###0.00"));

            progressCoverage.setProgress((int) p);
            progressCoverage.setMax(100);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));

            // 目标值
            ArrayList<Map<String, Object>> mapList = JsonUtils.getArray(map, "list");
            // The target is the "up_percentage" of the "list" entry with type "3".
            String goals_num = getGoalsNum(mapList, "3", "up_percentage");
            tv_goals_num.setText(goals_num + "%");
        } else if ("47".equals(home_module_id)) { // 工作统计-AB医生达标率

            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            if (AppConfig.isHrjz())
                ll_goals_num.setVisibility(View.VISIBLE);
            tvTotalName.setText("AB医生总数");
            tvSleepName.setText("已达标");
            tvSleepRateName.setText("达标率");
            tv_goals_num_name.setText("目标值");

            // It reads a different nested map, "dashboard_ab_index_rate", even though it is stored
            // in a local with the same name as in module "46".
            Map<String, Object> dashboard_ab_rate = JsonUtils.getMap(map, "dashboard_ab_index_rate");

            String total_ab = JsonUtils.getMapStr(dashboard_ab_rate, "all_ab_doctor_count");
            tvTotalCount.setText(total_ab + "位");//AB医生总数

            String count = JsonUtils.getMapStr(dashboard_ab_rate, "visit_ab_doctor_index_count");
            tvClientCount.setText(count + "位"); // 已达标AB医生数

            String rate = JsonUtils.getMapStr(dashboard_ab_rate, "visit_ab_index_rate");

            // Fraction-to-percent conversion as in module "46": "0.6" gives 60.0 and a bar at 60
            // of 100.
            float p = StringUtil.parseFloat(rate) * 100;
            tvRate.setText(StringUtil.formatThousands(p + "", "###0.00"));

            progressCoverage.setProgress((int) p);
            progressCoverage.setMax(100);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));

            // 目标值
            ArrayList<Map<String, Object>> mapList = JsonUtils.getArray(map, "list");
            // The target is taken from the "list" entry with type "4".
            String goals_num = getGoalsNum(mapList, "4", "up_percentage");
            tv_goals_num.setText(goals_num + "%");
        } else if ("48".equals(home_module_id)) { // 工作统计-休眠医生覆盖率

            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            if (AppConfig.isHrjz())
                ll_goals_num.setVisibility(View.VISIBLE);
            tvTotalName.setText("医生总数");
            tvSleepName.setText("近三个月未拜访数");
            tvSleepRateName.setText("休眠率");
            tv_goals_num_name.setText("目标值");

            tvTotalCount.setText(JsonUtils.getMapStr(map, "total_doctor_count") + "位");//总医生数

            tvClientCount.setText(JsonUtils.getMapStr(map, "sleep_doctor_count") + "位"); // 休眠医生数

            String rate = JsonUtils.getMapStr(map, "sleep_doctor_rate");
            // The sleep rate is a fraction as well; "0.125" becomes 12.5, and the bar is set to
            // 12.
            float p = StringUtil.parseFloat(rate) * 100;
            tvRate.setText(StringUtil.formatThousands(p + "", "###0.00"));

            progressCoverage.setProgress((int) p);
            progressCoverage.setMax(100);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));

            // 目标值
            ArrayList<Map<String, Object>> mapList = JsonUtils.getArray(map, "list");
            // The target uses key "sleep_custom_percentage" of type "5". The "<" prefix marks it
            // as an upper bound, so "5" is shown as "<5%".
            String goals_num = getGoalsNum(mapList, "5", "sleep_custom_percentage");
            tv_goals_num.setText("<" + goals_num + "%");

        } else if ("49".equals(home_module_id)) { // 工作统计-辅导天数

            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            if (AppConfig.isHrjz())
                ll_goals_num.setVisibility(View.VISIBLE);
            tvTotalName.setText("工作天数");
            tvSleepName.setText("辅导天数");
            tvSleepRateName.setText("辅导占比");
            tv_goals_num_name.setText("目标值");

            int work_day = JsonUtils.getMapInt(map, "plan_work_day");

            int leave_day = JsonUtils.getMapInt(map, "leave_day");
            // Working days are planned minus leave days, as in the attendance branch.
            tvTotalCount.setText((work_day - leave_day) + "天");//应到岗天数

            tvClientCount.setText(JsonUtils.getMapStr(map, "ass_day_count") + "天"); // 辅导天数
            // 百分比，辅导占比
            String rate = JsonUtils.getMapStr(map, "ass_day_rate");
            // "ass_day_rate" is a fraction, so "0.3" gives a coaching share of 30.0 and a bar at
            // 30.
            float p = StringUtil.parseFloat(rate) * 100;
            tvRate.setText(StringUtil.formatThousands(p + "", "###0.00"));

            progressCoverage.setProgress((int) p);
            progressCoverage.setMax(100);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));

            // 目标值
            ArrayList<Map<String, Object>> mapList = JsonUtils.getArray(map, "list");
            // The target is the "up_percentage" of the "list" entry with type "8".
            String goals_num = getGoalsNum(mapList, "8", "up_percentage");
            tv_goals_num.setText(goals_num + "%");
        } else if ("50".equals(home_module_id)) { // 工作统计-针对培训考试总分
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            if (AppConfig.isHrjz())
                ll_goals_num.setVisibility(View.VISIBLE);
            // The score modules hide both count rows and the bar, leaving only the title, the
            // score and the optional target row.
            ll_item_sleep.setVisibility(View.GONE);
            ll_item_total.setVisibility(View.GONE);
            progressCoverage.setVisibility(View.GONE);
            tv_goals_num_name.setText("目标值");
            // tvSleepRateName is turned from a caption into the score value itself: it gets "分"
            // appended and is enlarged to 25sp, bold, in the base text color.
            tvSleepRateName.setText(JsonUtils.getMapStr(map, "train_score") + "分");
            tvSleepRateName.setTextColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_color));
            tvSleepRateName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            progressCoverage.setMax(100);
            tvSleepRateName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));

            // 目标值
            ArrayList<Map<String, Object>> mapList = JsonUtils.getArray(map, "list");
            // The score target is the "train_score" of type "7"; its key is the same name as the
            // top-level score key above.
            String goals_num = getGoalsNum(mapList, "7", "train_score");
            tv_goals_num.setText(goals_num + "分");

        } else if ("51".equals(home_module_id)) { // 工作统计-针对培训考试组平均分

            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            if (AppConfig.isHrjz())
                ll_goals_num.setVisibility(View.VISIBLE);
            ll_item_sleep.setVisibility(View.GONE);
            ll_item_total.setVisibility(View.GONE);
            progressCoverage.setVisibility(View.GONE);
            tv_goals_num_name.setText("目标值");
            // The group average score comes from "son_train_score", shown in the same enlarged
            // bold style as module "50".
            tvSleepRateName.setText(JsonUtils.getMapStr(map, "son_train_score") + "分");
            tvSleepRateName.setTextColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_color));
            tvSleepRateName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvSleepRateName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_7));
            progressCoverage.setMax(100);

            // 目标值
            ArrayList<Map<String, Object>> mapList = JsonUtils.getArray(map, "list");
            // The target is the "son_train_score" of type "9".
            String goals_num = getGoalsNum(mapList, "9", "son_train_score");

            tv_goals_num.setText(goals_num + "分");


        } else if ("102".equals(home_module_id)) {// 工作统计-协访超目标
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvTotalName.setText("协访次数");
            // Only this module uses the second total pair, to show co-visit days next to the
            // co-visit count.
            tvTotalName2.setText("协访天数");
            tvSleepName.setText("工作天数");
            tvSleepRateName.setText("协访天数占比");
            // The display keeps the rate text exactly as received, percent sign included if
            // present.
            tvRate.setText(JsonUtils.getMapStr(map, "visit_xf_day_count_rate"));
            tvTotalCount2.setText(JsonUtils.getMapStr(map, "visit_xf_day_count"));
            tvTotalCount.setText(JsonUtils.getMapStr(map, "visit_xf_count"));
            // The third value view shows the planned work days, under the caption "工作天数".
            tvClientCount.setText(JsonUtils.getMapStr(map, "plan_work_day"));
            // The "%" is stripped only from the copy that is parsed for the progress bar.
            String rate = JsonUtils.getMapStr(map, "visit_xf_day_count_rate").replace("%", "");
            progressCoverage.setProgress((int) StringUtil.parseFloat(rate) * 100);
            tvRate.setTextColor(ResUtils.getColor(R.color.icon_blue));
            tvRateColor.setTextColor(ResUtils.getColor(R.color.icon_blue));
            imgDot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue2);
            progressCoverage.setProgressDrawable(getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_2));

        } else if ("103".equals(home_module_id)) {// 工作统计-任务量统计
            tvTodayName.setText(JsonUtils.getMapStr(map, "home_module_name"));
            tvTotalName.setText("任务数量");
            tvSleepName.setText("工作天数");//工作天数
            tvSleepRateName.setText("日均任务");//日均任务
            tvRate.setText(JsonUtils.getMapStr(map, "day_avg_count"));
            // The suffix view is given the unit "次", because the daily task average is a count,
            // not a percentage.
            tvRateColor.setText("次");
            tvTotalCount.setText(StringUtil.checkVal(map.get("total_count") + ""));
            tvClientCount.setText(StringUtil.checkVal(map.get("plan_work_day") + ""));
            tvRate.setTextColor(ResUtils.getColor(R.color.icon_blue));
            tvRateColor.setTextColor(ResUtils.getColor(R.color.icon_blue));
            imgDot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue2);
            // The bar is hidden because this module has no ratio to draw.
            progressCoverage.setVisibility(View.GONE);
        }

    }

    /**
     * Scans the target list for an entry whose "type" equals the given type and returns that
     * entry's value under the given key. The result is "0" when nothing matches, and when several
     * entries share the type the last one wins. For example, with type "2" and key
     * "visit_request_count", a list [{type:"2", visit_request_count:"8"}] returns "8". The list
     * must be non-null, because mapList.size() is called on it directly.
     */
    private String getGoalsNum(ArrayList<Map<String, Object>> mapList, String type, String key) {
        String goals_num = "0";
        for (int i = 0; i < mapList.size(); i++) {
            String type_ = JsonUtils.getMapStr(mapList.get(i), "type");
            // type_.equals(type) is called on the value read from the entry.
            if (type_.equals(type)) {
                goals_num = JsonUtils.getMapStr(mapList.get(i), key);
            }
        }
        return goals_num;
    }

    /**
     * Looks up each view inside mView. Only the card's cv_click view gets a click listener, so
     * onClick reacts only to that view.
     */
    private void initView() {
        tvTodayName = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_today_name);
        tvTotalName = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_total_name);
        tvTotalName2 = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_total_name2);
        tvTotalCount = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_total_count);
        tvTotalCount2 = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_total_count2);
        tvRate = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_rate);
        tvRateColor = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_rate_color);
        tvClientCount = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_client_count);
        tvSleepName = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_sleep_name);
        tvSleepRateName = (TextView) mView.findViewById(com.sellevik.p2pscomp.R.id.tv_sleep_rate_name);
        imgDot = (ImageView) mView.findViewById(com.sellevik.p2pscomp.R.id.img_dot);
        ll_goals_num = f(com.sellevik.p2pscomp.R.id.ll_goals_num);
        tv_goals_num_name = f(com.sellevik.p2pscomp.R.id.tv_goals_num_name);
        tv_goals_num = f(com.sellevik.p2pscomp.R.id.tv_goals_num);
        ll_item_sleep = f(com.sellevik.p2pscomp.R.id.ll_item_sleep);
        ll_item_total = f(com.sellevik.p2pscomp.R.id.ll_item_total);
        progressCoverage = (ProgressBar) mView.findViewById(com.sellevik.p2pscomp.R.id.progress_coverage);
        mView.findViewById(com.sellevik.p2pscomp.R.id.cv_click).setOnClickListener(this);
    }

    @Override
    public void refreshComponent(Map<String, Object> param, Boolean refreshAll) {
    }


    /**
     * super.onClick runs first, before either check below. While dashboard_isloading is set, a tap
     * only shows a toast and does not navigate, so the detail screen never opens during a load.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (dashboard_isloading) {
            ToastUtils.normal("请等待数据加载完成");
            return;
        }
        if (v.getId() == com.sellevik.p2pscomp.R.id.cv_click) {
            Bundle bundle = new Bundle();
            // Nothing happens on a tap if map is still null.
            if (map != null) {
                // The entries are copied one by one into a HashMap so that the bundle gets a
                // Serializable map. The copy is shallow, so the values are the same objects as in
                // the field.
                HashMap<String, Object> map_ = new HashMap<>();
                for (String key : map.keySet()) {
                    map_.put(key, map.get(key));
                }
                bundle.putSerializable("map", map_);

                String home_module_id = JsonUtils.getMapStr(map, "home_module_id");
                // The route is chosen by the module id; ids without their own case go to the
                // default route.
                switch (home_module_id) {
                    case "30": // 医院拜访
                    case "31": // 代理商拜访
                    case "33": // 大区经理协访
                    case "38": // 业务指导
                        navigateTo("/p2psapp/activity/dashboard/JXDashboard", bundle);
                        break;
                    case "36":  // 考勤
                        // Attendance opens a list screen when "is_leader" is "1" and a single info
                        // screen for any other value, including a missing one.
                        if ("1".equals(JsonUtils.getMapStr(map, "is_leader"))) {  //1是辅导人
                            navigateTo("/p2psapp/activity/dashboard/WorkStatisticsList", bundle);
                        } else {
                            navigateTo("/p2psapp/activity/dashboard/WorkStatisticsInfo", bundle);
                        }
                        // For attendance the usage event is sent after navigation; for "37" it is
                        // sent before.
                        BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5200", "首页", "仪表盘", "工作统计");
                        break;
                    case "37": // 新医院开发计划
                        BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5300", "首页", "仪表盘", "新医院开发完成统计");
                        navigateTo("/p2psapp/activity/dashboard/HospitalDevFinish", bundle);
                        break;
                    // The default route serves "6", "8", "10" and "99" as well as every
                    // work-statistics id from "45" to "51", "102" and "103".
                    default:
                        navigateTo("/p2psapp/activity/dashboard/sleepclient", bundle);
                        break;
                }
                // These four ids all take the default route, so their separate usage events are
                // sent here, after navigation; each id matches at most one of the four checks.
                if ("6".equals(home_module_id)) { // 拜访覆盖率
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5400", "首页", "仪表盘", "拜访覆盖率");
                }
                if ("8".equals(home_module_id)) { // 休眠客户数
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5500", "首页", "仪表盘", "休眠客户数");
                }
                if ("10".equals(home_module_id)) { // 拜访完成率
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5600", "首页", "仪表盘", "拜访完成率");
                }
                if ("99".equals(home_module_id)) { //潜在客户拜访完成率
                    BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "5700", "首页", "仪表盘", "潜在客户拜访完成率");
                }
            }
        }
    }

    @Override
    public int bindLayoutID() {
        return com.sellevik.p2pscomp.R.layout.component_coverage_rate;
    }

    /**
     * The outState bundle is cleared after the superclass has written to it, so nothing saved for
     * this component survives a state restore.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Applies a color scheme to the rate text, suffix, dot and progress bar from the map's "cls"
     * value. Without a "cls" key it changes nothing and the layout colors remain. With a key, the
     * defaults are blue with progress_class_2, and cls 1, 3, 4 or 9 override them. For example,
     * cls 3 gives dark green with progress_class_3 and a green dot, while cls 2 falls through the
     * switch and keeps blue.
     */
    private void setColor(Map<String, Object> param) {
        int coverage_color = ResUtils.getColor(R.color.icon_blue);
        int progress = com.sellevik.p2pscomp.R.drawable.progress_class_2;
        int dot = com.sellevik.p2pscomp.R.drawable.icon_dot_blue2;
        // 如果饱和颜色有效
        if (param.containsKey("cls")) {
            // The value is turned into text by concatenation before StringUtil.parseInt parses it,
            // so both numeric and string "cls" values reach the switch.
            switch (StringUtil.parseInt(param.get("cls") + "")) {
                case 1:// 覆盖目标率
                    coverage_color = ResUtils.getColor(R.color.icon_green);
                    progress = com.sellevik.p2pscomp.R.drawable.progress_class_1;
                    dot = com.sellevik.p2pscomp.R.drawable.icon_dot_green;
                    break;
                case 3: // 休眠率
                    coverage_color = ResUtils.getColor(R.color.icon_dark_green);
                    progress = com.sellevik.p2pscomp.R.drawable.progress_class_3;
                    dot = com.sellevik.p2pscomp.R.drawable.icon_dot_green;
                    break;
                case 4: // 紫色
                    coverage_color = ResUtils.getColor(R.color.icon_blue_purple);
                    progress = com.sellevik.p2pscomp.R.drawable.progress_class_6;
                    dot = com.sellevik.p2pscomp.R.drawable.icon_dot_violet;
                    break;
                case 9:
                    coverage_color = ResUtils.getColor(R.color.icon_purple);
                    progress = com.sellevik.p2pscomp.R.drawable.progress_class_4;
                    dot = com.sellevik.p2pscomp.R.drawable.icon_dot_violet2;
                    break;
            }
            // These four calls sit inside the containsKey check, so any "cls" value, even an
            // unmatched one, repaints the views with the blue defaults.
            this.tvRate.setTextColor(coverage_color);
            this.tvRateColor.setTextColor(coverage_color);
            this.imgDot.setImageResource(dot);
            this.progressCoverage.setProgressDrawable(getResources().getDrawable(progress));
        }
    }
}
