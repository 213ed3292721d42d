package com.sellevik.p2pscomp.adapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.adapter.adapter.PhotoSelectWidgetAdapter;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExecuteVisitAdapter extends BaseAdapter {
    BaseBaiduMapActivity mExecuteVisitActivity;
    private int visit_activity_type = 1;
    protected Map<String, Object> mVisitDetailMap;
    private ArrayList<Map<String, Object>> templateFieldMap;
    public Map<String, Object> type27SelectMap;
    public Map<String, Object> typeInputMap;
    public Map<String, Object> type27_adapter;

    OnItemClickListener mOnItemClickListener;
    LinearLayout llRecycler;
    public Handler handler;

    private void childViewHolderForType25(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout llCreateFile = holder.get(R.id.ll_crm_item_create_file);
        IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type25_title);
        IconTextView ictvVal = holder.get(R.id.ictv_crm_item_create_file_type25_val);
        final P2PSRecyclerView prcl = holder.get(R.id.prcl_crm_type25);
        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);

        // The value is compared as text, so a numeric 1 and the string "1" both mark the field as
        // required.
        if ("1".equals("" + field.get("is_required"))) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        // Concatenation turns a missing tip into the text "null", which is not empty, so the hint
        // is shown as "(null)" in that case.
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictvVal.setHint("(" + field.get("tip_words") + ")");
        }
        String f25_type = JsonUtils.getMapStr(field, "type");//25照片 26二维码
        PhotoSelectWidgetAdapter type25Adapter = new PhotoSelectWidgetAdapter(mExecuteVisitActivity);
        type25Adapter.bindData(field, f25_type, "1");
        prcl.setLayoutManager(new GridLayoutManager(mExecuteVisitActivity, 2));
        prcl.setAdapter(type25Adapter);
        type25Adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                Map<String, Object> map = (Map<String, Object>) item;
                Bundle map1 = new Bundle();
                if (mOnItemClickListener != null) {
                    StringBuffer usrval_id = new StringBuffer();
                    // Only the keys of the clicked item are joined with commas; its values are not
                    // sent.
                    for (String usrvals : map.keySet()) {
                        StringUtil.append(usrval_id, usrvals, ",");
                    }
                    map1.putString("custom_json", "" + usrval_id.toString());
                    map1.putString("template_id", "" + field.get("template_id"));
                    map1.putString("template_field_id", "" + field.get("id"));
                    map1.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(view, 0, map1);
                }
            }
        });

    }

    private void childViewHolderForType26(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout llCreateFile = holder.get(R.id.ll_crm_item_create_file);
        IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictvVal = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);

        String is_required = "" + field.get("is_required");
        String is_write = "" + field.get("is_write");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        ictvVal.setText("查看二维码");
        ictvVal.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        llCreateFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(is_write)) {
                    //问卷
                    mExecuteVisitActivity.queryQuestionnaire(field);
                } else {
                    mExecuteVisitActivity.queryQuestionnaire(field);
                }
            }
        });
        // This runs on every bind, not on a click, so the listener is told about the questionnaire
        // field each time the row is shown.
        if (mOnItemClickListener != null) {
            LogUtils.debug("childViewHolderForType26");
            Bundle map = new Bundle();
            map.putString("type", "26");
            map.putString("custom_json", StringUtil.checkVal("" + field.get("title")));
            map.putString("questionnaire_template_id", "" + field.get("questionnaire_template_id"));
            map.putString("template_id", "" + field.get("template_id"));
            map.putString("template_field_id", "" + field.get("id"));
            map.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
            // A new detached View is passed because the listener only needs the bundle and no real
            // view exists at bind time.
            mOnItemClickListener.onItemClick(new View(mExecuteVisitActivity), 0, map);
        }
    }

    private void childViewHolderForType27(BaseViewHolder holder, int groupPosition, final int childPosition) {
        LogUtils.debug("type5");
        final P2PSGroupButton psGroupButton = holder.get(R.id.pgbtn_create_file);
        final P2PSRecyclerView prcl = holder.get(R.id.prcl_ab_widget);//递归

        final Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder,field);
        psGroupButton.setIsNeed("1".equals("" + field.get("is_required")));
        String fieldId = "" + field.get("id");
        psGroupButton.setTitleText("" + field.get("title"));
        psGroupButton.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
        final ArrayList<SelectorModel> mModels = new ArrayList<>();
        ArrayList<Map<String, Object>> son = JsonUtils.getArray(field, "son");//选项
        ArrayList<Map<String, Object>> son_son = new ArrayList<>();//含自定义
        if (field.containsKey("fieldMap")) {
            Map<String, Object> fieldMap = JsonUtils.getMap(field, "fieldMap");
            ArrayList<Map<String, Object>> option_id = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");

            // A saved first option from fieldMap takes priority over any is_default option,
            // because the default is only used while no selection is stored.
            if (option_id.size() > 0) {
                field.put(BaseConstants.USRVAL_ID, "" + option_id.get(0));//选中

            }
            // Saved nested answers are read only from the first entry of the first group; further
            // groups are ignored here.
            ArrayList<ArrayList<Map<String, Object>>> arrayList = (ArrayList<ArrayList<Map<String, Object>>>) fieldMap.get("son");
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            if (arrayList.size() > 0) {
                son_son = JsonUtils.getArray(arrayList.get(0).get(0), "son");//自定义输入
            }
        }
        for (int i = 0; i < son.size(); i++) {
            SelectorModel model = new SelectorModel();
            String title = JsonUtils.getMapStr(son.get(i), "title");
            String id = JsonUtils.getMapStr(son.get(i), "id");
            model.setTitle(title);
            model.setId(id);
            // When nothing is selected the first option marked is_default becomes the selection;
            // it is written into the field so later options are compared against it.
            if (StringUtil.isEmpty(getUSRVAL_ID(field))) {
                if ("1".equals("" + son.get(i).get("is_default"))) {
                    model.setSelect(true);
                    showSonWidget(prcl, son_son, childPosition, field, id, false);
                    field.put(BaseConstants.USRVAL_ID, id);
                } else {
                    model.setSelect(false);
                }
            }

            if (id.equals(getUSRVAL_ID(field))) {
                model.setSelect(true);
                showSonWidget(prcl, son_son, childPosition, field, id, false);

                // The listener is notified on bind only for fields with no saved fieldMap, so
                // fields that already have saved data are not submitted again when they are
                // redrawn.
                if (mOnItemClickListener != null && !field.containsKey("fieldMap")) {
                    Bundle map = new Bundle();
                    typeInputMap.put("" + childPosition, new ArrayList<>());
                    type27SelectMap.put("" + childPosition, id);
                    LogUtils.debug("psGroupButton");
                    map.putString("custom_json", "" + id);
                    map.putString("template_id", "" + field.get("template_id"));
                    map.putString("template_field_id", "" + field.get("id"));
                    map.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(new View(mExecuteVisitActivity), childPosition, map);
                }
            }
            mModels.add(model);
        }
        psGroupButton.setGroupBtnData(mModels);
        final P2PSRecyclerView final_prcl = prcl;
        final ArrayList<Map<String, Object>> finalSon_son = son_son;
        psGroupButton.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, @NonNull Bundle bundle) {
                final String title = bundle.getString("title");
                final String id = "" + bundle.getString("id");
                // The chosen value is stored on the field before the listener check, so the
                // selection is kept even without a listener.
                saveVal(field, title, id);

                if (mOnItemClickListener != null) {
                    typeInputMap.put("" + childPosition, new ArrayList<Map<String, Object>>());//子模板初始化
                    type27SelectMap.put("" + childPosition, id);//子模板初始化

                    // The nested input list for this position is cleared first, so answers for the
                    // previous option are not sent with the new one.
                    checkType27Clear(id);
                    showSonWidget(final_prcl, finalSon_son, childPosition, field, id, true);//刷新内部的子
                    LogUtils.debug("psGroupButton");
                    bundle.putString("custom_json", "" + id);
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(new View(mExecuteVisitActivity), childPosition, bundle);
                }

            }
        });

    }

    /**
     * 内部自定义数据
     *
     * @param final_prcl    本身widget
     * @param finalSon_son  本身的自定义数据
     * @param childPosition 顶层的位置
     * @param field         顶层数据
     * @param option_id     选中的选项id
     * @param isRefresh     为true时不回填已有数据
     */
    private void showSonWidget(final P2PSRecyclerView final_prcl, final ArrayList<Map<String, Object>> finalSon_son, final int childPosition, final Map<String, Object> field, final String option_id, boolean isRefresh) {
        ArrayList<Map<String, Object>> son = JsonUtils.getArray(field, "son");
        // The selection for this position is reset to empty first, so if option_id matches no
        // entry in "son" the map keeps "" and no nested adapter is built.
        type27SelectMap.put("" + childPosition, "");//子模板初始化
        Map<String, Object> select_map = null;
        for (Map<String, Object> option_son : son) {
            String option_son_id = JsonUtils.getMapStr(option_son, "id");
            // If several options share the same id, the last match wins both the selection and
            // select_map.
            if (option_id.equals(option_son_id)) {
                type27SelectMap.put("" + childPosition, option_son_id);//子模板初始化
                select_map = option_son;
            }
        }

        if (select_map != null) {
            final ArrayList<Map<String, Object>> son1 = JsonUtils.getArray(select_map, "son");
            String adapter_index = "27-" + childPosition;
            // Each selected option of a type-27 field gets its own nested adapter over the same
            // visit detail, keyed "27-" plus the top-level position, so a field at position 3 is
            // stored under "27-3"; choosing another option replaces the entry for that key.
            final ExecuteVisitAdapter recursionAdapter = new ExecuteVisitAdapter(mExecuteVisitActivity, mVisitDetailMap, visit_activity_type, adapter_index);
            type27_adapter.put("" + adapter_index, recursionAdapter);
            recursionAdapter.setLinearLayout(llRecycler);
            final_prcl.setAdapter(recursionAdapter);//递归
            //赋值
            type27_custom(son1, finalSon_son, recursionAdapter, isRefresh);

            // Any change inside the nested form rebuilds the whole type-27 value list from this
            // adapter's template and saves it under the option chosen for this field.
            recursionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                    String custom_json = bundle.getString("custom_json");
                    String template_id = bundle.getString("template_id");
                    String template_field_id = bundle.getString("template_field_id");
                    String type27_type = bundle.getString("type");
                    int is_fill_sign = bundle.getInt("is_fill_sign");

                    ArrayList<Map<String, Object>> type27_child = JsonUtils.getArray(typeInputMap, "" + childPosition);
                    String type27_typev = getType27CustomJson(type27_child, "" + childPosition, template_field_id, custom_json);//必须赋值

                    // The value read here is discarded, so the -22 position has no effect on what
                    // is saved below.
                    if (position == -22) {
                        bundle.getInt("totalSubmit", -1);
                    }
                    String visit_clock_detail_id = JsonUtils.getMapStr(mVisitDetailMap, "id");
                    // With visit_activity_type 2 the save is keyed by the detail's activity_id;
                    // every other type uses the detail's own id.
                    String activity_id = visit_activity_type == 2 ? JsonUtils.getMapStr(mVisitDetailMap, "activity_id") : visit_clock_detail_id;
                    savevisitExecuteField(null, false, false, mVisitDetailMap.get("cls") + "", activity_id, template_id + "", option_id + "", is_fill_sign + "", type27_typev, type27_type, "加载中...");

                }
            });


        }

    }

    /**
     * Pairs each nested field in son1 with saved entries whose crm_template_field_id equals its
     * id, and stores the saved value in the shape that field type reads back. finalSon_son is a
     * list of groups, and each group is itself a list of saved field maps.
     */
    protected void type27_custom(ArrayList<Map<String, Object>> son1, ArrayList<Map<String, Object>> finalSon_son, ExecuteVisitAdapter recursionAdapter, boolean isRefresh) {
        if (!isRefresh) {
            for (int whType27 = 0; whType27 < son1.size(); whType27++) {
                String son_son_id = "" + son1.get(whType27).get("id");
                for (int whtype27 = 0; whtype27 < finalSon_son.size(); whtype27++) {
                    // 每一项本身是一组已填写的字段
                    ArrayList<Map<String, Object>> usrval_son_list = (ArrayList<Map<String, Object>>) (ArrayList) finalSon_son.get(whtype27);
                    for (Map<String, Object> usrval_son_map : usrval_son_list) {
                        String crm_template_field_id = "" + usrval_son_map.get("crm_template_field_id");
                        String sign_type = "" + usrval_son_map.get("sign_type");
                        String type = "" + usrval_son_map.get("type");
                        if (son_son_id.equals(crm_template_field_id)) {
                            // A type-17 value is copied as a map only when sign_type is "1"; other
                            // type-17 values fall to the default branch and keep the plain
                            // custom_value.
                            if ("17".equals(type) && "1".equals(sign_type)) {
                                //手签
                                Map<String, Object> custom_value = new HashMap<>();
                                custom_value.put("custom_value", "" + usrval_son_map.get("custom_value"));
                                custom_value.put("sign_type", "" + usrval_son_map.get("sign_type"));
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, (custom_value));//选中
                            } else if ("13".equals(type) || "14".equals(type)) {
                                //其它
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, "" + usrval_son_map.get("custom_value"));//选中
                            } else if ("15".equals(type) || "19".equals(type)) {//选单位客户

                                Object client_name = usrval_son_map.get("client_name");
                                ArrayList<Object> client_ids = (ArrayList<Object>) usrval_son_map.get("client_ids");
                                ArrayList<String> ids = new ArrayList<>();
                                if (client_ids != null) {
                                    for (int i = 0; i < client_ids.size(); i++) {
                                        ids.add("" + client_ids.get(i));
                                    }
                                }
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, ids);//选中
                                son1.get(whType27).put(BaseConstants.USRVAL, client_name);//选中
                                son1.get(whType27).put("fieldMap", usrval_son_map);
                            } else if ("16".equals(type)) {//选联系人
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, usrval_son_map.get("contacts_ids"));//选中
                                son1.get(whType27).put("contacts", usrval_son_map.get("contacts"));//选中

                            } else if ("18".equals(type)) {//选产品

                                Object client_name = usrval_son_map.get("goods_name");
                                son1.get(whType27).put(BaseConstants.USRVAL, client_name);//选中
                                son1.get(whType27).put(BaseConstants.USRVAL_ID, usrval_son_map.get("goods_ids"));//选中
                                son1.get(whType27).put("fieldMap", usrval_son_map);
                            } else {
                                switch (type) {
                                    case "1":
                                    case "2":
                                    case "5":
                                    case "22":
                                    case "23":
                                    case "24":
                                    case "25":
                                        // Multi-option ids are joined with commas, so options 4
                                        // and 7 become "4,7"; an empty option list gives "".
                                        ArrayList<Object> usrval = JsonUtils.getArray(usrval_son_map, "crm_template_field_option_id");
                                        StringBuffer usrval_id = new StringBuffer();
                                        for (int i = 0; i < usrval.size(); i++) {
                                            StringUtil.append(usrval_id, "" + usrval.get(i), ",");
                                        }
                                        son1.get(whType27).put(BaseConstants.USRVAL_ID, usrval_id.toString());//选中
                                        break;
                                    case "9":
                                        son1.get(whType27).put(BaseConstants.USRVAL2, StringUtil.checkVal("" + usrval_son_map.get("custom_value")));//选中额外

                                        break;
                                    // The address is stored as a JSON string of address, lng and
                                    // lat rather than as a map.
                                    case "12": {
                                        Map<String, Object> mHashMap = new HashMap();
                                        mHashMap.put("address", JsonUtils.getMapStr(usrval_son_map, "address"));
                                        mHashMap.put("lng", JsonUtils.getMapStr(usrval_son_map, "lng"));
                                        mHashMap.put("lat", JsonUtils.getMapStr(usrval_son_map, "lat"));
                                        String gsonString = JsonUtils.gsonString(mHashMap);

                                        son1.get(whType27).put(BaseConstants.USRVAL_ID, gsonString);//选中
                                        break;
                                    }
                                    default:
                                        son1.get(whType27).put(BaseConstants.USRVAL_ID, StringUtil.checkVal("" + usrval_son_map.get("custom_value")));//选中

                                        break;
                                }
                                // For these types the raw custom_value is always kept as display
                                // text as well, so a missing value becomes the text "null".
                                son1.get(whType27).put(BaseConstants.USRVAL, "" + usrval_son_map.get("custom_value"));//选中存文字
                                son1.get(whType27).put("fieldMap", usrval_son_map);

                            }

                        }
                    }

                }


            }

        }
        recursionAdapter.updateVisitDetail(son1, null);

        // Pending handler messages of the nested adapter are dropped before the refresh so an
        // older queued update cannot run after the new data is set.
        recursionAdapter.handler.removeCallbacksAndMessages(null);
        recursionAdapter.notifyDataChanged();//更新数据
    }


    /**
     * 收集子模板各表单项的填写值, 存入typeInputMap并返回其json
     */

    public String getType27CustomJson(ArrayList<Map<String, Object>> type27Son, String childPosition, String template_field_id, Object custom_json) {
        ArrayList<Map<String, Object>> type27ValArrayList = new ArrayList<>();
        for (int i = 0; i < templateFieldMap.size(); i++) {
            Map<String, Object> field = templateFieldMap.get(i);//子模板填写
            Map<String, Object> fieldMap = JsonUtils.getMap(field, "fieldMap");
            ArrayList<String> option_id = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
            ArrayList<Map<String, Object>> arrayList = JsonUtils.getArray(field, "son");//选项

            for (int i1 = 0; i1 < arrayList.size(); i1++) {
                Map<String, Object> selectMap = arrayList.get(i1);
                String selectMapId = JsonUtils.getMapStr(selectMap, "id");
                ArrayList<Map<String, Object>> son = JsonUtils.getArray(selectMap, "son");//表单项

                for (int j = 0; j < son.size(); j++) {
                    Map<String, Object> map1 = son.get(j);
                    Map<String, Object> fieldMap1 = JsonUtils.getMap(map1, "fieldMap");
                    String type = JsonUtils.getMapStr(map1, "type");
                    String id = JsonUtils.getMapStr(map1, "id");
                    Map<String, Object> field_map_son = new HashMap<>();

                    if ("16".equals(type)) {//联系人
                        field_map_son.put(id, map1.get(BaseConstants.USRVAL_ID));
                    } else if ("9".equals(type)) {
                        // A type-9 extra value is sent as it is when already a string; otherwise
                        // it is serialised to JSON first.
                        if (map1.get(BaseConstants.USRVAL2) instanceof String) {
                            field_map_son.put(id, map1.get(BaseConstants.USRVAL2));

                        } else {
                            field_map_son.put(id, JsonUtils.gsonString(map1.get(BaseConstants.USRVAL2)));
                        }
                    } else {
                        field_map_son.put(id, getUSRVAL_ID(map1));
                    }

                    // Each map always holds one key, so every nested item is added, even one with
                    // an empty value.
                    if (!field_map_son.isEmpty()) {
                        type27ValArrayList.add(field_map_son);
                    }
                }
            }


        }
        // The list is stored under the given position, replacing what was there, before it is
        // returned as JSON.
        typeInputMap.put("" + childPosition, type27ValArrayList);
        return JsonUtils.gsonString(type27ValArrayList);

    }


}
