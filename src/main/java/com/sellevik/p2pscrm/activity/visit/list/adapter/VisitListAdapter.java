/*
 * Shows a list of visit records as cards in one group of a grouped RecyclerView adapter; each
 * record is a string-keyed map read from JSON. bindData replaces the list and refreshes the view.
 * onBindChildViewHolder reads each record to set the type icon, title and progress image, then
 * builds VisitListFieldModel rows for a nested VisitListFieldAdapter. Taps on the card or its
 * nested rows go to mListener2 and long presses to onLongClick, each given the card's position and
 * record map. gettimeInterval computes the duration text for date-range custom fields.
 */
package com.sellevik.p2pscrm.activity.visit.list.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.VisitListFieldModel;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class VisitListAdapter extends BaseAdapter2 {

    /**
     * Package-visible so VisitListAdapter$3 can read it when clicked; while null, taps are
     * ignored.
     */
    OnItemClickListener2 mListener2;
    private OnItemClickListener2 onLongClick;

    /**
     * Holds the exact list passed to bindData, not a copy.
     */
    private ArrayList<Map<String, Object>> mVisitListBeans = new ArrayList<>();

    // 是否显示协访标识
    private boolean isShowAssistIcon = true;

    public VisitListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.mListener2 = listener2;
    }

    public void setOnItemLongClickListener(OnItemClickListener2 listener2) {
        this.onLongClick = listener2;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: a non-list argument fails here with ClassCastException. Null is
        // accepted, and getChildrenCount then reports 0. Always returns null.
        mVisitListBeans = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public void setShowAssistIcon(boolean showAssistIcon) {
        isShowAssistIcon = showAssistIcon;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group asked about reports all records as its
        // children.
        return mVisitListBeans == null ? 0 : mVisitListBeans.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_visit_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        // childPosition indexes straight into the record list, in line with getChildrenCount.
        final Map listBean = mVisitListBeans.get(childPosition);

        IconTextView ictv_item_visit_list_item_icon = (IconTextView) holder.get(R.id.ictv_item_visit_list_item_icon);

        // 拜访客户,拜访医生,行政代办icon设置
        String cls = JsonUtils.getMapStr(listBean, "cls");
        String doctor_id = JsonUtils.getMapStr(listBean, "doctor_id");
        String qz_client_name = JsonUtils.getMapStr(listBean, "qz_client_name");
        String client_name = JsonUtils.getMapStr(listBean, "client_name");
        String owner_company_name = JsonUtils.getMapStr(listBean, "owner_company_name");
        String level = JsonUtils.getMapStr(listBean, "level");
        String realname = JsonUtils.getMapStr(listBean, "realname");
        String doctor_name = JsonUtils.getMapStr(listBean, "doctor_name");
        String doctor_title = JsonUtils.getMapStr(listBean, "doctor_title");
        String standard_name = JsonUtils.getMapStr(listBean, "standard_name");
        String quarter_name = JsonUtils.getMapStr(listBean, "quarter_name");
        IconUtils.setClassIcon(ictv_item_visit_list_item_icon, cls, 0);

        IconTextView ictv_item_visit_list_item_title = (IconTextView) holder.get(R.id.ictv_item_visit_list_item_title);
        // Any doctor_id other than exactly "0", including an empty one, takes the doctor branch
        // below.
        if ("0".equals(doctor_id)) { // 非医生
            if (AppConfig.isQZCustomer(cls)) {
                ictv_item_visit_list_item_title.setTextLeft(qz_client_name);
            } else {
                ictv_item_visit_list_item_title.setTextLeft(client_name);
            }
            if ("6".equals(cls)) { // 行政待办
                ictv_item_visit_list_item_title.textRightColor(ResUtils.getColor(R.color.base_text_black_color));
                ictv_item_visit_list_item_title.textRightStyle(Typeface.BOLD);
                // Four spaces set the company name apart from the left text; an empty name clears
                // the right text.
                ictv_item_visit_list_item_title.setTextRight(StringUtil.isNotEmpty(owner_company_name) ? ("    " + owner_company_name) : "");
            } else {
                ictv_item_visit_list_item_title.textRightStyle(Typeface.NORMAL);
                ictv_item_visit_list_item_title.textRightColor(ResUtils.getColor(R.color.base_text_grey_color));
                // A level of "A" shows as "(A)"; an empty level clears the right text.
                ictv_item_visit_list_item_title.setTextRight(StringUtil.isNotEmpty(level) ? ("(" + level + ")") : "");
            }
        } else {
            ictv_item_visit_list_item_title.setTextLeft(doctor_name);
            // The parentheses are always shown: title "Chief" with standard "B" gives "(Chief
            // B)", and two empty values give "(   )".
            ictv_item_visit_list_item_title.setTextRight("(" + doctor_title + "   " + standard_name + ")");
        }

        Map progress = JsonUtils.getMap(listBean, "progress");
        String progress_type = JsonUtils.getMapStr(progress, "progress_type");

        ImageView iv_item_visit_list_item_progress = (ImageView) holder.get(R.id.iv_item_visit_list_item_progress);
        // The same progress_type string also goes to the field adapter and drives the sign,
        // custom-field and expiry branches below.
        IconUtils.setTaskProgressType(iv_item_visit_list_item_progress, StringUtil.parseInt(progress_type));

        P2PSRecyclerView prcl_item_visit_list_item_field = (P2PSRecyclerView) holder.get(R.id.prcl_item_visit_list_item_field);
        // The string concatenation passes the text "null" if progress_type is null.
        VisitListFieldAdapter adapter = new VisitListFieldAdapter(mContext, "" + progress_type);

        ArrayList<VisitListFieldModel> models = new ArrayList<>();
        if (!"0".equals(doctor_id)) { // 医生
            // Only doctor records get this first row, which shows client_name under the hospital
            // label.
            models.add(new VisitListFieldModel(ResUtils.getString(R.string.belong_hospital1), null, client_name, 0, 0, "0", "0", "-1", 0));
        }

        // Flags for the visit-date row travel in this map rather than as constructor arguments.
        Map visitMap = new LinkedTreeMap();
        visitMap.put("is_home_visit", JsonUtils.getMapStr(listBean, "is_home_visit")); // 是否居家拜访
        visitMap.put("score", JsonUtils.getMapStr(listBean, "score")); // 评分
        String is_sign = JsonUtils.getMapStr(listBean, "is_sign");
        String is_sign_leave = JsonUtils.getMapStr(listBean, "is_sign_leave");
        // is_signed is set only for progress_type "2". is_sign "1" with is_sign_leave "0" gives
        // "1", and both "1" gives "2". Any other pair leaves the key unset.
        if ("2".equals(progress_type)) {
            if ("1".equals(is_sign) && "0".equals(is_sign_leave)) {
                visitMap.put("is_signed", "1"); // 签到
            } else if ("1".equals(is_sign) && "1".equals(is_sign_leave)) {
                visitMap.put("is_signed", "2"); // 签离
            }
        }

        // When setShowAssistIcon(false) has been called, 0 is passed instead of the record's
        // is_own_assist.
        VisitListFieldModel visitDate = new VisitListFieldModel(ResUtils.getString(R.string.visit_date_dot), visitMap,
                JsonUtils.getMapStr(listBean, "real_visit_date"),
                isShowAssistIcon ? StringUtil.parseInt(JsonUtils.getMapStr(listBean, "is_own_assist")) : 0,
                StringUtil.parseInt(JsonUtils.getMapStr(listBean, "temporary_type")),
                JsonUtils.getMapStr(listBean, "is_hospital_visit"),
                JsonUtils.getMapStr(listBean, "is_fill_sign"),
                JsonUtils.getMapStr(listBean, "is_scored"),
                0);
        models.add(visitDate);

        String person_type = JsonUtils.getMapStr(listBean, "person_type");
        String is_record = JsonUtils.getMapStr(listBean, "is_record");
        Map availableSelectTime = new LinkedTreeMap<>();
        availableSelectTime.put("is_record", is_record);

        // person_type "2" changes only the label. Both rows show realname and quarter_name joined
        // by a space, and both carry is_record.
        if ("2".equals(person_type)) {
            models.add(new VisitListFieldModel(ResUtils.getString(R.string.x_people_dot), availableSelectTime, realname + " " + quarter_name, 0, 0, "0", "0", "-1", 1));
        } else {
            models.add(new VisitListFieldModel(ResUtils.getString(R.string.visit_people_dot), availableSelectTime, realname + " " + quarter_name, 0, 0, "0", "0", "-1", 1));
        }
        String proposal_count = JsonUtils.getMapStr(listBean, "proposal_count");
        // The count is wrapped with a leading space, so 3 shows as " (3)".
        models.add(new VisitListFieldModel(ResUtils.getString(R.string.leadership_advice_dot), null, " (" + proposal_count + ")", 0, 0, "0", "0", "-1", 1));

        // Each key ending in "_1" adds a competitor-photo row, and each ending in "_0" a
        // product-photo row; keys with neither suffix add nothing.
        if (listBean.containsKey("report_file_list")) {// 上报数据的图片
            ArrayList<Map<String, Object>> commonPs = new ArrayList<>();
            ArrayList<Map<String, Object>> proPs = new ArrayList<>();
            Map<String, Object> report_file_list = JsonUtils.getMap(listBean, "report_file_list"); // 上报图片
            if (report_file_list != null) {
                if (report_file_list != null) {
                    Set<String> strings = report_file_list.keySet();
                    for (String string : strings) {
                        ArrayList<Map<String, Object>> array = JsonUtils.getArray(report_file_list, string);
                        if (string.endsWith("_1")) {
                            VisitListFieldModel visitListFieldModel = new VisitListFieldModel("竞品数据上报照片" + "", null, "", 0, 0, "0", "0", "-1", 1);
                            commonPs.addAll(array);
                            visitListFieldModel.setPic(commonPs);
                            models.add(visitListFieldModel);
                        }
                        if (string.endsWith("_0")) {
                            VisitListFieldModel visitListFieldModel = new VisitListFieldModel("产品数据上报照片" + "", null, "", 0, 0, "0", "0", "-1", 1);
                            proPs.addAll(array);
                            visitListFieldModel.setPic(proPs);
                            models.add(visitListFieldModel);
                        }
                    }
                }
            }
        }

        ArrayList custom = JsonUtils.getArray(listBean, "custom");
        // Custom fields are listed only for progress_type "3". Any other type swaps in an empty
        // list, so the loop below is skipped.
        if (!"3".equals(progress_type)) {
            custom = new ArrayList<>();
        }
        if (custom != null && custom.size() > 0) {
            for (int i = 0; i < custom.size(); i++) {
                // A number held in the map stringifies with a decimal point, so 9.0 becomes "9.0"
                // and is trimmed here to "9" before the switch.
                String type = "" + ((Map) custom.get(i)).get("type");
                if (type.contains(".")) {// 类型
                    type = type.replace(".0", "");
                }
                String title = "" + ((Map) custom.get(i)).get("title");
                String custom_value = "" + ((Map) custom.get(i)).get("custom_value");
                String is_show = "" + ((Map) custom.get(i)).get("is_show");
                if (is_show.contains(".")) {// 是否显示
                    is_show = is_show.replace(".0", "");
                }

                // Only fields whose is_show is "1" are listed. Types missing from the switch, such
                // as "10", add no row.
                if ("1".equals(is_show)) {
                    switch (type) {
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                        case "5":
                        case "6":
                        case "7":
                        case "8":
                            // Types 1 to 8 show the title and raw value as text. Custom rows pass
                            // i + 2 as the last argument, where the fixed rows above pass 0 or 1.
                            models.add(new VisitListFieldModel(title + ":", null, custom_value, 0, 0, "0", "0", "-1", i + 2));
                            break;
                        case "9"://图片类型
                            ArrayList<Map<String, Object>> pics = new ArrayList<>();
                            ArrayList<Map<String, Object>> file_information = (ArrayList<Map<String, Object>>) ((Map) custom.get(i)).get("file_information"); // 图片信息
                            // A picture field without file_information is skipped entirely.
                            // Otherwise the row text is the photo count, so three files give "3张".
                            if (file_information == null)
                                continue;
                            VisitListFieldModel v = new VisitListFieldModel(title + ":", null, file_information.size() + "张", 0, 0, "0", "0", "-1", i + 2);
                            if (file_information != null) {
                                pics.addAll(file_information);
                            }
                            v.setPic(pics);
                            models.add(v);
                            break;

                        case "11"://11.日期区间
                            // Duration units are hours when date_format is "3" and days for any
                            // other value.
                            String date_format = JsonUtils.getMapStr((Map<String, Object>) custom.get(i), "date_format"); // 时长计算方式 3为小时,其余为天
                            String time_format = "3".equals(date_format) ? "小时" : "天";
                            // A value with no comma adds no rows. "A,B,5" shows "A,B" and a
                            // duration of "5天", or "5小时" for format "3". "A,B" gets its duration
                            // from gettimeInterval. "A," splits to one part and shows "A" with an
                            // empty duration. More than three parts show an empty range and an
                            // empty duration.
                            if (custom_value.contains(",")) {
                                String[] split = custom_value.split(",");
                                ArrayList<String> dataList = new ArrayList<>();
                                if (split.length == 2 || split.length == 3) {
                                    dataList.add(split[0]);
                                    dataList.add(split[1]);
                                }
                                if (split.length == 1) {
                                    dataList.add(split[0]);
                                }
                                StringBuilder long_time = new StringBuilder();
                                for (int j = 0; j < dataList.size(); j++) {
                                    long_time.append(dataList.get(j));
                                    if (j < dataList.size() - 1)
                                        long_time.append(",");
                                }
                                // 起始时间值
                                models.add(new VisitListFieldModel(title + ":", null, long_time.toString(), 0, 0, "0", "0", "-1", i + 2));
                                // 计算时长
                                String dateInterval = "";
                                if (split.length == 3) {
                                    dateInterval = split[2] + time_format;
                                } else {
                                    if (split.length == 2)
                                        dateInterval = gettimeInterval(split[0], split[1], date_format);
                                }
                                // Month-based ranges (date_format "1") get no duration row.
                                if (!"1".equals(date_format)) {
                                    models.add(new VisitListFieldModel("时长:", null, dateInterval, 0, 0, "0", "0", "-1", i + 2));
                                }
                            }
                            break;
                    }
                }
            }
        }

        // 4.过期原因
        if ("4".equals(progress_type)) {
            // Expired visits (progress_type "4") end with a row giving the expiration reason.
            models.add(new VisitListFieldModel(ResUtils.getString(R.string.expired_dot), null, JsonUtils.getMapStr(listBean, "expiration_reason"), 0, 0, "0", "0", "-1", 2));
        }
        // A new field adapter is created and attached on every bind, so the nested rows always
        // match the current record.
        adapter.bindData(models);
        prcl_item_visit_list_item_field.setAdapter(adapter);
        // Taps on nested rows report the card's position and record, not the nested row's own
        // position or data.
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (mListener2 != null) {
                    mListener2.onItemClick(view, childPosition, listBean);
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (onLongClick != null) {
                    onLongClick.onItemClick(view, childPosition, listBean);
                }
            }
        });

        // 防重复点击的点击监听
        holder.get(R.id.cv_item_crm_visit_list).setOnClickListener(new VisitListAdapter$3(this, childPosition, listBean));

        // A long press on the card goes to the same onLongClick listener as long presses on nested
        // rows.
        holder.get(R.id.cv_item_crm_visit_list).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (onLongClick != null) {
                    onLongClick.onItemClick(v, childPosition, listBean);
                }
                // A handled long press is consumed, so no click follows on release.
                return onLongClick != null;
            }
        });
    }


    /**
     * 时长计算
     *
     * @param start       起始时间
     * @param end         结束时间
     * @param date_format 计算方式 1按月解析 2按天 3按小时
     */
    private String gettimeInterval(String start, String end, String date_format) {
        // The day format is also the fallback for date_format values other than "1", "2" and "3".
        String format = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                format = "yyyy-MM";
                break;
            case "2"://按照天计算
                format = "yyyy-MM-dd";
                break;
            case "3"://按照小时计算
                format = "yyyy-MM-dd HH:mm";
                break;
        }
        // Both ends are parsed with the same pattern, so for "3" each must follow yyyy-MM-dd
        // HH:mm.
        long start_long_time = TimeUtils.string2Millis(start, format);
        long end_long_time = TimeUtils.string2Millis(end, format);
        // Only "3" returns hours (mode 1). Every other format returns days (mode 2 of
        // millTOHour_Date).
        if ("3".equals(date_format)) {
            return DayUtils.millTOHour_Date(start_long_time, end_long_time, 1/*计算小时*/) + "小时";
        } else {
            return DayUtils.millTOHour_Date(start_long_time, end_long_time, 2/*计算天*/) + "天";
        }
    }
}
