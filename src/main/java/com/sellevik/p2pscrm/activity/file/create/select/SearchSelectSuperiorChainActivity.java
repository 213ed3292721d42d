/*
 * A search screen that picks either a superior client in a chain or associated client files, with
 * the mode chosen by historyText. initData reads the intent bundle and builds both adapters. Each
 * search calls getDataList, which posts a paged client-list request whose parameters depend on the
 * mode, and binds the results to the matching adapter. In chain mode, tapping a row sends the
 * choice over the event bus and closes the screen. In file mode, taps only update select_map, and
 * the toolbar save button sends it. For patient classes the save first narrows the selected files'
 * hospitals to a shared set, asking the user to choose when more than one remains.
 */
package com.sellevik.p2pscrm.activity.file.create.select;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseSearchActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.activity.file.create.select.adapter.SelectAssociatedFileAdapter;
import com.sellevik.p2pscrm.activity.file.create.select.adapter.SelectSuperChainAdapter;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.HospitalSelectDialog;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/p2pscrm/activity/file/create.select/SearchSelectSuperiorChain")
public class SearchSelectSuperiorChainActivity extends BaseSearchActivity {

    private String client_id = "";
    private String cls_dot = "";
    /**
     * Default relation choice type, used when the bundle is absent and as the fallback when the
     * bundle lacks the key.
     */
    private String relation_choice_type = "2";
    private SelectSuperChainAdapter mAdapter;
    private SelectAssociatedFileAdapter mFileAdapter;

    private Map<String, Object> superChain = new LinkedTreeMap<String, Object>();//选择上级单位
    private Map<String, Object> select_map = new LinkedTreeMap<String, Object>();//选中关联档案
    private Map<String, String> screenValue = new HashMap<String, String>();//已选条件
    /**
     * Accumulates results across pages and is cleared when page 1 comes back, so both adapters are
     * bound to this growing list.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<Map<String, Object>>();

    @Override
    protected void search(String historyName, RefreshLayout swiplayout) {
        // Searches are ignored unless the screen was opened under one of these two history names.
        if ("SelectSuperChainActivity".equals(historyName) || "SelectAssociateFileActivity".equals(historyName)) {
            getDataList(swiplayout);
        }
    }

    @Override
    protected void configView() {
        initData();
    }

    private void initData() {
        // cls starts as "3" and is replaced by the bundle's "class" value whenever a bundle is
        // present.
        cls = "3";
        Bundle bundle = getIntentData();
        if (bundle != null) {
            cls = bundle.getString("class");
            cls_dot = bundle.getString("class_dot");
            mEventCode = bundle.getInt("event_code");
            client_id = bundle.getString("client_id");
            relation_choice_type = bundle.getString("relation_choice_type", "2");
            screenValue = (Map) bundle.getSerializable("screenValue");
            SerializableMap superChain = (SerializableMap) bundle.getSerializable("superChain");
            SerializableMap select_map = (SerializableMap) bundle.getSerializable("select_map");//已选中
            if (superChain != null) this.superChain = superChain.getMap();
            if (select_map != null) this.select_map = select_map.getMap();
        }
        // Only file mode shows the toolbar save button, because chain mode finishes on a row tap
        // instead.
        if ("SelectAssociateFileActivity".equals(historyText)) {
            mTvRightButton.setText("保存");
            mTvRightButton.setVisibility(View.VISIBLE);
        } else {
            mTvRightButton.setVisibility(View.GONE);
        }
        mAdapter = new SelectSuperChainAdapter(this);
        mFileAdapter = new SelectAssociatedFileAdapter(this);
        // Patient classes hand the file adapter the hospital selections passed in the bundle.
        if (BaseApplication.getInstance().is_patient(cls)) {
            mFileAdapter.selectHospital = (ArrayList<ArrayList<Map<String, Object>>>) bundle.getSerializable("selectHospital");
        }
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int index, Object o) {
                // Sends the picked row under the caller-supplied event code, then a second, fixed
                // search event, before closing.
                EventBusUtil.sendEvent(new Event<Object>(mEventCode, o));
                EventBusUtil.sendEvent(new Event<Object>(EC.CRM.SELECT_SUPER_CHAIN_SEARCH));
                finish();
            }
        });
        mFileAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int index, Object o) {
                // Replaces the whole selection with the map the adapter reports; nothing is sent
                // until save is pressed.
                select_map = (Map<String, Object>) o;
            }
        });
    }

    private void getDataList(RefreshLayout swiplayout) {
        // The empty view is reset on each request so that an earlier timeout view does not linger.
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        // File mode filters by dot class, ordering and the province, city and area from
        // screenValue, while chain mode asks for top-level clients under client_id.
        if ("SelectAssociateFileActivity".equals(historyText)) {
            map.put("cls_dot", cls_dot);
            map.put("is_order", "1");
            map.put("province_id", JsonUtils.getMapStr2(screenValue, "province_id"));
            map.put("city_id", JsonUtils.getMapStr2(screenValue, "city_id"));
            map.put("area_id", JsonUtils.getMapStr2(screenValue, "area_id"));
        } else {
            map.put("is_top", "1");
            map.put("top_client_id", StringUtil.checkVal(client_id));
            map.put("cls", cls);
        }
        map.put("search_text", mSearchText);
        // The parameters are wrapped by BodyUtils.formAesBody before the call, and the callback
        // runs once the response arrives.
        baseAPiFactory(createObservable(BaseRetrofitService.class).getClientList(
                BodyUtils.formAesBody(map)), swiplayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String tag, String response) {
                // The list is cleared on page 1 even when code is non-zero, so a failed first page
                // leaves the list empty, while later pages keep what was already loaded.
                if (page == 1)
                    pageBeanList.clear();
                if (code == 0) {
                    Map<String, Object> respResult = JsonUtils.jsonToMap(response);
                    ArrayList<Map<String, Object>> page = JsonUtils.getArray(respResult, "clientPage");
                    pageBeanList.addAll(page);
                }
                llAuto.setVisibility(View.GONE);
                srlCollection.setVisibility(View.VISIBLE);
                // The adapter is set again and rebound on every response, so the list shown always
                // follows the current mode.
                if ("SelectAssociateFileActivity".equals(historyText)) {
                    mPrclVisitList.setAdapter(mFileAdapter);
                    mFileAdapter.bindData(pageBeanList, select_map, client_id, cls, relation_choice_type);
                } else {
                    mPrclVisitList.setAdapter(mAdapter);
                    mAdapter.bindData(pageBeanList, superChain, client_id);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
                mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Patient classes allow several files, so their hospitals must be reconciled before
        // sending; other classes send select_map directly.
        if (BaseApplication.getInstance().is_patient(cls)) {//多选
            patientSave();
        } else {
            // Drops the entry with an empty key before the selection is sent.
            JsonUtils.delMapElement(select_map, "");//包含空key的
            EventBusUtil.sendEvent(new Event<Object>(EC.CRM.SELECT_ASSOCIATE_FILE, select_map));
            finish();
        }
    }

    private void patientSave() {
        ArrayList<ArrayList<Map<String, Object>>> hospitalChoiceLists = new ArrayList<ArrayList<Map<String, Object>>>();
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Gathers the hospital_list of each selected file, one list per file, in key order.
        for (String uuid : select_map.keySet()) {
            Map<String, Object> map = JsonUtils.getMap(select_map, uuid);
            ArrayList<Map<String, Object>> hospitalList = JsonUtils.getArray(map, "hospital_list");
            hospitalChoiceLists.add(hospitalList);
        }
        String choiceHospitalAll = "";
        Map<String, Object> choiceHospitalMap = new LinkedHashMap<String, Object>();
        //计算重复交集的医院
        for (int i = 0; i < hospitalChoiceLists.size(); i++) {
            // Builds a comma-joined id string for each file and merges it into choiceHospitalAll
            // with StringUtil.containRepeatChar2. Meanwhile choiceHospitalMap collects every
            // hospital seen, keyed by id, with later duplicates overwriting earlier ones.
            StringBuffer sb = new StringBuffer();
            ArrayList<Map<String, Object>> hospitalChoiceList = hospitalChoiceLists.get(i);
            for (int j = 0; j < hospitalChoiceList.size(); j++) {
                String id = JsonUtils.getMapStr(hospitalChoiceList.get(j), "hospital_id");
                StringUtil.append(sb, id, ",");
                choiceHospitalMap.put(id, hospitalChoiceList.get(j));
            }
            if (i == 0)
                choiceHospitalAll = sb.toString();
            else
                choiceHospitalAll = StringUtil.containRepeatChar2(sb.toString(), choiceHospitalAll);
        }
        // A comma means more than one id is left. For example, "h1,h2" keeps only h1 and h2 in the
        // map and opens the picker dialog.
        if (choiceHospitalAll.contains(",")) {
            List<String> tempList = StringUtil.strArrayToList(choiceHospitalAll.split(","));
            List<String> keys = new ArrayList<String>(choiceHospitalMap.keySet());
            for (int i = 0; i < keys.size(); i++) {
                if (!tempList.contains(keys.get(i))) {
                    JsonUtils.delMapElement(choiceHospitalMap, keys.get(i));
                }
            }
            showMulitHospital(choiceHospitalMap);
        } else {
            // With no comma, only the key equal to choiceHospitalAll survives. For example, "h1"
            // keeps h1, and an empty result removes every hospital.
            JsonUtils.delMapElement(select_map, "");
            List<String> keysToRemove = new ArrayList<String>();
            for (String key : choiceHospitalMap.keySet()) {
                if (!key.equals(choiceHospitalAll)) keysToRemove.add(key);
            }
            for (int i = 0; i < keysToRemove.size(); i++) {
                JsonUtils.delMapElement(choiceHospitalMap, keysToRemove.get(i));
            }
            EventBusUtil.sendEvent(new Event<Object>(EC.CRM.SELECT_ASSOCIATE_FILE, select_map, choiceHospitalMap));
            finish();
        }
    }

    /**
     * Shows the remaining hospitals for a single choice. On confirm, the chosen one is wrapped in
     * a map keyed by its hospital_id and sent along with select_map.
     */
    private void showMulitHospital(Map<String, Object> map) {
        HospitalSelectDialog msg = new HospitalSelectDialog(SearchSelectSuperiorChainActivity.this, map);
        msg.setDialogCancelable(true)
                .setDialogConfirmListener(new OnDialogItemListener2() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean isOk, Object param) {
                        if (isOk) {
                            Map<String, Object> selectHospital = (Map<String, Object>) param;
                            Map<String, Object> map = new LinkedHashMap<>();
                            map.put(JsonUtils.getMapStr(selectHospital, "hospital_id"), selectHospital);
                            JsonUtils.delMapElement(select_map, "");
                            EventBusUtil.sendEvent(new Event<Object>(EC.CRM.SELECT_ASSOCIATE_FILE, select_map, map));
                            finish();
                        }
                        // Dismisses on both confirm and cancel; only confirm sends the event and
                        // finishes the screen.
                        dialog.dismiss();
                    }
                }).show();
    }
}
