/*
 * Adapter for a grouped list of candidate clients to associate, shown with checkboxes. Tapping a
 * row toggles its entry in select_clientMap, or replaces the map's contents in single-choice mode,
 * and passes the whole map to the listener. When the edited file's class passes is_patient, rows
 * show the owning hospitals and persons in charge, and multi-select goes through checkSelectRule
 * so that chosen doctors share a hospital. selectHospital keeps the hospital lists of the chosen
 * entries. The five-argument bindData sets the selection state and mode, while the one-argument
 * bindData only swaps the rows.
 */
package com.sellevik.p2pscrm.activity.file.create.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择关联档案适配器 分组嵌套
 */
public class SelectAssociatedFileAdapter extends BaseAdapter2 {
    /**
     * Rows indexed by child position; getChildrenCount ignores the group, so every group gets the
     * same rows.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();

    OnItemClickListener2 mListener2;
    /**
     * Maps client_id to that row's map. bindData stores the caller's map by reference, so clicks
     * change the caller's map directly.
     */
    Map<String, Object> select_clientMap = new HashMap<>();

    /**
     * A row with this id is refused with a toast when tapped.
     */
    String client_id_edit;//当前档案的ID
    /**
     * "1" means single choice; any other value gives toggling multi-select.
     */
    String relation_choice_type = "2";//关联档案的选择类型
    public String cls_file = "";//当前档案的类型

    /**
     * One hospital_list per selected entry; checkSelectRule rebuilds it from select_clientMap.
     */
    public ArrayList<ArrayList<Map<String, Object>>> selectHospital = new ArrayList<>();

    public SelectAssociatedFileAdapter(Context context) {
        super(context);
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mListener2 = listener;
    }


    /**
     * Replaces only the rows; the selection, mode and cls_file stay as they were. Always returns
     * null.
     */
    @Override
    public <T> T bindData(T t) {
        this.pageBeanList = (ArrayList<Map<String, Object>>) t;
        this.notifyDataChanged();
        return null;
    }

    /**
     * clientMap must be an ArrayList of row maps; the method always returns null.
     */
    public <M> M bindData(M clientMap, Map<String, Object> select_clientMap2, String client_id_edit,
                          String cls_file, String relation_choice_type) {
        this.pageBeanList = (ArrayList<Map<String, Object>>) clientMap;
        this.select_clientMap = select_clientMap2;
        this.client_id_edit = client_id_edit;
        this.relation_choice_type = relation_choice_type;//  关联档案的选择类型，1为单选

        this.cls_file = cls_file;
//        如果是线上医生，需要判断所选择的医生需要在同一家医院才能选择
        if (BaseApplication.getInstance().is_patient(cls_file)) {
//            装入已经选择的医生所属医院信息
            for (String client_id : select_clientMap.keySet()) {
                Map<String, Object> objectMap = JsonUtils.getMap(select_clientMap, client_id);
//                所属医院信息
                ArrayList<Map<String, Object>> hosList = JsonUtils.getArray(objectMap, "hospital_list");
//                存入所属医院信息
                selectHospital.add(hosList);
            }
        }
        this.notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return pageBeanList == null ? 0 : pageBeanList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_belong_history_select_client;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = pageBeanList.get(childPosition);
        LinearLayout ll_select_client = holder.get(R.id.ll_crm_item_select_client);
        ImageView iv_cls = holder.get(R.id.iv_cls);
        IconTextView ictv_client_name = holder.get(R.id.ictv_crm_hospital_name);
        TextView tv_address = holder.get(R.id.tv_crm_hospital_address);
        TextView tv_crm_people = holder.get(R.id.tv_crm_people);
        ImageView iv_third_platform = holder.get(R.id.iv_third_platform);
        AppCompatCheckBox cb_item_edit_visit_multiple = holder.get(R.id.cb_item_edit_visit_multiple);
        View view_crm_edit_visit_clickview = holder.get(R.id.view_crm_edit_visit_clickview);
        holder.setVisible(R.id.icon_status, View.GONE);
        holder.setVisible(R.id.fl_item_check_box, View.VISIBLE);
        // Concatenation makes a missing cls the text "null".
        String cls = "" + map.get("cls");
        String client_id = "" + JsonUtils.getMapStr(map, "client_id");
        IconUtils.setClassIcon(iv_cls, cls, 0);

        String g_level = "" + JsonUtils.getMapStr(map, "level");
        // A non-empty level is wrapped in parentheses, e.g. "A" becomes "(A)"; an empty level
        // shows nothing.
        String level = StringUtil.isNotEmpty(g_level) ? "(" + g_level + ")" : "";
        ictv_client_name.setTextLeft(JsonUtils.getMapStr(map, "name"));
        ictv_client_name.setTextRight(level);

        tv_address.setSingleLine(false);
//        设置地址
        String location = JsonUtils.getMapStr(map, "location");
        String address = JsonUtils.getMapStr(map, "address");
        // The location is prefixed unless the address already contains it: location "X市" with
        // address "Y路" gives "X市Y路", while address "X市Y路" stays unchanged.
        String ad = address.contains(location) ? address : location + address;
        tv_address.setText("地址:" + ad);

//        选择多个医院时候选择的医生的会有同时存在多个医院所属的时候过滤掉这种情况并且提示
        ArrayList<Map<String, Object>> hospital_list = JsonUtils.getArray(map, "hospital_list");
        // For a patient class, the address line is overwritten with the comma-joined hospital
        // names, and the person-in-charge line is shown.
        if (BaseApplication.getInstance().is_patient(cls_file)) {//选择的当前档案是在线诊室
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < hospital_list.size(); i++) {
                Map<String, Object> objectMap = hospital_list.get(i);
                String client_name = JsonUtils.getMapStr(objectMap, "client_name");
                StringUtil.append(sb, client_name, ",");
            }
            StringBuffer chargeNames = new StringBuffer();
//           负责人信息
            ArrayList<String> clientChargeList = (ArrayList<String>) map.get("clientChargeList");
            if (clientChargeList != null) {
                for (int i = 0; i < clientChargeList.size(); i++) {
                    String name = clientChargeList.get(i);
                    chargeNames.append(name);
                    if (i != clientChargeList.size() - 1) {
                        chargeNames.append(",");
                    }
                }
            }
            tv_address.setText("所属医院:" + sb.toString());
            tv_crm_people.setVisibility(View.VISIBLE);
            tv_crm_people.setText("负责人:" + chargeNames);
        }
        // The check state comes only from whether this client_id is a key in the selection.
        boolean contains = select_clientMap.containsKey(client_id);
        cb_item_edit_visit_multiple.setChecked(contains);
        // One listener serves both the row and the overlay view above the checkbox.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                    选择了当前档案本身
                if (client_id.equals(client_id_edit)) {
                    ToastUtils.normal("请选择其它档案");
                    return;
                }

//                关联档案选择类型 1单选
                if ("1".equals(relation_choice_type)) {
                    select_clientMap.clear();
                    select_clientMap.put(client_id, map);
                } else {

//                    选择是线上医院档案，选择的诊室医生在同家医院
                    if (BaseApplication.getInstance().is_patient(cls_file)) {

                        // In multi-select for a patient class, a true result leaves the selection
                        // untouched.
                        boolean flag = checkSelectRule(map);
                        if (flag) {
                            return;
                        }
                    }
                    // Otherwise the row's membership in the selection is toggled.
                    if (select_clientMap.containsKey(client_id)) {
                        JsonUtils.delMapElement(select_clientMap, client_id);
                    } else {
                        select_clientMap.put(client_id, map);
                    }
                }
                // Redraws every row, then reports the position and the full selection map.
                notifyDataChanged();
//                                外边返回事件
                if (mListener2 != null) {
                    mListener2.onItemClick(v, childPosition, select_clientMap);
                }
            }
        };
        ll_select_client.setOnClickListener(listener);
        view_crm_edit_visit_clickview.setOnClickListener(listener);

        // The third-platform badge is hidden when the id is empty or "0".
        if (StringUtil.isEmpty("" + map.get("third_platform_id")) ||
                "0".equals("" + map.get("third_platform_id"))) {
            iv_third_platform.setVisibility(View.GONE);
        } else {
            iv_third_platform.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 所选医生与已选医生不在同一家所属医院时提示并返回true，否则更新已选医院信息并返回false
     *
     * @return
     */
    final boolean checkSelectRule(Map<String, Object> map) {

        // Comma-joined hospital_ids of the tapped candidate.
        StringBuffer sb = new StringBuffer();
//           所属医院信息
        ArrayList<Map<String, Object>> hospitalList = JsonUtils.getArray(map, "hospital_list");
        for (int i = 0; i < hospitalList.size(); i++) {
            Map<String, Object> objectMap = hospitalList.get(i);
            StringUtil.append(sb, JsonUtils.getMapStr(objectMap, "hospital_id"), ",");
        }


        if (selectHospital == null) {
            selectHospital = new ArrayList<>();
        }

        String client_id = "" + JsonUtils.getMapStr(map, "client_id");
//        每次清除  遍历选择的医生添加所属医院信息
        selectHospital.clear();
        for (String cl_id : select_clientMap.keySet()) {
            Map<String, Object> objectMap = JsonUtils.getMap(select_clientMap, cl_id);
            ArrayList<Map<String, Object>> hospitalList_in = JsonUtils.getArray(objectMap, "hospital_list");
            selectHospital.add(hospitalList_in);
        }
        // With nothing selected, the candidate's hospitals are recorded and no check is made.
        if (selectHospital.size() == 0) {
            selectHospital.add(hospitalList);
        } else {
            String contain = "";
//        遍历所有所属医院信息 获取共同的所属医院ID
            for (int i = 0; i < selectHospital.size(); i++) {
                StringBuffer hospital_ids = new StringBuffer();
                ArrayList<Map<String, Object>> maps = selectHospital.get(i);
                for (int j = 0; j < maps.size(); j++) {
                    Map<String, Object> objectMap = maps.get(j);
                    StringUtil.append(hospital_ids, JsonUtils.getMapStr(objectMap, "hospital_id"), ",");
                }
                if (i == 0) {
                    contain = hospital_ids.toString();
                } else {
                    contain = StringUtil.containRepeatChar2(hospital_ids.toString(), contain);
                }
            }

            // If StringUtil.containRepeatChar finds no match between the candidate's ids and
            // contain, a toast is shown and true is returned, so the caller does not toggle.
            boolean containRepeatChar = StringUtil.containRepeatChar(sb.toString(), contain);
            if (!containRepeatChar) {
                ToastUtils.normal("选择的医生需在同一家所属医院内");
                return true;
            }

            // When the check passes, the candidate's list is removed if an equal list is present,
            // or if it is already selected with ids equal to contain; otherwise it is added. Then
            // false lets the caller toggle.
            boolean contains = selectHospital.contains(hospitalList);
            if (contain.equals(sb.toString()) && select_clientMap.containsKey(client_id)) {
                contains = true;
            }
            if (contains) {
                //            选择的医院在
                selectHospital.remove(hospitalList);
            } else {
                //            选择的医院不在
                selectHospital.add(hospitalList);
            }


        }
        return false;

    }
}
