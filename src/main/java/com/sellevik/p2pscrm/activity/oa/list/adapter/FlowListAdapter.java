/*
 * Renders approval records as cards. Each map in the bound list becomes one child row. The row's
 * head image, title, date, approval-status badge and lock state come from the map's keys, followed
 * by a stack of rows built from its "custom" field list. When that list is non-empty, its first
 * entry is preceded by a row showing oa_code; image fields (type 9) get a four-column photo grid
 * with full-size preview, and range fields (type 11) may add a duration row computed by
 * gettimeInterval. Callers set is_assoc_oa and call a bindData overload, and each row's click goes
 * to FlowListClickListener, which reads is_assoc_oa and mOnItemClickListener2 from this adapter at
 * click time.
 */
package com.sellevik.p2pscrm.activity.oa.list.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class FlowListAdapter extends BaseAdapter2 {

    /**
     * Backing list of record maps, replaced wholesale by bindData; if null is bound,
     * getChildrenCount reports zero so no row is bound.
     */
    private ArrayList<Map<String, Object>> oaPageList = new ArrayList<>();
    /**
     * Package-visible so FlowListClickListener can read it when a row is clicked; while it is
     * null, clicks reach no listener.
     */
    OnItemClickListener2 mOnItemClickListener2;
    /**
     * Only the value 1 enables the approval-status badges; the one-argument bindData leaves
     * whatever value was stored before.
     */
    private int is_open_approval = 0;

    public FlowListAdapter(Context context) {
        super(context);
    }


    /**
     * 设置item点击事件监听
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener2 = listener;
    }

    /**
     * Replaces the list and refreshes the view; the return value is always null, not the data.
     */
    @Override
    public <T> T bindData(T data) {
        oaPageList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * Same as bindData(data), but also stores the approval flag that onBindChildViewHolder checks
     * before showing status badges.
     */
    public <T> T bindData(T data, int is_open_approval) {
        oaPageList = (ArrayList<Map<String, Object>>) data;
        this.is_open_approval = is_open_approval;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The same list size is returned for every groupPosition, and binding indexes the list by
        // childPosition alone.
        return oaPageList == null ? 0 : oaPageList.size();
    }

    /**
     * When true, the rows are treated as associated records: status badges are hidden, rows whose
     * is_lock is 1 are greyed and show a lock icon, and FlowListClickListener ignores clicks on
     * them.
     */
    boolean is_assoc_oa = false;

    public void setIs_assoc_oa(boolean is_assoc_oa) {
        this.is_assoc_oa = is_assoc_oa;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_flow_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        RelativeLayout rl_item_crm_flow_list_ = holder.get(R.id.rl_item_crm_flow_list);
        QMUIRadiusImageView mIvMyAssociateHead = holder.get(R.id.qiv_crm_flow_head_img);
        IconTextView mTitle = holder.get(R.id.ictv_crm_item_flow_title);
        TextView mTime = holder.get(R.id.tv_crm_item_flow_time);
        ImageView iv_item_flow_status1 = holder.get(R.id.iv_item_flow_status1);
        ImageView iv_item_flow_status2 = holder.get(R.id.iv_item_flow_status2);
        ImageView iv_lock = holder.get(R.id.iv_lock);
        LinearLayout ll_crm_item_flow_custom_field = holder.get(R.id.ll_crm_item_flow_custom_field);
        // Values are turned into text with + "", so a missing key becomes the string "null" before
        // checkVal or IconUtils receives it.
        Map map = oaPageList.get(childPosition);

        String head_pic = map.get("head_pic") + "";
        IconUtils.setUserHeadImg(mIvMyAssociateHead, "" + map.get("gender"), head_pic);
        mTitle.setText(StringUtil.checkVal(map.get("title") + ""));
        mTime.setText(StringUtil.checkVal(map.get("create_date") + ""));

        String approval_status = map.get("approval_status") + "";

        // Both badges are reset first because holders are recycled; a status outside 1 to 4 leaves
        // badge 1 invisible but still taking space, and badge 2 is not made visible anywhere in
        // this method.
        iv_item_flow_status1.setVisibility(View.INVISIBLE);
        iv_item_flow_status2.setVisibility(View.GONE);
        // Badges are considered only for lists of records that are not associated and only when
        // approval is on; each known status code picks one drawable for badge 1.
        if (!is_assoc_oa && is_open_approval == 1) {
            //审批状态
            switch (approval_status) {
                case "1"://通过
                    iv_item_flow_status1.setVisibility(View.VISIBLE);
                    iv_item_flow_status1.setBackgroundResource(R.drawable.icon_label_passed);
                    break;
                case "2"://审批
                    iv_item_flow_status1.setVisibility(View.VISIBLE);
                    iv_item_flow_status1.setBackgroundResource(R.drawable.icon_label_approval);
                    break;
                case "3"://驳回
                    iv_item_flow_status1.setVisibility(View.VISIBLE);
                    // For status 3 the drawable is set on status1, the view made visible. Status2
                    // stays GONE here.
                    iv_item_flow_status1.setBackgroundResource(R.drawable.icon_label_rejected2);
                    break;
                case "4"://撤销
                    iv_item_flow_status1.setVisibility(View.VISIBLE);
                    iv_item_flow_status1.setBackgroundResource(R.drawable.icon_label_rescinded);
                    break;
            }
        } else {
            // Here badge 1 is removed from the layout entirely rather than just hidden.
            iv_item_flow_status1.setVisibility(View.GONE);
        }

        //自定义字段
        ArrayList<Map<String, Object>> mapArrayList = JsonUtils.getArray(map, "custom");
        // Rows from the previous binding are removed so that a recycled holder does not pile up
        // custom rows.
        ll_crm_item_flow_custom_field.removeAllViews();
        if (is_assoc_oa) {
            // Lock state is applied here as well as inside the loop, so it still takes effect when
            // the custom list is empty and the loop body never runs.
            boolean locked = JsonUtils.getMapInt(map, "is_lock") == 1;
            iv_lock.setVisibility(locked ? View.VISIBLE : View.GONE);
            rl_item_crm_flow_list_.setBackgroundColor(ResUtils.getColor(locked ? R.color.base_bg_gray : R.color.white));
        }

        // Each custom entry adds one row, or a photo-grid row for type 9; type 11 may add a
        // second, duration row after it.
        for (int i = 0; i < mapArrayList.size(); i++) {
            Map myMap = mapArrayList.get(i);
            String type = myMap.get("type") + "";
            //第一行显示审批编号
            if (i == 0) {
                // The code row uses the layout variant with an image so that iv_first can show a
                // marker beside the code for locked associated records.
                View oaCodeFirst = View.inflate(mContext, R.layout.item_text_grey_70_subtext_image, null);
                TextView tv_item_title = (TextView) oaCodeFirst.findViewById(R.id.tv_item_title);
                TextView tv_item_crm_content = (TextView) oaCodeFirst.findViewById(R.id.tv_item_crm_content);
                ImageView iv_first = (ImageView) oaCodeFirst.findViewById(R.id.iv_first);

                tv_item_title.setText("审批编号");

                tv_item_crm_content.setText(JsonUtils.getMapStr(map, "oa_code") + "");
                if (is_assoc_oa) {
                    if (JsonUtils.getMapInt(map, "is_lock") == 1) {
                        iv_first.setVisibility(View.VISIBLE);
                        iv_lock.setVisibility(View.VISIBLE);
                        rl_item_crm_flow_list_.setBackgroundColor(ResUtils.getColor(R.color.base_bg_gray));
                    } else {
                        rl_item_crm_flow_list_.setBackgroundColor(ResUtils.getColor(R.color.white));
                        iv_first.setVisibility(View.GONE);
                        iv_lock.setVisibility(View.GONE);
                    }
                }

                ll_crm_item_flow_custom_field.addView(oaCodeFirst);

            }

            // Photos come from the file_information array when that key exists, otherwise from
            // custom_value parsed as a JSON list.
            if ("9".equals(type)) {
                //type = 9->  图片
                ArrayList<Map<String, Object>> mPhotoModels = new ArrayList<>();
                if (myMap.containsKey("file_information")) {
                    mPhotoModels = JsonUtils.getArray(myMap, "file_information");
                } else {
                    mPhotoModels = JsonUtils.jsonToList2(myMap.get("custom_value") + "");
                }
                // A final reference so that the click callback can capture the same list the grid
                // was bound with.
                final ArrayList<Map<String, Object>> finalMPhotoModels = mPhotoModels;
                View child = View.inflate(mContext, R.layout.item_file_detail_oa_type_9, null);
                IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) child.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                P2PSRecyclerView prcl_crm_create_file_photo = (P2PSRecyclerView) child.findViewById(R.id.prcl_crm_create_file_photo);

                // 设置网格布局管理器
                prcl_crm_create_file_photo.setLayoutManager(new GridLayoutManager(mContext, 4));
                ListPhotoAdapter listPhotoAdapter = new ListPhotoAdapter(mContext);
                prcl_crm_create_file_photo.setAdapter(listPhotoAdapter);
                listPhotoAdapter.bindData(finalMPhotoModels, 2);
                //点击图片查看大图
                listPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle bundle) {

                        // The preview opens at the tapped position within that captured list.
                        PictureUtils.previewBigImg(mContext, position, finalMPhotoModels);

                    }
                });

                ictv_crm_item_create_file_type0_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));
                ictv_crm_item_create_file_type0_title.setText(myMap.get("title") + "");

                View oaCodeFirst = child;
                ll_crm_item_flow_custom_field.addView(oaCodeFirst);

            } else {
                View child = View.inflate(mContext, R.layout.item_text_grey_70_subtext, null);
                TextView tv_item_title = (TextView) child.findViewById(R.id.tv_item_title);
                TextView tv_item_crm_content = (TextView) child.findViewById(R.id.tv_item_crm_content);

                tv_item_title.setText(myMap.get("title") + "");
                String custom_value = myMap.get("custom_value") + "";
                // For type 36 the shown text is link_title instead of the raw value.
                if ("36".equals(type)) {
                    custom_value = JsonUtils.getMapStr(myMap, "link_title");
                }

                // Type 11 values hold a comma-separated range. Trace: "a,b" shows "a,b"; "a,"
                // splits to ["a"] because Java drops trailing empty strings, so beforeStr is "a"
                // and "a," is shown; ",b" splits to ["", "b"] and shows ",b".
                if (custom_value.contains(",") && "11".equals(type)) {
                    String[] split = custom_value.split(",");
                    String afterStr = "";
                    String beforeStr = "";
                    if (split.length == 1 && custom_value.startsWith(",")) {//前边没有值
                        afterStr = split[0];
                    }
                    if (split.length == 1 && custom_value.endsWith(",")) {//后边没有值
                        beforeStr = split[0];
                    }

                    if (split.length == 2) {//前后都有值

                        beforeStr = split[0];
                        afterStr = split[1];
                    }

                    tv_item_crm_content.setText(beforeStr + "," + afterStr);
                } else {
                    tv_item_crm_content.setText(custom_value);
                }
                ll_crm_item_flow_custom_field.addView(child);
            }

            // Adds a duration row for range fields. It is added only when date_format is not 1,
            // and any exception while building it is printed and the row is skipped.
            if ("11".equals(type)) {
                //type = 11  时长
                try {
                    View durationView1 = View.inflate(mContext, R.layout.item_text_grey_70_subtext, null);

                    TextView tv_item_title1 = (TextView) durationView1.findViewById(R.id.tv_item_title);
                    TextView tv_item_crm_content1 = (TextView) durationView1.findViewById(R.id.tv_item_crm_content);
                    tv_item_title1.setText("时长");
                    String custom_value = myMap.get("custom_value") + "";
                    String date_format = JsonUtils.getMapStr(myMap, "date_format") + "";

                    // date_format 3 labels the duration in hours; every other value labels it in
                    // days.
                    String title = "3".equals(date_format) ? "小时" : "天";

                    if (custom_value.contains(",")) {

                        String[] split = custom_value.split(",");

                        // Three parts mean the third already holds the length: "s,e,5" with
                        // date_format 3 shows "5小时". Otherwise the length is computed from the
                        // first two parts.
                        if (split.length == 3) {

                            tv_item_crm_content1.setText(split[2] + "" + title);

                        } else {

                            // A colon anywhere in the value means the range includes a time, so it
                            // is parsed as format 3 (hours). Otherwise it is parsed as a full date
                            // when date_format is 2, else as year-month.
                            // A single-element split throws here, and the catch below handles it.
                            String timeInterval = gettimeInterval(split[0], split[1], custom_value.contains(":") ? "3" : ("2".equals(date_format) ? "2" : "1"));

                            tv_item_crm_content1.setText(timeInterval);
                        }
                    }

                    //时长
                    if (!"1".equals(date_format)) {//不是仅天格式
                        ll_crm_item_flow_custom_field.addView(durationView1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        // A new listener is made on every bind and captures this row's map and position, so a
        // click reports the data bound to the holder at that time.
        rl_item_crm_flow_list_.setOnClickListener(new FlowListClickListener(this, map, childPosition));
    }


    //时间间隔计算
    private String gettimeInterval(String startTime, String endTime, String dateFormat) {

        // Picks the parse pattern from dateFormat: 1 is year-month, 2 is date, and 3 is date plus
        // time; any other value keeps the date pattern.
        String format = "yyyy-MM-dd";
        switch (dateFormat) {
            //1年月，2：日期，3：日期+时间
            case "1":
                format = "yyyy-MM";
                break;
            case "2":
                format = "yyyy-MM-dd";
                break;
            case "3":
                format = "yyyy-MM-dd HH:mm";
                break;
        }
        // Both ends are parsed with the same pattern, and the millisecond values go to
        // DayUtils.millTOHour_Date with 1 when dateFormat is 3 and 2 otherwise; the result gets 小时
        // or 天 appended.
        long start = TimeUtils.string2Millis(startTime, format);
        long end = TimeUtils.string2Millis(endTime, format);

        if ("3".equals(dateFormat)) {
            return DayUtils.millTOHour_Date(start, end, 1) + "小时";
        } else {
            return DayUtils.millTOHour_Date(start, end, 2) + "天";
        }


    }
}
