/*
 * Shows one date field of a form built from a config map in the "data" argument and lets the user
 * fill it from a wheel date picker. prepareComponent runs findView first because initData writes
 * the title, the required marker, the saved option_text and the hint into the views it finds. A
 * tap on the row opens dateSelector, and the chosen date is written back into the content view.
 * isRequired and getType8Data later read that same content text, so the view itself is the only
 * store of the field's value.
 */
package com.sellevik.p2pscomp.type;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Type8Comp extends BaseComponent {
    private LinearLayout mItemView;
    private IconTextView mIctvNext;
    private BaseActivity mActivity;
    private IconTextView mIctvTitle;
    private IconTextView mIctvContent;
    /**
     * Set in initData. mOperate "2" together with isClick "0" makes the row read-only.
     * mDate_format picks both the picker columns and the output pattern.
     */
    String mDate_format;
    String mOperate;
    String isClick;
    private String is_keypoint;

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_0;
    }

    @Override
    public void refreshComponent(Map<String, Object> params, Boolean isLast) {

    }

    @Override
    public void prepareComponent() {
        mActivity = (BaseActivity) getComponentActivity();
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mItemView = f(mView, R.id.ll_crm_item_create_file);
        mIctvNext = f(mView, R.id.ictv_crm_item_create_file_next);
        mIctvTitle = f(mView, R.id.ictv_crm_item_create_file_type0_title);
        mIctvContent = f(mView, R.id.ictv_crm_item_create_file_type0_val);
    }

    private int mIs_required;
    private String mTitle;
    private String mClientCustomId;
    private String mField;
    private int mIs_custom;

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            SerializableMap data = (SerializableMap) bundle.getSerializable("data");
            mOperate = bundle.getString("operate");

            Map<String, Object> map = new LinkedTreeMap<>();
            if (data != null) {
                map = data.getMap();
            }

            // The "" + prefix turns every read value into a non-null String, so the later equals
            // checks and the string switch statements never receive null.
            mTitle = "" + JsonUtils.getMapStr(map, "title");
            mClientCustomId = "" + JsonUtils.getMapStr(map, "client_custom_id");
            mField = "" + JsonUtils.getMapStr(map, "field");
            isClick = "" + JsonUtils.getMapStr(map, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(map, "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(map, "is_required"));
            String tip_words = "" + JsonUtils.getMapStr(map, "tip_words");
            mDate_format = "" + JsonUtils.getMapStr(map, "date_format");
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(map, "is_custom"));

            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }

            mItemView.setTag(mField);

            mIctvTitle.setTextRight(mTitle);
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);
            }

            mIctvContent.setText("" + JsonUtils.getMapStr(map, "option_text"));
            // Falls back to the shared click_choose text when the config gives no tip words.
            mIctvContent.setHint(!StringUtil.isNotEmpty(tip_words) ? getString(R.string.click_choose) : tip_words);

            mIctvNext.setVisibility(View.VISIBLE);

            // Operate "2" with is_click "0" gives a read-only row with no arrow and no hint. The
            // click handler checks the same pair, so the picker also stays closed.
            if ("2".equals(mOperate) && "0".equals(isClick)) {
                mIctvNext.setVisibility(View.INVISIBLE);
                mIctvContent.setHint("");
            }
        }
    }

    private void initEvent() {
        // repeated clicks are throttled by RepeatClickAspect
        mItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ("2".equals(mOperate) && "0".equals(isClick)) {
                    return;
                }
                dateSelector(mDate_format);
            }
        });
    }

    /**
     * Returns true, after a toast built from the title, only when the field is marked required
     * (is_required 1) and the content text is empty. An optional empty field and any filled field
     * both return false.
     */
    public boolean isRequired() {
        if (StringUtil.isEmpty(mIctvContent.getText().toString())) {
            if (mIs_required == 1) {
                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
                return true;
            }
        }
        return false;
    }

    /**
     * Custom fields (is_custom 1) send a JSON object with the custom id, the title, the required
     * flag, the fixed type 8 and the trimmed text as vals. Built-in fields send the raw content
     * text untrimmed. Both kinds carry field and is_custom alongside.
     */
    public Bundle getType8Data() {
        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", "" + mIs_custom);

        String valueStr;
        if (mIs_custom == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("client_custom_id", StringUtil.checkVal(mClientCustomId));
            map.put("title", mTitle);
            map.put("is_required", mIs_required);
            map.put("type", 8);
            map.put("client_custom_options_id", "");
            map.put("vals", ("" + mIctvContent.getText()).trim());
            valueStr = JsonUtils.gsonString(map);
        } else {
            valueStr = mIctvContent.getText().toString();
        }
        bundle.putString("data", valueStr);
        return bundle;
    }


    /**
     * Opens a wheel picker limited to the range from ViewUtils and starting at the current time.
     * The six flags switch the year, month, day, hour, minute and second columns on or off. Format
     * "1" shows year and month, and "3" adds hour and minute. "2" or any other value shows year,
     * month and day. The chosen date goes through getTime using the field's mDate_format rather
     * than the argument.
     */
    final void dateSelector(String dateformat) {

        boolean[] types = new boolean[]{true, true, true, false, false, false};
        switch (dateformat) {
            case "1":
                types = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                types = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                types = new boolean[]{true, true, true, true, true, false};
                break;
        }

        // date_format: 1 年月格式, 2 年月日格式, 3 年月日时分格式
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mIctvContent.setText(getTime(date, mDate_format));
            }
        }).setType(types)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color)).setBgColor(ResUtils.getColor(R.color.white)).setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))

                .build();
        pvTime.show();
    }

    /**
     * Maps the same codes to patterns: "1" gives yyyy-MM, "3" gives yyyy-MM-dd HH:mm, and anything
     * else gives yyyy-MM-dd. This way the text matches the columns the picker showed. A new
     * formatter per call uses the default locale and time zone.
     */
    private String getTime(Date date, String dateformat) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format;
        switch (dateformat) {
            case "1":
                format = new SimpleDateFormat("yyyy-MM");
                break;
            case "2":
                format = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case "3":
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            default:
                format = new SimpleDateFormat("yyyy-MM-dd");
                break;
        }
        return format.format(date);
    }
}
