package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.net.PublicNet;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExecuteVisitAdapter extends BaseAdapter {
    BaseBaiduMapActivity mExecuteVisitActivity;
    private ArrayList<Map<String, Object>> templateFieldMap;
    LinearLayout llRecycler;
    OnItemClickListener mOnItemClickListener;

    private void childViewHolderForType6(final BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type6");
        final IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final AppCompatEditText etTelCode = holder.get(R.id.et_crm_item_create_flie_type6_area_code);
        final AppCompatEditText etTelNum = holder.get(R.id.et_crm_item_create_flie_type6_tel_num);
        final LinearLayout llItemView = holder.get(R.id.ll_crm_item_create_file);

        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);

        // A "*" marks a required field; a space keeps the titles of optional fields aligned.
        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));

        // On losing focus the area code and number are joined as "code-number" and reported, but
        // only if at least one box is non-empty. Either box losing focus sends the full pair, so
        // both listeners must build the same value.
        etTelCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mOnItemClickListener != null) {
                        String tel = (etTelNum.getText() + "").trim();
                        String code = (etTelCode.getText() + "").trim();
                        if (StringUtil.isNotEmpty(code) || StringUtil.isNotEmpty(tel)) {
                            if (mOnItemClickListener != null) {
                                //执行点击选择类型 的回调
                                LogUtils.debug("childViewHolderForType6");
                                Bundle chtml_id_1 = new Bundle();
                                chtml_id_1.putString("custom_json", code + "-" + tel);
                                chtml_id_1.putString("template_id", "" + field.get("template_id"));
                                chtml_id_1.putString("template_field_id", "" + field.get("id"));
                                chtml_id_1.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));

                                saveVal(field, code + "-" + tel, code + "-" + tel);
                                mOnItemClickListener.onItemClick(llItemView, 0, chtml_id_1);
                            }
                        }
                        // After the edit ends, descendants in the list are blocked from taking
                        // focus again; a click on a box re-enables it below. This pair keeps list
                        // items from grabbing focus on their own.
                        if (llRecycler != null) {
                            llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        }
                    }
                }
            }
        });

        etTelCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 允许列表内的输入框重新获取焦点
                if (llRecycler != null) {
                    // Focus must be re-allowed before requestFocus, otherwise the request is
                    // refused while descendants are blocked.
                    llRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                etTelCode.requestFocus();
            }
        });

        etTelNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mOnItemClickListener != null) {
                        String tel = (etTelNum.getText() + "").trim();
                        String code = (etTelCode.getText() + "").trim();
                        if (StringUtil.isNotEmpty(code) || StringUtil.isNotEmpty(tel)) {
                            if (mOnItemClickListener != null) {
                                //执行点击选择类型 的回调
                                LogUtils.debug("childViewHolderForType6");
                                Bundle chtml_id_1 = new Bundle();
                                chtml_id_1.putString("custom_json", code + "-" + tel);
                                chtml_id_1.putString("template_id", "" + field.get("template_id"));
                                chtml_id_1.putString("template_field_id", "" + field.get("id"));
                                chtml_id_1.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));

                                saveVal(field, code + "-" + tel, code + "-" + tel);
                                mOnItemClickListener.onItemClick(llItemView, 0, chtml_id_1);
                            }
                        }
                        if (llRecycler != null) {
                            llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        }
                    }
                }
            }
        });

        etTelNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 允许列表内的输入框重新获取焦点
                if (llRecycler != null) {
                    llRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                etTelNum.requestFocus();
            }
        });

        try {
            // A stored phone value has the form "code-number". When split leaves a single part,
            // the side the dash sits on decides which box it fills: "-5551234" fills only the
            // number box, "010-" only the area-code box. A value without a dash goes entirely to
            // the number box.
            if (getUSRVAL(field).contains("-")) {
                String USRVAL = getUSRVAL(field);
                String[] codeNum = getUSRVAL(field).split("-");
                if (codeNum.length == 1) {
                    if (USRVAL.startsWith("-")) {
                        etTelNum.setText(codeNum[0]);
                    }
                    if (USRVAL.endsWith("-")) {
                        etTelCode.setText(codeNum[0]);
                    }
                } else {
                    etTelCode.setText(codeNum[0]);
                    etTelNum.setText(codeNum[1]);
                }
            } else {
                etTelNum.setText(getUSRVAL(field));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void childViewHolderForType7(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType7");
        IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictvVal = holder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);


        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));

        // The hint is set only when tip_words is non-empty; a missing key gives the text "null",
        // which also counts as non-empty.
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        final LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        llItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ictvVal.setText(getUSRVAL(field));
    }

    //选择位置
    private void childViewHolderForType8(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType8");
        IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictvVal = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);

        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));

        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        final LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        llItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    //执行点击选择类型 的回调
                    LogUtils.debug("childViewHolderForType8");
                    Bundle chtml_id_1 = new Bundle();
                    chtml_id_1.putString("custom_json", "" + field.get("USRVAL"));
                    chtml_id_1.putString("template_id", "" + field.get("template_id"));
                    chtml_id_1.putString("template_field_id", "" + field.get("id"));
                    chtml_id_1.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    // The listener is registered before startLocation so the result of this
                    // request reaches this field. A fix without both a latitude and a longitude is
                    // ignored, and the field keeps its old value.
                    mExecuteVisitActivity
                            .setLatLngListener(new BaseBaiduMapActivity.OnLatLngAddrListener() {
                                @Override
                                public void onLatlngAddr(String lat, String lng, String addr) {
                                    //获取到坐标和地址
                                    if (StringUtil.isNotEmpty(lat) && StringUtil.isNotEmpty(lng)) {
                                        // The stored value is "lat,lng,addr" while only addr is
                                        // shown. Because addr may itself contain commas, readers
                                        // should split on the first two commas only.
                                        String lat_lng = lat + "," + lng + "," + addr;
                                        field.put("USRVAL", lat_lng);
                                        LogUtils.debug("lat_lng:" + lat_lng);
                                        ictvVal.setText(addr);

                                        chtml_id_1.putString("custom_json", lat_lng);
                                        mOnItemClickListener.onItemClick(v, 0, chtml_id_1);
                                    }
                                }
                            });
                    //重新获取位置
                    mExecuteVisitActivity.baiduMapUtil.startLocation();
                }
            }
        });

        ictvVal.setText(getUSRVAL(field));
    }



    /**
     * 弹出时间选择器
     *
     * @param tvSelectDate1   开始时间
     * @param ictvSelectDate2 结束时间，为null时选择的是开始时间
     */
    final void dateSelector(final Map<String, Object> field, final TextView tvSelectDate1, final IconTextView ictvSelectDate2,
                            final IconTextView ictvDateNum, final String type) {

        // Picking an end date needs a start date first; picking the start date itself
        // (ictvSelectDate2 null) is always allowed.
        if (StringUtil.isEmpty("" + tvSelectDate1.getText())) {
            if (ictvSelectDate2 != null) {
                ToastUtils.normal(R.string.select_start_date);
                return;
            }
        }
        // Per the field config, "1" means year and month, "2" year, month and day, and "3" year,
        // month, day, hour and minute; any other value falls back to year, month and day. The same
        // mapping is used in getTime, getMills and gettimeInterval and has to stay consistent with
        // it.
        final String date_format = "" + field.get("date_format"); //1：只显示年月，2：年月日,3: 显示天时分

        //		加载时间选择器 Year MonthDay Hour Minute Second
        final boolean[] typeMonth = {true, true, false, false, false, false};
        final boolean[] typeDay = {true, true, true, false, false, false};
        final boolean[] typeYMDHM = {true, true, true, true, true, false};
        boolean[] currentType = typeDay;
        switch (date_format) {
            case "1":
                currentType = typeMonth;
                break;
            case "2":
                currentType = typeDay;
                break;
            case "3":
                currentType = typeYMDHM;
                break;
            default:
                break;
        }

        Calendar currentDate = Calendar.getInstance();
        //设置时间选择的时间段
        final Calendar dateStartCalendar = ViewUtils.getDateStartCalendar();
        final Calendar dateEndCalendar = ViewUtils.getDateEndCalendar();

        Context context = mContext;

        OnTimeSelectListener timeSelectListener = new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                if (ictvSelectDate2 != null) {
                    //判断开始时间是否大于结束时间
                    long startMills = getMills("" + tvSelectDate1.getText(), date_format);
                    long endMills = date.getTime();
                    // The start text is parsed with the same format it was written in, so both
                    // sides are compared at the same precision; an end equal to the start is
                    // accepted.
                    if (endMills < startMills) {
                        //如果开始时间大于结束时间
                        ToastUtils.normal(R.string.start_date_more_than_end_date);
                        return;
                    }
                    ictvSelectDate2.setText(getTime(date, date_format));
                } else {
                    tvSelectDate1.setText(getTime(date, date_format));
                }
                // 判断是否设置了请假的特别规则 1.时长单位为天且与开始、结束时间获取工作日(过滤节假日) is_relation_work 1是 0否
                // 时长在本地计算时才在下方校验时长上限
                boolean isLocalDuration = false;
                // Only type "11" with an end-date view computes a duration. With is_relation_work
                // "1" and a day or month format, working days come from the server; hour format
                // always computes locally, so holidays are never filtered for hours.
                if ("11".equals(type) && ictvSelectDate2 != null) {
                    String is_relation_work = "" + field.get("is_relation_work");
                    final String start_date = "" + tvSelectDate1.getText(); //开始时间
                    final String end_date = "" + ictvSelectDate2.getText();//结束时间
                    boolean isRelation = "1".equals(is_relation_work);
                    isLocalDuration = true;
                    if (isRelation && !"3".equals(date_format)) {
                        // 获取天数
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("start_date", start_date);
                        params.put("end_date", end_date);
                        new PublicNet().getWorkDay(mContext,params, new IHttpCallback() {
                            @Override
                            public void onNext(int result_code, String message, String response) {
                                String workDay = "" + JsonUtils.jsonToMap(response).get("workDay");
                                if (ictvDateNum != null) {
                                    ictvDateNum.setTextLeft(StringUtil.checkVal(workDay)); //显示天数
                                    if (mOnItemClickListener != null) {
                                        if (ictvSelectDate2 != null || "8".equals(type)) {
                                            // In the server path the payload's third part is the
                                            // returned workDay, or "0" when empty; type "8" sends
                                            // only the start text. This callback runs after
                                            // onTimeSelect has returned, so its own duration check
                                            // is the only one applied to server-computed days.
                                            String custom_json = "8".equals(type) ? "" + tvSelectDate1.getText() : ("" + tvSelectDate1.getText() + "," + ictvSelectDate2.getText() + "," + (StringUtil.isEmpty(workDay) ? "0" : workDay));
                                            LogUtils.debug("dateSelector");
                                            Bundle chtml_id_1 = new Bundle();
                                            chtml_id_1.putString("custom_json", custom_json);
                                            chtml_id_1.putString("template_id", "" + field.get("template_id"));
                                            chtml_id_1.putString("template_field_id", "" + field.get("id"));
                                            chtml_id_1.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                                            if ("11".equals(type) && "1".equals("" + field.get("is_duration_limit"))) {
                                                double duration = Double.parseDouble("" + field.get("duration"));
                                                if (duration < Double.parseDouble("" + ictvDateNum.gettextLeft())) {
                                                    ictvSelectDate2.setTextLeft("");
                                                    ictvDateNum.setTextLeft("");
                                                    ictvDateNum.setTextRight("");
                                                    ToastUtils.normal("时长需小于" + duration + ictvDateNum.gettextRight() + "！");
                                                    return;
                                                }
                                            }
                                            saveVal(field, custom_json, custom_json);
                                            mOnItemClickListener.onItemClick(v, 0, chtml_id_1);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
                        // Reset so the synchronous block below skips the duration limit; the limit
                        // for server-computed days is checked in onNext once the count arrives.
                        // The value is read only below, after the request has been sent, not
                        // answered.
                        isLocalDuration = false;
                    } else {
                        // 获取天数
                        long startDate = 0, endDate = 0;
                        switch (date_format) {
                            case "1":
                                startDate = TimeUtils.string2Millis(start_date, "yyyy-MM");
                                endDate = TimeUtils.string2Millis(end_date, "yyyy-MM");
                                break;
                            case "2":
                                startDate = TimeUtils.string2Millis(start_date, "yyyy-MM-dd");
                                endDate = TimeUtils.string2Millis(end_date, "yyyy-MM-dd");
                                break;
                            case "3":
                                startDate = TimeUtils.string2Millis(start_date, "yyyy-MM-dd HH:mm");
                                endDate = TimeUtils.string2Millis(end_date, "yyyy-MM-dd HH:mm");
                                break;
                            default:
                                startDate = TimeUtils.string2Millis(start_date, "yyyy-MM-dd");
                                endDate = TimeUtils.string2Millis(end_date, "yyyy-MM-dd");
                                break;
                        }
                        if ("3".equals(date_format)) {
                            String timeInterval = DayUtils.millTOHour_Date(startDate, endDate, 1);
                            ictvDateNum.setTextLeft(timeInterval); //显示天数
                        } else {
                            String dayNum = DayUtils.millTOHour_Date(startDate, endDate, 2);
                            ictvDateNum.setTextLeft(dayNum); //显示天数
                        }
                    }
                    // The unit label follows the format: hours for "3", days otherwise. It is set
                    // even while the server day count is still pending.
                    if ("3".equals(date_format)) {
                        ictvDateNum.setTextRight("小时");
                    } else {
                        ictvDateNum.setTextRight("天");
                    }
                }

                if (mOnItemClickListener != null) {
                    if (ictvSelectDate2 != null || "8".equals(type)) {
                        // Type "8" sends only the start date; otherwise the payload is
                        // "start,end,interval", where the interval comes from gettimeInterval with
                        // the same format as the displayed dates, for example
                        // "2024-01-01,2024-01-03,<days>".
                        String custom_json = "8".equals(type) ? ("" + tvSelectDate1.getText()) : ("" + tvSelectDate1.getText() + "," + ictvSelectDate2.getText() + "," + gettimeInterval("" + tvSelectDate1.getText(), "" + ictvSelectDate2.getText(), date_format));
                        LogUtils.debug("dateSelector");
                        Bundle chtml_id_1 = new Bundle();
                        chtml_id_1.putString("custom_json", custom_json);
                        chtml_id_1.putString("template_id", "" + field.get("template_id"));
                        chtml_id_1.putString("template_field_id", "" + field.get("id"));
                        chtml_id_1.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                        // The limit is checked only when the duration was computed locally;
                        // otherwise the text of ictvDateNum is still stale or empty here and
                        // parsing it could throw. Exceeding the limit clears the end date and the
                        // duration, and the value is not saved.
                        if ("11".equals(type) && isLocalDuration && "1".equals("" + field.get("is_duration_limit"))) {
                            double duration = Double.parseDouble("" + field.get("duration"));
                            if (duration < Double.parseDouble("" + ictvDateNum.gettextLeft())) {
                                ictvSelectDate2.setTextLeft("");
                                ictvDateNum.setTextLeft("");
                                ictvDateNum.setTextRight("");
                                ToastUtils.normal("时长需小于" + duration + ictvDateNum.gettextRight() + "！");
                                return;
                            }
                        }
                        saveVal(field, custom_json, custom_json);
                        mOnItemClickListener.onItemClick(v, 0, chtml_id_1);
                    }
                }
            }

        };
        // The picker opens on today within the range from ViewUtils; its title tells whether the
        // start or the end date is being chosen.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, timeSelectListener);
        timePickerBuilder
                .setType(currentType)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(currentDate).setRangDate(dateStartCalendar, dateEndCalendar)
                .setTitleText(ResUtils.getString((ictvSelectDate2 == null) ? R.string.select_start_date : R.string.select_end_date))
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color));
        TimePickerView pvTimer = timePickerBuilder.build();
        pvTimer.show();

        InputMethodManager inputManager = null;
        // 隐藏键盘(或失去焦点)
        if (Build.VERSION.SDK_INT >= 3) {
            inputManager =
                    (InputMethodManager) mExecuteVisitActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // 隐藏键盘
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(tvSelectDate1.getWindowToken(), 0);
        }
    }

    /**
     * Computes the span between two formatted dates: mode 1 (hours) for format "3", mode 2 (days)
     * otherwise. It parses with the pattern that getTime used to write the dates.
     */
    private String gettimeInterval(String start_date, String end_date, String date_format) {
        String formatPattern = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                formatPattern = "yyyy-MM";
                break;
            case "2":
                formatPattern = "yyyy-MM-dd";
                break;
            case "3":
                formatPattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                break;
        }
        long startMills = TimeUtils.string2Millis(start_date, formatPattern);
        long endMills = TimeUtils.string2Millis(end_date, formatPattern);
        if ("3".equals(date_format)) {
            return DayUtils.millTOHour_Date(startMills, endMills, 1);
        } else {
            return DayUtils.millTOHour_Date(startMills, endMills, 2);
        }
    }

    /**
     * Formats the picked date by field format; an unknown format gives "yyyy-MM-dd".
     */
    private String getTime(Date date, String date_format) {
        LogUtils.debug("getTime()");
        String formatPattern = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                formatPattern = "yyyy-MM";
                break;
            case "2":
                formatPattern = "yyyy-MM-dd";
                break;
            case "3":
                formatPattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                break;
        }
        SimpleDateFormat format = new SimpleDateFormat(formatPattern);
        return format.format(date);
    }

    /**
     * Parses a date shown in the field back to milliseconds using the pattern that matches
     * date_format.
     */
    private long getMills(String startDate, String date_format) {
        LogUtils.debug("getMills()");
        String formatPattern = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                formatPattern = "yyyy-MM";
                break;
            case "2":
                formatPattern = "yyyy-MM-dd";
                break;
            case "3":
                formatPattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                break;
        }
        return TimeUtils.string2Millis(startDate, formatPattern);
    }

}
