/*
 * Renders a hospital development record's progress as a timeline of child rows, one per key of a
 * map whose values are lists of field maps. bindData stores that map, and optionally the
 * final-phase template id and record status, then asks for a refresh. getChildrenCount rebuilds
 * the key list each time it is called, and onBindChildViewHolder indexes that list by child
 * position, so the count must be taken before rows are bound. Each row is built in code: a header
 * from the first field, then a photo grid or a title/content line per field, plus closing details
 * when status is "4".
 */
package com.sellevik.p2pscrm.activity.hospitalDev.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @desc 医院开发模块：进度信息列表适配器
 */
public class HospitalDevProgressAdapter extends BaseAdapter2 {

    /**
     * Keys of scheduleList in the map's own iteration order; rebuilt by getChildrenCount and
     * indexed by childPosition when a row is bound.
     */
    ArrayList<String> strings = new ArrayList<>();
    /**
     * Row key mapped to that row's list of field maps; replaced whole by bindData, and null there
     * makes getChildrenCount report zero rows.
     */
    Map<String, Object> scheduleList = new HashMap<>();
    /**
     * Template id of the final phase; a header whose template_id equals it is labelled as the
     * final stage instead of by its level number.
     */
    private String end_phase_id;
    /**
     * Record status; "4" switches on the closer and close-reason lines.
     */
    private String status;

    public HospitalDevProgressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (scheduleList != null) {
            Set<String> stringList = scheduleList.keySet();
            strings = new ArrayList<>(stringList);
            return strings.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_dev_hospital_progress_step;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // A key with no list falls back to an empty list, so the row shows only its icon and
        // connector lines.
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) scheduleList.get(strings.get(childPosition));
        if (list == null) {
            list = new ArrayList<>();
        }

        // 竖线
        View view_line_1 = holder.get(R.id.view_approval_line1);
        View view_line_2 = holder.get(R.id.view_approval_line2);
        // 审批状态图标
        ImageView iv_approval_stauts = holder.get(R.id.iv_approval_stauts);
        LinearLayout ll_item_approval_step = holder.get(R.id.ll_item_dev_hospital_step);
        iv_approval_stauts.setBackgroundResource(R.drawable.icon_attendance_record_blue);
        // The first row hides its upper connector so the timeline starts at the first icon.
        if (childPosition == 0) {
            view_line_1.setVisibility(View.INVISIBLE);
        } else {
            view_line_1.setVisibility(View.VISIBLE);
        }
        // Views are added programmatically and holders are reused, so clearing first stops fields
        // from a previous bind piling up.
        ll_item_approval_step.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            // Only the first field supplies the header line of level, name and date.
            if (i == 0) {
                String level = list.get(i).get("level") + "";
                String name = list.get(i).get("name") + "";
                String date = list.get(i).get("date") + "";
                String template_id = list.get(i).get("template_id") + "";

                level = StringUtil.checkVal(level);
                name = StringUtil.checkVal(name);
                date = StringUtil.checkVal(date);
                template_id = StringUtil.checkVal(template_id);
                View ll = View.inflate(mContext, R.layout.widget_item_text_ver_center2, null);
                TextView tvName = ll.findViewById(R.id.tv_widget_list_ver_center_text);
                tvName.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                // Example: level "2", name "A", date "D" and a non-final template id give "阶段二:  A
                // D"; an empty level drops the prefix, and a level outside 1 to 6 leaves only ":
                // " before the name.
                tvName.setText((StringUtil.isEmpty(level) ? "" : getLevel(level, template_id) + ":  ") + name + "      " + date);
                ll_item_approval_step.addView(ll);
                // An is_tag value of "1" adds a tag view right after the header.
                if ("1".equals(JsonUtils.getMapStr(list.get(i), "is_tag"))) {
                    View view = View.inflate(mContext, R.layout.widget_item_hand_tag, null);
                    ll_item_approval_step.addView(view);
                }
            }
            // Type "9" fields hold a JSON list of pictures in option_val and are shown as a
            // five-column grid; every other type becomes a title/content line.
            if ("9".equals(JsonUtils.getMapStr(list.get(i), "type"))) {
                View convertView = View.inflate(mContext, R.layout.item_crm_visit_list_field2, null);
                TextView tv_crm_visit_list_field = convertView.findViewById(R.id.tv_crm_visit_list_field);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_crm_visit_list_field.setLayoutParams(layoutParams);
                P2PSRecyclerView prcl_item_visit_list_item_photo = convertView.findViewById(R.id.prcl_item_visit_list_item_photo);
                tv_crm_visit_list_field.setText(JsonUtils.getMapStr(list.get(i), "title") + ":");
                ListPhotoAdapter crmVisitPhotoListAdapter = new ListPhotoAdapter(mContext,2);
                prcl_item_visit_list_item_photo.setLayoutManager(new GridLayoutManager(mContext, 5));
                prcl_item_visit_list_item_photo.setAdapter(crmVisitPhotoListAdapter);
                String str_pic_list = JsonUtils.getMapStr(list.get(i), "option_val");
                ArrayList<Map<String, Object>> picList = new ArrayList<>();
                // If parsing fails the grid is bound to an empty list, so a bad value leaves the
                // grid empty instead of breaking the bind.
                try {
                    picList = JsonUtils.jsonToList2(str_pic_list);
                } catch (Exception e) {
                    // 解析失败时使用空图片列表
                    picList = new ArrayList<>();
                }
                // An effectively final copy is needed for the anonymous listener; a tap previews
                // the whole list starting at the tapped position.
                final ArrayList<Map<String, Object>> finalPicList = picList;
                crmVisitPhotoListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle extras) {
                        PictureUtils.previewBigImg(mContext, position, finalPicList);
                    }
                });
                crmVisitPhotoListAdapter.bindData(picList);

                ll_item_approval_step.addView(convertView);
            } else {
                View convertView = View.inflate(mContext, R.layout.item_widget_base_file_list_item4, null);
                TextView titleView = convertView.findViewById(R.id.tv_item_crm_file_field);
                TextView contentView = convertView.findViewById(R.id.tv_item_crm_file_field_content);
                String title = JsonUtils.getMapStr(list.get(i), "title");
                title = StringUtil.isEmpty(title) ? "" : title + ":  ";
                String content = StringUtil.checkVal(list.get(i).get("option_val") + "");
                // For a closed record, a field that carries close_realname shows the closer's name
                // and quarter name under a fixed title instead of its own title and value.
                if ("4".equals(status) && list.get(i).containsKey("close_realname")) {
                    content = JsonUtils.getMapStr(list.get(i), "close_realname") + " " + JsonUtils.getMapStr(list.get(i), "close_quarter_name");
                    title = "关闭人:  ";
                }
                titleView.setText(title);
                contentView.setText(content);
                ll_item_approval_step.addView(convertView);
            }
            // Checked for every field whatever its type, so a close reason adds an extra line
            // after that field's own view.
            if ("4".equals(status) && list.get(i).containsKey("close_reason")) {
                View convertView = View.inflate(mContext, R.layout.item_widget_base_file_list_item4, null);
                TextView titleView = convertView.findViewById(R.id.tv_item_crm_file_field);
                TextView contentView = convertView.findViewById(R.id.tv_item_crm_file_field_content);
                titleView.setText("关闭原因:  ");
                contentView.setText(JsonUtils.getMapStr(list.get(i), "close_reason"));
                ll_item_approval_step.addView(convertView);
            }
        }
    }

    /**
     * 获取医院发展阶段
     */
    private String getLevel(String act_level, String scheduleTemplateId) {
        String level = "";
        // A match with end_phase_id takes priority over the level number.
        if (scheduleTemplateId.equals(end_phase_id)) {
            level = "最终阶段";
        } else {
            switch (act_level) {
                case "1":
                    level = "阶段一";
                    break;
                case "2":
                    level = "阶段二";
                    break;
                case "3":
                    level = "阶段三";
                    break;
                case "4":
                    level = "阶段四";
                    break;
                case "5":
                    level = "阶段五";
                    break;
                case "6":
                    level = "阶段六";
                    break;
            }
        }

        return level;
    }

    /**
     * Leaves end_phase_id and status as set by any earlier call, and always returns null.
     */
    @Override
    public <T> T bindData(T t) {
        this.scheduleList = (Map<String, Object>) t;
        notifyDataChanged();
        return null;
    }

    /**
     * The phase id and status are stored before the refresh so the redrawn rows already use them.
     */
    public <T> T bindData(T t, String end_phase_id, String status) {
        this.end_phase_id = end_phase_id;
        this.status = status;
        this.scheduleList = (Map<String, Object>) t;
        notifyDataChanged();
        return null;
    }

    /**
     * Left empty, so a listener passed here is never stored or called.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {

    }


}
