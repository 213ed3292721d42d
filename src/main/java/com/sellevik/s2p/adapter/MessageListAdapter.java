package com.sellevik.s2p.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageListAdapter extends MyBaseAdapter<Map<String, Object>> {

    OnItemClickLister onItemClickLister;
    OnItemClickListener2 selectItemClickListener;
    /**
     * Selected messages keyed by the string form of message_remind_id; the value is the row map.
     * Shared by the row tap and the checkbox overlay so both toggle the same entry.
     */
    Map<String, Object> selectMsg = new HashMap<>();

    public MessageListAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    /**
     * Selection mode flag. While true, every row shows its checkbox and a row tap toggles
     * selection instead of opening the message.
     */
    boolean islongclick = false;

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        final Map map = data.get(childPosition);
        ImageView img_dot = (ImageView) holder.get(R.id.img_dot);
        TextView tv_title = (TextView) holder.get(R.id.tv_title);
        TextView tv_desc = (TextView) holder.get(R.id.tv_desc);
        TextView tv_time = (TextView) holder.get(R.id.tv_time);
        TextView tv_content = (TextView) holder.get(R.id.tv_content);
        FrameLayout fl_crm_checkbox = (FrameLayout) holder.get(R.id.fl_crm_checkbox);
        CheckBox cb_item_message = (CheckBox) holder.get(R.id.cb_item_message);
        View view_checkbox_click = holder.get(R.id.view_checkbox_click);
        // Concatenation with "" turns a missing id into the text "null", so rows without an id all
        // share one selection key.
        final String messageRemindId = "" + map.get("message_remind_id");

        tv_title.setText("" + JsonUtils.getMapStr(map, "title"));
        tv_desc.setText(JsonUtils.getMapStr(map, "realname") + "-" + JsonUtils.getMapStr(map, "quarter_name"));
        tv_time.setText("" + JsonUtils.getMapStr(map, "create_time"));
        tv_content.setText("" + JsonUtils.getMapStr(map, "content"));

        // Only an is_read value whose text is exactly "1" hides the unread dot; a missing key or
        // any other value shows it.
        if ("1".equals("" + map.get("is_read"))) {
            img_dot.setVisibility(View.GONE);
        } else {
            img_dot.setVisibility(View.VISIBLE);
        }

        //图标 1：档案提醒  2：约访提醒  3：营销活动  4：周报提醒  6：审批提醒  8：表扬通知 9：平台推送 10 流程申诉 11 知识评测
        String scene = JsonUtils.getMapStr(map, "scene");

        if ("1".equals(scene)) {//档案提醒
            holder.setImageResource(R.id.img_type, R.drawable.icon_archives);
        } else if ("2".equals(scene)) {//  2：约访提醒
            holder.setImageResource(R.id.img_type, R.drawable.icon_visit);
        } else if ("3".equals(scene)) {// 3：营销活动
            holder.setImageResource(R.id.img_type, R.drawable.icon_market_activitiess);
        } else if ("4".equals(scene)) {//周报
            holder.setImageResource(R.id.img_type, R.drawable.icon_weekly);
            // Within scene 4, types 9, 10 and 11 replace the weekly icon set just above with the
            // weekly-plan icon.
            int type = JsonUtils.getMapInt(map, "type");
            List<Integer> week_plan_list = Arrays.asList(9,10,11);
            if(week_plan_list.contains(type)){  //周计划提醒
                holder.setImageResource(R.id.img_type, R.drawable.icon_weekly_plan);
            }
        } else if ("6".equals(scene)) {//审批提醒
            holder.setImageResource(R.id.img_type, R.drawable.icon_archives_approval);
        }  else if ("8".equals(scene)) {//表扬通知 预警消息
            // Scene 8: nature 1 picks the warning icon, any other value the praise icon. Unless
            // type is 10, the title and description set earlier are overwritten with the pushing
            // user's name and quarter.
            int nature = JsonUtils.getMapInt(map, "nature");
            int type = JsonUtils.getMapInt(map, "type");
            holder.setImageResource(R.id.img_type, nature==1 ? R.drawable.icon_early_warning:R.drawable.icon_praise);
            if(type!=10){
                tv_title.setText(JsonUtils.getMapStr(map, "push_realname"));
                tv_desc.setText(JsonUtils.getMapStr(map, "push_quarter_name"));
            }
        } else if ("9".equals(scene)) {//平台推送
            holder.setImageResource(R.id.img_type, R.drawable.icon_platform_push);
        } else if ("10".equals(scene)) {//流程申诉
            holder.setImageResource(R.id.img_type, R.drawable.icon_flow_appeal);
        } else if ("11".equals(scene)) {//知识评测
            holder.setImageResource(R.id.img_type, R.drawable.icon_knowledge_assessment);
        }
        else if ("99".equals(JsonUtils.getMapStr(map, "scene"))) {//消息图标 系统消息
            holder.setImageResource(R.id.img_type, R.drawable.icon_system_push);
        }

        holder.get(R.id.ll_message_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLister != null) {
                    // In selection mode a tap toggles this row and notifies the selection
                    // listener. The open callback is skipped, and nothing happens at all while
                    // onItemClickLister is null.
                    if (islongclick) {
                        if (selectMsg.containsKey(messageRemindId)) {
                            JsonUtils.delMapElement(selectMsg, messageRemindId);
                        } else {
                            selectMsg.put(messageRemindId, map);
                        }
                        if (selectItemClickListener != null) {
                            selectItemClickListener.onItemClick(v, childPosition, selectMsg);
                        }
                        notifyDataChanged();
                        return;
                    }
                    onItemClickLister.setClick(map);
                }
            }
        });

        view_checkbox_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the id at click time; it yields the same key as messageRemindId because
                // map is the same object.
                String messageRemindIds = "" + map.get("message_remind_id");
                if (selectMsg.containsKey(messageRemindIds)) {
                    JsonUtils.delMapElement(selectMsg, messageRemindIds);
                } else {
                    selectMsg.put(messageRemindIds, map);
                }
                if (selectItemClickListener != null) {
                    selectItemClickListener.onItemClick(v, childPosition, selectMsg);
                }
                notifyDataChanged();
            }
        });

        if (islongclick) {
            fl_crm_checkbox.setVisibility(View.VISIBLE);
        } else {
            fl_crm_checkbox.setVisibility(View.GONE);
        }
        // Checked state is rebuilt from selectMsg on every bind, so notifyDataChanged after each
        // toggle keeps recycled rows consistent.
        if (selectMsg.containsKey(messageRemindId)) {
            cb_item_message.setChecked(true);
        } else {
            cb_item_message.setChecked(false);
        }


        holder.get(R.id.ll_message_detail).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press flips selection mode on or off and passes the new state to the
                // listener; returning true stops the long press from also firing the click.
                islongclick = !islongclick;
                if (longItemClickListener != null) {
                    longItemClickListener.onItemClick(v, childPosition, islongclick);
                }
                notifyDataChanged();
                return true;
            }
        });
    }

    /**
     * Lets the host leave or enter selection mode, for example after a batch action, and redraws
     * every row.
     */
    public void setIslongclick(boolean islongclick) {
        this.islongclick = islongclick;
        notifyDataChanged();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_message_list;
    }

    @Override
    public void setItemClick(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    /**
     * Replaces the selection map by reference. Later toggles change the map passed in, and the
     * caller's own copy sees those changes.
     */
    public void setSelectMsg(Map<String, Object> selectMsg) {
        this.selectMsg = selectMsg;
    }

    private OnItemClickListener2 longItemClickListener;

    public void setOnLongItemClickListener(OnItemClickListener2 onItemClickListener2 ) {
        this.longItemClickListener = onItemClickListener2;
    }


    public void setSelectItemClickListener(OnItemClickListener2 onItemClickListener2) {
        this.selectItemClickListener = onItemClickListener2;
    }
}
