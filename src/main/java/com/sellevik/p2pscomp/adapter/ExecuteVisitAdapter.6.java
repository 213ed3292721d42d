package com.sellevik.p2pscomp.adapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.baidu.location.LocationClient;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.orbit.DiffuseWaveView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExecuteVisitAdapter extends BaseAdapter {
    BaseBaiduMapActivity mExecuteVisitActivity;

    protected Map<String, Object> mVisitDetailMap;
    private ArrayList<Map<String, Object>> templateFieldMap;

    private TextView tv_sign_time;
    private TextView tv_sign_time2;
    private TextView tv_sign_stay_time;//逗留时长
    private ImageView iv_sign_stay_time;//逗留动画
    private ImageView iv_sign_time_bg;
    private FrameLayout fl_crm_sign_bg;
    private TextView tv_sign_interval_time_tips;
    private FrameLayout fl_wave;
    private DiffuseWaveView wave_view;
    private boolean is_can_sign_one;
    private AnimationSet animationSet;

    private TextView tvStartTime;
    private TextView tvEndTime;
    P2PSTextView ptv_sign;
    private OnItemClickListener2 onSignLeaveListener;

    String sign_out_time;
    private String visit_id;
    String detail_id;
    private String groupVisitFlag;
    private int sign_type;
    private boolean isCacheTime_api;
    private int filed_type;

    private String intervalTime;
    int clock_number;//此参数代表需要打卡几次
    int clock_duration;//打卡总时长（分钟）
    int clock_cache_time;
    ArrayList<HashMap<String, Object>> clock_file;
    int need_clock_number;
    int clock_numbered;

    ArrayList<Map<String, Object>> formMaps;

    /**
     * Binds a form field whose value is a list of filled-in forms, showing only whether any exist.
     */
    private void childViewHolderForType14(BaseViewHolder baseViewHolder, int i, int i2) {
        LogUtils.debug("childViewHolderForType14");
        IconTextView item_type_0_title = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView item_type_0_val = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> stringObjectMap = templateFieldMap.get(i2);
        hideWidget(baseViewHolder, stringObjectMap);
        // USRVAL_ID may arrive either as a JSON string or as an already parsed list, so both
        // shapes are turned into formMaps.
        if (stringObjectMap.get(BaseConstants.USRVAL_ID) instanceof String) {
            formMaps = JsonUtils.jsonToList2("" + stringObjectMap.get(BaseConstants.USRVAL_ID));
        } else {
            formMaps = (ArrayList<Map<String, Object>>) stringObjectMap.get(BaseConstants.USRVAL_ID);
        }
        if ("1".equals("" + stringObjectMap.get("is_required"))) {
            item_type_0_title.setTextLeft("*");
        } else {
            item_type_0_title.setTextLeft(" ");
        }
        item_type_0_title.setTextRight("" + stringObjectMap.get("title"));
        if (StringUtil.isNotEmpty("" + stringObjectMap.get("tip_words"))) {
            item_type_0_val.setHint("" + stringObjectMap.get("tip_words"));
        }
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Any non-empty list shows "已填写". A null or empty list leaves the hint visible.
        item_type_0_val.setText(formMaps == null || formMaps.size() == 0 ? "" : "已填写");
    }

    /**
     * Binds a field that displays its stored user value directly.
     */
    private void childViewHolderForType15(BaseViewHolder baseViewHolder, int i, int i2) {
        LogUtils.debug("childViewHolderForType15");
        IconTextView item_type_0_title = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView item_type_0_val = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> stringObjectMap = templateFieldMap.get(i2);
        hideWidget(baseViewHolder, stringObjectMap);

        if ("1".equals("" + stringObjectMap.get("is_required"))) {
            item_type_0_title.setTextLeft("*");
        } else {
            item_type_0_title.setTextLeft(" ");
        }
        item_type_0_title.setTextRight("" + stringObjectMap.get("title"));
        if (StringUtil.isNotEmpty("" + stringObjectMap.get("tip_words"))) {
            item_type_0_val.setHint("" + stringObjectMap.get("tip_words"));
        }
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        item_type_0_val.setText(getUSRVAL(stringObjectMap));
    }

    /**
     * Binds a contact-selection field, falling back to contact names when no display value is
     * stored.
     */
    private void childViewHolderForType16(BaseViewHolder baseViewHolder, int i, int i2) {
        LogUtils.debug("childViewHolderForType16");
        IconTextView item_type_0_title = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView item_type_0_val = (IconTextView) baseViewHolder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> stringObjectMap = templateFieldMap.get(i2);
        hideWidget(baseViewHolder, stringObjectMap);
        if ("1".equals("" + stringObjectMap.get("is_required"))) {
            item_type_0_title.setTextLeft("*");
        } else {
            item_type_0_title.setTextLeft(" ");
        }
        final String multi_select = "" + stringObjectMap.get("multi_select");
        item_type_0_title.setTextRight("" + stringObjectMap.get("title"));
        if (StringUtil.isNotEmpty("" + stringObjectMap.get("tip_words"))) {
            item_type_0_val.setHint("" + stringObjectMap.get("tip_words"));
        }
        baseViewHolder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        // Only when no value exists is one built from the contacts, one name per line. It is
        // written back into the field map, so later binds find a value and skip this step.
        if (StringUtil.isEmpty(getUSRVAL(stringObjectMap)))//未填值时用联系人姓名拼接
        {
            if (stringObjectMap.containsKey("contacts")) {
                ArrayList<Map<String, Object>> stringObjectMapArrayList = new ArrayList<>();
                // "contacts" can be a JSON string or a parsed array, so each shape has its own
                // path.
                if (stringObjectMap.get("contacts") instanceof String) {
                    stringObjectMapArrayList = JsonUtils.jsonToList2(JsonUtils.getMapStr(stringObjectMap, "contacts"));
                } else {
                    stringObjectMapArrayList = JsonUtils.getArray(stringObjectMap, "contacts");
                }
                StringBuffer stringBuffer = new StringBuffer();
                for (int i3 = 0; i3 < stringObjectMapArrayList.size(); i3++) {
                    String name = "";
                    ArrayList<Map<String, Object>> stringObjectMapArrayList2 = JsonUtils.jsonToList2(JsonUtils.getMapStr(stringObjectMapArrayList.get(i3), "contact_json"));
                    for (int i4 = 0; i4 < stringObjectMapArrayList2.size(); i4++) {
                        // Only the first entry titled "姓名" is used. option_text wins over vals,
                        // and a contact with neither keeps an empty name.
                        if ("姓名".equals(JsonUtils.getMapStr(stringObjectMapArrayList2.get(i4), "title"))) {
                            if (stringObjectMapArrayList2.get(i4).containsKey("option_text")) {
                                name = "" + stringObjectMapArrayList2.get(i4).get("option_text");
                            } else if (stringObjectMapArrayList2.get(i4).containsKey("vals")) {
                                name = "" + stringObjectMapArrayList2.get(i4).get("vals");
                            }
                            break;
                        }
                    }
                    StringUtil.append(stringBuffer, name, "\n");
                }
                stringObjectMap.put(BaseConstants.USRVAL, stringBuffer.toString());
            }
        }
        baseViewHolder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String usrval_ID = getUSRVAL_ID(stringObjectMap);
        if (StringUtil.isNotEmpty(usrval_ID)) {
            try {
                // The JSON is parsed inside try so that malformed id data is only logged and does
                // not stop the binding.
                JsonArray usrval_ids = JsonUtils.getJsonArray(usrval_ID);
                ResUtils.formatString(R.string.select_contact_format, usrval_ids.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        item_type_0_val.setText(getUSRVAL(stringObjectMap));

    }

    public String sign_in_time;


    //==================otc签到=======================================================================================================================

    private void childViewHolderForType104(BaseViewHolder baseViewHolder, int viewPosition, int dataPosition) {
        LogUtils.debug("childViewHolderForType104");
        Map<String, Object> stringObjectMap = templateFieldMap.get(dataPosition);
        hideWidget(baseViewHolder, stringObjectMap);
        //签到需要的参数
        ptv_sign = (P2PSTextView) baseViewHolder.get(R.id.ptv_crm_visit_sign);
        tvStartTime = (TextView) baseViewHolder.get(R.id.tv_item_crm_visit_sign_start_time);
        tvEndTime = (TextView) baseViewHolder.get(R.id.tv_item_crm_visit_sign_end_time);
        tv_sign_time = (TextView) baseViewHolder.get(R.id.tv_item_crm_sign_time);
        tv_sign_time2 = (TextView) baseViewHolder.get(R.id.tv_item_crm_sign_time2);
        tv_sign_time2.setText("驻店时长");
        tv_sign_stay_time = (TextView) baseViewHolder.get(R.id.tv_crm_sign_stay_time);
        iv_sign_stay_time = (ImageView) baseViewHolder.get(R.id.iv_crm_sign_stay_time);
        iv_sign_time_bg = (ImageView) baseViewHolder.get(R.id.iv_crm_sign_time_bg);
        fl_crm_sign_bg = (FrameLayout) baseViewHolder.get(R.id.fl_crm_sign_bg);
        tv_sign_interval_time_tips = (TextView) baseViewHolder.get(R.id.tv_crm_sign_interval_time_tips);
        fl_wave = (FrameLayout) baseViewHolder.get(R.id.fl_wave);
        wave_view = (DiffuseWaveView) baseViewHolder.get(R.id.wave_view);

        //otc打卡相关
        LinearLayout ll_otc_sign = (LinearLayout) baseViewHolder.get(R.id.ll_otc_sign);
        ll_otc_sign.setVisibility(View.VISIBLE);
        LinearLayout ll_otc_time = (LinearLayout) baseViewHolder.get(R.id.ll_otc_sign_time);
        LinearLayout ll_clock_in_records = (LinearLayout) baseViewHolder.get(R.id.ll_clock_in_records);
        TextView tv_otc_sign_count = (TextView) baseViewHolder.get(R.id.tv_otc_sign_count);
        TextView tv_otc_time = (TextView) baseViewHolder.get(R.id.tv_otc_time);

        filed_type = JsonUtils.getMapInt(stringObjectMap, "type");
        //签到离
        isCacheTime_api = true;
        loadAnimation();
        // For OTC the timer interval comes from "clock_time". The plain sign item uses
        // "interval_time" instead.
        intervalTime = JsonUtils.getMapStr(stringObjectMap, "clock_time");
        runTimer(ptv_sign, tv_sign_time, tv_sign_time2, intervalTime, "");

        ptv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // visit_id is read from the detail map using the value of detail_id as the key.
        visit_id = "" + mVisitDetailMap.get(detail_id);
        //签到
        Map<String, Object> usrValMap = null;
        if (stringObjectMap.get(BaseConstants.USRVAL_ID) instanceof Map) {
            usrValMap = (Map<String, Object>) stringObjectMap.get(BaseConstants.USRVAL_ID);
        }

        // custom_value is read only when USRVAL_ID holds a Map. A String or any other shape leaves
        // it empty and leads to a reset.
        String custom_value = usrValMap == null ? "" : (String) usrValMap.get("custom_value");
        //签离
        Map<String, Object> fieldMap = JsonUtils.getMap(stringObjectMap, "fieldMap");
        String custom_value2 = fieldMap != null ? "" + fieldMap.get("custom_value") : "";
        LogUtils.debug("custom_value=" + custom_value + " custom_value2=" + custom_value2);
        if (StringUtil.isNotEmpty(custom_value)) {
            JsonObject jsonObject = JsonUtils.init(custom_value);
            String sign_type = usrValMap == null ? "" : (String) usrValMap.get("sign_type");
            String sign_time = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
            if ("1".equals(sign_type)) {
                // The OTC item records sign_type 3, while the plain sign item below records 2.
                // Both only do so when the stored sign_type is "1".
                this.sign_type = 3;
                sign_in_time = sign_time;
                onClickStart();//已经有签到时间
            }
        } else {
            sign_in_time = "";
            onClickReset();
        }
        // A sign-out time is only looked at when a sign-in value exists. Without a sign-in the
        // reset path above has already run.
        if (StringUtil.isNotEmpty(custom_value) && StringUtil.isNotEmpty(custom_value2)) {
            JsonObject jsonObject = JsonUtils.init(custom_value2);
            String sign_type = "" + JsonUtils.getMapStr(fieldMap, "sign_type");
            String sign_time = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
            if ("2".equals(sign_type)) {
                sign_out_time = sign_time;
                // When compareTo is true, the sign-out time is dropped and onClickStop is never
                // called, so the item stays in the started state.
                if (DayUtils.compareTo(sign_in_time, sign_out_time)) {
                    sign_out_time = "";
                } else {
                    onClickStop();//已经有签离时间
                }

            }
        }
        // The diffuse wave animation only runs while neither a sign-in nor a sign-out time is
        // known.
        if (StringUtil.isEmpty(sign_in_time) && StringUtil.isEmpty(sign_out_time)) {
            wave_view.setFill(false);
            wave_view.start();
        }
        //otc
        String clock_time = JsonUtils.getMapStr(stringObjectMap, "clock_time");
        clock_cache_time = JsonUtils.getMapInt(stringObjectMap, "clock_cache_time");
        ArrayList<Map<String, Object>> signArray = JsonUtils.getArray(stringObjectMap, "sign");
        // When "otc_sign" is present it replaces the "sign" list entirely. The bars then follow
        // the iteration order of the map's keys, not the original list order.
        if (stringObjectMap.containsKey("otc_sign")) {
            Map<String, Object> otc_sign = JsonUtils.getMap(stringObjectMap, "otc_sign");
            signArray.clear();
            for (String item : otc_sign.keySet()) {
                Map<String, Object> item2 = JsonUtils.getMap(otc_sign, item);
                signArray.add(item2);
            }
        }
        clock_number = JsonUtils.getMapInt(stringObjectMap, "clock_number");//此参数代表需要打卡几次
        clock_duration = JsonUtils.getMapInt(stringObjectMap, "duration");//打卡总时长（分钟）
        // Shown as clock_time*count=total. For example, "30", 3 and 90 give "30*3=90分钟".
        tv_otc_time.setText(clock_time + "*" + clock_number + "=" + clock_duration + "分钟");

        // These counters are fields that outlive a single bind, so they must be zeroed before
        // counting, or every rebind would add to the old totals.
        clock_numbered = 0;
        need_clock_number = 0;
        // Clear the old bars first, because the loop below appends views and a rebind would
        // otherwise duplicate them.
        ll_otc_time.removeAllViews();
        for (int i = 0; i < signArray.size(); i++) {
            int clock_status = JsonUtils.getMapInt(signArray.get(i), "clock_status");
            CardView cardView = new CardView(mExecuteVisitActivity);
            cardView.setCardBackgroundColor(ResUtils.getResources().getColor(R.color.color_eee));
            cardView.setRadius(10);//设置图形的圆角弧度
            cardView.setElevation(0);//设置阴影部分大小
            int width = ScreenUtil.getScreenWidth(mExecuteVisitActivity);
            // Each progress bar gets an equal share of the screen width, minus 60dp plus 3dp per
            // bar for margins and spacers. For example, a 1080px screen, 4 bars and a density of 3
            // give (1080 − 72dp·3 = 216) / 4 = 216px per bar, 15px high. The division only runs
            // inside the loop, so an empty list never divides by zero.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width - ScreenUtil.dip2px(mExecuteVisitActivity, 60 + (signArray.size() * 3))) / signArray.size(), 15);
            cardView.setLayoutParams(lp);
            // Status 1 counts as both done and required. Status 2 counts only as required. Any
            // other status leaves the bar grey and is counted in neither.
            if (clock_status == 1) {
                clock_numbered += 1;
                need_clock_number += 1;
                cardView.setCardBackgroundColor(ResUtils.getResources().getColor(R.color.color_49C165));
            }
            if (clock_status == 2) {
                need_clock_number += 1;
                cardView.setCardBackgroundColor(ResUtils.getResources().getColor(R.color.icon_red));
            }
            // A blank TextView goes between bars as a spacer, never before the first one, so n
            // bars get n − 1 spacers.
            if (i > 0) {
                TextView mTextView = new TextView(mExecuteVisitActivity);
                mTextView.setText(" ");
                ll_otc_time.addView(mTextView);
            }
            ll_otc_time.addView(cardView);
        }
        tv_otc_sign_count.setText("共打卡" + clock_number + "次 已打卡" + clock_numbered + "次");
        // Once the visit has been signed out (is_sign_leave == 1), this text replaces the count
        // set just above.
        if (JsonUtils.getMapInt(mVisitDetailMap, "is_sign_leave") == 1) {
            tv_otc_sign_count.setText("打卡完成");
        }
        ll_clock_in_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

//====================签到============================================================================================================================================================

    private void childViewHolderForType17(BaseViewHolder baseViewHolder, int viewPosition, int dataPosition) {
        LogUtils.debug("childViewHolderForType17");
        Map<String, Object> stringObjectMap = templateFieldMap.get(dataPosition);
        hideWidget(baseViewHolder, stringObjectMap);
        //签到需要的参数
        ptv_sign = (P2PSTextView) baseViewHolder.get(R.id.ptv_crm_visit_sign);
        tvStartTime = (TextView) baseViewHolder.get(R.id.tv_item_crm_visit_sign_start_time);
        tvEndTime = (TextView) baseViewHolder.get(R.id.tv_item_crm_visit_sign_end_time);
        tv_sign_time = (TextView) baseViewHolder.get(R.id.tv_item_crm_sign_time);
        tv_sign_time2 = (TextView) baseViewHolder.get(R.id.tv_item_crm_sign_time2);
        tv_sign_stay_time = (TextView) baseViewHolder.get(R.id.tv_crm_sign_stay_time);
        iv_sign_stay_time = (ImageView) baseViewHolder.get(R.id.iv_crm_sign_stay_time);
        iv_sign_time_bg = (ImageView) baseViewHolder.get(R.id.iv_crm_sign_time_bg);
        fl_crm_sign_bg = (FrameLayout) baseViewHolder.get(R.id.fl_crm_sign_bg);
        tv_sign_interval_time_tips = (TextView) baseViewHolder.get(R.id.tv_crm_sign_interval_time_tips);
        fl_wave = (FrameLayout) baseViewHolder.get(R.id.fl_wave);
        wave_view = (DiffuseWaveView) baseViewHolder.get(R.id.wave_view);
        filed_type = JsonUtils.getMapInt(stringObjectMap, "type");
        //签到离
        loadAnimation();
        intervalTime = JsonUtils.getMapStr(stringObjectMap, "interval_time");
        runTimer(ptv_sign, tv_sign_time, tv_sign_time2, intervalTime, "");
        // is_can_sign_one is not set in this method, so the tip depends on state left by other
        // code.
        if (is_can_sign_one) {
            tv_sign_interval_time_tips.setVisibility(View.VISIBLE);
            tv_sign_interval_time_tips.setText("  以上是终端的签到签离时间");
        }
        ptv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //签到
                startSign("", stringObjectMap, dataPosition);
            }
        });
        visit_id = "" + mVisitDetailMap.get(detail_id);
        //签到
        Map<String, Object> usrValMap = null;
        if (stringObjectMap.get(BaseConstants.USRVAL_ID) instanceof Map) {
            usrValMap = (Map<String, Object>) stringObjectMap.get(BaseConstants.USRVAL_ID);
        }

        String custom_value = usrValMap == null ? "" : (String) usrValMap.get("custom_value");
        //签离
        Map<String, Object> fieldMap = JsonUtils.getMap(stringObjectMap, "fieldMap");
        String custom_value2 = fieldMap != null ? "" + fieldMap.get("custom_value") : "";
        LogUtils.debug("custom_value=" + custom_value + " custom_value2=" + custom_value2);
        if (StringUtil.isNotEmpty(custom_value)) {
            JsonObject jsonObject = JsonUtils.init(custom_value);
            String sign_type = usrValMap == null ? "" : (String) usrValMap.get("sign_type");
            String sign_time = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
            if ("1".equals(sign_type)) {
                this.sign_type = 2;
                sign_in_time = sign_time;
                onClickStart();//已经有签到时间
            }
        } else {
            sign_in_time = "";
            onClickReset();
        }
        if (StringUtil.isNotEmpty(custom_value) && StringUtil.isNotEmpty(custom_value2)) {
            JsonObject jsonObject = JsonUtils.init(custom_value2);
            String sign_type = "" + JsonUtils.getMapStr(fieldMap, "sign_type");
            String sign_time = "" + JsonUtils.getJsonElement(jsonObject, "sign_time");
            if ("2".equals(sign_type)) {
                sign_out_time = sign_time;
                if (DayUtils.compareTo(sign_in_time, sign_out_time)) {
                    sign_out_time = "";
                } else {
                    onClickStop();//已经有签离时间
                }

            }
        }
        if (StringUtil.isEmpty(sign_in_time) && StringUtil.isEmpty(sign_out_time)) {
            wave_view.setFill(false);
            wave_view.start();
        }
    }

    /**
     * Builds a fresh endless spin each call, replacing any earlier animationSet.
     */
    private void loadAnimation() {
        //签到旋转动画
        animationSet = new AnimationSet(true);
        // Turning 0 to 359 instead of 360 keeps the start and end frames distinct, so the loop
        // does not pause on a repeated frame.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(-1);//RotateAnimation.INFINITE:重复执行
        rotateAnimation.setStartOffset(0);
        // One full turn per second.
        rotateAnimation.setDuration(1000);

        //LinearInterpolator表示是一个线性（匀速）变化
        LinearInterpolator lin = new LinearInterpolator();
        // The set was created with shareInterpolator true, so this linear interpolator governs the
        // rotation inside it.
        animationSet.setInterpolator(lin);
        animationSet.addAnimation(rotateAnimation);
    }

    /**
     * clock_file must be stored before startSign, so it is already in place when the location
     * result is handled.
     */
    public void startClockSign(int position, ArrayList<HashMap<String, Object>> clock_file) {
        Map<String, Object> stringObjectMap = templateFieldMap.get(position);
        this.clock_file = clock_file;
        startSign("", stringObjectMap, position);
    }

    /**
     * groupVisitFlag is kept for use once the location arrives. The dialog is shown whether the
     * client was already running or not.
     */
    public void startSign(String groupVisitFlag, Map<String, Object> stringObjectMap, int position) {
        this.groupVisitFlag = groupVisitFlag;
        LocationClient baiduLocation = baiduLocation(stringObjectMap, position);
        // A running client only needs a fresh request. A stopped one is started, and starting
        // triggers its first fix.
        if (baiduLocation.isStarted()) {
            baiduLocation.requestLocation();
            baiduLocation.requestOfflineLocation();
        } else {
            baiduLocation.start();
        }
        mExecuteVisitActivity.showDialog(false, "定位中..");

    }

    //签离回调
    public void setOnSignLeaveCallback(OnItemClickListener2 onItemClickListener2) {
        this.onSignLeaveListener = onItemClickListener2;
    }

}
