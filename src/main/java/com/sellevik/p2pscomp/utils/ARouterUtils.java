/*
 * Builds an extras Bundle for each picker and hands it to one shared navigate step. That step
 * opens the route from whatever activity StackManager reports as current. The three public methods
 * differ only in the keys they add. The report goods picker gets no event_code or childPosition.
 * The other two get both, with field_index parsed into childPosition. Nothing here waits for a
 * result; the choice arrives later as an event, handled by whichever screen listens for it.
 */
package com.sellevik.p2pscomp.utils;

import android.app.Activity;
import android.os.Bundle;

import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.StackManager;
import com.sellevik.p2pswidget.callback.OnDataCallback;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Opens the pickers (report goods, goods by category, visit object): builds the extras each picker reads
 * and navigates from the current activity. The picker sends the choice back by event (374 report goods,
 * 385 goods by category, 384 visit object); the callback gets the extras sent to the picker.
 */
public class ARouterUtils {

    /**
     * Report goods picker; the choice comes back as event 374 (key = field_index)
     */
    public static void toARouterChooseCrmProduct(String client_id, String cls, Map<String, Object> selectGoods,
                                                 String task_id, String title, String field_index,
                                                 String is_competition, OnDataCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("client_id", client_id);
        bundle.putString("task_id", task_id);
        bundle.putString("class", cls);
        bundle.putString("key", field_index);
        bundle.putString("is_competition", is_competition);
        // SerializableMap wraps the chosen goods map so it can travel as one Serializable extra. A
        // null selectGoods is handed to the wrapper unchanged.
        bundle.putSerializable("selectGoods", new SerializableMap(selectGoods));
        navigate("/p2pscrm/activity/visit/execute/selfReport/SelfReportGoods", bundle, callback);
    }

    /**
     * Goods by category; the choice comes back as event 385 (childPosition = field_index)
     */
    public static void toARouterChooseCrmProduct2(String client_id, String cls, Map<String, Object> selectGoods,
                                                  String task_id, String title, String field_index,
                                                  String is_competition, OnDataCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("client_id", client_id);
        bundle.putString("task_id", task_id);
        bundle.putString("class", cls);
        bundle.putString("key", field_index);
        bundle.putString("is_competition", is_competition);
        bundle.putSerializable("selectGoods", new SerializableMap(selectGoods));
        // The event code is put in the extras so the category picker knows which event to send
        // back; the plain report goods picker above is given none.
        bundle.putInt("event_code", EC.CRM.SELECT_SELF_REPORT_GOODS_CATEGORY);
        // The same field_index is sent both as the text key and as this int, parsed by
        // StringUtil.parseInt.
        bundle.putInt("childPosition", StringUtil.parseInt(field_index));
        // Only the single goods_id from selectGoods is sent as preselected, so this list always
        // holds exactly one entry.
        ArrayList<String> selectGoodIdList = new ArrayList<>();
        selectGoodIdList.add(JsonUtils.getMapStr(selectGoods, "goods_id"));
        bundle.putStringArrayList("selectGoodIdList", selectGoodIdList);
        navigate("/p2pscrm/activity/file/select/SelectCategoryGoods", bundle, callback);
    }

    /**
     * Visit object (doctor) picker with the chosen doctors ticked; the choice comes back as event 384
     * (childPosition = field_index)
     */
    public static void toARouterChooseDoctor(String client_id, String cls, ArrayList<Map<String, Object>> doctorList,
                                             String multi_select, String title, boolean isDefault, String goods_id,
                                             String fromType, String field_index, OnDataCallback callback) {
        ArrayList<String> selectIds = new ArrayList<>();
        // A null doctorList leaves selectIds empty and sends doctor_list as null.
        if (doctorList != null) {
            for (int i = 0; i < doctorList.size(); i++) {
                // Prefers doctor_id and falls back to client_id when doctor_id is empty, so rows
                // that carry only client_id still get an id. Every row adds one entry, even when
                // both ids are empty, so selectIds keeps the same length and order as doctorList.
                String id = JsonUtils.getMapStr(doctorList.get(i), "doctor_id");
                if (StringUtil.isEmpty(id)) {
                    id = JsonUtils.getMapStr(doctorList.get(i), "client_id");
                }
                selectIds.add(id);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("client_id", client_id);
        bundle.putString("class", cls);
        bundle.putString("multi_select", multi_select);
        bundle.putInt("is_default", isDefault ? 1 : 0);
        bundle.putString("goods_id", goods_id);
        bundle.putString("fromType", fromType);
        bundle.putInt("childPosition", StringUtil.parseInt(field_index));
        bundle.putStringArrayList("selectIds", selectIds);
        // The list itself goes along as doctor_list next to its ids, so the picker has both the
        // full rows and the ids to tick.
        bundle.putSerializable("doctor_list", doctorList);
        bundle.putInt("event_code", EC.CRM.VISIT_OBJ_REPORT);
        navigate("/p2pscrm/activity/visit/execute/VisitObject", bundle, callback);
    }

    private static void navigate(String path, Bundle bundle, OnDataCallback callback) {
        // Navigation starts from the activity StackManager reports as current, so a call made
        // while another screen is in front opens the picker from that screen.
        Activity activity = StackManager.getInstance().currentActivity();
        StackManager.getInstance().navigateTo(activity, path, bundle, 0, -1);
        // The callback runs synchronously once navigateTo returns, with the very Bundle the picker
        // was given. This lets a caller keep or adjust the exact extras sent.
        if (callback != null) {
            callback.callback(bundle);
        }
    }
}
