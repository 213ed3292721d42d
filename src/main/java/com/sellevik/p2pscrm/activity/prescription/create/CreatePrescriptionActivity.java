/*
 * Shows a prescription form as eight rows kept in data, each a map of title, type, value and tips,
 * and rebuilds every row view from that list whenever ConfigListView runs. When it is opened with
 * a "data" map, it prefills the rows from it and keeps the record's prescription_order_id. Values
 * change through the date popup, the count field, and events handled in receiveEvent for doctor or
 * patient, goods, channel and photos. Each of these paths calls updateValue, which stores the new
 * value map and usually redraws. The toolbar's right button gathers ids from the rows, checks that
 * each is present and posts them with addPrescription, which on success broadcasts a refresh and
 * closes the screen.
 */
package com.sellevik.p2pscrm.activity.prescription.create;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.widget.popup.VistiDateSelectPopup;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.ClickUtils;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * 新建处方
 */
@Route(path = "/p2pscrm/activity/prescription/create/CreatePrescriptionActivity")
public class CreatePrescriptionActivity extends BaseActivity {

    /**
     * Holds one inflated view per entry of data; ConfigListView empties and refills it on every
     * redraw.
     */
    private LinearLayout ll_list_item;

    /**
     * Package-private so the row click listener can read it. An empty map means no doctor is
     * chosen, which blocks the product and patient pickers. updateValue and generateDetailMap
     * replace it by reference rather than filling it.
     */
    Map<String, Object> selectDoctorMap = new LinkedHashMap<>();
    /**
     * Only its size is read, in receiveEvent, to decide whether changing the doctor needs a
     * confirmation.
     */
    private Map<String, Object> selectPatientMap = new LinkedHashMap<>();

    /**
     * Form rows in display order. Each is a map with title, type (0 picker, -1 read-only, 3 number
     * input, 9 photo grid), a value map and a tips hint.
     */
    ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private VistiDateSelectPopup mVistiDateSelectPopup;

    /**
     * Mode handed to each ListPhotoAdapter that the photo row creates.
     */
    private int photo_mode = 1;
    /**
     * Empty for a new prescription. It is set from the opening data so that submit sends it, which
     * marks the request as an edit.
     */
    private String prescription_order_id = "";

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            SerializableMap param = (SerializableMap) bundle.getSerializable("data");
            if (param != null) {
                // Must be set before findView, because generateData reads detailData to prefill
                // the rows.
                detailData = param.getMap();
                prescription_order_id = JsonUtils.getMapStr(detailData, "prescription_order_id");
            }

            // Without a bundle the toolbar is not set up and detailData stays null, so every row
            // starts empty.
            initGeneralToolbar(IconUtils.getTopBgForCls(2, 0), title, "提交", "", f(R.id.ll_base_top_bg));
        }
        findView();
        // Needs ll_list_item and data, which findView sets, so these two calls must stay in this
        // order.
        ConfigListView();
    }


    private void findView() {
        ll_list_item = f(R.id.ll_list_item);

        data = generateData(false);
    }

    /**
     * Record of an existing prescription; it is null when the screen opens without a "data" map.
     */
    private Map<String, Object> detailData;

    /**
     * Returns an empty map when there is no detail record or isReset is true. Otherwise it copies
     * the record's fields into the keys that setValue and submit read for the given row title.
     * Only this non-empty path also points selectDoctorMap or selectPatientMap at the new map.
     */
    private Map<String, Object> generateDetailMap(String key, boolean isReset) {
        Map<String, Object> value = new LinkedHashMap<>();

        if (detailData == null || detailData.size() == 0 || isReset) {
            return value;
        }

        switch (key) {
            case "处方医生":
                value.put("name", JsonUtils.getMapStr(detailData, "doctor_name"));
                value.put("client_id", JsonUtils.getMapStr(detailData, "doctor_id"));
                selectDoctorMap = value;
                break;
            case "所属医院":
                value.put("patient_hospital_name", JsonUtils.getMapStr(detailData, "hospital_names"));
                break;
            case "关联患者":
                value.put("name", JsonUtils.getMapStr(detailData, "patient_name"));
                value.put("client_id", JsonUtils.getMapStr(detailData, "patient_id"));
                selectPatientMap = value;
                break;
            case "处方日期":
                value.put("val", JsonUtils.getMapStr(detailData, "date"));
                break;
            case "归属品规":
                // The display text joins name and spec with a space, so "A" and "10mg" give "A
                // 10mg", while valId keeps the goods id that submit sends.
                value.put("val", JsonUtils.getMapStr(detailData, "goods_name") + " " + JsonUtils.getMapStr(detailData, "goods_spec"));
                value.put("valId", JsonUtils.getMapStr(detailData, "goods_id"));
                break;
            case "处方数量":
                value.put("val", JsonUtils.getMapStr(detailData, "count"));
                break;
            case "购买渠道":
                value.put("name", JsonUtils.getMapStr(detailData, "channel_name"));
                value.put("id", JsonUtils.getMapStr(detailData, "channel_id"));
                break;
            case "处方单":
                ArrayList taskUrlList = JsonUtils.getArray(detailData, "photo_list");
                ArrayList<Map<String, Object>> fileSourceList = JsonUtils.getArray(detailData, "file_source_list");
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < taskUrlList.size(); i++) {
                    Map<String, Object> params = new LinkedHashMap<>();
                    params.put("file_url", taskUrlList.get(i) + "");
                    list.add(params);
                }

                // val holds the file source list that the photo grid shows, and valId keeps the
                // raw photo_json string, which submit sends unchanged.
                value.put("val", fileSourceList);
                value.put("valId", JsonUtils.getMapStr(detailData, "photo_json"));
                break;
        }

        return value;
    }

    private ArrayList<Map<String, Object>> generateData(boolean isReset) {

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        // Each pass adds exactly one row, so the eight rows always come out in this fixed order.
        // With isReset true, the same rows are built with empty values.
        for (int i = 0; i < 8; i++) {

            if (i == 0) {
                data.add(fromMap("处方医生", 0, generateDetailMap("处方医生", isReset), "选择医生"));
            }

            if (i == 1) {
                data.add(fromMap("关联患者", 0, generateDetailMap("关联患者", isReset), "选择患者"));
            }

            if (i == 2) {
                // Type -1 makes the hospital row read-only; receiveEvent fills it from the patient
                // map.
                data.add(fromMap("所属医院", -1, generateDetailMap("所属医院", isReset), ""));
            }

            if (i == 3) {
                data.add(fromMap("处方日期", 0, generateDetailMap("处方日期", isReset), "选择日期"));
            }

            if (i == 4) {
                data.add(fromMap("归属品规", 0, generateDetailMap("归属品规", isReset), "选择产品"));
            }

            if (i == 5) {
                data.add(fromMap("处方数量", 3, generateDetailMap("处方数量", isReset), "请填写"));
            }

            if (i == 6) {
                data.add(fromMap("购买渠道", 0, generateDetailMap("购买渠道", isReset), "选择购买渠道"));
            }

            if (i == 7) {
                data.add(fromMap("处方单", 9, generateDetailMap("处方单", isReset), ""));
            }

        }
        return data;
    }

    /**
     * 更新数据
     */
    private void updateValue(Map<String, Object> value, String title) {
        // Scans every row and gives the map to each row whose title matches. Every match triggers
        // a full redraw, except for the count row.
        for (int i = 0; i < data.size(); i++) {
            String tit = JsonUtils.getMapStr(data.get(i), "title");

            // The doctor and patient selections also keep a direct reference, so their emptiness
            // can be checked without searching data.
            if ("处方医生".equals(title)) {
                selectDoctorMap = value;
            }

            if ("关联患者".equals(title)) {
                selectPatientMap = value;
            }

            if (title.equals(tit)) {
                data.get(i).put("value", value);

                // The count arrives from its own TextWatcher while the user types, and a redraw
                // would remove and recreate that EditText.
                if (!"处方数量".equals(title)) {
                    ConfigListView();
                }
            }
        }
    }

    /**
     * Map
     *
     * @param title 标题
     * @param type  类型
     * @param value 值
     * @param tips  提示
     */
    private Map<String, Object> fromMap(String title, int type, Map<String, Object> value, String tips) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Makes sure every row holds a map under value, even when a caller passes null.
        if (value == null) {
            value = new LinkedHashMap<>();
        }
        map.put("title", title);
        map.put("type", type);
        map.put("value", value);
        map.put("tips", tips);
        return map;
    }

    /**
     * 配置ListView数据
     */
    private void ConfigListView() {
        // Rebuilds every row view from data. Each call recreates all listeners and text watchers,
        // and the earlier ones are dropped with their views.
        ll_list_item.removeAllViews();

        for (int i = 0; i < data.size(); i++) {
            int type = JsonUtils.getMapInt(data.get(i), "type");
            final String title = JsonUtils.getMapStr(data.get(i), "title");
            final String tips = JsonUtils.getMapStr(data.get(i), "tips");
            Map<String, Object> value = JsonUtils.getMap(data.get(i), "value");

            // Types 0 and -1 share the type-0 layout, while types 9 and 3 swap in their own
            // layouts.
            View mView = View.inflate(mContext, R.layout.item_create_file_type_0, null);
            if (type == 9) {
                mView = View.inflate(mContext, R.layout.item_create_file_type_9, null);
            }

            if (type == 3) {
                mView = View.inflate(mContext, R.layout.item_create_file_type_3, null);
            }

            IconTextView icv_title = mView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
            IconTextView ictv_val = mView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
            IconTextView ictv_item_create_file_next = mView.findViewById(R.id.ictv_crm_item_create_file_next);
            LinearLayout ll_item_create_file = mView.findViewById(R.id.ll_crm_item_create_file);
            ictv_item_create_file_next.setVisibility(View.VISIBLE);

            // Every row first gets the required marker; type -1 then replaces it with a space and
            // hides the arrow.
            icv_title.setTextLeft("*");

            icv_title.setTextRight(title);

            // Only layouts that contain the value view get a hint and text here.
            if (ictv_val != null) {
                ictv_val.setHint(tips);
                ictv_val.setSelected(false);
                setValue(ictv_val, title, value);
            }


            if (type == 0) {
                icv_title.setTextLeft("*");
            }

            if (type == -1) {
                icv_title.setTextLeft(" ");
                ictv_item_create_file_next.setVisibility(View.INVISIBLE);
            }

            if (type == 9) {
                P2PSRecyclerView prcl_create_file_photo = mView.findViewById(R.id.prcl_crm_create_file_photo);
                ictv_item_create_file_next.setVisibility(View.INVISIBLE);


                prcl_create_file_photo.setLayoutManager(new GridLayoutManager(CreatePrescriptionActivity.this, 5));
                ListPhotoAdapter listPhotoAdapter = new ListPhotoAdapter(CreatePrescriptionActivity.this, photo_mode);
                prcl_create_file_photo.setAdapter(listPhotoAdapter);
                // The same list object stored in the row's value is shown in the grid and captured
                // by both listeners below, so previews and the add request see the current photos.
                final ArrayList<Map<String, Object>> photoMaps = JsonUtils.getArray(value, "val");
                listPhotoAdapter.bindData(photoMaps);
                listPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle bundle) {

                        // onDestroy uses the same id formula to delete cached prescription photos,
                        // so the two must stay equal.
                        String id = AppConfig.getQuarterId() + BaseApplication.getInstance().getPatient_cls();

                        bundle.putString("title", "处方单");
                        bundle.putString("class", BaseApplication.getInstance().getPatient_cls());
                        bundle.putString("upload_type", "1,2");
                        bundle.putString("taskid", id);
                        bundle.putString("fieldid", id);

                        bundle.putString("template_id", "");
                        bundle.putString("maximum_pic", "5");
                        bundle.putSerializable("allData", photoMaps);
                        bundle.putString("type", PhotoEntity.PRESCRIPTION);

                        bundle.putString("from", "/p2pscrm/activity/file/create/Createfile");

                        // Navigates to the photo screen only when checkPermissions returns true
                        // for the location permission group.
                        if (PermissionUtil.checkPermissions(mContext,
                                0, com.sellevik.p2pscomp.R.drawable.img_popup_confirmposition, ResUtils.getString(com.sellevik.p2pscomp.R.string.permission_localtion),
                                new PermissionUtil.PermissionDeniedMsg() {
                                    @Override
                                    public String setDenieDialog() {
                                        return "拒绝这个权限后你将不能使用完整功能的软件";
                                    }
                                }, PermissionUtil.LOCATION)) {
                            navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", bundle);
                        }
                    }
                });

                listPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                        PictureUtils.previewBigImg(mContext, position, photoMaps);
                    }
                });
            }

            if (type == 3) {
                ictv_item_create_file_next.setVisibility(View.INVISIBLE);
                SensitiveEditText set_crm_item_create_file_type3_val = mView.findViewById(R.id.set_crm_item_create_file_type3_val);
                final AppCompatEditText input = set_crm_item_create_file_type3_val.getInput();
                input.setHint(tips);
                EditUtils1.setDigits(input, "1", 999999999);

                // The text is set before the watcher is added, so prefilling does not call
                // updateValue.
                input.setText(JsonUtils.getMapStr(value, "val"));
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the field stores nothing, so data keeps the last positive
                        // count.
                        if (StringUtil.isEmpty(s.toString())) {
                            return;
                        }

                        // A value of 0 or less clears the field. That setText("") re-enters this
                        // method with empty text and stops at the check above. For example, typing
                        // "12" stores val "12", while typing "0" blanks the field.
                        if (StringUtil.parseInt(s.toString()) <= 0) {
                            input.setText("");
                        } else {

                            Map<String, Object> countValue = new LinkedHashMap<>();
                            countValue.put("val", s.toString());
                            updateValue(countValue, "处方数量");
                        }


                    }
                });

            }

            // The listener captures this row's current type, title and value map. updateValue
            // replaces the map and redraws, which gives the new rows new listeners.
            ll_item_create_file.setOnClickListener(new CreatePrescriptionActivity$4(this, type, title, value));

            ll_list_item.addView(mView);
        }
    }

    /**
     * Maps the row title to a code and then to the value key to show: name for doctor, patient and
     * channel, val for date and product, and patient_hospital_name for hospital. The photo row and
     * unknown titles get empty text.
     */
    private void setValue(IconTextView ictv_val, String title, Map<String, Object> value) {
        int code = -1;
        switch (title) {
            case "处方医生":
                code = 0;
                break;
            case "关联患者":
                code = 1;
                break;
            case "处方单":
                code = 6;
                break;
            case "归属品规":
                code = 5;
                break;
            case "所属医院":
                code = 3;
                break;
            case "购买渠道":
                code = 2;
                break;
            case "处方日期":
                code = 4;
                break;


        }


        String text = "";
        switch (code) {


            case 6:
                break;
            case 2:

                text = JsonUtils.getMapStr(value, "name");
                break;
            case 0:
                //处方医生
                text = JsonUtils.getMapStr(value, "name");
                break;
            case 1:
                //选择患者
                text = JsonUtils.getMapStr(value, "name");
                break;
            // Falls through to the date case, so the product row also shows val, such as "A 10mg".
            case 5:
                //归属品规
            case 4:
                //处方日期
                text = JsonUtils.getMapStr(value, "val");
                break;

            case 3:
                //所属医院
                text = JsonUtils.getMapStr(value, "patient_hospital_name");
                break;
        }
        ictv_val.setText(text);
    }


    /**
     * Opens a date picker limited to 1999-01-01 through today with thisTime preselected, and
     * stores the chosen date in the date row.
     */
    final void showDatePopup(String thisTime) {

        if (mVistiDateSelectPopup != null) {
            mVistiDateSelectPopup = null;
        }

        DayUtils.getCurrDate_01();

        String min_date = "1999-01-01";
        String max_date = DayUtils.getCurrDate();


        mVistiDateSelectPopup =
                (VistiDateSelectPopup) new XPopup.Builder(this).asCustom(new VistiDateSelectPopup(this, "10", min_date, max_date, "2", thisTime));
        mVistiDateSelectPopup.show();
        mVistiDateSelectPopup.navigateToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T date) {
                LocalDate date1 = (LocalDate) date;

                Map<String, Object> value = new LinkedHashMap<>();
                // Joda's LocalDate.toString gives ISO year-month-day, so the stored val uses that
                // form.
                value.put("val", date1.toString());
                updateValue(value, "处方日期");
                mVistiDateSelectPopup.dismiss();
                return date;
            }
        });


    }


    /**
     * 创建
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        // Taps that come within 2000 ms of the previous one are ignored.
        if (ClickUtils.isFastClick(2000)) {
            LogUtils.debug("请不要快速点击");
            return;
        }

        String doctor_id, date, goods_id, count, patient_id, channel_id, photo_json, file_source_json = "";

        // Every field starts empty, so a row that lacks its key fails the checks below.
        doctor_id = date = goods_id = count = patient_id = channel_id = photo_json = file_source_json = "";

        // Collects each submit field from its row by title; the hospital row contributes nothing.
        for (int i = 0; i < data.size(); i++) {
            String title = JsonUtils.getMapStr(data.get(i), "title");
            Map<String, Object> value = JsonUtils.getMap(data.get(i), "value");

            switch (title) {
                case "处方医生":
                    doctor_id = JsonUtils.getMapStr(value, "client_id");
                    break;
                case "关联患者":
                    patient_id = JsonUtils.getMapStr(value, "client_id");
                    break;
                case "处方日期":
                    date = JsonUtils.getMapStr(value, "val");
                    break;
                case "归属品规":
                    goods_id = JsonUtils.getMapStr(value, "valId");
                    break;
                case "处方数量":
                    count = JsonUtils.getMapStr(value, "val");
                    break;
                case "购买渠道":
                    channel_id = JsonUtils.getMapStr(value, "id");
                    break;
                case "处方单":
                    photo_json = JsonUtils.getMapStr(value, "valId");
                    // file_source_json is the photo list serialized as JSON, and the checks below
                    // do not test it.
                    file_source_json = JsonUtils.gsonString(JsonUtils.getArray(value, "val"));
                    break;
            }
        }

        // The checks run in a fixed order, and only the first missing field is reported before
        // submit stops.
        if (StringUtil.isEmpty(doctor_id)) {
            ToastUtils.normal("处方医生未选择");
            return;
        }
        if (StringUtil.isEmpty(date)) {
            ToastUtils.normal("处方日期未选择");
            return;
        }
        if (StringUtil.isEmpty(goods_id)) {
            ToastUtils.normal("归属品规未选择");
            return;
        }
        if (StringUtil.isEmpty(patient_id)) {
            ToastUtils.normal("关联患者未选择");
            return;
        }
        if (StringUtil.isEmpty(count)) {
            ToastUtils.normal("处方数量未填写");
            return;
        }
        if (StringUtil.isEmpty(channel_id)) {
            ToastUtils.normal("购买渠道未选择");
            return;
        }
        if (StringUtil.isEmpty(photo_json)) {
            ToastUtils.normal("处方单内容未填写");
            return;
        }

        addPrescription(doctor_id, date, goods_id, count, patient_id, channel_id, photo_json, file_source_json);


    }

    /**
     * 新建处方
     */
    private void addPrescription(String doctor_id, String date, String goods_id, String count, String patient_id, String channel_id, String photo_json, String file_source_json) {
        HashMap<String, Object> map = new HashMap<>();
        // Present only when editing, so the same call serves both create and update.
        if (StringUtil.isNotEmpty(prescription_order_id)) {
            map.put("prescription_order_id", prescription_order_id);
        }

        map.put("doctor_id", doctor_id);
        map.put("date", date);
        map.put("goods_id", goods_id);
        map.put("count", count);
        map.put("patient_id", patient_id);
        map.put("channel_id", channel_id);
        map.put("photo_json", photo_json);


        map.put("file_source_json", file_source_json);

        baseAPiFactory(createObservable(CrmRetrofitService.class).addPrescription(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Code 0 broadcasts SELECT_PATIENT_LIST_REFRESH and closes the screen. Any other
                // code shows the server message and leaves the form as it is.
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_PATIENT_LIST_REFRESH));
                    finish();
                } else {
                    ToastUtils.normal(msg);
                }
            }


            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable throwable) {

            }
        });
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // event.getObject carries 1 for a doctor and 2 for a patient, matching the type that the
        // row listener passes to the picker.
        if (event.getCode() == EC.CRM.SELECT_DOCTOR_OR_PATIENT) {
            int type = (int) event.getObject();
            final Map<String, Object> value = (Map<String, Object>) event.getData();
            // If no doctor or no patient is set yet, the doctor is stored directly. When both
            // exist, the user must confirm first.
            if (type == 1) {
                //医生

                if (selectDoctorMap.size() == 0 || selectPatientMap.size() == 0) {
                    updateValue(value, "处方医生");
                } else {
                    new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            if (confirm) {
                                // 修改医生后，其余各项清空重新选择
                                data.clear();
                                // data becomes a fresh list of empty rows, so the following
                                // updateValue stores the doctor in the new doctor row and redraws.
                                data = generateData(true);
                                updateValue(value, "处方医生");

                            }

                            dialog.dismiss();

                        }
                    }).setDialogContent("所选处方医生需重新选择关联患者").setCancelText("取消").setOkText("确定").show();

                }


            }

            // The patient map is stored in both the patient row and the hospital row; the hospital
            // row reads its patient_hospital_name.
            if (type == 2) {
                //患者
                updateValue(value, "关联患者");
                updateValue(value, "所属医院");
            }
        }

        if (event.getCode() == EC.CRM.SELECT_GOODS) {
            ArrayList<String> listData = new ArrayList<>();
            ArrayList<String> keys = new ArrayList<>();

            Bundle bundle = (Bundle) event.getObject();
            keys = (ArrayList<String>) event.getData();
            listData = bundle.getStringArrayList("selectGoodname");
            // Each pass removes at most one empty id, so ["", "x"] becomes ["x"].
            for (int i = 0; i < keys.size(); i++) {

                keys.remove("");

            }
            LogUtils.debug(JsonUtils.gsonString(keys));
            // Only a single product with a single id is taken; any other selection leaves the row
            // unchanged.
            if (listData.size() == 1 && keys.size() == 1) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("val", listData.get(0));
                value.put("valId", keys.get(0));
                updateValue(value, "归属品规");
            }

        }

        if (event.getCode() == EC.CRM.SELECT_PATIENT_CHANNEL) {
            final Map<String, Object> value = (Map<String, Object>) event.getData();
            updateValue(value, "购买渠道");
        }

        if (event.getCode() == EC.COMP.DATA_TYPE9) {

            Bundle bundle = (Bundle) event.getData();
            String type = bundle.getString("type");
            String taskid = bundle.getString("taskid");
            String fieldid = bundle.getString("fieldid");
            String cls = bundle.getString("cls");

            // Reads the photo record cached in the local database for this upload; without a
            // record, the row gets empty lists.
            PhotoEntity photoEntity = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(type, cls + "", taskid, fieldid);
            ArrayList<Map<String, Object>> listData = new ArrayList<>();
            ArrayList<String> listUrl = new ArrayList<>();
            listData.clear();
            if (photoEntity != null) {
                LogUtils.debug("receiveEvent==" + JsonUtils.gsonString(photoEntity));
                Map<String, Object> photo_data = JsonUtils.jsonToMap(photoEntity.photo_json);
                Iterator iterator = photo_data.keySet().iterator();
                // Each entry of the record's photo_json map adds its "photo" map to val and that
                // map's file_url to the URL list, which is saved as JSON in valId.
                while (iterator.hasNext()) {
                    String filed_idKey = (String) iterator.next();
                    Map<String, Object> filed_value = (Map<String, Object>) photo_data.get(filed_idKey);
                    Map<String, Object> map = (Map<String, Object>) filed_value.get("photo");

                    listUrl.add(JsonUtils.getMapStr(map, "file_url"));
                    listData.add(map);
                }
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("val", listData);
            map.put("valId", JsonUtils.gsonString(listUrl));

            updateValue(map, "处方单");


            LogUtils.debug("ddd");
        }


    }


    @Override
    protected boolean isRegisterEventBus() {
        // Subscribes the activity to EventBus so that receiveEvent gets the picker and photo
        // events.
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        String id = AppConfig.getQuarterId() + BaseApplication.getInstance().getPatient_cls();
        // Deletes the cached prescription photos stored under the same id that the add-photo
        // request used.
        mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.PRESCRIPTION, BaseApplication.getInstance().getPatient_cls(), id, id);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_prescription;
    }


}
