/*
 * Lets the user pick doctors for every planned date of a visit plan and returns the picks.
 * prepareActivity reads the intent, then getDoctorList fetches all doctors once and builds
 * dateList: one map per date, each holding that date's hospitals with their departments and
 * doctors, restored from an earlier pick where one exists. The tab strip and the adapter show one
 * date at a time from these same maps, and every item click redraws the tabs so their counts
 * follow the picks. Confirming checks all dates, strips unpicked doctors from dateList and sends
 * it back with the total.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctor3Adapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择拜访医生 for a visit plan: one tab per planned date, each listing that date's hospitals
 * with their departments and doctors (crm/phone/visit/doctorList). Earlier picks come back in
 * selectDoctorMap. Confirming needs a doctor for every hospital that has doctors and returns the
 * picked doctors per date as event 73, the same shape SelectDoctor2 sends.
 */
@Route(path = "/p2pscrm/activity/visit/create/select/SelectDoctor3")
public class SelectDoctor3Activity extends BaseActivity {

    private LinearLayout mLlDateTab;
    private SelectDoctor3Adapter adapter;
    /**
     * From is_outside; when true every doctor starts marked as an outside visit and the adapter
     * gets mode 0.
     */
    private boolean isOutside;
    /**
     * Only used to choose adapter mode 0.
     */
    private boolean isHomeVisit;
    private String mClientId;
    /**
     * Result of an earlier pass of this screen, in the same shape this screen sends back (data
     * list of date maps); null on first open, and then restoreDoctor does nothing.
     */
    private HashMap<String, Object> selectDoctorMap;
    /**
     * JSON strings, one per planned date, each with visit_date, date, week and clientJson; stays
     * empty when the bundle has no data list, so no tabs are built.
     */
    private ArrayList<String> mDataJson = new ArrayList<>();
    /**
     * One map per date in the order of mDataJson; the adapter is handed these same maps, and
     * countSelected and the confirm step read is_select from them.
     */
    private final ArrayList<Map<String, Object>> dateList = new ArrayList<>();
    /**
     * Index into dateList of the shown tab; reset to 0 whenever dateList is rebuilt.
     */
    private int currentDate = 0;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_doctor3;
    }

    @Override
    public void prepareActivity() {
        // The view and adapter must exist before the request, because the reply calls showDateTabs
        // and showDate.
        initView();
        getDoctorList();
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        setImmersiveStatusBar(this, true);
        LinearLayout llBaseTopBg = f(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls2("2", 0), getString(R.string.select_doctor), getString(R.string.ok), "", llBaseTopBg);
        Bundle bundle = getIntentData();
        if (bundle != null) {
            isOutside = bundle.getBoolean("is_outside", false);
            isHomeVisit = bundle.getBoolean("is_home_visit", false);
            mClientId = bundle.getString("client_id");
            ArrayList<String> data = bundle.getStringArrayList("data");
            if (data != null) {
                mDataJson = data;
            }
            // Unchecked cast; a missing key leaves the map null.
            selectDoctorMap = (HashMap<String, Object>) bundle.getSerializable("selectDoctorMap");
        }
        mLlDateTab = f(R.id.ll_crm_select_doctor_date);
        P2PSRecyclerView recycleDoctor = f(R.id.recycle_doctor);
        adapter = new SelectDoctor3Adapter(mContext);
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // A pick or an outside-hospital mark changes the count shown on the date tab.
                showDateTabs();
            }
        });
        recycleDoctor.setAdapter(adapter);
    }

    /**
     * Doctors of the chosen hospitals, sorted into one entry per planned date (keys as in
     * SelectDoctor2: "date" holds the incoming visit_date, "visit_date" the incoming date).
     */
    private void getDoctorList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_ids", mClientId);
        LogUtils.normal(JsonUtils.gsonString(map));
        baseAPiFactory(createObservable(CrmRetrofitService.class).doctorList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // On a non-zero code only the message is shown and dateList keeps its old content.
                if (code != 0) {
                    ToastUtils.normal(msg);
                    return;
                }
                // Cleared so a repeated reply rebuilds the dates instead of appending to them.
                dateList.clear();
                for (int f = 0; f < mDataJson.size(); f++) {
                    JsonObject jsonObject = JsonUtils.init(mDataJson.get(f));
                    String visitDate = JsonUtils.getJsonElement(jsonObject, "visit_date");
                    Map<String, Object> dateMap = new HashMap<>();
                    dateMap.put("date", visitDate);
                    dateMap.put("visit_date", JsonUtils.getJsonElement(jsonObject, "date"));
                    dateMap.put("week", JsonUtils.getJsonElement(jsonObject, "week"));

                    // Each date gets its own copy of the doctor list, so picks stay per date.
                    ArrayList<Map<String, Object>> all = JsonUtils.jsonToList(data);
                    ArrayList<Map<String, Object>> clientList = new ArrayList<>();
                    // clientJson is an array of JSON strings, one per hospital of this date;
                    // hospitals keep that order, and a hospital listed twice is added twice.
                    JsonArray jsonClientList = JsonUtils.getJsonArray(JsonUtils.getJsonElement(jsonObject, "clientJson"));
                    for (JsonElement e : jsonClientList) {
                        Map<String, Object> client = new LinkedTreeMap<>();
                        try {
                            // A string that fails to parse is only logged, and the loop goes on
                            // with the empty map.
                            client = JsonUtils.jsonToMap(e.getAsString());
                        } catch (Exception e1) {
                            LogUtils.error(e1.getMessage());
                        }
                        for (int k = 0; k < all.size(); k++) {
                            // Both ids are turned into text before comparing, so ids that arrive
                            // as numbers and as strings are matched as text.
                            if ((all.get(k).get("client_id") + "").equals(JsonUtils.getMapStr(client, "client_id"))) {
                                clientList.add(all.get(k));
                            }
                        }
                    }
                    for (Map<String, Object> hospital : clientList) {
                        // Hospitals whose doctor_info is not a map stay in clientList but get no
                        // doctor changes.
                        if (!(hospital.get("doctor_info") instanceof Map)) {
                            continue;
                        }
                        Map<String, Object> doctorMap = JsonUtils.getMap(hospital, "doctor_info");
                        for (String department : doctorMap.keySet()) {
                            for (Map<String, Object> doctor : JsonUtils.getArray(doctorMap, department)) {
                                // An outside-hospital plan makes every doctor an outside visit.
                                if (isOutside) {
                                    doctor.put("is_hospital_visit", "1");
                                }
                                // Runs after the outside mark, so a saved is_hospital_visit
                                // overrides it.
                                restoreDoctor(visitDate, JsonUtils.getMapStr(hospital, "client_id"), doctor);
                            }
                        }
                    }
                    dateMap.put("clientList", clientList);
                    dateList.add(dateMap);
                }
                // The first date is shown after every load.
                currentDate = 0;
                showDateTabs();
                showDate();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Copies the saved fields (is_select, is_hospital_visit) of a doctor picked earlier for the
     * same date and hospital onto the fresh doctor map.
     */
    private void restoreDoctor(String date, String clientId, Map<String, Object> doctor) {
        // Nothing to restore on first open or when the earlier result has no data.
        if (selectDoctorMap == null || !selectDoctorMap.containsKey("data")) {
            return;
        }
        for (Map<String, Object> dateMap : JsonUtils.getArray(selectDoctorMap, "data")) {
            // Dates are matched on the date key, which on both sides holds the incoming
            // visit_date.
            if (!date.equals(dateMap.get("date") + "")) {
                continue;
            }
            for (Map<String, Object> client : JsonUtils.getArray(dateMap, "clientList")) {
                if (!clientId.equals(client.get("client_id") + "") || !(client.get("doctor_info") instanceof Map)) {
                    continue;
                }
                Map<String, Object> saved = JsonUtils.getMap(client, "doctor_info");
                for (String department : saved.keySet()) {
                    for (Map<String, Object> savedDoctor : JsonUtils.getArray(saved, department)) {
                        if ((savedDoctor.get("doctor_id") + "").equals(doctor.get("doctor_id") + "")) {
                            // putAll copies every key of the saved doctor, not only the pick
                            // fields, and a later match overwrites an earlier one.
                            doctor.putAll(savedDoctor);
                        }
                    }
                }
            }
        }
    }

    /**
     * One tab per date, e.g. "2024-05-06 周一 (2)" with the number of doctors picked for it.
     */
    private void showDateTabs() {
        // All tabs are rebuilt on each call, so colours and counts follow currentDate and the
        // latest picks.
        mLlDateTab.removeAllViews();
        for (int i = 0; i < dateList.size(); i++) {
            // Final copy of i for the click listener.
            final int index = i;
            Map<String, Object> dateMap = dateList.get(i);
            TextView tv = (TextView) View.inflate(mContext, R.layout.item_tab_template, null);
            int count = countSelected(dateMap);
            // With a count of 0 the bracket is left out and only date and week are shown.
            tv.setText(dateMap.get("date") + " " + dateMap.get("week") + (count > 0 ? " (" + count + ")" : ""));
            if (i == currentDate) {
                tv.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                tv.setBackgroundResource(R.drawable.shape_fill_rtlb_white_4);
            } else {
                tv.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                tv.setBackgroundResource(R.drawable.shape_fill_trl_gray_4);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDate = index;
                    showDateTabs();
                    showDate();
                }
            });
            mLlDateTab.addView(tv);
        }
    }

    /**
     * The adapter always gets a list of at most one date map: the current one, or nothing when
     * dateList is empty. The second argument is 0 for outside or home visits and 1 otherwise.
     */
    private void showDate() {
        ArrayList<Map<String, Object>> one = new ArrayList<>();
        if (currentDate < dateList.size()) {
            one.add(dateList.get(currentDate));
        }
        adapter.bindData(one, isOutside || isHomeVisit ? 0 : 1);
    }

    /**
     * Counts doctors whose is_select reads "1" as text, across all hospitals and departments of
     * one date; hospitals without a doctor_info map add nothing. E.g. one hospital with one pick
     * in each of two departments gives 2.
     */
    private int countSelected(Map<String, Object> dateMap) {
        int count = 0;
        for (Map<String, Object> client : JsonUtils.getArray(dateMap, "clientList")) {
            if (client.get("doctor_info") instanceof Map) {
                Map<String, Object> doctorMap = JsonUtils.getMap(client, "doctor_info");
                for (String department : doctorMap.keySet()) {
                    for (Map<String, Object> doctor : JsonUtils.getArray(doctorMap, department)) {
                        if ("1".equals(doctor.get("is_select") + "")) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Every hospital with doctors needs at least one picked doctor on every date.
        for (Map<String, Object> dateMap : dateList) {
            for (Map<String, Object> client : JsonUtils.getArray(dateMap, "clientList")) {
                if (!(client.get("doctor_info") instanceof Map)) {
                    continue;
                }
                Map<String, Object> doctorMap = JsonUtils.getMap(client, "doctor_info");
                // A hospital whose doctor_info map has no departments needs no pick.
                if (doctorMap.size() == 0) {
                    continue;
                }
                // One pick in any department is enough for the hospital.
                boolean picked = false;
                for (String department : doctorMap.keySet()) {
                    for (Map<String, Object> doctor : JsonUtils.getArray(doctorMap, department)) {
                        if ("1".equals(doctor.get("is_select") + "")) {
                            picked = true;
                        }
                    }
                }
                // Stops at the first hospital without a pick; because this check covers all dates
                // before anything is removed, a refused confirm leaves every list whole.
                if (!picked) {
                    ToastUtils.normal("有医院未选择医生");
                    return;
                }
            }
        }

        // Unpicked doctors are dropped; the rest go back with their count.
        int doctorNum = 0;
        for (Map<String, Object> dateMap : dateList) {
            for (Map<String, Object> client : JsonUtils.getArray(dateMap, "clientList")) {
                if (!(client.get("doctor_info") instanceof Map)) {
                    continue;
                }
                Map<String, Object> doctorMap = JsonUtils.getMap(client, "doctor_info");
                for (String department : doctorMap.keySet()) {
                    ArrayList<Map<String, Object>> doctors = JsonUtils.getArray(doctorMap, department);
                    for (int i = 0; i < doctors.size(); i++) {
                        if (!"1".equals(doctors.get(i).get("is_select") + "")) {
                            // After remove, i-- keeps the loop on the element that slid into slot
                            // i. E.g. [unpicked A, picked B]: A is removed at 0, i goes to -1 and
                            // back to 0, and B is counted.
                            doctors.remove(i);
                            i--;
                            continue;
                        }
                        doctorNum++;
                    }
                }
            }
        }
        HashMap<String, Object> result = new HashMap<>();
        // data is dateList itself, now holding only picked doctors; doctorNum is the total over
        // all dates and hospitals.
        result.put("data", dateList);
        result.put("doctorNum", doctorNum);
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_VISIT_DOCTOR, result));
        finish();
    }
}
