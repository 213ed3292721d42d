package com.sellevik.p2pscomp.adapter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ExecuteVisitAdapter extends BaseAdapter {
    private int visit_activity_type = 1;
    private ArrayList<Map<String, Object>> templateFieldMap;
    public Map<String, Object> type27SelectMap;
    private Map<String, Object> save_13_AllSon;
    private ArrayList<String> hideList;
    private ArrayList<Map<String, Object>> ruleList;
    private Map<String, String> hideABid;// 需隐藏的字段id
    protected Map<String, Object> mVisitDetailMap;
    BaseBaiduMapActivity mExecuteVisitActivity;


    /**
     * Walks the four-level template tree and returns true at the first unmet rule, after showing
     * its toast; false means the form may be submitted. hideABid is cleared first so hidden ids
     * collected on an earlier call do not leak into this one.
     */
    public boolean checkType27IsRequired() {
        hideABid.clear();
        for (int i = 0; i < templateFieldMap.size(); i++) {
            Map<String, Object> mapA = templateFieldMap.get(i);
            // 以上为1级model的域
            // 对1级中，除了type27之外，的各种类型控件（type27在内部） 进行必填判断
            if (tips(mapA, i))
                return true;

            // tips() has already run for this level-1 field, so a type 27 field in hideList is in
            // hideABid by now. When rules exist, reaching such a field ends the whole check with
            // false, and no later level-1 field or the purpose check is tested.
            String mid_a = JsonUtils.getMapStr(mapA, "id");
            if (ruleList.size() > 0 && hideABid.containsKey(mid_a)) {
                return false;
            }
            // The result of this lookup is discarded; the call has no effect on the checks that
            // follow.
            JsonUtils.getArray(JsonUtils.getMap(mapA, "fieldMap"), "crm_template_field_option_id");
            // 以上为 1级中，的fieldMap域_exist的集合

            ArrayList<Map<String, Object>> sonB = JsonUtils.getArray(mapA, "son");
            // 以下为2级(每一行，如：1级是具体模块，2级是具体模块里的行，3级是行里的列，4级是列里的控件)
            for (int j = 0; j < sonB.size(); j++) {
                Map<String, Object> mapB = sonB.get(j);
                // The level-2 row id is compared below with the values in type27SelectMap, so a
                // row is only checked when some type 27 selection points at it.
                String value_a = JsonUtils.getMapStr(mapB, "id");
                ArrayList<Map<String, Object>> sonC = JsonUtils.getArray(mapB, "son");
                // 以下为3级
                for (int k = 0; k < sonC.size(); k++) {
                    Map<String, Object> mapC = sonC.get(k);
                    String type = JsonUtils.getMapStr(mapC, "type");
                    String mid_ = JsonUtils.getMapStr(mapC, "id");
                    String is_required = JsonUtils.getMapStr(mapC, "is_required");
                    String title = JsonUtils.getMapStr(mapC, "title");
                    // type27SelectMap 记录type27的选择option
                    Map<String, Object> save_27_ = new HashMap<String, Object>();
                    // The inner checks run once per matching entry in type27SelectMap. If two
                    // entries hold the same row id, the same column is tested twice, but the first
                    // failure already returns.
                    for (String key_b : type27SelectMap.keySet()) {
                        // 检查27类型的选中的option是否和type27域的title里面的域一致
                        if ("1".equals(is_required) && value_a.equals("" + type27SelectMap.get(key_b))) {

                            // 以下为4级
                            if ("9".equals(type)) {
                                String member = JsonUtils.gsonString(mapC.get(BaseConstants.USRVAL2));
                                String id = getUSRVAL_ID(mapC);
                                // For type 9, either a non-empty USRVAL2 or a non-empty USRVAL_ID
                                // is enough; only both empty counts as missing.
                                boolean islater = !StringUtil.isNotEmpty(member);
                                if (StringUtil.isNotEmpty(id)) {
                                    islater = false;
                                }
                                if (islater) {
                                    ToastUtils.normal(title + "为必填");
                                    return true;
                                }
                            } else {
                                // Every other type is judged by USRVAL_ID alone, not USRVAL.
                                if (StringUtil.isEmpty(getUSRVAL_ID(mapC))) {
                                    ToastUtils.normal(title + "为必填");
                                    return true;
                                }
                                // 字符最小限制判断
                                else if ("3".equals(type) || "4".equals(type)) {
                                    String usrval_id = getUSRVAL_ID(mapC);
                                    if (StringUtil.isNotEmpty(usrval_id)) {
                                        // USRVAL_ID is the value measured here. A field without
                                        // min_character is read by getMapInt, whose default is not
                                        // shown; a default of 0 makes the length check always
                                        // pass.
                                        int min_character = JsonUtils.getMapInt(mapC, "min_character");
                                        if (usrval_id.length() < min_character) {
                                            ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This runs after all template fields pass. It applies only when the visit has a task
        // purpose. A purpose_count_text of 0 or a negative value blocks submission.
        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "has_task_purpose"))
                && JsonUtils.getMapInt(mVisitDetailMap, "purpose_count_text") <= 0) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, "目的与达成"));
            return true;
        }
        return false;
    }


    /**
     * Checks one field and returns true after toasting the first problem. The parameter k is only
     * used as the key into save_13_AllSon for type 13, so callers must pass the field's index in
     * the level that built that map.
     */
    private boolean tips(Map<String, Object> mapC, int k) {
        String is_required = "" + JsonUtils.getMapStr(mapC, "is_required");
        String type = "" + JsonUtils.getMapStr(mapC, "type");
        String title = JsonUtils.getMapStr(mapC, "title");
        // Case 17 and case 104 share identical sign-in and sign-out checks.
        switch (type) {
            case "17":
                if ("1".equals(is_required)) {
                    String sign = JsonUtils.getMapStr(mVisitDetailMap, "is_sign");
                    String sign_leave = JsonUtils.getMapStr(mVisitDetailMap, "is_sign_leave");
                    // Only an explicit "0" blocks here. A missing is_sign or is_sign_leave does
                    // not block.
                    if ("0".equals(sign)) {
                        ToastUtils.normal("请先签到");
                        return true;
                    }
                    if ("0".equals(sign_leave)) {
                        ToastUtils.normal("请先签离");
                        return true;
                    }
                    // In activity type 2 the field's own USRVAL must also be set; an empty value
                    // shows the same sign-out message.
                    if (visit_activity_type == 2) {
                        String usrval = getUSRVAL(mapC);
                        if (StringUtil.isEmpty(usrval)) {
                            ToastUtils.normal("请先签离");
                            return true;
                        }
                    }
                }
                break;
            case "104":
                if ("1".equals(is_required)) {
                    String sign = JsonUtils.getMapStr(mVisitDetailMap, "is_sign");
                    String sign_leave = JsonUtils.getMapStr(mVisitDetailMap, "is_sign_leave");
                    if ("0".equals(sign)) {
                        ToastUtils.normal("请先签到");
                        return true;
                    }
                    if ("0".equals(sign_leave)) {
                        ToastUtils.normal("请先签离");
                        return true;
                    }
                    if (visit_activity_type == 2) {
                        String usrval = getUSRVAL(mapC);
                        if (StringUtil.isEmpty(usrval)) {
                            ToastUtils.normal("请先签离");
                            return true;
                        }
                    }
                }
                break;
            case "27":
                // 隐藏的字段记录到hideABid，其子域的必填判断在checkType27IsRequired中处理
                if (hideList.contains(JsonUtils.getMapStr(mapC, "id"))) {
                    String mid = JsonUtils.getMapStr(mapC, "id");
                    hideABid.put(mid, "");
                }
                break;
            case "26":
                break;
            // This field is satisfied by is_data_report on the visit detail, not by a value stored
            // on the field.
            case "37":// 项目报备
                String is_data_report = JsonUtils.getMapStr(mVisitDetailMap, "is_data_report");
                if ("1".equals(is_required) && !"1".equals(is_data_report)) {
                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                    return true;
                }
                break;
            default:
                String v = getUSRVAL(mapC);

                // For types 9, 14, 1 and 10, an empty USRVAL falls back to USRVAL_ID, so either
                // key can hold the answer.
                if (("9".equals(type) || "14".equals(type) || "1".equals(type) || "10".equals(type))
                        && StringUtil.isEmpty(v)) {
                    v = getUSRVAL_ID(mapC);
                }
                // 13类型不用考虑选中的情况，直接判断子域是否为必填
                if ("13".equals(type)) {
                    // save_13_AllSon is keyed by the field index as a string. Each entry maps to
                    // groups of child fields, and every child in every group is checked
                    // recursively. The child's position j is passed as its index, so nested type
                    // 13 lookups use j as the key.
                    Map<String, Object> map2 = JsonUtils.getMap(save_13_AllSon, k + "");
                    Set<String> keys = map2.keySet();
                    for (String key : keys) {// 所有要loop
                        ArrayList<Map<String, Object>> ss = JsonUtils.getArray(map2, key);
                        for (int j = 0; j < ss.size(); j++) {
                            Map<String, Object> object = ss.get(j);
                            if (tips(object, j))
                                return true;
                        }
                    }
                }
                // 隐藏的字段不做必填判断
                if (!hideList.contains(JsonUtils.getMapStr(mapC, "id")) && "1".equals(is_required)
                        && StringUtil.isEmpty(v)) {
                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                    return true;
                } else if ("3".equals(type) || "4".equals(type)) {// 判断字符最小限制
                    if (StringUtil.isNotEmpty(v)) {
                        int min_character = JsonUtils.getMapInt(mapC, "min_character");
                        if (v.length() < min_character) {
                            ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                            return true;
                        }
                    }
                }
        }
        return false;
    }


    /**
     * Clears entered answers under each type 27 field that has an option with this id. The whole
     * field is wiped, including the selected option's siblings, and all four value keys are
     * removed from every column so that stale answers from the previous option are dropped.
     */
    public void checkType27Clear(String key) {
        for (int i = 0; i < templateFieldMap.size(); i++) {
            Map<String, Object> mapA = templateFieldMap.get(i);
            Map<String, Object> fieldMap = JsonUtils.getMap(mapA, "fieldMap");
            String type = JsonUtils.getMapStr(mapA, "type");
            if ("27".equals(type)) {
                // The returned array is not used.
                JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
                ArrayList<Map<String, Object>> sons = JsonUtils.getArray(mapA, "son");
                boolean is_exist = false;
                for (Map<String, Object> sonSelectTitle : sons) {
                    // The loop continues after a match; a single match is enough to trigger
                    // clearing.
                    if (key.equals(JsonUtils.getMapStr(sonSelectTitle, "id"))) {
                        is_exist = true;
                    }
                }
                if (is_exist) {
                    for (Map<String, Object> sonForm : sons) {
                        ArrayList<Map<String, Object>> sonCollumn = JsonUtils.getArray(sonForm, "son");
                        for (Map<String, Object> sonSelect : sonCollumn) {
                            JsonUtils.delMapElement(sonSelect, BaseConstants.USRVAL_ID);
                            JsonUtils.delMapElement(sonSelect, BaseConstants.USRVAL);
                            JsonUtils.delMapElement(sonSelect, BaseConstants.USRVAL2);
                            JsonUtils.delMapElement(sonSelect, "fieldMap");
                        }
                    }
                }
            }

        }
    }


    /**
     * Binds the project report row. The row is shown only when the visit's reportRow has is_have
     * "1" and cls is "1"; otherwise it is gone.
     */
    private void childViewHolderForType28(final BaseViewHolder holder, int j, int i) {
        LogUtils.debug("type28");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll = holder.get(R.id.ll_crm_item_create_file);
        Map<String, Object> jMap = templateFieldMap.get(i);
        hideWidget(holder, jMap);
        String is_required = "" + jMap.get("is_required");

        Map<String, Object> reportRow = JsonUtils.getMap(mVisitDetailMap, "reportRow");
        String is_have = JsonUtils.getMapStr(reportRow, "is_have");
        String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");
        if ("1".equals(is_have) && "1".equals(cls)) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }

        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(jMap.get("title") + "");
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        }

        Map<String, Object> fieldMap = JsonUtils.getMap(jMap, "fieldMap");
        ArrayList<?> exist = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
        // The first saved option id is copied into USRVAL_ID on every bind, replacing any value
        // already there.
        if (exist.size() > 0) {
            jMap.put(BaseConstants.USRVAL_ID, "" + exist.get(0));
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cls", cls);
                // reportRow is copied into a HashMap so the Bundle gets a Serializable snapshot
                // taken at click time.
                bundle.putSerializable("reportRow", new HashMap<>(reportRow));
                mExecuteVisitActivity.navigateTo("/p2pscomp/activity/ProjectDeclareList", bundle);
            }
        });
        String all_count = JsonUtils.getMapStr(reportRow, "all_count");
        String fill_count = JsonUtils.getMapStr(reportRow, "fill_count");
        // A progress text is shown only when fill_count parses above 0. Otherwise the hint or the
        // previous text stays, and the holder may be reused.
        if (StringUtil.parseInt(fill_count) > 0) {
            edit.setText("填写进度(" + fill_count + "/" + all_count + ")");
        }
    }

    /**
     * Binds the cost field. The total is read from the JSON stored in USRVAL.
     */
    private void childViewHolderForType30(final BaseViewHolder holder, int j, final int i) {
        LogUtils.debug("type30");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> jMap = templateFieldMap.get(i);
        hideWidget(holder, jMap);
        String is_required = JsonUtils.getMapStr(jMap, "is_required");
        is_required = "" + is_required;
        String title_str = "" + JsonUtils.getMapStr(jMap, "title");
        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(title_str);
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        LinearLayout ll = holder.get(R.id.ll_crm_item_create_file);
        final String final_title_str = title_str;
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", final_title_str);
                bundle.putInt("position", i);
                bundle.putSerializable("map", new HashMap<>(jMap));
                mExecuteVisitActivity.navigateTo("/p2pscomp/activity/CostList", bundle);
            }
        });
        Map<String, Object> map = JsonUtils.jsonToMap(getUSRVAL(jMap));
        boolean iscontains = jMap.containsKey(BaseConstants.USRVAL_ID);
        // USRVAL_ID is set from the parsed USRVAL only once, so a later rebind does not overwrite
        // a value already present.
        if (!iscontains) {
            jMap.put(BaseConstants.USRVAL_ID, map);
        }
        String sum_cost = JsonUtils.getMapStr(map, "sum_cost");
        if (StringUtil.isEmpty(sum_cost)) {
            sum_cost = "";
        } else {
            // Example: a sum_cost of 12345 shows as "合计 ￥" followed by the thousands-formatted
            // amount.
            sum_cost = "合计 ￥" + StringUtil.formatThousands(sum_cost, "");
        }
        edit.setText(sum_cost);
    }


    private void childViewHolderForType32(final BaseViewHolder holder, final int j, final int i) {
        LogUtils.debug("type32");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> jMap = templateFieldMap.get(i);
        hideWidget(holder, jMap);
        final String cls = "" + JsonUtils.getMapStr(mVisitDetailMap, "cls");
        final String is_required = "" + JsonUtils.getMapStr(jMap, "is_required");
        final String fillInTitleStr = "" + JsonUtils.getMapStr(jMap, "title");

        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(fillInTitleStr);
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        LinearLayout ll = holder.get(R.id.ll_crm_item_create_file);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", fillInTitleStr);
                bundle.putString("cls", cls);
                bundle.putInt("position", i);
                bundle.putSerializable("map", new HashMap<>(jMap));
                mExecuteVisitActivity.navigateTo("/p2pscomp/activity/FillInExamine", bundle);
            }
        });
        Map<String, Object> map = JsonUtils.getMap(jMap, "fieldMap");
        // A fieldMap keyed "32" means the form was already filled, so the field is marked "已填写"
        // with "32" as its id before the text is shown.
        if (map.containsKey("32")) {
            saveVal(jMap, "已填写", "32");
        }
        edit.setText(getUSRVAL(jMap));
    }

    private void childViewHolderForType33(final BaseViewHolder holder, final int j, final int i) {
        LogUtils.debug("type33");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> jMap = templateFieldMap.get(i);
        hideWidget(holder, jMap);
        String is_required = "" + JsonUtils.getMapStr(jMap, "is_required");
        final String fillInTitleStr = "" + JsonUtils.getMapStr(jMap, "title");
        final String cls = "" + JsonUtils.getMapStr(mVisitDetailMap, "cls");
        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(fillInTitleStr);
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        LinearLayout ll = holder.get(R.id.ll_crm_item_create_file);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", fillInTitleStr);
                bundle.putString("cls", cls);
                bundle.putInt("position", i);
                bundle.putSerializable("map", new HashMap<>(jMap));
                mExecuteVisitActivity.navigateTo("/p2pscomp/activity/FillInSyslocate", bundle);
            }
        });

        Map<String, Object> map = JsonUtils.getMap(jMap, "fieldMap");
        // This is the same rule as type 32, keyed "33".
        if (map.containsKey("33")) {
            saveVal(jMap, "已填写", "33");
        }
        edit.setText(getUSRVAL(jMap));
    }

    /*
     * 资料库
     */
    @SuppressWarnings("unchecked")
    private void childViewHolderForType34(BaseViewHolder holder, final int j, final int i) {
        LogUtils.debug("type34");

        IconTextView title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView edit = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> jMap = templateFieldMap.get(i);
        hideWidget(holder, jMap);
        LinearLayout list = holder.get(R.id.ll_crm_type19_add_val);
        String is_required = "" + JsonUtils.getMapStr(jMap, "is_required");
        final String fillInTitleStr = "" + JsonUtils.getMapStr(jMap, "title");
        String cls = "" + JsonUtils.getMapStr(mVisitDetailMap, "cls");

        final String study_material = "" + JsonUtils.getMapStr(jMap, "study_material");
        ArrayList<Map<String, Object>> study_material_type = JsonUtils.getArray(jMap, "study_material_type");
        Map<String, Object> select_study_material = JsonUtils.getMap(jMap, "select_study_material");
        Map<String, Object> fieldMap = JsonUtils.getMap(jMap, "fieldMap");

        if ("1".equals(is_required)) {
            title.setTextLeft("*");
        } else {
            title.setTextLeft(" ");
        }
        title.setTextRight(fillInTitleStr);
        if (StringUtil.isNotEmpty(jMap.get("tip_words") + "")) {
            edit.setHint(jMap.get("tip_words") + "");
        } else {
            edit.setHint("请选择");
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        // Saved materials seed select_study_material only while nothing is selected yet. After
        // that, the user's selection map becomes the source for study_material_list.
        if (fieldMap.containsKey("study_material_list") && select_study_material.size() == 0) {
            ArrayList<Map<String, Object>> array = JsonUtils.getArray(fieldMap, "study_material_list");
            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            for (int k = 0; k < array.size(); k++) {
                String findicat = JsonUtils.getMapStr(array.get(k), "study_material_id");
                String find = JsonUtils.getMapStr(array.get(k), "title");
                // The ids and titles are joined with commas. Example: ids 5 and 8 give "5,8",
                // which is saved as the value id, while the titles become the shown value.
                StringUtil.append(sb1, findicat, ",");
                StringUtil.append(sb2, find, ",");
                select_study_material.put(findicat, array.get(k));
            }
            jMap.put("study_material_list", array);
            saveVal(jMap, sb2.toString(), sb1.toString());
        } else {
            ArrayList<Map<String, Object>> list1 = new ArrayList<>();
            // A HashMap key set gives no order, so the listed order of chosen materials may differ
            // from the order they were picked.
            Set<String> keySet = select_study_material.keySet();
            for (String key : keySet) {
                Map<String, Object> map = JsonUtils.getMap(select_study_material, key);
                list1.add(map);
            }
            jMap.put("study_material_list", list1);
        }
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", fillInTitleStr);
                bundle.putInt("position", i);
                bundle.putSerializable("study_material_type", study_material_type);
                bundle.putSerializable("select_study_material", new HashMap<>(select_study_material));
                bundle.putString("study_material", study_material);
                mExecuteVisitActivity.navigateTo("/p2pslearn/activity/material/Material", bundle);
            }
        });
        list.removeAllViews();
        String[] split = getUSRVAL(jMap).split(",");
        if (jMap.containsKey("study_material_list")) {
            ArrayList<Map<String, Object>> array = JsonUtils.getArray(jMap, "study_material_list");
            list.removeAllViews();
            if (array.size() > 0) {
                list.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                holder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);
                for (int i1 = 0; i1 < array.size(); i1++) {
                    View item = View.inflate(mExecuteVisitActivity, R.layout.widget_item_text_ver_center3_next, null);
                    TextView title2 = (TextView) item.findViewById(R.id.tv_widget_list_ver_center_text);
                    View view = item.findViewById(R.id.v_widget_line);
                    final IconTextView iconNext = (IconTextView) item
                            .findViewById(R.id.ictv_crm_item_create_file_next);

                    final Map<String, Object> optionMap = array.get(i1);
                    // Only the first item shows the next arrow.
                    iconNext.setVisibility(i1 == 0 ? View.VISIBLE : View.GONE);
                    // The divider is hidden using the count of comma parts in USRVAL, not the size
                    // of the array. The two can differ when the list came from
                    // select_study_material.
                    view.setVisibility(i1 == split.length - 1 ? View.GONE : View.VISIBLE);
                    title2.setText(JsonUtils.getMapStr(optionMap, "title"));
                    title2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigateTo34(new Bundle(), optionMap, study_material);
                        }
                    });
                    list.addView(item);
                }
            }
        }
    }

    /**
     * @param outside "1" 时标题为云资料，否则为资料库
     * @param item    资料项
     */
    final void navigateTo34(Bundle bundle, Map<String, Object> item, String outside) {
        bundle.putString("url", JsonUtils.getMapStr(item, "url"));
        bundle.putString("is_outside", outside);

        bundle.putString("outside_type", JsonUtils.getMapStr(item, "outside_type"));
        bundle.putString("outside_article_id", JsonUtils.getMapStr(item, "outside_article_id"));

        bundle.putString("title", "1".equals(outside) ? "云资料" : "资料库");
        mExecuteVisitActivity.navigateTo("/p2pslearn/activity/material/MaterialDetail", bundle);
    }

}
