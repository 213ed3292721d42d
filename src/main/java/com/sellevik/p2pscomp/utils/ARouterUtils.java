package com.sellevik.p2pscomp.utils;

import android.app.Activity;
import android.os.Bundle;

import com.sellevik.p2psbase.core.StackManager;
import com.sellevik.p2pswidget.callback.OnDataCallback;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 打开选择页面（上报产品、品类产品、拜访对象）的路由封装：组装选择页面读取的参数，从当前页面跳转。
 * 选择结果由选择页面通过事件发回（374 上报产品、385 品类产品、384 拜访对象）；
 * callback 拿到的是发给选择页面的参数。
 */
public class ARouterUtils {

    /**
     * 上报产品选择，选中后发事件 374（key 为 field_index）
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
        bundle.putSerializable("selectGoods", new SerializableMap(selectGoods));
        navigate("/p2pscrm/activity/visit/execute/selfReport/SelfReportGoods", bundle, callback);
    }

    /**
     * 按品类选择产品，选中后发事件 385（childPosition 为 field_index）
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
        bundle.putInt("event_code", 385);
        bundle.putInt("childPosition", StringUtil.parseInt(field_index));
        ArrayList<String> selectGoodIdList = new ArrayList<>();
        selectGoodIdList.add(JsonUtils.getMapStr(selectGoods, "goods_id"));
        bundle.putStringArrayList("selectGoodIdList", selectGoodIdList);
        navigate("/p2pscrm/activity/file/select/SelectCategoryGoods", bundle, callback);
    }

    /**
     * 拜访对象（医生）选择，已选医生打勾，选中后发事件 384（childPosition 为 field_index）
     */
    public static void toARouterChooseDoctor(String client_id, String cls, ArrayList<Map<String, Object>> doctorList,
                                             String multi_select, String title, boolean isDefault, String goods_id,
                                             String fromType, String field_index, OnDataCallback callback) {
        ArrayList<String> selectIds = new ArrayList<>();
        if (doctorList != null) {
            for (int i = 0; i < doctorList.size(); i++) {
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
        bundle.putSerializable("doctor_list", doctorList);
        bundle.putInt("event_code", 384);
        navigate("/p2pscrm/activity/visit/execute/VisitObject", bundle, callback);
    }

    private static void navigate(String path, Bundle bundle, OnDataCallback callback) {
        Activity activity = StackManager.getInstance().currentActivity();
        StackManager.getInstance().navigateTo(activity, path, bundle, 0, -1);
        if (callback != null) {
            callback.callback(bundle);
        }
    }
}
