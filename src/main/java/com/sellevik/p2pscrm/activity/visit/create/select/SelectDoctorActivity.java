/*
 * Lets the user pick doctors for each planned visit day, using the hospitals already chosen for
 * that day. The intent supplies the client ids, one JSON string per day and the current selection
 * map. A single doctorList request returns doctors per client; onNext builds one row per day with
 * the matching hospitals, copies each selected doctor's is_hospital_visit onto the listed doctors,
 * and binds the rows and the selection to the adapter. A tap in the adapter replaces the selection
 * map. The toolbar confirm copies is_hospital_visit back into the selection, checks that no
 * hospital with doctors is left unchosen, then posts the selection on the event bus and closes.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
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
import com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctorAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * summary：选择医生
 */
@Route(path = "/p2pscrm/activity/visit/create/select/SelectDoctor")
public class SelectDoctorActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    private P2PSRecyclerView mPrclVisitDoctor;

    private String mClientId;
    /**
     * Each string is a JSON object read in onNext for visit_date, date, week and clientJson, where
     * clientJson is the list of hospitals chosen for that day.
     */
    private ArrayList<String> mDataJson = new ArrayList<>();// 日期 拜访医院  医生
    /**
     * One map per day, built in onNext with date, visit_date, week and clientList; it is only
     * appended to, which holds because getDoctorList runs once, from initData.
     */
    private ArrayList<Map<String, Object>> visitDoctor = new ArrayList<>();

    private SelectDoctorAdapter mDoctorAdapter;

    /**
     * Selection keyed by a day's visit_date; each value maps a key to a list of client maps, and
     * each client map's doctor_info maps keys to doctor maps carrying doctor_id and
     * is_hospital_visit.
     */
    Map<String, Object> selectDateClientInfo = new HashMap<>();


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mPrclVisitDoctor = (P2PSRecyclerView) f(R.id.prcl_crm_visit_doctor);
    }

    private void initData() {

        Bundle intentData = getIntentData();
        // Without intent extras no toolbar is set up and no request is made, so the list stays
        // empty.
        if (intentData != null) {
            String title = intentData.getString("title");

            mClientId = intentData.getString("client_id");
            mDataJson = intentData.getStringArrayList("data");
            if (mDataJson == null) {
                mDataJson = new ArrayList<>();
            }

            String selectDateClientInfo2 = intentData.getString("selectDateClientInfo");
            // The selection arrives as a JSON string and is parsed into the nested map described
            // on the field.
            selectDateClientInfo = JsonUtils.jsonToMap(selectDateClientInfo2);


            initGeneralToolbar(
                    IconUtils.getTopBgForCls2("2", 0),
                            getString(R.string.select_doctor)
                            , getString(R.string.ok), "", mLlBaseTopBg);

            getDoctorList();
        }
    }

    private void initEvent() {
        mPrclVisitDoctor.setEmptyView(mEmptyView, getEmptyViewModel());

        mDoctorAdapter = new SelectDoctorAdapter(this);
        mPrclVisitDoctor.setAdapter(mDoctorAdapter);

        mDoctorAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                //选中后 用 data 替换 selectDateClientInfo
               selectDateClientInfo  = (Map<String, Object>) data;
            }
        });

    }

    private void getDoctorList() {
        HashMap<String, Object> data = new HashMap<>();
        // All client ids go out as one string value in a single request, and the response is
        // matched back to hospitals by client_id.
        data.put("client_ids", mClientId);
        LogUtils.normal(JsonUtils.gsonString(data));
        RequestBody body = BodyUtils.formAesBody(data);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                        .doctorList((body)), true, false
                , new IHttpCallback() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(int status, String msg, String data) {
                        // Only status 0 builds rows; other statuses, like onError and onCompleted,
                        // do nothing, so the list keeps its empty view.
                        if (status == 0) {

                            ArrayList<Map<String, Object>> doctorList = JsonUtils.jsonToList(data);

                            // Builds one row per day string, in the order the days were passed in.
                            for (int i = 0; i < mDataJson.size(); i++) {
                                JsonObject tobjo = JsonUtils.init(mDataJson.get(i));// 将json字符串转换为json对象
                                String visit_date = JsonUtils.getJsonElement(tobjo, "visit_date");
                                String date = JsonUtils.getJsonElement(tobjo, "date");
                                String week = JsonUtils.getJsonElement(tobjo, "week");

                                String clientJson = JsonUtils.getJsonElement(tobjo, "clientJson");
                                ArrayList<Map<String, Object>> mClientList = JsonUtils.jsonToList(clientJson);
                                Map<String, Object> visitDoctorMap = new HashMap<>();
                                // The keys are crossed: the row's "date" holds the day's
                                // visit_date and its "visit_date" holds the day's date.
                                // onToolbarRightClickListener depends on this, since it matches
                                // selection keys against "date".
                                visitDoctorMap.put("date", visit_date);
                                visitDoctorMap.put("visit_date", date);
                                visitDoctorMap.put("week", week);

                                ArrayList<Map<String, Object>> clientList = new ArrayList<>();
                                //循环已选的医院
                                for (int j = 0; j < mClientList.size(); j++) {
                                    Map<String, Object> mClientMap = mClientList.get(j);

                                    // For each hospital of the day, every doctorList entry with
                                    // the same client_id is added. Both ids are prefixed with ""
                                    // so they compare as text and a null becomes "null".
                                    for (int k = 0; k < doctorList.size(); k++) {
                                        //和当前医院  ClientId 对比 获取doctor_info
                                        if (("" + doctorList.get(k).get("client_id")).equals("" + JsonUtils.getMapStr(mClientMap, "client_id"))) {
                                            //获取 is_hospital_visit
                                                String isHospitalVisit = JsonUtils.getMapStr(mClientMap, "is_hospital_visit");
                                                if ("1".equals(isHospitalVisit)) {
                                                    mClientMap.put("is_hospital_visit","0");
                                                }
                                            // The doctor entry gets the hospital's value read
                                            // before the reset above. The same doctorList map is
                                            // added on every day the hospital appears, so a later
                                            // day's is_hospital_visit and cls overwrite the
                                            // earlier day's in that shared object.
                                            doctorList.get(k).put("is_hospital_visit", isHospitalVisit);
                                            doctorList.get(k).put("cls", JsonUtils.getMapStr(mClientMap, "cls"));

                                            if( selectDateClientInfo!=null && selectDateClientInfo.size()>0){
                                                // 这里修改 is_hospital_visit
                                                // 已选拜访  医生 在 选择医院/选择地址 拜访医生 数据时 对比对应的 doctor_id
                                                // doctor_info ？ => 拜访医院的医生信息 doctor_id client_id client_name is_hospital_visit
                                                Map<String, Object> doctor_info  = new HashMap<>();
                                                // If doctor_info is missing or not a map, an empty
                                                // map is used, so the merge loops below do nothing
                                                // for this hospital.
                                                if(doctorList.get(k).get("doctor_info") instanceof Map){
                                                    doctor_info = (Map<String, Object> )doctorList.get(k).get("doctor_info");
                                                }

                                                // Only the selection entry whose key equals this
                                                // day's visit_date is used. Every selected doctor in
                                                // it, under any key and client, is matched against
                                                // this hospital's doctors by doctor_id alone.
                                                for (String keys : selectDateClientInfo.keySet()) {
                                                    if (keys.equals(visit_date)) {
                                                        Map<String, Object> clsMap =  ( Map<String, Object> ) selectDateClientInfo.get(keys);
                                                        //循环 第二维  cls_name  集合
                                                        for (String key2 : clsMap.keySet()) {
                                                            ArrayList<Map<String, Object>> cls_name_list = (ArrayList<Map<String, Object>>) clsMap.get(key2);
                                                            //循环 cls_name_list
                                                            for (int k2 = 0; k2 < cls_name_list.size(); k2++) {
                                                                Map<String, Object> clientMap = cls_name_list.get(k2);
                                                                Map<String, Object> doctor_info2 =  ( Map<String, Object> )(clientMap.get("doctor_info"));
                                                                // doctor_info2的 doctor_id 等于 doctor_info的 doctor_id
                                                                // 这里修改 is_hospital_visit
                                                                for (String key3 : doctor_info2.keySet()) {
                                                                    Map<String, Object> doctor_info3 = (Map<String, Object>) doctor_info2.get(key3);
                                                                    //循环doctor
                                                                    for (String key4 : doctor_info.keySet()) {
                                                                        // Values of the hospital's doctor_info are lists of
                                                                        // doctor maps; a null value is skipped by the check
                                                                        // below.
                                                                        ArrayList<Map<String, Object>> doctor_info4 = (ArrayList<Map<String, Object>>) doctor_info.get(key4);
                                                                        if(doctor_info4!=null){
                                                                            for (int k3 = 0; k3 < doctor_info4.size(); k3++) {
                                                                                Map<String, Object> clientMap1 = doctor_info4.get(k3);
                                                                                if(("" + doctor_info3.get("doctor_id")).equals(""+clientMap1.get("doctor_id"))){
                                                                                    // For example, if the selection for a day holds
                                                                                    // doctor_id 7 with is_hospital_visit "1", every
                                                                                    // listed doctor 7 in this hospital gets "1", so the
                                                                                    // adapter shows the saved choice.
                                                                                    clientMap1.put("is_hospital_visit", doctor_info3.get("is_hospital_visit"));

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

                                            // The doctor entry is added after the merge, whether
                                            // or not a selection exists.
                                            clientList.add(doctorList.get(k));

                                        }
                                    }
                                }

                                visitDoctorMap.put("clientList", clientList);
                                visitDoctor.add(visitDoctorMap);
                            }

                            LogUtils.debug("visitDoctor=" + JsonUtils.gsonString(visitDoctor));
                            LogUtils.debug("selectDateClientInfo=" + JsonUtils.gsonString(selectDateClientInfo));
                            // The adapter receives the rows and the same selection map, which it
                            // then updates and sends back through the item click.
                            mDoctorAdapter.bindData(visitDoctor,selectDateClientInfo);
                        }

                    }
                });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        // Runs in two passes: it first copies state from the displayed rows into the selection,
        // then counts rows against selected entries.
        super.onToolbarRightClickListener(v);
        // 和visitDoctor对比
        int mClientList = 0;
        for (int i = 0; i < visitDoctor.size(); i++) {
            Map<String, Object> doctor = visitDoctor.get(i);
            ArrayList<Map<String, Object>> clientList = (ArrayList<Map<String, Object>>) doctor.get("clientList");
            for (int j = 0; j < clientList.size(); j++) {
                Map<String, Object> client = clientList.get(j);
                // Entries without doctor_info, or with a non-map value, are neither counted nor
                // merged.
                if(client.containsKey("doctor_info") && (client.get("doctor_info") instanceof Map<?,?>)){
                    Map<String, Object> doctor_info  = (Map<String, Object>) client.get("doctor_info");
                    if(doctor_info.size()!=0){
                        // 医院存在医生 则认为选中了
                        mClientList ++;
                    }

                    //现在循环doctor 同时 对比 selectDateClientInfo
                    for(String key : doctor_info.keySet()){
                        ArrayList<Map<String, Object>> doctor_info2 = (ArrayList<Map<String, Object>>) doctor_info.get(key);
                        if(doctor_info2!=null){
                            for(int k = 0; k < doctor_info2.size(); k++){
                                Map<String, Object> clientMap = doctor_info2.get(k);
                                //doctor_id 对比 selectDateClientInfo
                                for(String key2 : selectDateClientInfo.keySet()){
                                    // The row's "date" holds the day's visit_date, which is the
                                    // key format of selectDateClientInfo.
                                    if(key2.equals(""+doctor.get("date"))){
                                        Map<String, Object> cls = (Map<String, Object>) (selectDateClientInfo.get(key2));
                                        //循环第二层级 cls
                                        for (String key3 : cls.keySet()){
                                            ArrayList<Map<String, Object>> clientMap2 = (ArrayList<Map<String, Object>>) (cls.get(key3));
                                            //循环 clientMap2
                                            for(int k2 = 0; k2 < clientMap2.size(); k2++){
                                                //获取doctor-info
                                                Map<String, Object> doctor_info_select = (Map<String, Object>) clientMap2.get(k2).get("doctor_info");
                                                //循环doctor_info_select
                                                for(String key4 : doctor_info_select.keySet()){
                                                    Map<String, Object> doctor_info_select2 = (Map<String, Object>) doctor_info_select.get(key4);
                                                    //doctor_info_select2的 doctor_id 等于 clientMap 的 doctor_id
                                                    if(("" + doctor_info_select2.get("doctor_id")).equals(""+clientMap.get("doctor_id"))){
                                                        doctor_info_select2.put("is_hospital_visit",clientMap.get("is_hospital_visit"));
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
        // 统计 selectDateClientInfo 中已选医生的医院数
        int mSelectDateClientInfoSize = 0;
        // Counts the client entries in the selection whose doctor_info is non-empty, across all
        // days and keys.
        for (String key : SelectDoctorActivity.this.selectDateClientInfo.keySet()) {
            // 忽略非 Map 类型的元素
            if(!(SelectDoctorActivity.this.selectDateClientInfo.get(key) instanceof Map<?,?>)){
                continue;
            }
            Map<String, Object> cls = (Map<String, Object>) (SelectDoctorActivity.this.selectDateClientInfo.get(key));
            for (String key2 : cls.keySet()) {
                // 判断  doctor_info 中是否为空
                ArrayList<Map<String, Object>> clientMap = (ArrayList<Map<String, Object>>) cls.get(key2);
                for(int i = 0; i < clientMap.size(); i++){
                    Map<String, Object> doctor_info = (Map<String, Object>) clientMap.get(i).get("doctor_info");
                    if(doctor_info.size()>0){
                        mSelectDateClientInfoSize ++;
                    }
                }

            }
        }


        // For example, two days with one hospital each that has doctors give 2, while a selection
        // where only one client entry has doctors gives 1. Since 2 > 1, a toast is shown and the
        // screen stays open. A hospital repeated on two days counts twice on both sides.
        if(mClientList>mSelectDateClientInfoSize){
            ToastUtils.normal("有医院未选择医生");
            return;
        }

            // The listener receives the selection map, including the is_hospital_visit values
            // merged above.
            EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_VISIT_DOCTOR, selectDateClientInfo));
            finish();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_doctor;
    }
}
