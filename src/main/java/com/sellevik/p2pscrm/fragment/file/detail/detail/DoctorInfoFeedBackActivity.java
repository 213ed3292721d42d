/*
 * Edits a doctor's profile and the clinic details of each of the doctor's hospitals, then posts
 * the result to the server. Intent extras fill the form once in prepareActivity. Each hospital row
 * writes its edits back into its own map in hospital, and its weekly schedule lives as a set of
 * slot keys in allSaveMap, indexed by the row's position. Region and photo pickers report back
 * through EventBus events handled in receiveEvent, which either refreshes the hometown text or
 * rebuilds the hospital rows. saveEdit gathers hospital, allSaveMap and the top fields into a form
 * body, and on response code 0 it broadcasts a close event and finishes; clicks pass through
 * RepeatClickAspect before reaching onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 医生信息反馈
 */
@Route(path = "/p2pscrm/fragment/file/detail/detail/DoctorInfoFeedBackActivity")
public class DoctorInfoFeedBackActivity extends BaseActivity {
    //点击防抖切面使用的连接点
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private LinearLayout ll_base_top_bg;
    /**
     * Gender radios: the first stands for gender 1 and the second for gender 2 in both
     * setGenderCheck and getGender.
     */
    private RadioButton rb_genger_1, rb_genger_2;
    private LinearLayout ll_item_birthday;
    private LinearLayout ll_item_hometown;
    private TextView tv_item_hometown;
    private TextView tv_item_birthday;
    private AppCompatEditText et_crm_phone_val;
    private AppCompatEditText et_crm_school_val;
    /**
     * Save button; a click on it ends in saveEdit.
     */
    private P2PSTextView ptv_crm_edit_doctor;
    /**
     * Container that addHospital empties and refills with one inflated row per entry of hospital.
     */
    private LinearLayout ll_add_hospital;

    //透传过来的数据
    String third_platform_id = "";
    /**
     * Intent payload; initViewData reads its doctorRow sub-map, and it stays an empty map when the
     * bundle carries no data extra.
     */
    Map<String, Object> doctorMap = new LinkedHashMap<>();
    /**
     * Hospitals shared by addHospital, receiveEvent and saveEdit. Each map is edited in place by
     * its row's text watchers and by photo events, and its list position is also its key in
     * allSaveMap.
     */
    ArrayList<Map<String, Object>> hospital = new ArrayList<>();
    /**
     * Schedule maps keyed by hospital index as a string, e.g. "0" for the first row; each value
     * holds slot keys "1" to "21" with empty-string values, so only the presence of a key matters.
     */
    private HashMap<String, Object> allSaveMap = new HashMap<>();// 临时存储date
    /**
     * Last province and city picked in the region picker; handed back to that picker through
     * DataHolder and read by setProvinceCity.
     */
    private Map<String, Object> select_region = new LinkedTreeMap<>();
    private Map<String, Object> select_city = new LinkedTreeMap<>();
    /**
     * Region ids sent on save; they stay empty unless a SELECT_PROVIN_CITY event arrived while
     * this screen was open.
     */
    String province_region_id = "", city_region_id = "";

    static {
        // Runs once when the class loads, so ajc$tjp_0 is set before any onClick builds a join
        // point from it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DoctorInfoFeedBackActivity.java", DoctorInfoFeedBackActivity.class);
        // The static part describes execution of onClick(View) in this class and is reused for
        // every click.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.fragment.file.detail.detail.DoctorInfoFeedBackActivity", "android.view.View",
                "view", "", "void"), 672);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Region picker result: the event data is the province map and its object is the city map.
        // Both are kept so a reopened picker can show them and so saveEdit can send their ids.
        if (event.getCode() == EC.CRM.SELECT_PROVIN_CITY) {
            select_region = (Map<String, Object>) event.getData();
            select_city = (Map<String, Object>) event.getObject();
            setProvinceCity();
        }

        // Photo picker result for one hospital; the bundle's taskid is compared with hospital_id
        // below to find which row it belongs to.
        if (event.getCode() == EC.CRM.SELECT_GOODS_PHOTO) {
            Bundle bundle = (Bundle) event.getData();
            String type = bundle.getString("type");
            String taskId = bundle.getString("taskid");
            String fieldId = bundle.getString("fieldid");
            String cls = bundle.getString("cls");

            // Looks up the locally stored photo record for this type, class, task and field; the
            // result is null when nothing has been stored.
            PhotoEntity table = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(type, "" + cls, taskId, fieldId);
            ArrayList<Map<String, Object>> photoMaps = new ArrayList<>();
            ArrayList<Map<String, Object>> photos = new ArrayList<>();

            // 保存本地已有数据
            photoMaps.clear();
            // The record's photo_json is a map whose values each carry a photo entry, and those
            // entries become the hospital's new list. With no record the list stays empty, so the
            // matched hospital ends up with no photos.
            if (null != table) {
                photos.clear();
                LogUtils.debug("receiveEvent==" + JsonUtils.gsonString(table));
                Map<String, Object> table_info = JsonUtils.jsonToMap(table.photo_json);
                for (String table_key : table_info.keySet()) {
                    Map<String, Object> map = (Map<String, Object>) table_info.get(table_key);
                    photoMaps.add((Map<String, Object>) map.get("photo"));
                }
            }
            // 找到医院对应的照片
            for (int i = 0; i < hospital.size(); i++) {
                // Every hospital whose id equals taskId gets the list serialized into photo_json,
                // the same field that addHospital and saveEdit parse.
                if (JsonUtils.getMapStr(hospital.get(i), "hospital_id").equals(taskId)) {
                    hospital.get(i).put("photo_json", JsonUtils.gsonString(photoMaps));
                }
            }
            // Rebuilds all hospital rows. This re-runs addTime, so each schedule map is rebuilt
            // from doctor_outpatient_scheduling.
            addHospital();
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor_info_feedback;
    }


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView must run first because initData writes the intent values straight into these
        // views.
        findView();
        initData();
    }

    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        //性别
        rb_genger_1 = f(R.id.rb_genger_1);
        rb_genger_2 = f(R.id.rb_genger_2);
        //生日
        ll_item_birthday = f(R.id.ll_item_birthday);
        //籍贯
        ll_item_hometown = f(R.id.ll_item_hometown);
        tv_item_hometown = f(R.id.tv_item_hometown);
        tv_item_birthday = f(R.id.tv_item_birthday);
        //电话
        et_crm_phone_val = f(R.id.et_crm_phone_val);
        //毕业院校
        et_crm_school_val = f(R.id.et_crm_school_val);
        ptv_crm_edit_doctor = f(R.id.ptv_crm_edit_doctor);
        //医院输入
        ll_add_hospital = f(R.id.ll_add_hospital);
        // Only these three views route to onClick; the gender radios and text fields are read
        // directly at save time.
        setClickListener(this, ll_item_birthday, ptv_crm_edit_doctor, ll_item_hometown);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (null != bundle) {
            // Sent back as doctor_id in saveEdit.
            third_platform_id = bundle.getString("doctor_id", "");
            SerializableMap s_map = (SerializableMap) bundle.getSerializable("data");
            if (null != s_map) {
                doctorMap = s_map.getMap();
            }
            // The form is filled only when extras exist; the toolbar below is set up either way.
            initViewData();
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(5, 2), "医生信息反馈", ll_base_top_bg);
    }


    private void initViewData() {
        // Every profile field below comes from the doctorRow sub-map of the intent payload.
        Map<String, Object> doctor = JsonUtils.getMap(doctorMap, "doctorRow");

        int gender = JsonUtils.getMapInt(doctor, "gender");
        setGenderCheck(gender);

        String birthday = JsonUtils.getMapStr(doctor, "birthday");
        tv_item_birthday.setText(birthday);

        String tel = JsonUtils.getMapStr(doctor, "tel");
        et_crm_phone_val.setText(tel);

        String university = JsonUtils.getMapStr(doctor, "university");
        et_crm_school_val.setText(university);

        String register = JsonUtils.getMapStr(doctor, "register");
        tv_item_hometown.setText(register);

        // Replaces the empty default list; addHospital builds rows from this list and saveEdit
        // walks it later.
        hospital = JsonUtils.getArray(doctor, "hospital");
        addHospital();
    }

    /**
     * Gender 1 checks the first radio and any other value checks the second. For example, 0 shows
     * the second radio and is later saved as 2.
     */
    private void setGenderCheck(int gender) {
        if (gender == 1) {
            rb_genger_1.setChecked(true);
        } else {
            rb_genger_2.setChecked(true);
        }
    }

    /**
     * Maps the radios back to 1 or 2, falling back to 1 when neither is checked.
     */
    private int getGender() {
        if (rb_genger_1.isChecked()) {
            return 1;
        }

        if (rb_genger_2.isChecked()) {
            return 2;
        }
        return 1;
    }

    /**
     * Builds one row per hospital with its name, clinic sessions, bed count, a 3x7 schedule grid
     * and a photo grid. The container is emptied first, so a repeated call after a photo event
     * replaces the rows instead of adding to them.
     */
    private void addHospital() {
        ll_add_hospital.removeAllViews();

        for (int i = 0; i < hospital.size(); i++) {
            View itemView = View.inflate(this, R.layout.activity_doctor_info_feedback_hospital, null);
            TextView tv_hospital_name = itemView.findViewById(R.id.tv_hospital_name);
            LinearLayout ll_add_time = itemView.findViewById(R.id.ll_add_time);
            //门诊时间
            AppCompatEditText et_crm_outpatients = itemView.findViewById(R.id.et_crm_outpatients);
            //床位数
            AppCompatEditText et_crm_bed_num = itemView.findViewById(R.id.et_crm_bed_num);
            //照片
            P2PSRecyclerView prcl_crm_doctor_photo = itemView.findViewById(R.id.prcl_crm_doctor_photo);

            Map<String, Object> itemHospital = hospital.get(i);
            String max_section = JsonUtils.getMapStr(itemHospital, "max_section");
            String bed_num = JsonUtils.getMapStr(itemHospital, "bed_num");
            String hospital_name = JsonUtils.getMapStr(itemHospital, "hospital_name");
            // Captured for the add-photo click so the picker extras name the hospital the photos
            // belong to.
            final String hospital_id = JsonUtils.getMapStr(itemHospital, "hospital_id");

            // Texts are set before the watchers are attached, so filling the fields does not
            // trigger a write-back.
            et_crm_outpatients.setText(max_section);
            et_crm_bed_num.setText(bed_num);
            tv_hospital_name.setText(hospital_name);

            //输入框变化的时候实时放入map
            et_crm_outpatients.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writing into itemHospital, the same map object held in hospital, lets
                    // saveEdit see the edited value without reading the views.
                    itemHospital.put("max_section", s.toString());
                }
            });

            et_crm_bed_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same write-back for the bed count, under bed_num.
                    itemHospital.put("bed_num", s.toString());
                }
            });

            //添加时间
            ArrayList<Map<String, Object>> outpatient_times = JsonUtils.getArray(itemHospital, "doctor_outpatient_scheduling");
            // Passing the row index i ties this grid to allSaveMap key i, the same index saveEdit
            // uses for hospital i.
            addTime(outpatient_times, ll_add_time, i);

            //照片
            final ListPhotoAdapter listPhotoAdapter = new ListPhotoAdapter(this);
            // photo_json holds a serialized list. This one list object goes to the adapter, the
            // picker extras and the preview, so all three see the same photos.
            final ArrayList<Map<String, Object>> photos = JsonUtils.jsonToList2(JsonUtils.getMapStr(itemHospital, "photo_json"));
            listPhotoAdapter.bindData(photos);

            // Four photos per grid row.
            prcl_crm_doctor_photo.setLayoutManager(new GridLayoutManager(this, 4));
            prcl_crm_doctor_photo.setAdapter(listPhotoAdapter);

            listPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle extras) {
                    {//添加照片
                        // Picker extras: taskid carries hospital_id, allData passes the current
                        // photo list, and event_code is the code receiveEvent handles for photo
                        // results.
                        extras.putString("title", "添加照片");
                        extras.putString("class", "5");
                        extras.putString("upload_type", "1");
                        extras.putString("taskid", hospital_id);
                        extras.putString("fieldid", "");
                        extras.putString("template_id", "");
                        extras.putSerializable("allData", photos);
                        extras.putInt("event_code", EC.CRM.SELECT_GOODS_PHOTO);
                        extras.putString("type", PhotoEntity.FILE_PHOTO);
                        extras.putString("from", "/p2pscrm/activity/file/create/Createfile");
                        // The photo page opens only when PermissionUtil.checkPermissions returns
                        // true for the LOCATION group; otherwise nothing is navigated.
                        if (PermissionUtil.checkPermissions(DoctorInfoFeedBackActivity.this, 0, com.sellevik.p2pscomp.R.drawable.img_popup_confirmposition
                                , ResUtils.getString(com.sellevik.p2pscomp.R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                                    @Override
                                    public String setDenieDialog() {
                                        return "拒绝这个权限后你将不能使用完整功能的软件";
                                    }
                                }, PermissionUtil.LOCATION)) {
                            navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", extras);
                        }
                    }
                }
            });
            listPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle extras) {
                    // Preview is skipped for an empty list, so an empty list is never handed to
                    // the previewer.
                    if (photos.size() > 0) {
                        PictureUtils.previewBigImg(DoctorInfoFeedBackActivity.this, position, photos);
                    }
                }
            });

            ll_add_hospital.addView(itemView);
        }
    }

    /**
     * 添加时间
     *
     * @param outpatient_times
     * @param ll_add_time
     */
    private void addTime(ArrayList<Map<String, Object>> outpatient_times, LinearLayout ll_add_time, int index) {
        // Order matters: setSaveMap stores the slot map under this index before initTimeData reads
        // it back from allSaveMap.
        setSaveMap(outpatient_times, index);
        initTimeData(ll_add_time, index);
    }

    /**
     * Turns a hospital's schedule entries into slot keys using key = (zoneday - 1) * 7 + workday,
     * for zoneday 1 to 3 and workday 1 to 7; e.g. zoneday 2 with workday 3 gives key 10. Entries
     * outside those ranges add nothing, duplicates collapse into one key, and the new map replaces
     * any earlier one at the same index.
     */
    private void setSaveMap(ArrayList<Map<String, Object>> outpatient_times, int outer_i) {
        Map<String, Object> saveMap = new LinkedHashMap<>();

        for (int i = 0; i < outpatient_times.size(); i++) {
            Map<String, Object> doctor_outpatient_schedule = outpatient_times.get(i);
            // Each value is compared by its string form, so an Integer 1 and a String "1" both
            // match. A missing field gives "null" and matches nothing.
            if ("1".equals("" + doctor_outpatient_schedule.get("zoneday"))) {
                if ("1".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("1", "");
                }
                if ("2".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("2", "");
                }
                if ("3".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("3", "");
                }
                if ("4".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("4", "");
                }
                if ("5".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("5", "");
                }
                if ("6".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("6", "");
                }
                if ("7".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("7", "");
                }
            }
            if ("2".equals("" + doctor_outpatient_schedule.get("zoneday"))) {
                if ("1".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("8", "");
                }
                if ("2".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("9", "");
                }
                if ("3".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("10", "");
                }
                if ("4".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("11", "");
                }
                if ("5".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("12", "");
                }
                if ("6".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("13", "");
                }
                if ("7".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("14", "");
                }
            }
            if ("3".equals("" + doctor_outpatient_schedule.get("zoneday"))) {
                if ("1".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("15", "");
                }
                if ("2".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("16", "");
                }
                if ("3".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("17", "");
                }
                if ("4".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("18", "");
                }
                if ("5".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("19", "");
                }
                if ("6".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("20", "");
                }
                if ("7".equals("" + doctor_outpatient_schedule.get("workday"))) {
                    saveMap.put("21", "");
                }
            }
        }
        // The key is the hospital's index as a string, e.g. "0" for the first row.
        allSaveMap.put("" + outer_i, saveMap);
    }

    /**
     * Redraws one hospital's grid from allSaveMap. Rows 0, 1 and 2 are labelled 上午, 下午 and 晚上,
     * columns tv_one to tv_seven are workdays 1 to 7, and a cell turns blue_base when its slot key
     * is present. The slot listeners call this again after each toggle, so the grid is rebuilt
     * from scratch every time.
     */
    final void initTimeData(final LinearLayout ll_add_time, final int index) {
        // The listeners toggle keys in this map object, while the redraw and saveEdit fetch it
        // again through JsonUtils.getMap. A toggle therefore shows up only as long as that call
        // returns the stored map itself.
        Map<String, Object> saveMap = JsonUtils.getMap(allSaveMap, "" + index);

        // Old rows are removed first; otherwise each redraw would append three more.
        ll_add_time.removeAllViews();
        //i由0->2时间  0代表上午  2代表晚上
        for (int i = 0; i < 3; i++) {
            View itemView = View.inflate(this, R.layout.item_type_21, null);
            TextView tv_time = itemView.findViewById(R.id.tv_first);
            final TextView tv_one = itemView.findViewById(R.id.tv_one);
            final TextView tv_two = itemView.findViewById(R.id.tv_two);
            final TextView tv_three = itemView.findViewById(R.id.tv_three);
            final TextView tv_four = itemView.findViewById(R.id.tv_four);
            final TextView tv_five = itemView.findViewById(R.id.tv_five);
            final TextView tv_six = itemView.findViewById(R.id.tv_six);
            final TextView tv_seven = itemView.findViewById(R.id.tv_seven);

            // Cells start blank and transparent, and only the keys found in saveMap colour them
            // below.
            tv_one.setText("");
            tv_two.setText("");
            tv_three.setText("");
            tv_four.setText("");
            tv_five.setText("");
            tv_six.setText("");
            tv_seven.setText("");

            tv_one.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_two.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_three.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_four.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_five.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_six.setBackgroundColor(getResources().getColor(R.color.transparent));
            tv_seven.setBackgroundColor(getResources().getColor(R.color.transparent));

            // Row 0 checks keys 1 to 7, row 1 checks keys 8 to 14 and row 2 checks keys 15 to 21,
            // matching the formula in setSaveMap.
            if (i == 0) {
                tv_time.setText("上午");
                if (saveMap.containsKey("1")) {
                    tv_one.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("2")) {
                    tv_two.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("3")) {
                    tv_three.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("4")) {
                    tv_four.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("5")) {
                    tv_five.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("6")) {
                    tv_six.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("7")) {
                    tv_seven.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
            } else if (i == 1) {
                tv_time.setText("下午");

                // Afternoon keys are workday + 7, e.g. tv_three checks key 10.
                if (saveMap.containsKey("8")) {
                    tv_one.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("9")) {
                    tv_two.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("10")) {
                    tv_three.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("11")) {
                    tv_four.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("12")) {
                    tv_five.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("13")) {
                    tv_six.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("14")) {
                    tv_seven.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }

            } else if (i == 2) {
                tv_time.setText("晚上");

                // Evening keys are workday + 14, e.g. tv_seven checks key 21.
                if (saveMap.containsKey("15")) {
                    tv_one.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("16")) {
                    tv_two.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("17")) {
                    tv_three.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("18")) {
                    tv_four.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("19")) {
                    tv_five.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("20")) {
                    tv_six.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
                if (saveMap.containsKey("21")) {
                    tv_seven.setBackgroundColor(getResources().getColor(R.color.blue_base));
                }
            }

            //将 i作为参数传进去  代表是上午还是晚上
            final int finalI = i;
            // Listener N toggles the key for column N in row finalI, then calls initTimeData with
            // the same container and index to redraw.
            tv_one.setOnClickListener(new WeekdaySlotListener1(this, finalI, saveMap, ll_add_time, index));
            tv_two.setOnClickListener(new WeekdaySlotListener2(this, finalI, saveMap, ll_add_time, index));
            tv_three.setOnClickListener(new WeekdaySlotListener3(this, finalI, saveMap, ll_add_time, index));
            tv_four.setOnClickListener(new WeekdaySlotListener4(this, finalI, saveMap, ll_add_time, index));
            tv_five.setOnClickListener(new WeekdaySlotListener5(this, finalI, saveMap, ll_add_time, index));
            tv_six.setOnClickListener(new WeekdaySlotListener6(this, finalI, saveMap, ll_add_time, index));
            tv_seven.setOnClickListener(new WeekdaySlotListener7(this, finalI, saveMap, ll_add_time, index));
            ll_add_time.addView(itemView);
        }
    }

    /**
     * Click body that runs once RepeatClickAspect lets the click through. BaseActivity's handling
     * comes first, then the view is matched by identity against the three views registered in
     * findView.
     */
    static final void onClick_aroundBody0(DoctorInfoFeedBackActivity activity, View v, JoinPoint joinPoint) {
        // A static method cannot call super.onClick, hence the superOnClick accessor.
        activity.superOnClick(v);
        if (v == activity.ptv_crm_edit_doctor) {
            activity.saveEdit();
        }
        if (v == activity.ll_item_hometown) {
            Bundle extras = new Bundle();
            // The current selection reaches the region picker through DataHolder under
            // select_region and select_city, not through the extras.
            DataHolder.getInstance().setData("select_region", activity.select_region);
            DataHolder.getInstance().setData("select_city", activity.select_city);
            extras.putString("single", "1");
            extras.putString("class", "5");
            extras.putString("title", "籍贯");
            activity.navigateTo("/p2pscrm/activity/serviceAllow/select/SelectServiceRegion", extras);
        }
        if (v == activity.ll_item_birthday) {
            // Format "2" gives a year-month-day picker and yyyy-MM-dd text; it is the only format
            // this screen passes.
            activity.dateSelector("2");
        }
    }

    //点击经防抖切面转发到 onClick_aroundBody0
    @Override
    public void onClick(View v) {
        // The click is packed into a join point and a closure and handed to throttleClick, which
        // decides whether onClick_aroundBody0 runs.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order must match DoctorInfoFeedBackActivityClosure.run, which casts state[0] to
            // the activity, state[1] to the View and state[2] to the JoinPoint.
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new DoctorInfoFeedBackActivityClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Any Throwable from the aspect, checked or not, is rethrown unchanged through
            // rethrow.
            throw rethrow(e);
        }
    }

    //日期选择器
    private void dateSelector(final String date_format) {
        // Each flag array turns picker columns on in the order year, month, day, hour, minute,
        // second. "1" shows year and month, "2" and any unknown format add the day, and "3" adds
        // hour and minute.
        boolean[] date;
        switch (date_format) {
            case "1":
                date = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                date = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                date = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                date = new boolean[]{true, true, true, false, false, false};
                break;
        }

        // The picker opens on the current date and is limited to the range given by ViewUtils.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();

        //时间选择器
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date is formatted with the same format key, so the text matches the
                // columns that were shown.
                tv_item_birthday.setText(getTime(date, date_format));
            }
        })
                .setType(date)
                .setTextColorCenter(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_color))//设置选中项文字颜色
                .setBgColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.white))//设置背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_black_color))//确定按钮文字颜色
                .setCancelColor(ResUtils.getColor(com.sellevik.p2pscomp.R.color.base_text_grey_color));//取消按钮文字颜色

        TimePickerView timePickerView = timePickerBuilder.build();
        timePickerView.show();
    }


    /**
     * Maps the format key to a SimpleDateFormat pattern with the same fallback as dateSelector.
     * "1" gives yyyy-MM, "3" gives yyyy-MM-dd HH:mm, and anything else gives yyyy-MM-dd.
     */
    private String getTime(Date date, String date_format) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        String format = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                format = "yyyy-MM";
                break;
            case "2":
                format = "yyyy-MM-dd";
                break;
            case "3":
                format = "yyyy-MM-dd HH:mm";
                break;
            default:
                format = "yyyy-MM-dd";
                break;
        }
        // A new formatter is built per call; it uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }


    //设置省市
    private void setProvinceCity() {
        // Shows the province and city joined by one space, and keeps both ids for
        // register_province_id and register_city_id in saveEdit.
        province_region_id = JsonUtils.getMapStr(select_region, "region_id");
        String province_name = JsonUtils.getMapStr(select_region, "region_name");
        city_region_id = JsonUtils.getMapStr(select_city, "region_id");
        String city_name = JsonUtils.getMapStr(select_city, "region_name");
        tv_item_hometown.setText(province_name + " " + city_name);

    }

    /**
     * 保存
     */
    private void saveEdit() {

        //本次编辑 / 新增的所有医院
        ArrayList<Map<String, Object>> upd = new ArrayList<>();

        // Adds one upd entry per hospital, in list order; hospital i reads its schedule from
        // allSaveMap key i.
        for (int i = 0; i < hospital.size(); i++) {
            Map<String, Object> hospital_info = hospital.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("department_id", JsonUtils.getMapStr(hospital_info, "department_id"));
            item.put("hospital_id", JsonUtils.getMapStr(hospital_info, "hospital_id"));
            item.put("department_doctor_map_id", JsonUtils.getMapStr(hospital_info, "department_doctor_map_id"));
            item.put("max_section", JsonUtils.getMapStr(hospital_info, "max_section"));
            item.put("bed_num", JsonUtils.getMapStr(hospital_info, "bed_num"));
            // new_name and old_name both take the current hospital_name, because the row shows the
            // name in a TextView that cannot be edited.
            item.put("new_name", JsonUtils.getMapStr(hospital_info, "hospital_name"));
            item.put("old_name", JsonUtils.getMapStr(hospital_info, "hospital_name"));

            // 当次进行的时间设定
            ArrayList<Map<String, Object>> time = new ArrayList<>();
            // Slot map filled by setSaveMap and toggled by the slot listeners.
            Map<String, Object> saveMap = JsonUtils.getMap(allSaveMap, "" + i);

            // Slot keys are decoded back with zoneday = (key - 1) / 7 + 1 and workday = (key - 1)
            // % 7 + 1; e.g. key 10 gives zoneday 2, workday 3. Entries are added in key order from
            // 1 to 21 and carry integers.
            if (saveMap.containsKey("1")) {
                Map<String, Object> time1 = new LinkedHashMap<>();
                time1.put("zoneday", 1);
                time1.put("workday", 1);
                time.add(time1);
            }
            if (saveMap.containsKey("2")) {
                Map<String, Object> time2 = new LinkedHashMap<>();
                time2.put("zoneday", 1);
                time2.put("workday", 2);
                time.add(time2);
            }
            if (saveMap.containsKey("3")) {
                Map<String, Object> time3 = new LinkedHashMap<>();
                time3.put("zoneday", 1);
                time3.put("workday", 3);
                time.add(time3);
            }
            if (saveMap.containsKey("4")) {
                Map<String, Object> time4 = new LinkedHashMap<>();
                time4.put("zoneday", 1);
                time4.put("workday", 4);
                time.add(time4);
            }
            if (saveMap.containsKey("5")) {
                Map<String, Object> time5 = new LinkedHashMap<>();
                time5.put("zoneday", 1);
                time5.put("workday", 5);
                time.add(time5);
            }
            if (saveMap.containsKey("6")) {
                Map<String, Object> time6 = new LinkedHashMap<>();
                time6.put("zoneday", 1);
                time6.put("workday", 6);
                time.add(time6);
            }
            if (saveMap.containsKey("7")) {
                Map<String, Object> time7 = new LinkedHashMap<>();
                time7.put("zoneday", 1);
                time7.put("workday", 7);
                time.add(time7);
            }
            if (saveMap.containsKey("8")) {
                Map<String, Object> time8 = new LinkedHashMap<>();
                time8.put("zoneday", 2);
                time8.put("workday", 1);
                time.add(time8);
            }
            if (saveMap.containsKey("9")) {
                Map<String, Object> time9 = new LinkedHashMap<>();
                time9.put("zoneday", 2);
                time9.put("workday", 2);
                time.add(time9);
            }
            if (saveMap.containsKey("10")) {
                Map<String, Object> times10 = new LinkedHashMap<>();
                times10.put("zoneday", 2);
                times10.put("workday", 3);
                time.add(times10);
            }
            if (saveMap.containsKey("11")) {
                Map<String, Object> time11 = new LinkedHashMap<>();
                time11.put("zoneday", 2);
                time11.put("workday", 4);
                time.add(time11);
            }
            if (saveMap.containsKey("12")) {
                Map<String, Object> time12 = new LinkedHashMap<>();
                time12.put("zoneday", 2);
                time12.put("workday", 5);
                time.add(time12);
            }
            if (saveMap.containsKey("13")) {
                Map<String, Object> time13 = new LinkedHashMap<>();
                time13.put("zoneday", 2);
                time13.put("workday", 6);
                time.add(time13);
            }
            if (saveMap.containsKey("14")) {
                Map<String, Object> time14 = new LinkedHashMap<>();
                time14.put("zoneday", 2);
                time14.put("workday", 7);
                time.add(time14);
            }
            if (saveMap.containsKey("15")) {
                Map<String, Object> time15 = new LinkedHashMap<>();
                time15.put("zoneday", 3);
                time15.put("workday", 1);
                time.add(time15);
            }
            if (saveMap.containsKey("16")) {
                Map<String, Object> time16 = new LinkedHashMap<>();
                time16.put("zoneday", 3);
                time16.put("workday", 2);
                time.add(time16);
            }
            if (saveMap.containsKey("17")) {
                Map<String, Object> time17 = new LinkedHashMap<>();
                time17.put("zoneday", 3);
                time17.put("workday", 3);
                time.add(time17);
            }
            if (saveMap.containsKey("18")) {
                Map<String, Object> time18 = new LinkedHashMap<>();
                time18.put("zoneday", 3);
                time18.put("workday", 4);
                time.add(time18);
            }
            if (saveMap.containsKey("19")) {
                Map<String, Object> time19 = new LinkedHashMap<>();
                time19.put("zoneday", 3);
                time19.put("workday", 5);
                time.add(time19);
            }
            if (saveMap.containsKey("20")) {
                Map<String, Object> time20 = new LinkedHashMap<>();
                time20.put("zoneday", 3);
                time20.put("workday", 6);
                time.add(time20);
            }
            if (saveMap.containsKey("21")) {
                Map<String, Object> time21 = new LinkedHashMap<>();
                time21.put("zoneday", 3);
                time21.put("workday", 7);
                time.add(time21);
            }

            item.put("outpatient", time);

            // Only file_url is kept from each photo, and the reduced list is serialized into a
            // JSON string inside this item.
            ArrayList<Map<String, Object>> photos = JsonUtils.jsonToList2(JsonUtils.getMapStr(hospital_info, "photo_json"));
            ArrayList<Map<String, Object>> newPhotosMaps = new ArrayList<>();
            for (int j = 0; j < photos.size(); j++) {
                String photo_url = JsonUtils.getMapStr(photos.get(j), "file_url");
                Map<String, Object> photoMaps = new LinkedHashMap<>();
                photoMaps.put("file_url", photo_url);
                newPhotosMaps.add(photoMaps);
            }

            item.put("photo_json", JsonUtils.gsonString(newPhotosMaps));

            upd.add(item);
        }
        // Hospitals go under the single key upd, and the whole structure is serialized again into
        // hospital_json, so the server receives a JSON string inside the form.
        Map<String, ArrayList<Map<String, Object>>> hospital_map = new LinkedHashMap<>();
        hospital_map.put("upd", upd);


        Map<String, Object> map = new HashMap<>();
        map.put("doctor_id", third_platform_id);
        // Gender 1 or 2 from the radios; see getGender.
        map.put("gender", getGender());
        map.put("birthday", StringUtil.checkVal(tv_item_birthday.getText() + ""));
        map.put("tel", StringUtil.checkVal(et_crm_phone_val.getText() + ""));
        map.put("university", StringUtil.checkVal(et_crm_school_val.getText() + ""));
        // register is the hometown text as shown, either loaded from the doctor or set by
        // setProvinceCity.
        map.put("register", tv_item_hometown.getText() + "");
        map.put("register_city_id", city_region_id);
        map.put("register_province_id", province_region_id);
        // quarter_name, realname and mobile come from AppConfig, not from this form.
        map.put("quarter_name", AppConfig.getQuarterName());
        map.put("realname", AppConfig.getRealname());
        map.put("mobile", AppConfig.getUserName());

        map.put("hospital_json", JsonUtils.gsonString(hospital_map));

        // Posts the map as a form body through CrmRetrofitService.setDoctor.
        baseAPiFactory(createObservable(CrmRetrofitService.class).setDoctor(BodyUtils.formBody(map)), true, false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Code 0 broadcasts FILE_DETAIL_CLOSE and closes this screen; any other code shows
                // the server message as a toast.
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event(EC.CRM.FILE_DETAIL_CLOSE));
                    finish();
                } else {
                    ToastUtils.normal(msg);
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

    //不受检地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the Throwable is thrown as is without a
        // throws clause. The declared RuntimeException is never returned and only lets callers
        // write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * Exposes super.onClick to the static onClick_aroundBody0.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

}
