/*
 * Shows the fields read from a business licence image and lets the user correct them before
 * creating a client record. On start it takes the image url, class and title from the intent
 * bundle and posts the url to the server. It then turns the reply's words_result into an ordered
 * map of field configs, one for each entry in labels, which configView renders as rows. Edits are
 * written back into those same config maps, so businessData is the state shared by rendering and
 * submission. Confirm checks required fields, posts every value and opens the create-file route;
 * the bundle it passes depends on whether the server reply contains client_id.
 */
package com.sellevik.p2pscrm.activity.file.list;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片识别展示
 */
@Route(path = "/p2pscrm/activity/file/list/fileCamera")
public class FileCameraActivity extends BaseActivity {

    /**
     * Class value from the intent; it picks the toolbar background, is posted with the recognized
     * fields and is passed on to the next screen. getInt gives 0 when the key is absent.
     */
    private int cls;
    private String title, is_can_add;

    private LinearLayout ll_base_top_bg, ll_file_camera;
    private TextView tv_confirm;
    /**
     * Image url; it starts empty, so the next screen receives an empty licence_pic when no bundle
     * arrives.
     */
    String url = "";

    /**
     * Keyed by server field name (company_name, code, ...); each value is a map holding title,
     * val, is_required and tips_text. LinkedHashMap keeps label order, so rows are rendered and
     * validated in that order. It is replaced after each successful fetch.
     */
    Map<String, Object> businessData = new LinkedHashMap<>();

    /**
     * Filled inside the recognitionLicence loop and read later in its success callback, which is
     * why these are fields rather than locals.
     */
    String code = "";
    String company_name = "";
    /**
     * Row order comes from this list; each string must match a case in getBusinessData exactly, or
     * that label adds no field.
     */
    ArrayList<String> labels = new ArrayList<>(Arrays.asList("药店名称", "统一社会信用代码", "纳税人识别号", "注册号","组织机构代码", "公司类型", "法定代表人", "地址", "注册资本", "成立日期", "营业期限至", "经营范围"));

    @Override
    public void prepareActivity() {
        // findView must run first, because initData sets the confirm listener and the fetch reply
        // fills ll_file_camera.
        setImmersiveStatusBar(this,true);
        findView();
        initData();
    }

    private void findView() {
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        ll_file_camera = (LinearLayout) f(R.id.ll_file_camera);

        tv_confirm = (TextView) f(R.id.tv_confirm);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // Without a bundle no request is made, businessData stays empty and confirm posts only
        // cls.
        if (bundle != null) {
            url = bundle.getString("url", "");
            cls = bundle.getInt("class");
            title = bundle.getString("title");
            is_can_add = bundle.getString("is_can_add");

            // The request is asynchronous, so rows appear only when its reply arrives, after the
            // toolbar and listener below are set.
            getLicenceMore(url);
        }

        initGeneralToolbar(IconUtils.getTopBgForCls(cls, 2), "识别结果", ll_base_top_bg);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recognitionLicence();
            }
        });
    }

    //获取营业执照信息
    private void getLicenceMore(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        baseAPiFactory(createObservable(CrmRetrofitService.class).getLicenceMore(BodyUtils.formAesBody(params)), true, true, new IHttpCallback() {
            @Override
            public void onNext(int state, String message, String data) {
                // Only state 0 is handled as success; any other state shows the server message and
                // leaves the current rows unchanged.
                if (state == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    businessData = getBusinessData(map);
                    configView();
                } else {
                    ToastUtils.normal(message);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    //识别营业执照
    final void recognitionLicence() {
        Map<String, Object> params = new HashMap<>();
        params.put("cls", cls);
        String licence_address = "";
        // Every field's val is put into params, empty or not. The first required field found empty
        // shows a toast such as the title followed by 为必填 and returns, so no request is sent.
        for (String key : businessData.keySet()) {
            Map<String, Object> map = JsonUtils.getMap(businessData, key);
            String title = JsonUtils.getMapStr(map, "title");
            String type = JsonUtils.getMapStr(map, "val");
            String is_required = JsonUtils.getMapStr(map, "is_required");
            params.put(key, type);

            // Only company_name and code are built with is_required "1" in getBusinessData.
            if ("1".equals(is_required)) {
                if (StringUtil.isEmpty(type)) {
                    ToastUtils.normal(title + "为必填");
                    return;
                }
            }

            if ("code".equals(key))
                code = type;
            if ("company_name".equals(key))
                company_name = type;

            if ("address".equals(key))
                licence_address = type;
        }
        // licence_address is reassigned in the loop, so it is copied into a final local that the
        // anonymous callback can capture.
        final String finalAddress = licence_address;

        baseAPiFactory(createObservable(CrmRetrofitService.class).recognitionLicence(BodyUtils.formAesBody(params)), true, true, new IHttpCallback() {
            @Override
            public void onNext(int state, String message, String data) {
                if (state == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    Bundle bundle = new Bundle();
                    // The key is the literal text shown, so the receiving screen must read that
                    // exact string.
                    bundle.putString("EC.CRM.NEW_CLIENT_NAME", company_name);
                    bundle.putString("credit_code", code);
                    bundle.putString("licence_pic", url);
                    // If the reply has client_id, operate "2" is sent with that id and an empty
                    // plantList; otherwise operate "1" is sent with an empty client_id plus the
                    // address, third-platform id and admin id. Both branches open the same route.
                    if (map.containsKey("client_id")) {
                        String client_id = JsonUtils.getMapStr(map, "client_id");

                        bundle.putInt("class", cls);
                        bundle.putString("client_id", client_id);
                        bundle.putSerializable("plantList", new ArrayList<>());
                        bundle.putString("from", "create");
                        bundle.putString("title", title);
                        bundle.putString("operate", "2");
                        navigateTo("/p2pscrm/activity/file/create/Createfile", bundle);
                    } else {
                        String admin_custom_id = JsonUtils.getMapStr(map, "admin_custom_id");
                        String third_platform_id = JsonUtils.getMapStr(map, "third_platform_id");

                        bundle.putInt("class", cls);
                        bundle.putString("title", title);
                        bundle.putString("operate", "1");
                        bundle.putString("client_id", "");
                        bundle.putString("licence_address", finalAddress);
                        bundle.putString("thirdPlatformId", third_platform_id);
                        bundle.putString("admin_custom_id", admin_custom_id);
                        bundle.putString("from", "create");
                        navigateTo("/p2pscrm/activity/file/create/Createfile", bundle);
                    }
                } else {
                    ToastUtils.normal(message);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    //处理营业执照信息
    private Map<String, Object> getBusinessData(Map<String, Object> map) {
        // Example: words_result {"code":{"words":"X"}} gives data["code"] with val "X", title
        // 统一社会信用代码 and is_required "1".
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> words_result = JsonUtils.getMap(map, "words_result");
        for (int i = 0; i < labels.size(); i++) {
            Map<String, Object> config = new HashMap<>();
            // The label only picks the case; the key stored in data is the server field name,
            // which is also the key used to read words_result and to post the value.
            switch (labels.get(i)) {
                case "药店名称":
                    // The name row's title and hint are built from the title passed in the intent.
                    config.put("title", "" + title + "名称");
                    config.put("val", getMapData(words_result, "company_name"));
                    config.put("is_required", "1");
                    config.put("tips_text", "请输入" + title + "名称");
                    data.put("company_name", config);
                    break;
                case "统一社会信用代码":
                    config.put("title", "统一社会信用代码");
                    config.put("val", getMapData(words_result, "code"));
                    config.put("is_required", "1");
                    config.put("tips_text", "请输入统一社会信用代码(17位数字+1位大写字母)");
                    data.put("code", config);
                    break;
                case "纳税人识别号":
                    config.put("title", "纳税人识别号");
                    config.put("val", getMapData(words_result, "taxpayer_number"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入纳税人识别号");
                    data.put("taxpayer_number", config);
                    break;
                case "注册号":
                    config.put("title", "注册号");
                    config.put("val", getMapData(words_result, "registration_number"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入注册号");
                    data.put("registration_number", config);
                    break;
                case "组织机构代码":
                    config.put("title", "组织机构代码");
                    config.put("val", getMapData(words_result, "organization_code"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入组织机构代码");
                    data.put("organization_code", config);
                    break;
                case "公司类型":
                    config.put("title", "公司类型");
                    config.put("val", getMapData(words_result, "type"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入公司类型");
                    data.put("type", config);
                    break;
                case "法定代表人":
                    config.put("title", "法定代表人");
                    config.put("val", getMapData(words_result, "company_people"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入法定代表人");
                    data.put("company_people", config);
                    break;
                case "地址":
                    config.put("title", "地址");
                    config.put("val", getMapData(words_result, "address"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入地址");
                    data.put("address", config);
                    break;
                case "注册资本":
                    config.put("title", "注册资本");
                    config.put("val", getMapData(words_result, "capital"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入注册资本(数字+文本)");
                    data.put("capital", config);
                    break;
                case "成立日期":
                    config.put("title", "成立日期");
                    config.put("val", getMapData(words_result, "found_date"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入成立日期");
                    data.put("found_date", config);
                    break;
                case "营业期限至":
                    config.put("title", "营业期限至");
                    config.put("val", getMapData(words_result, "validity_date"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入营业期限至");
                    data.put("validity_date", config);
                    break;
                case "经营范围":
                    config.put("title", "经营范围");
                    config.put("val", getMapData(words_result, "engage_scope"));
                    config.put("is_required", "0");
                    config.put("tips_text", "请输入经营范围");
                    data.put("engage_scope", config);
                    break;
            }
        }
        return data;
    }

    /**
     * Reads the nested text: map[key]["words"].
     */
    private String getMapData(Map<String, Object> map, String key) {
        return JsonUtils.getMapStr(JsonUtils.getMap(map, key), "words");
    }


    private void configView() {
        // Clears old rows so a repeated fetch does not stack duplicates.
        ll_file_camera.removeAllViews();

        for (String key : businessData.keySet()) {
            Map<String, Object> map = JsonUtils.getMap(businessData, key);

            // Each row holds both an edit box and a text view; the switch below shows only one of
            // them.
            View defaultInput = View.inflate(this, R.layout.item_file_camera, null);
            IconTextView ictv_title = defaultInput.findViewById(R.id.ictv_title);
            AppCompatEditText et_val = defaultInput.findViewById(R.id.et_val);
            TextView tv_val = defaultInput.findViewById(R.id.tv_val);

            String is_required = JsonUtils.getMapStr(map, "is_required");
            String title = JsonUtils.getMapStr(map, "title");
            String val = JsonUtils.getMapStr(map, "val");
            String tips_text = JsonUtils.getMapStr(map, "tips_text");

            // A leading star marks a required field; others get a space so titles stay aligned.
            if ("1".equals(is_required)) {
                ictv_title.setTextLeft("*");
            } else {
                ictv_title.setTextLeft(" ");
            }
            ictv_title.setTextRight(title);

            et_val.setHint(tips_text);
            tv_val.setHint(tips_text);

            // Both views get the value, so whichever one is visible shows it.
            et_val.setText(val);
            tv_val.setText(val);

            // The two date fields are picked from a wheel through tv_val; all other fields are
            // typed into et_val.
            switch (key) {
                case "found_date":
                case "validity_date":
                    tv_val.setVisibility(View.VISIBLE);
                    et_val.setVisibility(View.GONE);
                    tv_val.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type "2" gives year, month and day wheels, and the value comes back
                            // formatted as yyyy年MM月dd日.
                            dateSelector("2", new OnItemClickListener2() {
                                @Override
                                public void onItemClick(View view, int position, Object message) {
                                    // map is the same object stored in businessData, so this write
                                    // changes what recognitionLicence posts, with no copy back
                                    // needed.
                                    map.put("val", message.toString());
                                    tv_val.setText("" + message);
                                }
                            });
                        }
                    });
                    break;
                default:
                    tv_val.setVisibility(View.GONE);
                    et_val.setVisibility(View.VISIBLE);
                    // The watcher is added after setText above, so the initial value does not fire
                    // it; each later edit overwrites val with the full current text.
                    et_val.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            map.put("val", s.toString());
                        }
                    });
                    break;
            }

            ll_file_camera.addView(defaultInput);

            // A divider follows every row, including the last one.
            View lineView = View.inflate(this, R.layout.component_line1, null);
            ll_file_camera.addView(lineView);
        }


    }


    /**
     * type_time chooses the wheels; the six flags passed to setType are year, month, day, hour,
     * minute and second. "1" shows year and month, "3" adds hour and minute to the date, and "2"
     * or any other value shows year, month and day.
     */
    final void dateSelector(String type_time, OnItemClickListener2 listener) {
        boolean[] type;
        switch (type_time) {
            case "1":
                type = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                type = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                type = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                type = new boolean[]{true, true, true, false, false, false};
                break;
        }

        // The picker opens on the current moment and is limited to the range returned by
        // ViewUtils.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar2();

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The selected date goes back as a string formatted by getTime with the same
                // type_time; position is always 0.
                listener.onItemClick(v, 0, getTime(date, type_time));
            }
        })
                .setType(type)
                //滚轮字体颜色
                .setTextColorCenter(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_color))
                .setBgColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_grey_color))
                .build();
        pvTime.show();
    }

    //时间转字符
    private String getTime(Date date, String type_time) {
        Log.d("getTime()", "choice date millis: " + date.getTime());

        String format = "";
        String time = "";
        // Same codes as dateSelector, so the text matches the wheels shown; an unknown code falls
        // back to the day format.
        switch (type_time) {
            case "1":
                format = "yyyy年MM";
                break;
            case "2":
                format = "yyyy年MM月dd日";
                break;
            case "3":
                format = "yyyy年MM月dd日 HH时mm分";
                break;
            default:
                format = "yyyy年MM月dd日";
                break;
        }
        // Uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        time = sdf.format(date);

        return time;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true is what lets receiveEvent below receive events.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only ADD_NEW_CLIENT_CLOSE closes this screen; other codes are handled only by the
        // superclass call above.
        switch (event.getCode()) {
            case EC.HOMEPAGE.ADD_NEW_CLIENT_CLOSE:
                finish();
                break;
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_camera;
    }
}
