/*
 * Binds a list of maps, each describing a hospital development project, into a grouped list with a
 * total-count header and one card per map. The caller loads data through the two-argument
 * bindData, which stores the list and the total text and then refreshes the list. Each card gets a
 * status badge from "status" and a nested list of label/value rows built from fixed keys plus
 * configured fields resolved against "custom". It also gets stage rows from "scheduleList", which
 * can replace the badge, and text or photo-grid rows from "progressList". Clicks on the card or on
 * any nested row report the outer position and the map to the listener set through
 * setOnItemClickListener.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClick;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.list.adapter.ActivityListItemAdapter;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 医院开发列表信息-项目列表
 */
public class HospitalDevListAdapter extends BaseAdapter2 {

    /**
     * Replaced wholesale by bindData; starting as an empty list keeps the header hidden and the
     * child count at zero before the first bind, and the null checks cover a null passed to
     * bindData.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    OnItemClickListener2 mOnItemClickListener2;

    public HospitalDevListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener2 = listener;
    }

    private String totalCount = "";

    /**
     * Ignores its argument and returns null, so data only reaches this adapter through the
     * two-argument overload below.
     */
    @Override
    public <T> T bindData(T data) {
        return null;
    }

    /**
     * The unchecked cast throws ClassCastException unless data is an ArrayList of maps; totalCount
     * is stored first so the refresh triggered by notifyDataChanged already shows the new count in
     * the header.
     */
    public <T> T bindData(T data, String totalCount) {
        this.totalCount = totalCount;
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // The header line is shown only when there is at least one item, so an empty result shows
        // no total.
        return dataList != null && dataList.size() != 0;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.layout_file_head;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        TextView tvTotalNum = holder.get(R.id.tv_crm_total_file_num);
        tvTotalNum.setText(ResUtils.formatString(R.string.total_file_format_str, StringUtil.checkVal(totalCount)));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_hospital_dev_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // groupPosition is not used: childPosition indexes dataList directly, and the captured map
        // and position are what both click paths report.
        final Map data = dataList.get(childPosition);
        IconTextView ictvCrmHospitalTitle = (IconTextView) holder.get(R.id.ictv_crm_hospital_title);
        final ImageView ivItemFileApprovalStatus = (ImageView) holder.get(R.id.iv_item_file_approval_status);
        final ImageView ivItemFileCompleteStatus = (ImageView) holder.get(R.id.iv_item_dev_complete);
        P2PSRecyclerView prclDevList = (P2PSRecyclerView) holder.get(R.id.prcl_dev_list);
        // Concatenating with "" turns a missing status into the text "null", which matches no case
        // below.
        String status = data.get("status") + "";
        // Visibility is reset before the switch because holders are recycled; only statuses "5"
        // and "20" hide the badge and show the separate completion image instead.
        ivItemFileApprovalStatus.setVisibility(View.VISIBLE);
        ivItemFileCompleteStatus.setVisibility(View.GONE);
        // Codes "1" to "4" each set their own badge, "6" to "11" map in order to the stage one to
        // stage six drawables, and "5" and "20" switch to the completion image.
        switch (status) {
            //未开始
            case "1":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.lab_no_start);
                break;

            //审批中
            case "2":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.icon_label_approval);
                break;

            //驳回
            case "3":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.icon_label_approval_return);
                break;

            //关闭
            case "4":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.lab_close);
                break;

            //开发完成
            case "5":
                ivItemFileApprovalStatus.setVisibility(View.GONE);
                ivItemFileCompleteStatus.setVisibility(View.VISIBLE);
                ivItemFileCompleteStatus.setBackgroundResource(R.drawable.lab_development_complete);
                break;
            //未完成
            case "20":
                ivItemFileApprovalStatus.setVisibility(View.GONE);
                ivItemFileCompleteStatus.setVisibility(View.VISIBLE);
                ivItemFileCompleteStatus.setBackgroundResource(R.drawable.label_not_finish);
                break;
            case "10":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.lab_stage_five);
                break;
            case "11":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.lab_stage_six);
                break;

            case "6":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.lab_stage_one);
                break;
            case "7":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.lab_stage_two);
                break;
            case "8":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.lab_stage_three);
                break;
            case "9":
                ivItemFileApprovalStatus.setBackgroundResource(R.drawable.lab_stage_fore);
                break;
        }
        //标题
        ictvCrmHospitalTitle.setTextLeft(data.get("name") + "");
        //等级
        ictvCrmHospitalTitle.setTextRight("(" + data.get("level") + ")");
        // A new listener is set on every bind so that it captures this row's map and position
        // rather than those of a previously bound row.
        holder.get(R.id.cv_item_crm_file).setOnClickListener(new View.OnClickListener() {
            @RepeatClick(during = 500)
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener2 != null) {
                    mOnItemClickListener2.onItemClick(v, childPosition, data);
                }

            }
        });

        // Rows appear in this order: customer code, principal, agent (only if non-empty), planned
        // date cut to yyyy-MM-dd from c_time, planned product, the optional completion time, then
        // one row per configured field.
        ArrayList<TextModel> list = new ArrayList<>();
        //客户编码
        list.add(new TextModel("客户编码:", JsonUtils.getMapStr(data, "company_code")));

        //责任人
        list.add(new TextModel(ResUtils.getString(R.string.principal_people_dot), JsonUtils.getMapStr(data, "realname")));
        //客服代表
        String agentName = JsonUtils.getMapStr(data, "agent_name");
        if (StringUtil.isNotEmpty(agentName)) {
            list.add(new TextModel(ResUtils.getString(R.string.agent_dot), agentName));
        }
        //计划开发时间
        String cTime = TimeUtils.string2String(data.get("c_time") + "", "yyyy-MM-dd");
        list.add(new TextModel(ResUtils.getString(R.string.plan_date_dot), cTime));
        //计划开发产品: goods_name
        list.add(new TextModel("计划开发产品:", JsonUtils.getMapStr(data, "goods_name")));

        // The completion-time row is added only for status "5" and only when AppConfig.isKrrp()
        // returns true.
        if ("5".equals(status) && AppConfig.isKrrp()) {
            //开发完成时间取u_time的日期部分
            String uTime = data.get("u_time") + "";
            // Everything from the last space onward is dropped, so a date-time value keeps only
            // its date part; a value with no space is shown whole.
            if (uTime.contains(" ")) {
                uTime = uTime.substring(0, uTime.lastIndexOf(" "));
            }
            list.add(new TextModel("开发完成时间:", uTime));
        }

        ArrayList<Map<String, Object>> fieldList = JsonUtils.getArray(data, "field_list");
        ArrayList<Map<String, Object>> customArray = JsonUtils.getArray(data, "custom");

        // Type "50" takes the record's own name and type "100" its template name. Any other type
        // is looked up in "custom" by field_id, where the last matching entry wins and no match
        // leaves an empty value.
        for (int i = 0; i < fieldList.size(); i++) {
            Map<String, Object> fieldMap = fieldList.get(i);
            String fieldId = JsonUtils.getMapStr(fieldMap, "field_id");
            String type = JsonUtils.getMapStr(fieldMap, "type");
            String title = JsonUtils.getMapStr(fieldMap, "title");
            String realName = "";
            //50,取的是文件名称
            if ("50".equals(type)) {
                realName = JsonUtils.getMapStr(data, "name");
            } else if ("100".equals(type)) {//取的是模板名称
                realName = JsonUtils.getMapStr(data, "template_name");
            } else {
                for (int j = 0; j < customArray.size(); j++) {
                    Map<String, Object> jMap = customArray.get(j);
                    if (JsonUtils.getMapStr(jMap, "field_id").equals(fieldId)) {
                        realName = JsonUtils.getMapStr(jMap, "vals");
                    }
                }
            }
            list.add(new TextModel(title + ":", realName));
        }

        // A fresh inner adapter is built on every bind, so the nested rows always reflect the map
        // currently bound to this holder.
        ActivityListItemAdapter adapter = new ActivityListItemAdapter(mContext);
        adapter.bindData(list);
        prclDevList.setAdapter(adapter);
        // The inner row position is ignored; tapping any nested row behaves like tapping the card
        // and reports the outer position and map.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int innerPosition, @NonNull Bundle bundle) {
                if (mOnItemClickListener2 != null) {
                    mOnItemClickListener2.onItemClick(view, childPosition, data);
                }
            }
        });

        LinearLayout llCrmHospitalDevStage = (LinearLayout) holder.get(R.id.ll_crm_hospital_dev_stage);
        // Recycled holders still contain the stage views of the row they showed before, so they
        // are cleared here or rows would pile up.
        llCrmHospitalDevStage.removeAllViews();
        ArrayList<Map<String, Object>> scheduleList = JsonUtils.getArray(data, "scheduleList");
        for (int i = 0; i < scheduleList.size(); i++) {

            View view = View.inflate(mContext, R.layout.item_dev_hospital_schedule, null);
            TextView tvItemScheduleTitle = view.findViewById(R.id.tv_item_schedule_title);
            TextView tvItemScheduleCotent = view.findViewById(R.id.tv_item_schedule_content);
            tvItemScheduleTitle.setText(scheduleList.get(i).get("name") + "");
            tvItemScheduleTitle.setSelected(true);

            String scheduleContent = StringUtil.checkVal(scheduleList.get(i).get("option_val") + "");

            // A stage with no filled value shows "-" instead of a blank.
            tvItemScheduleCotent.setText(StringUtil.isEmpty(scheduleContent) ? "-" : scheduleContent);
            tvItemScheduleCotent.setSelected(true);
            llCrmHospitalDevStage.addView(view);
            //状态非5、非20时判断结束阶段节点的填写内容
            String endPhaseId = JsonUtils.getMapStr(data, "end_phase_id");
            String finalStageId = JsonUtils.getMapStr(scheduleList.get(i), "id");

            /**
             * 规则：项目结束阶段ID与当前阶段ID匹配且该阶段已填写时，显示最终阶段标签
             */
            if (!"5".equals(status) && !"20".equals(status)) {
                // For any status other than "5" and "20", a filled stage whose id equals
                // end_phase_id swaps the badge to the final-stage drawable. This overrides
                // whatever the status switch chose.
                if (endPhaseId.equals(finalStageId) && StringUtil.isNotEmpty(scheduleContent)) {
                    ivItemFileApprovalStatus.setBackgroundResource(R.drawable.lab_stage_final);
                }
            }
        }

        /**
         * 进度显示
         */
        LinearLayout llItemCrmProgress = holder.get(R.id.ll_item_hospital_dev_progress);
        // A missing "progressList" is treated as empty, which later hides the whole progress
        // section; any other non-list value makes this cast throw.
        ArrayList<Map<String, Object>> progresslist = (ArrayList<Map<String, Object>>) data.get("progressList");
        if (progresslist == null) {
            progresslist = new ArrayList<>();
        }
        llItemCrmProgress.removeAllViews();
        // The loop overwrites this value, so it ends as the date of the last non-photo entry, or
        // stays empty if there is none.
        String updateDate = "";
        for (int i = 0; i < progresslist.size(); i++) {
            //type=9：文件，option_val为图片json数组
            if ("9".equals(JsonUtils.getMapStr(progresslist.get(i), "type"))) {
                // Type "9" entries show their title above a five-column photo grid instead of a
                // text row.
                View view = View.inflate(mContext, R.layout.item_crm_visit_list_field2, null);
                TextView tvCrmVisitListField = view.findViewById(R.id.tv_crm_visit_list_field);
                P2PSRecyclerView prclCrmVisitListPhoto = view.findViewById(R.id.prcl_item_visit_list_item_photo);
                tvCrmVisitListField.setText(progresslist.get(i).get("title") + "");
                ListPhotoAdapter listPhotoAdapter = new ListPhotoAdapter(mContext, 2);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
                prclCrmVisitListPhoto.setLayoutManager(gridLayoutManager);
                prclCrmVisitListPhoto.setAdapter(listPhotoAdapter);

                String optionVal = JsonUtils.getMapStr(progresslist.get(i), "option_val");
                ArrayList<Map<String, Object>> picsList = new ArrayList<>();
                // If option_val does not parse as a JSON list, the grid is simply left empty
                // instead of failing the bind.
                try {
                    picsList = JsonUtils.jsonToList2(optionVal);
                } catch (Exception e) {
                    //解析报错说明此项不是图片json数组，忽略报错
                    picsList = new ArrayList<>();
                }

                // The anonymous listener needs a final reference; a tap opens the large-image
                // preview at the tapped index over this entry's full picture list.
                final ArrayList<Map<String, Object>> finalMyPicsList = picsList;
                listPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle data) {
                        //查看大图
                        PictureUtils.previewBigImg(mContext, position,
                                finalMyPicsList);
                    }
                });
                listPhotoAdapter.bindData(picsList);
                llItemCrmProgress.addView(view);

            } else {
                View viewItemcrmProgress = View.inflate(mContext, R.layout.item_text_grey_70_subtext, null);
                TextView tvItemCrmTitle = viewItemcrmProgress.findViewById(R.id.tv_item_title);
                TextView tvItemCrmContent = viewItemcrmProgress.findViewById(R.id.tv_item_crm_content);
                tvItemCrmTitle.setText(progresslist.get(i).get("title") + ":");
                updateDate = JsonUtils.getMapStr(progresslist.get(i), "date");
                tvItemCrmContent.setText(StringUtil.checkVal(progresslist.get(i).get("option_val") + ""));
                llItemCrmProgress.addView(viewItemcrmProgress);
            }
        }

        // The update-date label is always set, but it is only seen when the progress section stays
        // visible, which requires at least one progress entry.
        holder.setText(R.id.tv_item_crm_progress_desc_content, "更新日期:" + updateDate);
        if (progresslist.size() == 0) {
            holder.setVisible(R.id.ll_crm_progress, View.GONE);
        } else {
            holder.setVisible(R.id.ll_crm_progress, View.VISIBLE);
        }

    }
}
