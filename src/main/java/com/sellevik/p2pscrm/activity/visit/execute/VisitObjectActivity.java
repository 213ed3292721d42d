/*
 * Lets the user pick doctors to visit for a client and sends the choice back over the event bus.
 * Intent extras supply the client ids, an optional goods id, the selection mode and positions to
 * echo back. The doctor list is then fetched and bound to either a single-choice or a multi-choice
 * adapter. Item clicks update two parallel selections (`list` of doctor ids and
 * `select_doctor_arr` of summary maps) plus the count label. The toolbar confirm button packs both
 * into an event payload and finishes. prepareActivity must run findView before initData, which
 * writes to the label, and initList before initEvent, which registers listeners on the adapters.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.sellevik.p2pscrm.activity.visit.execute.adapter.VisitObjectAdapter;
import com.sellevik.p2pscrm.activity.visit.execute.adapter.VisitObjectSingleAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/visit/execute/VisitObject")
public class VisitObjectActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    private P2PSRecyclerView mPrclVisitObj;
    private VisitObjectAdapter mAdapter;
    private VisitObjectSingleAdapter mSingleAdapter;
    private String mClientId, mCls, goods_id;
    private int mEventCode;
    private String mTitle;
    private TextView mTv_select_num;
    private int childPosition, is_default, groupPosition2;
    private String groupPosition3, from, multi_select;
    /**
     * Selected doctor ids as strings. It is seeded from the selectIds extra, used to mark rows as
     * selected when the list loads, and returned on confirm.
     */
    private ArrayList<String> list = new ArrayList<>();
    @Deprecated
    private String showName = "";
    /**
     * One summary map per selected doctor, matched by its client_id entry. Its size drives the
     * count label after each click.
     */
    private ArrayList<Map<String, Object>> select_doctor_arr = new ArrayList<>();
    /**
     * Groups of doctors keyed by section name; each value is read as an array of doctor maps. The
     * whole map is replaced when the fetch succeeds.
     */
    private Map<String, Object> doctor_info = new HashMap<>();
    /**
     * Raw client entries from the response, filled only when no goods id is given. selectDoctor
     * falls back to the first entry's name.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();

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
        mPrclVisitObj = (P2PSRecyclerView) f(R.id.prcl_crm_visit_obj);
        mTv_select_num = (TextView) f(R.id.tv_widget_list_ver_center_text);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mCls = bundle.getString("class", "2");
            goods_id = bundle.getString("goods_id");
            mClientId = bundle.getString("client_id");
            mEventCode = bundle.getInt("event_code", 0);
            childPosition = bundle.getInt("childPosition");
            is_default = bundle.getInt("is_default");
            groupPosition2 = bundle.getInt("groupPosition2");
            groupPosition3 = bundle.getString("groupPosition3", "");
            from = bundle.getString("from", "");
            // Appending an empty string makes the value a String. The value "1" picks the
            // single-choice adapter in initList and makes confirming require a selection.
            multi_select = bundle.getString("multi_select", "1") + "";
            // Either extra may be absent, so both are replaced by empty lists just below; later
            // contains, add and size calls then never run on null.
            list = bundle.getStringArrayList("selectIds");
            select_doctor_arr = (ArrayList<Map<String, Object>>) bundle.getSerializable("doctor_list");
            if (list == null) {
                list = new ArrayList<>();
            }
            if (select_doctor_arr == null) {
                select_doctor_arr = new ArrayList<>();
            }
            mTv_select_num.setText("已选医生：" + list.size() + "人");
        }
        // Runs whether or not extras were present. The right-hand text is the confirm action
        // handled in onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), mTitle, getString(R.string.ok), "", mLlBaseTopBg);
        initList();
        getDoctorList();
    }

    private void initList() {
        mPrclVisitObj.setEmptyView(mEmptyView, getEmptyViewModel());
        // Both adapters are always created so initEvent can register on each, but only one is
        // attached to the list.
        mAdapter = new VisitObjectAdapter(this);
        mSingleAdapter = new VisitObjectSingleAdapter(this);
        if ("1".equals(multi_select)) {
            mPrclVisitObj.setAdapter(mSingleAdapter);
        } else {
            mPrclVisitObj.setAdapter(mAdapter);
        }
    }

    private void initEvent() {
        // A multi-choice click toggles the doctor id in list, then selectDoctor toggles the
        // matching summary entry and refreshes the count.
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                String clientId = "" + JsonUtils.getMapStr(map, "doctor_id");
                if (list.contains(clientId)) {
                    list.remove(clientId);
                } else {
                    list.add(clientId);
                }
                selectDoctor(map, position);
            }
        });
        // A single-choice click replaces any earlier choice: list becomes just this id and the
        // adapter is rebound to show it. select_doctor_arr is cleared before selectDoctor, so
        // selectDoctor adds the entry instead of removing it, leaving exactly one.
        mSingleAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                String clientId = "" + JsonUtils.getMapStr(map, "doctor_id");
                String name = "" + JsonUtils.getMapStr(map, "name");
                String standard_department_name = "" + JsonUtils.getMapStr(map, "standard_department_name");
                String position1 = "" + JsonUtils.getMapStr(map, "position");
                // Joins name, department and position with single spaces. The result is sent back
                // as showName on confirm.
                showName = name + " " + standard_department_name + " " + position1;

                list.clear();
                list.add(clientId);
                mSingleAdapter.bindData(doctor_info, list);
                select_doctor_arr.clear();
                selectDoctor(map, position);
            }
        });
    }

    /**
     * Toggles the clicked doctor's summary map in select_doctor_arr. An existing entry with the
     * same client_id is removed; otherwise a new one is added. position is matched against the
     * iteration order of doctor_info's keys to recover the client name.
     */
    private void selectDoctor(Map<String, Object> map, int position) {
        int i = 0;
        String clientName = "";
        // Grouped keys have the form "<client name> <group>"; the prefix is the client name
        for (String client_name : doctor_info.keySet()) {
            if (position == i) {
                // With flattened keys, "HospitalA Cardiology" yields "HospitalA". With keys that
                // have no space (the goods id path), the first raw entry's name is used, and null
                // is passed when data is empty.
                clientName = client_name.contains(" ") ? client_name.split(" ")[0] : JsonUtils.getMapStr(data.size() > 0 ? data.get(0) : null, "name");
            }
            i++;
        }
        Map<String, Object> select_doctor_map = new LinkedTreeMap<>();
        select_doctor_map.put("client_name", clientName);
        select_doctor_map.put("doctor_name", JsonUtils.getMapStr(map, "name"));
        select_doctor_map.put("doctor_title", JsonUtils.getMapStr(map, "title"));
        select_doctor_map.put("doctor_position", JsonUtils.getMapStr(map, "position"));
        select_doctor_map.put("standard_name", JsonUtils.getMapStr(map, "standard_department_name"));
        select_doctor_map.put("client_id", JsonUtils.getMapStr(map, "doctor_id"));
        select_doctor_map.put("hospital_id", JsonUtils.getMapStr(map, "hospital_id"));
        String doctorId = JsonUtils.getMapStr(map, "doctor_id");
        if (select_doctor_arr.size() > 0) {
            int index = -1;
            // Scans the whole list and keeps the last match, so when several entries share an id,
            // only the last one is removed.
            for (int j = 0; j < select_doctor_arr.size(); j++) {
                if (doctorId.equals(JsonUtils.getMapStr(select_doctor_arr.get(j), "client_id"))) {
                    index = j;
                }
            }
            if (index == -1) {
                select_doctor_arr.add(select_doctor_map);
            } else {
                select_doctor_arr.remove(index);
            }
        } else {
            select_doctor_arr.add(select_doctor_map);
        }
        mTv_select_num.setText("已选医生：" + select_doctor_arr.size() + "人");
    }

    /**
     * Without a client id no request is made and the active adapter is bound to an empty map.
     * Otherwise it posts client_ids, goods_id when present and is_have_no=2 as a form body built
     * by BodyUtils.formAesBody.
     */
    private void getDoctorList() {
        if (StringUtil.isEmpty(mClientId)) {
            HashMap<String, Object> params = new HashMap<>();
            if ("1".equals(multi_select)) {
                mSingleAdapter.bindData(params, new ArrayList<String>());
            } else {
                mAdapter.bindData(params);
            }
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("client_ids", mClientId);
            if (StringUtil.isNotEmpty(goods_id)) {
                map.put("goods_id", goods_id);
            }
            map.put("is_have_no", "2");
            LogUtils.normal(JsonUtils.gsonString(map));
            RequestBody params = BodyUtils.formAesBody(map);
            baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).doctorList(params), true, false,
                    new IHttpCallback() {
                        @Override
                        public void onNext(int code, String message, String data) {
                            // Responses with a non-zero code leave the adapters as they were.
                            if (code == 0) {
                                if (StringUtil.isNotEmpty(goods_id)) {
                                    // With a goods id the response is already the grouped map, and
                                    // the incoming selection is not marked on it.
                                    doctor_info = JsonUtils.jsonToMap(data);
                                } else {
                                    // Otherwise the response is a list of clients, each with a
                                    // name and a doctor_info map of groups. The groups are
                                    // flattened into one map keyed "<client name> <group>", so
                                    // client "HospitalA" with group "Cardiology" becomes
                                    // "HospitalA Cardiology". LinkedHashMap keeps insertion order,
                                    // which selectDoctor uses when it picks a key by position.
                                    VisitObjectActivity.this.data = JsonUtils.jsonToList(data);
                                    Map<String, Object> map = new LinkedHashMap<>();
                                    for (int i = 0; i < VisitObjectActivity.this.data.size(); i++) {
                                        Map<String, Object> doctor_info = JsonUtils.getMap(VisitObjectActivity.this.data.get(i), "doctor_info");
                                        String name = JsonUtils.getMapStr(VisitObjectActivity.this.data.get(i), "name");
                                        for (String key : doctor_info.keySet()) {
                                            map.put(name + " " + key, doctor_info.get(key));
                                        }
                                    }
                                    VisitObjectActivity.this.doctor_info = map;
                                    // Reads the field just assigned. Each doctor whose id is
                                    // already in list gets the SELECT flag, and showName ends up
                                    // describing the last such doctor.
                                    for (String key : doctor_info.keySet()) {
                                        ArrayList<Map<String, Object>> list = JsonUtils.getArray(doctor_info, key);
                                        for (int x = 0; x < list.size(); x++) {
                                            String doctor_id = "" + list.get(x).get("doctor_id");
                                            if (VisitObjectActivity.this.list.contains(doctor_id)) {
                                                list.get(x).put("select", BaseConstants.SELECT);
                                                String name = "" + list.get(x).get("name");
                                                String standard_department_name = "" + list.get(x).get("standard_department_name");
                                                String position = "" + list.get(x).get("position");
                                                showName = name + " " + standard_department_name + " " + position;
                                            }
                                        }
                                    }
                                }

                                // The single-choice adapter also receives the id list so it can
                                // show the current choice.
                                if ("1".equals(multi_select)) {
                                    mSingleAdapter.bindData(doctor_info, list);
                                } else {
                                    mAdapter.bindData(doctor_info);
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
        }
    }

    /**
     * Confirm action: copies each selected summary into a fresh LinkedTreeMap with the same seven
     * keys before building the payload.
     */
    @Override
    protected void onToolbarRightClickListener(View mRightView) {
        super.onToolbarRightClickListener(mRightView);
        ArrayList<Object> select_tag_arr1 = new ArrayList<>();
        for (int j = 0; j < select_doctor_arr.size(); j++) {
            Map<String, Object> select_doctor_map1 = new LinkedTreeMap<>();
            select_doctor_map1.put("doctor_name", JsonUtils.getMapStr(select_doctor_arr.get(j), "doctor_name"));
            select_doctor_map1.put("client_name", JsonUtils.getMapStr(select_doctor_arr.get(j), "client_name"));
            select_doctor_map1.put("doctor_title", JsonUtils.getMapStr(select_doctor_arr.get(j), "doctor_title"));
            select_doctor_map1.put("doctor_position", JsonUtils.getMapStr(select_doctor_arr.get(j), "doctor_position"));
            select_doctor_map1.put("standard_name", JsonUtils.getMapStr(select_doctor_arr.get(j), "standard_name"));
            select_doctor_map1.put("client_id", JsonUtils.getMapStr(select_doctor_arr.get(j), "client_id"));
            select_doctor_map1.put("hospital_id", JsonUtils.getMapStr(select_doctor_arr.get(j), "hospital_id"));
            select_tag_arr1.add(select_doctor_map1);
        }
        // Only mode "1" refuses to confirm with nothing chosen; the other mode may return an empty
        // selection.
        if ("1".equals(multi_select) && select_tag_arr1.size() == 0) {
            ToastUtils.normal("请先选择");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The positions and mode received in the extras are put back unchanged beside the
        // selection.
        map.put("childPosition", childPosition);
        map.put("is_default", is_default);
        map.put("groupPosition2", groupPosition2);
        map.put("groupPosition3", groupPosition3);
        map.put("list", list);
        map.put("multi_select", multi_select);
        map.put("showName", showName);
        map.put("select_doctor_list",select_tag_arr1);
        // Stores the client id under type16_select_client_id before any event is sent.
        SharePreUtil.putString("type16_select_client_id", mContext, "type16_select_client_id", mClientId);
        // Event code choice: this specific from value gets DATA_BACK; otherwise a non-zero
        // event_code from the extras is used, and VISIT_OBJ is the default.
        if ("数据上报新-列表".equals(from)) {
            EventBusUtil.sendEvent(new Event<>(EC.COMP.DATA_BACK, map));
        } else {
            if (mEventCode != 0) {
                EventBusUtil.sendEvent(new Event<>(mEventCode, map));
            } else {
                EventBusUtil.sendEvent(new Event<>(EC.CRM.VISIT_OBJ, map));
            }
        }
        // Sent in every case after the main event. It carries the raw id list and the summary list
        // itself, not the copied maps.
        EventBusUtil.sendEvent(new Event(EC.CRM.SELECT_DOCTOR_WIDGET, list, select_doctor_arr));

        finish();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_object;
    }
}
