/*
 * Lets the user pick doctors per hospital for each planned visit date and sends the picks back as
 * a SELECT_VISIT_DOCTOR event. initView reads the bundle (client ids, one JSON string per date, an
 * earlier selection and an outside-visit flag) and gives the adapter the shared dateList.
 * getDoctorList then fetches doctors for those clients and rebuilds dateList in place: one entry
 * per date, holding that date's clients with their doctors grouped by department, with earlier
 * selections copied back on. On confirm the code compares counts to see whether each hospital with
 * doctors has a selected one, strips the unselected doctors and posts dateList with the doctor
 * count.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctor2Adapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/visit/create/select/SelectDoctor2")
public class SelectDoctor2Activity extends BaseActivity {

    private P2PSRecyclerView recycleDoctor;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_doctor2;
    }

    @Override
    public void prepareActivity() {
        // initView must run first: it fills mClientId, mDataJson and the adapter that the response
        // handler uses.
        initView();
        getDoctorList();
    }

    private SelectDoctor2Adapter adapter;
    /**
     * When true, every fetched doctor gets is_hospital_visit "1" before selections are merged.
     */
    private boolean isOutside;
    /**
     * Sent unchanged as "client_ids".
     */
    private String mClientId;
    //已选中的医生信息
    private HashMap<String, Object> selectDoctorMap;
    /**
     * The same list object the adapter was given, so it is cleared and refilled, never replaced.
     * Each entry has date, visit_date, week and clientList.
     */
    private ArrayList<Map<String, Object>> dateList = new ArrayList<>();
    /**
     * One JSON string per visit date; the keys read are visit_date, date, week and clientJson.
     */
    private ArrayList<String> mDataJson = new ArrayList<>();

    private void getDoctorList() {//获取医生列表
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_ids", mClientId);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).doctorList(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    // Cleared first so a repeated load does not append a second copy of every
                    // date.
                    dateList.clear();
                    for (int f = 0; f < mDataJson.size(); f++) {
                        JsonObject jsonObject = JsonUtils.init(mDataJson.get(f));
                        String visitDate = JsonUtils.getJsonElement(jsonObject, "visit_date");
                        String date = JsonUtils.getJsonElement(jsonObject, "date");
                        String week = JsonUtils.getJsonElement(jsonObject, "week");
                        Map dateEntry = new HashMap();
                        // The two keys are swapped on purpose. Example:
                        // {"visit_date":"X","date":"Y"} gives an entry with date X and visit_date
                        // Y. The entry's "date" is what the earlier selection is matched on below
                        // and what confirm groups by.
                        dateEntry.put("date", visitDate);//visit_date
                        dateEntry.put("visit_date", date);//date 改成visit_date
                        dateEntry.put("week", week);
                        // clientJson is read as an array whose elements are each a client's JSON
                        // as a string.
                        JsonArray jsonClientList = JsonUtils.getJsonArray(JsonUtils.getJsonElement(jsonObject, "clientJson"));//client_id
                        //选中的医生
                        ArrayList<Map<String, Object>> selectDoctorList;
                        //客户信息
                        ArrayList clientList = new ArrayList();
                        //所有医生列表
                        ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(data);
                        // The doctor list is parsed from the response inside the per-date loop, so
                        // each date works on its own maps, and flags set for one date do not reach
                        // another. Clients whose doctor_info is not a map are skipped.
                        if (isOutside) {//如果是院外拜访的话  因为如果还没有选择一次医生的话是没有院外拜访字段的 需要手动添加
                            for (int r = 0; r < list.size(); r++) {
                                if (list.get(r).get("doctor_info") instanceof Map) {
                                    Map<String, Object> doctorMap = JsonUtils.getMap(list.get(r), "doctor_info");
                                    for (String departmentName : doctorMap.keySet()) {
                                        ArrayList<Map<String, Object>> doctorListT = JsonUtils.getArray(doctorMap, departmentName);
                                        for (int t3 = 0; t3 < doctorListT.size(); t3++) {
                                            doctorListT.get(t3).put("is_hospital_visit", "1");
                                        }
                                    }
                                }
                            }
                        }
                        // Counts elements from 1; it only appears in the log message.
                        int x = 0;
                        for (JsonElement e : jsonClientList) {
                            x++;
                            Map temp = new LinkedTreeMap();
                            try {
                                // A non-string element or unparsable JSON throws here; the error
                                // is logged and temp keeps the empty map it started with.
                                temp = JsonUtils.jsonToMap(e.getAsString());
                            } catch (Exception e1) {
                                LogUtils.error(e1.getMessage()+"闪了==="+">>>"+x);
                            }
                            //客户信息
                            for (int k = 0; k < list.size(); k++) {
                                // Clients are kept in clientJson order; a client id that appears
                                // twice there is added twice, as the same map object.
                                if ((list.get(k).get("client_id") + "").equals(temp == null ? "" : JsonUtils.getMapStr(temp, "client_id"))) {
                                    //循环所有医生列表 选择中当前请求医生的信息

                                    clientList.add(list.get(k));
                                }
                            }
                        }
                        // From here on, list holds only this date's clients.
                        list.clear();
                        list.addAll(clientList);
                        // The earlier selection has the shape sent on confirm: "data" is a list of
                        // date entries, each with a date and a clientList.
                        if (selectDoctorMap != null && selectDoctorMap.containsKey("data")) {
                            selectDoctorList = JsonUtils.getArray(selectDoctorMap, "data");
                            for (int k2 = 0; k2 < selectDoctorList.size(); k2++) {
                                Map selectedDate = selectDoctorList.get(k2);
                                ArrayList<Map<String, Object>> selectDoctorListT;
                                selectDoctorListT = JsonUtils.getArray(selectedDate, "clientList");
                                // Matches on the earlier entry's "date", which holds the
                                // visit_date stored at the top of this loop.
                                if (visitDate.equals(selectedDate.get("date") + "")) {
                                    for (int k3 = 0; k3 < list.size(); k3++) {
                                        for (int k4 = 0; k4 < selectDoctorListT.size(); k4++) {
                                            if ((list.get(k3).get("client_id") + "").equals(selectDoctorListT.get(k4).get("client_id") + "")) {
                                                if (list.get(k3).get("doctor_info") instanceof Map && selectDoctorListT.get(k4).get("doctor_info") instanceof Map) {
                                                    Map<String, Object> listDoctorMap = JsonUtils.getMap(list.get(k3), "doctor_info");
                                                    Map<String, Object> selectDoctorMapT = JsonUtils.getMap(selectDoctorListT.get(k4), "doctor_info");

                                                    // Every department of the fresh client is compared
                                                    // with every department of the earlier one, so a
                                                    // doctor is matched by doctor_id even under a
                                                    // different department name.
                                                    for (String departmentName : listDoctorMap.keySet()) {
                                                        for (String departmentName1 : selectDoctorMapT.keySet()) {
                                                            ArrayList<Map<String, Object>> doctorListT = JsonUtils.getArray(listDoctorMap, departmentName);
                                                            ArrayList<Map<String, Object>> selectDoctorListX = JsonUtils.getArray(selectDoctorMapT, departmentName1);
                                                            for (int m = 0; m < doctorListT.size(); m++) {
                                                                for (int n = 0; n < selectDoctorListX.size(); n++) {
                                                                    if ((doctorListT.get(m).get("doctor_id") + "").equals(selectDoctorListX.get(n).get("doctor_id") + "")) {
                                                                        // Copies every key of the earlier doctor over the
                                                                        // fresh one, restoring is_select. Example: fresh
                                                                        // {doctor_id:7, name:A} and earlier {doctor_id:7,
                                                                        // is_select:"1"} give {doctor_id:7, name:A,
                                                                        // is_select:"1"}; break stops at the first match in
                                                                        // that department.
                                                                        doctorListT.get(m).putAll(selectDoctorListX.get(n));
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        dateEntry.put("clientList", list);
                        dateList.add(dateEntry);
                    }
                    // The adapter already holds dateList, so notifying it is enough.
                    adapter.notifyDataChanged();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void initView() {
        setImmersiveStatusBar(this, true);
        LinearLayout ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls2("2", 0), getString(R.string.select_doctor), getString(R.string.ok), "", ll_base_top_bg);
        Bundle bundle = getIntentData();
        // The bundle must be present here; nothing checks it for null.
        isOutside = bundle.getBoolean("is_outside", false);
        mClientId = bundle.getString("client_id");
        mDataJson = bundle.getStringArrayList("data");
        // A missing list becomes empty, so the response loop runs zero times and no dates are
        // shown.
        if (mDataJson == null) {
            mDataJson = new ArrayList<>();
        }
        // The selection from a previous confirm, if any; getDoctorList merges it into the fresh
        // data.
        selectDoctorMap = (HashMap<String, Object>) bundle.getSerializable("selectDoctorMap");

        recycleDoctor = findViewById(R.id.recycle_doctor);
        adapter = new SelectDoctor2Adapter(mContext, dateList);
        recycleDoctor.setAdapter(adapter);
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        //此处是校验是否选择了所有的医生

        HashMap<String, HashMap<String, String>> map = new HashMap<>();//医院id总数
        // Counts client entries, across all dates, whose doctor_info is a non-empty map. The map
        // built alongside it holds, per date, the set of client ids with at least one selected
        // doctor; the values are unused.
        int hospitalTotal = 0;//医院总数
        for (int g = 0; g < dateList.size(); g++) {
            Map dateEntry = dateList.get(g);
            HashMap<String, String> temp = new HashMap<>();
            // Keyed by the entry's date string; each client id is a key of temp, so several
            // selected doctors in one hospital still count once.
            map.put(dateEntry.get("date") + "", temp);
            ArrayList<Map<String, Object>> clientListT = JsonUtils.getArray(dateEntry, "clientList");//所有医生列表
            for (int r = 0; r < clientListT.size(); r++) {
                Map<String, Object> object = clientListT.get(r);
                if (object.get("doctor_info") instanceof Map) {
                    Map<String, Object> doctorMap = JsonUtils.getMap(object, "doctor_info");
                    if (doctorMap.size() != 0) {
                        hospitalTotal += 1;
                    }
                    for (String departmentName : doctorMap.keySet()) {
                        ArrayList<Map<String, Object>> doctorListT = JsonUtils.getArray(doctorMap, departmentName);
                        for (int t3 = 0; t3 < doctorListT.size(); t3++) {
                            // is_select is compared as text, so a missing flag becomes "null" and
                            // counts as unselected.
                            if ("1".equals(doctorListT.get(t3).get("is_select") + "")) {
                                temp.put(object.get("client_id") + "", "");
                            }

                        }
                    }
                }
            }
        }
        // Adds up the sizes of the per-date sets.
        int hospitalNum = 0;
        for (String key1 : map.keySet()) {
            HashMap<String, String> temp = map.get(key1);
            if (temp == null) {
                temp = new HashMap<>();
            }
            for (String key2 : temp.keySet()) {
                hospitalNum += 1;
            }
        }

        // Example: one date with hospital A (a doctor selected) and hospital B (none selected)
        // gives total 2 and num 1, so the toast shows and nothing is sent.
        if (hospitalTotal > hospitalNum) {//跟医院总数比较 大于则有未选中医生的医院
            ToastUtils.normal("有医院未选择医生");
            return;
        }


        // This second pass edits dateList in place, leaving only selected doctors.
        int doctorNum = 0;
        Map finaMap = new HashMap();
        for (int i = 0; i < dateList.size(); i++) {
            Map dateEntry = dateList.get(i);
            ArrayList<Map<String, Object>> clientListT = JsonUtils.getArray(dateEntry, "clientList");//所有医生列表
            for (int j = 0; j < clientListT.size(); j++) {
                Map<String, Object> object = clientListT.get(j);
                if (object.get("doctor_info") instanceof Map) {
                    Map<String, Object> doctorMap = JsonUtils.getMap(object, "doctor_info");
                    for (String departmentName : doctorMap.keySet()) {
                        ArrayList<Map<String, Object>> doctorListT = JsonUtils.getArray(doctorMap, departmentName);
                        for (int t3 = 0; t3 < doctorListT.size(); t3++) {
                            if (!"1".equals(doctorListT.get(t3).get("is_select") + "")) {
                                // After removing, t3 is decremented so the doctor that moved into
                                // this index is checked next.
                                doctorListT.remove(t3);
                                t3--;
                                continue;
                            }
                            doctorNum++;
                        }
                    }
                }
            }
        }
        // Sends the trimmed dateList itself; a later visit to this screen can pass it back as
        // selectDoctorMap.
        finaMap.put("data", dateList);
        finaMap.put("doctorNum", doctorNum);
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_VISIT_DOCTOR,
                finaMap));
        // Closes directly with finish, not onBackPressed, once the event is posted.
        finish();
    }
}
