/*
 * Binds each daily-report entry, a map of server fields, to a card showing the author's name,
 * avatar, task counts, content and read, like and comment indicators. Which parts show depends on
 * three inputs set before binding: the settings map from setTingMap, the two config flags from
 * setConfigOpen, and the list type from setType. A tap on the card hands the entry map to the item
 * listener. A tap on the "more" area hands the more listener a map holding both the entry and a
 * list of menu choices, and that listener decides what each choice does.
 */
package com.sellevik.p2psoffice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DayListAdapter extends MyBaseAdapter<Map<String, Object>> {
    /**
     * "1" turns on the "more" menu for each card; any other value, including the initial empty
     * string, hides the menu icon and the read label.
     */
    String config_is_open = "";
    /**
     * "1" adds a pin or unpin choice to every card's menu, and on its own is enough to show the
     * menu icon when the menu is on.
     */
    String config_top_open = "";
    OnItemClickLister onItemClickLister;
    OnItemClickLister onItemMoreClickLister;
    /**
     * Holds server switches compared against "1": set_proposal, set_read and set_summary. It must
     * be set before rows bind, since each bind reads it.
     */
    private Map<String, Object> setTingMap;
    private ReadClickLister readClickLister;
    /**
     * Only "0" lets the "mark as read" menu choice appear; any other value leaves it out.
     */
    private String type = "0";
    public boolean isUseMonth;//是否显示日期

    public DayListAdapter(Context ctx, List<Map<String, Object>> d) {
        super(ctx, d);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_day_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The entry is looked up by child position alone, so the group position is ignored and the
        // list is treated as one group.
        final Map<String, Object> map = data.get(childPosition);

        CircleImageView img_top = holder.get(R.id.img_top);
        ImageView img_summary = holder.get(R.id.img_summary);
        TextView tv_day_name = holder.get(R.id.tv_day_name);
        TextView tv_desc = holder.get(R.id.tv_desc);
        TextView tv_day_date = holder.get(R.id.tv_day_date);
        TextView tv_task_all = holder.get(R.id.tv_task_all);
        TextView tv_task_finish = holder.get(R.id.tv_task_finish);
        TextView tv_task_over = holder.get(R.id.tv_task_over);
        TextView tv_time = holder.get(R.id.tv_time);
        TextView tv_content = holder.get(R.id.tv_content);
        TextView tv_comment = holder.get(R.id.tv_comment);
        TextView tv_zan = holder.get(R.id.tv_zan);
        TextView v_day_view = holder.get(R.id.v_day_view);
        LinearLayout ll_read = holder.get(R.id.ll_read);
        LinearLayout ll_have_read = holder.get(R.id.ll_have_read);
        LinearLayout ll_proposal = holder.get(R.id.ll_proposal);
        ImageView img_read = holder.get(R.id.img_read);
        ImageView iv_day_list_more = holder.get(R.id.iv_day_list_more);
        MaterialCardView cv_day = holder.get(R.id.cv_day);
        // Values become text by string concatenation, so a missing key shows as "null" rather than
        // blank.
        tv_day_name.setText(map.get("realname") + "的日报");
        tv_day_date.setText(map.get("report_date") + "");
        tv_task_all.setText(map.get("task_num") + "");
        tv_task_finish.setText(map.get("success_num") + "");
        tv_task_over.setText(map.get("overdue_num") + "");
        tv_time.setText(map.get("content_time") + "");
        if (isUseMonth) {
            tv_day_date.setVisibility(View.VISIBLE);
        } else {
            tv_day_date.setVisibility(View.GONE);
        }
        // The placeholder "未填写" is shown when StringUtil.isEmpty finds the content text empty.
        tv_content.setText(StringUtil.isEmpty(map.get("report_content") + "") ? "未填写" : (map.get("report_content") + ""));
        tv_comment.setText("已有" + JsonUtils.getMapStr(map, "proposal_num") + "人评论");
        tv_zan.setText("已有" + JsonUtils.getMapStr(map, "praise_num") + "人点赞");
        if ("1".equals(map.get("is_read") + "")) {
            img_read.setImageResource(R.drawable.icon_label_read);
        } else {
            img_read.setImageResource(R.drawable.icon_label_unread);
        }

        // A top_sort of "0" means not pinned and gets a white card; any other value gets the blue
        // pinned background and, further down, the unpin label.
        String is_top = JsonUtils.getMapStr(map, "top_sort");
        if ("0".equals(is_top)) {
            cv_day.setBackgroundColor(ResUtils.getColor(R.color.white));
        } else {
            cv_day.setBackgroundColor(ResUtils.getColor(R.color.base_bg_blue));
        }
//        点赞评论
        if ("1".equals(setTingMap.get("set_proposal") + "")) {
            ll_proposal.setVisibility(View.VISIBLE);
            tv_comment.setVisibility(View.VISIBLE);
            tv_zan.setVisibility(View.VISIBLE);

        } else {
            tv_comment.setVisibility(View.GONE);
            tv_zan.setVisibility(View.GONE);
            ll_proposal.setVisibility(View.GONE);
        }
// 是否显示已读
        boolean isRead = false;
        if ("1".equals(setTingMap.get("set_read") + "")) {
            if ("1".equals(map.get("can_read") + "")) {
                isRead = true;
                ll_have_read.setVisibility(View.VISIBLE);
                ll_read.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the read row's space in the layout, while the divider is removed
                // entirely with GONE.
                ll_have_read.setVisibility(View.INVISIBLE);
                v_day_view.setVisibility(View.GONE);
            }
        } else {
            ll_have_read.setVisibility(View.INVISIBLE);

        }
        if ("1".equals(setTingMap.get("set_summary") + "")) {
            holder.get(R.id.ll_content).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.ll_content).setVisibility(View.GONE);

        }
        // The avatar falls back to a gender-based icon while the image loads, when loading fails,
        // and directly when no picture is given.
        if (!StringUtil.isEmpty(map.get("head_pic") + "")) {
            String gender = map.get("gender") + "";


            Glide.with(mContext).load(map.get("head_pic") + "").placeholder(IconUtils.getGenderIcon(gender)).error(IconUtils.getGenderIcon(gender)).into(img_top);
        } else {
            img_top.setImageResource(IconUtils.getGenderIcon(map.get("gender") + ""));
        }
        // The summary image appears only when the report content is empty, the reverse of the text
        // shown above.
        if (!StringUtil.isEmpty(map.get("report_content") + "")) {
            img_summary.setVisibility(View.GONE);
        } else {
            img_summary.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's map, so a recycled view reports the entry it was last
        // bound to.
        holder.get(R.id.cv_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickLister != null) {

                    onItemClickLister.setClick(map);
                }
            }
        });


        String is_read = JsonUtils.getMapStr(map, "is_read");
        String can_read = JsonUtils.getMapStr(map, "can_read");
        String set_read = JsonUtils.getMapStr(setTingMap, "set_read");
        ArrayList<Map<String, Object>> dataList = new ArrayList<>();
        // Mark-as-read is offered only when the entry is unread, reading is on in settings, the
        // entry allows it, and the type is "0". For example, is_read "0", set_read "1", can_read
        // "1" and type "0" add the choice.
        if (!"1".equals(is_read) && "1".equals(set_read) && "1".equals(can_read) && "0".equals(type)) {
            Map<String, Object> addMap = new HashMap<>();
            addMap.put("name", "标记为已读");
            dataList.add(addMap);
        }


        if ("1".equals(config_top_open)) {
            Map<String, Object> addMap = new HashMap<>();
            // The label follows the current pin state: unpinned entries get "置顶" and pinned ones
            // get "取消置顶".
            addMap.put("name", "0".equals(is_top) ? "置顶" : "取消置顶");
            dataList.add(addMap);
        }

        // The icon is hidden first, so a recycled view does not keep it from an earlier entry.
        iv_day_list_more.setVisibility(View.GONE);
        if ("1".equals(config_is_open)) {

            // Java groups && before ||, so the icon shows whenever pinning is on, or when isRead
            // is true and the menu has a choice. With pinning off and an entry already read, the
            // list is empty and the icon stays hidden.
            if (("1".equals(config_top_open)) || isRead && (dataList.size() > 0)) {
                iv_day_list_more.setVisibility(View.VISIBLE);
                holder.get(R.id.rl_day_list_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (onItemMoreClickLister != null) {
                            Map<String, Object> setMap = new LinkedHashMap<>();
                            // The listener receives the menu choices under "dataList" and the
                            // entry itself under "map".
                            setMap.put("dataList", dataList);
                            setMap.put("map", map);
                            onItemMoreClickLister.setClick(setMap);
                        }
                    }
                });
            }
        } else {
            // With the menu off, the read or unread label is hidden but keeps its space.
            img_read.setVisibility(View.INVISIBLE);
        }


    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A map must be set before rows bind, as every bind reads its set_* keys.
     */
    public void setTingMap(Map<String, Object> setTingMap) {
        this.setTingMap = setTingMap;
    }

    /**
     * Both values are compared with "1" at bind time, so a change affects only rows bound
     * afterwards.
     */
    public void setConfigOpen(String config_is_open, String config_top_open) {
        this.config_is_open = config_is_open;
        this.config_top_open = config_top_open;
    }

    public void setReadClick(ReadClickLister readClick) {
        this.readClickLister = readClick;
    }

    public void setItemClick(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public void setOnItemMoreClickLister(OnItemClickLister onItemMoreClickLister) {
        this.onItemMoreClickLister = onItemMoreClickLister;
    }

    /**
     * Callback taking a report id, stored through setReadClick.
     */
    public interface ReadClickLister {
        void setRead(String id);
    }

    /**
     * Used for both the card tap and the more tap; the map is either the entry itself or the
     * wrapper holding "dataList" and "map".
     */
    public interface OnItemClickLister {

        void setClick(Map<String, Object> map);
    }
}
