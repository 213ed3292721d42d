/*
 * Renders doctor rows from a list of maps. bindData stores the list, getChildrenCount sizes the
 * children from it whatever the group, and onBindChildViewHolder fills each row's title. Each bind
 * also rebuilds the row's field area from the doctor's "custom" entries. An entry is shown only
 * when is_show is 1, and its type picks the form: a text value, a file count, or a time range
 * followed by a duration row that gettimeInterval may compute.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 医生列表
 */
public class DoctorBatchSubmitAdapter extends BaseAdapter2 {
    /**
     * Holds the rows given to bindData; it starts empty, so counting and binding work before any
     * data arrives.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();

    public DoctorBatchSubmitAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The cast checks only that the value is an ArrayList, so anything else throws
        // ClassCastException. Null is accepted and makes getChildrenCount report zero.
        this.data = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_doctor_batch_submit;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView itv_item_visit_list_item_title = (IconTextView) holder.get(R.id.ictv_item_visit_list_item_title);
        LinearLayout ll_item_visit_list_item_field = (LinearLayout) holder.get(R.id.ll_item_visit_list_item_field);

        // Rows are picked by child position alone, so the group position plays no part in which
        // doctor is shown.
        Map visitData = data.get(childPosition);
        // Values are read with "" + get(...), so a missing key shows the literal text "null"
        // instead of failing.
        itv_item_visit_list_item_title.setTextLeft("" + visitData.get("doctor_name"));
        // The right-hand text wraps doctor_title and standard_name in parentheses, three spaces
        // apart.
        itv_item_visit_list_item_title.setTextRight("(" + visitData.get("doctor_title") + "   " + visitData.get("standard_name") + ")");
        // Bound views are reused, so the old field rows are cleared first; without this, fields of
        // earlier doctors would pile up under this one.
        ll_item_visit_list_item_field.removeAllViews();
        List custom = (List) visitData.get("custom");
        // A missing custom list counts as empty, which leaves the field area blank.
        if (custom == null) {
            custom = new ArrayList<>();
        }
        if (custom.size() > 0) {
            for (int i = 0; i < custom.size(); i++) {
                View layout = View.inflate(mContext, R.layout.item_crm_visit_list_field2, null);
                TextView tv_crm_visit_list_field = (TextView) layout.findViewById(R.id.tv_crm_visit_list_field);
                TextView tv_crm_visit_list_field_val = (TextView) layout.findViewById(R.id.tv_crm_visit_list_field_val);
                // A value may wrap to two lines and is cut with an ellipsis after that.
                tv_crm_visit_list_field_val.setSingleLine(false);
                tv_crm_visit_list_field_val.setMaxLines(2);
                tv_crm_visit_list_field_val.setEllipsize(TextUtils.TruncateAt.END);
                // A type that prints with a decimal part is trimmed so the string switch can match
                // it: "9.0" becomes "9" and "10.0" becomes "10".
                String type = "" + ((Map) custom.get(i)).get("type");
                if (type.contains(".")) {
                    type = type.replace(".0", "");
                }
                String title = "" + ((Map) custom.get(i)).get("title");
                String custom_value = "" + ((Map) custom.get(i)).get("custom_value");
                String is_show = "" + ((Map) custom.get(i)).get("is_show");
                // is_show gets the same trimming, so 1.0 and "1" both count as shown.
                if (is_show.contains(".")) {
                    is_show = is_show.replace(".0", "");
                }
                // A field whose is_show is anything but 1 is skipped, and so is a type outside the
                // cases below; neither adds a row.
                if ("1".equals(is_show)) {
                    switch (type) {
                        // Types 1 to 8 share one form: "title:" followed by the raw custom_value.
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                        case "5":
                        case "6":
                        case "7":
                        case "8":
                            tv_crm_visit_list_field.setText(title + ":");
                            tv_crm_visit_list_field_val.setText(custom_value);
                            ll_item_visit_list_item_field.addView(layout);
                            break;
                        case "9":
                            ArrayList<Map<String, String>> file = new ArrayList<>();
                            // Type 9 shows how many entries file_information holds, so three files
                            // show "3张". With no file_information, no row is added.
                            file = (ArrayList<Map<String, String>>) ((Map) custom.get(i)).get("file_information");
                            if (file != null) {
                                tv_crm_visit_list_field.setText(title + ":");
                                tv_crm_visit_list_field_val.setText(file.size() + "张");
                                ll_item_visit_list_item_field.addView(layout);
                            }
                            break;
                        case "11":
                            // Type 11 holds "start,end" or "start,end,duration". A colon in the
                            // value means times of day, so the duration is labelled in hours (小时);
                            // otherwise it is labelled in days (天).
                            String timeUnitText = custom_value.contains(":") ? "小时" : "天";
                            // A type 11 value without a comma adds no row at all.
                            if (custom_value.contains(",")) {
                                // The -1 limit keeps trailing empty parts, so "a,b," still splits
                                // into three and shows an empty duration followed by the unit.
                                String[] startEndTime = custom_value.split(",", -1);
                                String time = "";
                                // With three parts the stored duration is shown as is: "a:1,b:2,5"
                                // gives "5小时". Two parts, or more than three, fall through to
                                // computing it from the first two.
                                if (startEndTime.length == 3) {
                                    time = startEndTime[2] + timeUnitText;
                                } else {
                                    // Without a stored duration it is computed from start and end:
                                    // unit 3 when the value has a colon, else unit 2 for full
                                    // dates and unit 1 for year-month values such as "2024-01".
                                    String timeUnit = "3";
                                    if (custom_value.contains(":")) {
                                        timeUnit = "3";
                                    } else {
                                        timeUnit = startEndTime[0].length() > 7 ? "2" : "1";
                                    }
                                    // A "yyyy-MM-dd" start has 10 characters, more than 7, so it
                                    // takes unit 2 and gets a day count.
                                    time = gettimeInterval(startEndTime[0], startEndTime[1], timeUnit);
                                }
                                tv_crm_visit_list_field.setText(title + ":");
                                // Only the first two parts are shown as the range; a stored
                                // duration appears only on the second row.
                                tv_crm_visit_list_field_val.setText(startEndTime[0] + "," + startEndTime[1]);
                                // A second row is inflated for the duration and added right after
                                // the range row, so the two always appear together and in this
                                // order.
                                View layout2 = View.inflate(mContext, R.layout.item_crm_visit_list_field2, null);
                                TextView tv_crm_visit_list_field2 = (TextView) layout2.findViewById(R.id.tv_crm_visit_list_field);
                                TextView tv_crm_visit_list_field_val2 = (TextView) layout2.findViewById(R.id.tv_crm_visit_list_field_val);
                                tv_crm_visit_list_field2.setText("时长:");
                                tv_crm_visit_list_field_val2.setText(time);
                                ll_item_visit_list_item_field.addView(layout);
                                ll_item_visit_list_item_field.addView(layout2);
                            }
                            break;
                    }
                }
            }
        }
    }

    //获取时间间距
    private String gettimeInterval(String startTime, String endTime, String timeUnit) {
        //1月 2日 3时
        long state_time, end_time;
        // Maps the unit code to a parse pattern, turns both ends into milliseconds and asks
        // DayUtils for the gap.
        String interval_time;
        // The pattern defaults to full dates, so a unit code other than 1, 2 or 3 parses as
        // yyyy-MM-dd.
        String format = "yyyy-MM-dd";
        switch (timeUnit) {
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
        // Both ends are parsed with the same pattern, so start and end must have the same shape.
        state_time = TimeUtils.string2Millis(startTime, format);
        end_time = TimeUtils.string2Millis(endTime, format);
        // Unit 3 asks DayUtils for mode 1 and labels the result in hours. Units 1 and 2 both use
        // mode 2 and label it in days, so month-level ranges still report days.
        if ("3".equals(timeUnit)) {
            interval_time = DayUtils.millTOHour_Date(state_time, end_time, 1);
            return interval_time + "小时";
        } else {
            interval_time = DayUtils.millTOHour_Date(state_time, end_time, 2);
            return interval_time + "天";
        }
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {

    }
}
