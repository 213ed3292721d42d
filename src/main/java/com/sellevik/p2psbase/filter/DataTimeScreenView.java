/*
 * Shows a pop-down filter for picking a month range and reports it as "start_date_time" and
 * "end_date_time" in screenValue. putData seeds both keys with the current month, and onClickView
 * toggles the panel open or closed. While the panel is open, tapping either date opens a month
 * picker through dateSelector, whose callback rewrites the two labels and keeps both months in the
 * same year. The OK button then checks that the start month is not after the end month, stores
 * both strings, updates the header text, notifies the listener and closes the panel.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DataTimeScreenView extends BaseScreenView {

    /**
     * Reused picker; dateSelector dismisses any earlier instance before building a new one, so
     * only one picker is shown at a time.
     */
    TimePickerView pvTime;
    View data_view;
    TextView mTv_start_date;
    TextView mTv_end_date;
    private TextView mTv_cancel;
    private TextView mTv_ok;


    /**
     * Origin tag from the constructor data; when it equals "index_progress", dateSelector uses a
     * different upper bound for the picker's date range.
     */
    private String from = "";


    /**
     * @param mActivity host activity
     * @param data      screen options; "from" = "index_progress" extends the selectable range
     */
    public DataTimeScreenView(Activity mActivity, Map<String, Object> data) {
        super(mActivity, data);
        this.is_other_click = false;
        if(data.containsKey("from")){
            from = JsonUtils.getMapStr(data, "from");
        }
        setSeletedText("数据时间");
    }

    @Override
    public void onClickView() {
        // isShowing toggles the panel, so a second click closes it instead of inflating the layout
        // again.
        if (isShowing) {
            isShowing = false;
            onDissmiss();
        } else {
            isShowing = true;
            llSelectedRole.setVisibility(View.VISIBLE);
            // The container is cleared and the layout re-inflated on each open, so the label and
            // button fields always point at the views currently shown.
            llSelectedRole.removeAllViews();
            data_view = View.inflate(mActivity, R.layout.screen_data_time, null);
            LinearLayout layout = data_view.findViewById(R.id.ll_data_time);
            // Forces the panel to the full screen width, whatever the inflated layout declares.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);

            mTv_start_date = (TextView) data_view.findViewById(R.id.tv_start_date);
            mTv_end_date = (TextView) data_view.findViewById(R.id.tv_end_date);
            mTv_cancel = (TextView) data_view.findViewById(R.id.tv_cancel);
            mTv_ok = (TextView) data_view.findViewById(R.id.tv_ok);
            this.llSelectedRole.addView(data_view);
            // Both labels default to the current month in yyyy-MM form and are overwritten by any
            // range already held in screenValue.
            String time = DayUtils.getCurrDate("yyyy-MM");
            mTv_start_date.setText(time);
            mTv_end_date.setText(time);
            if (screenValue != null && screenValue.containsKey("start_date_time")) {
                String start_date_time = screenValue.get("start_date_time");
                String end_date_time = screenValue.get("end_date_time");
                mTv_start_date.setText(start_date_time);
                mTv_end_date.setText(end_date_time);
            }
            mTv_start_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateSelector("1",mTv_start_date, mTv_end_date, 1);
                }
            });
            mTv_end_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateSelector("1",mTv_start_date, mTv_end_date, 2);
                }
            });
            mTv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDissmiss();
                }
            });
            mTv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String start_date_time = mTv_start_date.getText()+"";
                    String end_date_time = mTv_end_date.getText()+"";
                    // The labels are yyyy-MM, so index 1 is the month, e.g. "2024-03" gives 3.
                    String [] start_dates=start_date_time.split("-");
                    String [] end_dates=end_date_time.split("-");
                    try {
                        // Only months are compared; the picker callback keeps both labels in one
                        // year, so e.g. start 2024-05 with end 2024-02 is rejected here.
                        int start_mouth=StringUtil.parseInt(start_dates[1]);
                        int end_mouth=StringUtil.parseInt(end_dates[1]);
                        if(start_mouth>end_mouth){
                            ToastUtils.normal("开始时间不能大于结束时间");
                            return;
                        }
                    }catch ( Exception e){}
                    screenValue.put("start_date_time", start_date_time);
                    screenValue.put("end_date_time", end_date_time);
                    setSeletedText(start_date_time+","+end_date_time);
                    if (listener != null) {
                        listener.selectItem(allData, screenValue);
                    }
                    onDissmiss();
                }
            });
        }
    }


    @Override
    public void onMutiClick(int position) {

    }



    /**
     * Reads the incoming screenValue but writes to this.screenValue; when no start key is present,
     * both keys are set to the current month and the header reverts to its default text.
     */
    @Override
    public void putData(HashMap<String, Object> data, HashMap<String, String> screenValue) {

        if (!screenValue.containsKey("start_date_time")) {
            setSeletedText("数据时间");
            String time = DayUtils.getCurrDate("yyyy-MM");
            String endTime= DayUtils.getCurrDate("yyyy-MM");
            this.screenValue.put("start_date_time", time);
            this.screenValue.put("end_date_time", endTime);
        }
    }


    @Override
    protected boolean setIsDismiss() {
        return false;
    }


    /**
     * The int parameter from (1 = start label, 2 = end label) hides the String field, which is
     * reached below as this.from. date_format selects the picker columns and the output pattern;
     * "1" shows year and month only.
     */
    final void dateSelector(String date_format,TextView tv_start_date,TextView tv_end_date,int from) {
        boolean[] typearr = null;
        switch (date_format) {
            case "1":
                typearr = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                typearr = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                typearr = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                typearr = new boolean[]{true, true, true, false, false, false};
        }

        Calendar selectedDate = Calendar.getInstance();
        int year = 0;
        int month = 0;
        // Opens the picker on the month already in the chosen label, parsed from its "yyyy-MM"
        // text.
        if (from == 1) {
            String start_date = tv_start_date.getText() + "";
            String[] s = start_date.split("-");
            year = StringUtil.parseInt(s[0]);
            month = StringUtil.parseInt(s[1]);
            selectedDate = ViewUtils.getDateCalendar(year, month, 1);
        }
        if (from == 2) {
            String end_date = tv_end_date.getText() + "";
            String[] s = end_date.split("-");
            year = StringUtil.parseInt(s[0]);
            month = StringUtil.parseInt(s[1]);
            selectedDate = ViewUtils.getDateCalendar(year, month, 1);
        }


        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();
        if("index_progress".equals(this.from)){
            endDate = ViewUtils.getDateEndCalendar3(3);
        }


        //时间选择器
        if (pvTime != null) {
            pvTime.dismiss();
        }
        pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String start_date = tv_start_date.getText() + "";
                String end_date = tv_end_date.getText() + "";
                String[] start_dates = start_date.split("-");
                String[] end_dates = end_date.split("-");
                String txt = getTime(date, "0");
                if (from == 1) {
                    tv_start_date.setText(getTime(date, date_format));
                    // txt holds only the year of the pick. If a new start falls in another year
                    // than the end, the end is moved to the same month, e.g. picking 2023-05 with
                    // end 2024-02 sets both labels to 2023-05.
                    if (!txt.equals(end_dates[0])) {
                        tv_end_date.setText(getTime(date, date_format));
                    }
                }
                if (from == 2) {
                    // An end month from another year than the start is refused with a toast, and
                    // the label is left unchanged.
                    if (!txt.equals(start_dates[0])) {
                        ToastUtils.normal("请选择同一年份的数据时间");
                        return;
                    }
                    tv_end_date.setText(getTime(date, date_format));
                }
            }
        })
                .setType(typearr)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTitleText(from == 1 ? "选择开始时间" : "选择结束时间")
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))//确定按钮文字颜色
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))//取消按钮文字颜色
                .build();
        pvTime.show();
    }


    /**
     * Maps a format code to a SimpleDateFormat pattern: "0" gives year only, "1" year-month, "2"
     * and any unknown code year-month-day, and "3" adds hours and minutes.
     */
    private String getTime(Date date, String date_format) {
        Log.d("getTime()", "choice date millis: " + date.getTime());

        String yMd = "yyyy-MM-dd";
        switch (date_format) {
            case "0":
                yMd = "yyyy";
                break;
            case "1":
                yMd = "yyyy-MM";
                break;
            case "2":
                yMd = "yyyy-MM-dd";
                break;
            case "3":
                yMd = "yyyy-MM-dd HH:mm";
                break;
        }
        SimpleDateFormat format = new SimpleDateFormat(yMd);
        return format.format(date);
    }


    @Override
    public HashMap<String, Object> getData() {
        return null;
    }
}
