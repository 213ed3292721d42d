/*
 * Binds each map to a weekly report card showing realname, task counters, a one-line content
 * preview, a status label, a pin background and an optional more button. Display switches come
 * from setters called before binding (setOnOffComment, setWeek_config_on_off, setNowData,
 * setConfigOpen) and are read on every bind. Card taps reach onItemClickLister with the row map
 * through CardClickListener. More-button taps reach onItemMoreClickLister with the menu entries
 * and row map. Either callback may stay null, which makes its click a no-op.
 */
package com.sellevik.p2psoffice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.p2pswidget.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekListAdapter extends MyBaseAdapter<Map<String, Object>> {

    private boolean isOff = false;//是否需要显示评论和赞
    private String nowData = "";
    private String content_type = "";
    private String week_config_on_off;

    public void setOnOffComment(boolean ture) {
        isOff = ture;
    }//设置显示

    public void setNowData(String nowData, String content_type) {
        this.nowData = nowData;
        this.content_type = content_type;
    }

    /**
     * Null until set; only "2" hides the content preview and totals block during binding.
     */
    public void setWeek_config_on_off(String week_config_on_off) {
        this.week_config_on_off = week_config_on_off;
    }

    public WeekListAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_week_list;
    }

    String config_is_open = "";
    String config_top_open = "";
    String type = "";

    /**
     * config_is_open and config_top_open are compared with "1" when binding; both start empty, so
     * the more button stays hidden until this is called.
     */
    public void setConfigOpen(String open, String top_open, String type) {
        this.config_is_open = open;
        this.config_top_open = top_open;
        this.type = type;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        Map<String, Object> map = data.get(position);
        CircleImageView img_top = holder.get(R.id.img_top);
        ToolsUtils.setHeadPic(map, img_top, mContext);
        ImageView img_summary = holder.get(R.id.img_summary);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_desc = holder.get(R.id.tv_desc);
        TextView tv_task_all = holder.get(R.id.tv_task_all);
        TextView tv_plan = holder.get(R.id.tv_plan);
        TextView tv_temp = holder.get(R.id.tv_temp);
        TextView tv_finish = holder.get(R.id.tv_finish);
        TextView tv_over = holder.get(R.id.tv_over);
        TextView tv_time = holder.get(R.id.tv_time);
        TextView tv_week_summary = holder.get(R.id.tv_week_summary);
        TextView tv_content = holder.get(R.id.tv_content);
        View lineComment = holder.get(R.id.line_comment);
        LinearLayout ll_comment = holder.get(R.id.ll_comment);
        ImageView img_read = holder.get(R.id.img_read);
        TextView tv_comment = holder.get(R.id.tv_comment);
        TextView tv_zan = holder.get(R.id.tv_zan);
        LinearLayout ll_week_total = holder.get(R.id.ll_week_total);

        tv_content.setVisibility("2".equals(week_config_on_off) ? View.GONE : View.VISIBLE);

        ll_week_total.setVisibility("2".equals(week_config_on_off) ? View.GONE : View.VISIBLE);

        // Defaults to false, so the divider and comment/like row stay hidden until
        // setOnOffComment(true).
        lineComment.setVisibility(isOff ? View.VISIBLE : View.GONE);
        ll_comment.setVisibility(isOff ? View.VISIBLE : View.GONE);

        tv_comment.setText("已有" + JsonUtils.getMapStr(map, "proposal_num") + "人评论");
        tv_zan.setText("已有" + JsonUtils.getMapStr(map, "praise_num") + "人点赞");

        tv_name.setText(map.get("realname") + "的周报");
        tv_task_all.setText(map.get("count") + "");
        tv_plan.setText(map.get("plan") + "");
        tv_temp.setText(map.get("temporary") + "");
        tv_finish.setText(map.get("success") + "");
        tv_over.setText(map.get("overdue") + "");
        tv_time.setText(map.get("content_time") + "");
        // Visibility is set in both branches because a holder can be reused for another row and
        // would otherwise keep the old state.
        if (StringUtil.isEmpty(map.get("content_time") + "")) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
        }

        boolean g_plan = false;
        // content_type "2" switches the label and, when there is no template field, the fallback
        // text from report_content to report_plan.
        if ("2".equals(content_type)) {
            g_plan = true;
            tv_week_summary.setText("本周计划：");
        } else {
            g_plan = false;
            tv_week_summary.setText("本周总结：");
        }

        Map<String, Object> weekSummary = JsonUtils.getMap(map, "week_summary");
        ArrayList<Map<String, Object>> template_field = JsonUtils.getArray(weekSummary, "template_field");
        ArrayList<Map<String, Object>> custom = JsonUtils.getArray(weekSummary, "custom");
        String templatContent = "";
        // With a template field, the custom entry whose crm_template_field_id equals the first
        // field's id supplies "title:custom_value". The last match wins, and with no match the
        // text stays empty. For example id 7 and an entry with crm_template_field_id 7, title Goal
        // and custom_value 10 give "Goal:10".
        if (template_field.size() > 0) {//查找到模板字段
            int id = JsonUtils.getMapInt(template_field.get(0), "id");
            for (int n = 0; n < custom.size(); n++) {
                Map<String, Object> objectMap = custom.get(n);
                int crm_template_field_id = JsonUtils.getMapInt(objectMap, "crm_template_field_id");
                if (id == crm_template_field_id) {
                    templatContent = JsonUtils.getMapStr(objectMap, "custom_value");
                    templatContent = JsonUtils.getMapStr(objectMap, "title") + ":" + templatContent;
                }

            }
        } else {
            String report_content = JsonUtils.getMapStr(map, "report_content");
            if (g_plan) {
                report_content = JsonUtils.getMapStr(map, "report_plan");
            }
            templatContent = report_content;
        }

        // Empty text from either path shows the 未填写 placeholder instead.
        String str = (StringUtil.isEmpty(templatContent) ? "未填写" : templatContent);
        tv_content.setText(str);

        String readStatus = map.get("report_status") + "";
        // Only "1" and "2" pick their own labels; any other value, including a missing key read as
        // "null", gets the third label.
        if ("1".equals(readStatus)) {
            img_summary.setImageResource(R.drawable.labal_not_done);
        } else if ("2".equals(readStatus)) {
            img_summary.setImageResource(R.drawable.labal_not_completed);
        } else {
            img_summary.setImageResource(R.drawable.labal_plan_complete);
        }

        // A new listener is made each bind so that a reused card reports the map of the row it now
        // shows.
        holder.get(R.id.cv_week).setOnClickListener(new CardClickListener(this, map));

        String top_sort = JsonUtils.getMapStr(map, "top_sort");
        // Any top_sort other than "0" counts as pinned and gets the blue background; the same
        // value picks the menu entry's name below.
        if ("0".equals(top_sort)) {//未置顶
            holder.get(R.id.cv_week).setBackgroundColor(ResUtils.getColor(R.color.white));
        } else {
            holder.get(R.id.cv_week).setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
        }

        RelativeLayout rl_week_list_more = holder.get(R.id.rl_week_list_more);
        // At most one entry is added, and only when config_top_open is "1"; its name is 置顶 for
        // top_sort "0" and 取消置顶 otherwise.
        ArrayList dataList = new ArrayList<>();
        if ("1".equals(config_top_open)) {
            Map<String, Object> subMap = new HashMap<>();
            String top_name = "0".equals(top_sort) ? "置顶" : "取消置顶";
            subMap.put("name", top_name);
            dataList.add(subMap);
        }

        // Hidden first so a reused holder drops the previous row's state; shown only when
        // config_is_open is "1" and dataList is non-empty.
        rl_week_list_more.setVisibility(View.GONE);
        if ("1".equals(config_is_open) && dataList.size() > 0) {
            rl_week_list_more.setVisibility(View.VISIBLE);
            rl_week_list_more.setOnClickListener(new OpenMoreClickListener(this, dataList, map));
        }

        // Replaces any listener set just above and is attached even while the button is hidden;
        // both listener types send onItemMoreClickLister the same dataList and map payload.
        rl_week_list_more.setOnClickListener(new MoreClickListener(this, dataList, map));

    }



    /**
     * Receives, for more clicks, a map whose keys are dataList and map.
     */
    public interface OnItemClickLister {
        void setClick(Map<String, Object> map);
    }

    WeekListAdapter.OnItemClickLister onItemMoreClickLister;

    public void setOnItemMoreClickLister(WeekListAdapter.OnItemClickLister onItemMoreClickLister) {
        this.onItemMoreClickLister = onItemMoreClickLister;
    }

    /**
     * Card-click callback, given the tapped row's own map.
     */
    DayListAdapter.OnItemClickLister onItemClickLister;

    public void setItemClick(DayListAdapter.OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }


}
