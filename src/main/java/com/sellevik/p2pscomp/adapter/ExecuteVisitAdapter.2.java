package com.sellevik.p2pscomp.adapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDialog;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * Adapter for a visit form whose rows are template fields in templateFieldMap. Choosing an option
 * in a jump-type field re-runs the show/hide rules in ruleList. The resulting hidden ids are kept
 * in hideList and sent to the server.
 */
public class ExecuteVisitAdapter extends BaseAdapter {
    /**
     * Maps a template field id to a flag, passed to clickHideWidget as isClick when a row binds;
     * clickHideWidget resets every flag to false before it evaluates the rules.
     */
    Map<String, Object> allTemplateFieldIdMap;
    private ArrayList<String> allTemplateFieldId;
    private ArrayList<String> hideList;
    private ArrayList<Map<String, Object>> ruleList;
    private ArrayList<Map<String, Object>> templateFieldMap;

    protected Map<String, Object> mVisitDetailMap;
    String detail_id;
    private P2PSRecyclerView mPrclVisitWidgetList;
    private String preJson;
    private String visit_id;
    private int visit_activity_type = 1;
    OnItemClickListener mOnItemClickListener;

    /**
     * Binds a single-choice row; the stored choice lives in the field map under
     * BaseConstants.USRVAL_ID.
     */
    private void childViewHolderForType1(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        LogUtils.debug("type1");
        IconTextView tv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final IconTextView tv_value = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final Map<String, Object> fieldItemMap2 = this.templateFieldMap.get(childPosition);
        hideWidget(holder, fieldItemMap2);
        if (TextUtils.equals("1", fieldItemMap2.get("is_required") + "")) {
            tv_title.setTextLeft("*");
        } else {
            tv_title.setTextLeft(" ");
        }
        tv_title.setTextRight(fieldItemMap2.get("title") + "");
        if (StringUtil.isNotEmpty(fieldItemMap2.get("tip_words") + "")) {
            tv_value.setHint(fieldItemMap2.get("tip_words") + "");
        }
        Map<String, Object> fieldMap = JsonUtils.getMap(fieldItemMap2, "fieldMap");
        ArrayList list = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
        // The saved answer in fieldMap seeds the selection; only the first option id is used,
        // since a single choice holds one value.
        if (list.size() > 0) {
            String id = list.get(0)+"";
            fieldItemMap2.put(BaseConstants.USRVAL_ID, id);
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, 0);
        // 单选
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleDialog(holder, tv_value, fieldItemMap2);
            }
        });
        tv_value.setText(getUSRVAL(fieldItemMap2));
        String template_field_id = JsonUtils.getMapStr(fieldItemMap2, "id");
        String usrValId = JsonUtils.getMapStr(fieldItemMap2, BaseConstants.USRVAL_ID);
        clickHideWidget(holder, fieldItemMap2, usrValId, JsonUtils.getMapBool(allTemplateFieldIdMap, template_field_id));

    }
    /**
     * 是否要隐藏
     */
    final void clickHideWidget(final BaseViewHolder holder, final Map<String, Object> map, final String usrValId, boolean isClick) {
        //类型type=1 2 5 18 22 23 及时跳转
        String type = JsonUtils.getMapStr(map, "type");
        if (Arrays.asList("1", "2", "5", "18","22","23").contains(type)) {
            if(ruleList.size()>0&&mPrclVisitWidgetList!=null&&isClick){
                // Clears every flag first, so a later bind does not re-run the rules unless a flag
                // is set again.
                for (String allTemplateFieldId : allTemplateFieldIdMap.keySet()) {
                    allTemplateFieldIdMap.put(allTemplateFieldId, false);
                }
                //第一步   计算每个字段是否满足条件   存入findMap
                Map<String, Object> findMap = new LinkedHashMap<>();
                for (int j = 0; j < templateFieldMap.size(); j++) {
                    Map<String, Object> mapItem = templateFieldMap.get(j);
                    String ruleItemTemplateFeieldId = JsonUtils.getMapStr(mapItem, "id");
                    String typeItem = JsonUtils.getMapStr(mapItem, "type");
                    String ruleItemUsrValId = getUSRVAL_ID(mapItem);
                    //判断rule_list中template_field_id相同的跳转条件是否满足
                    for (int i = 0; i < ruleList.size(); i++) {
                        ArrayList<Map<String, Object>> rule = (ArrayList) ruleList.get(i);
                        for (int z = 0; z < rule.size(); z++) {
                            Map<String, Object> ruleItem = rule.get(z);
                            String template_field_id = JsonUtils.getMapStr(ruleItem, "template_field_id");
                            if (template_field_id.equals(ruleItemTemplateFeieldId)) {
                                ArrayList<Map<String, Object>> template_field_options_name_list = JsonUtils.getArray(ruleItem,
                                        "template_field_options_name_list");
                                String userValRuleInfo;
                                StringBuffer sb = new StringBuffer();
                                // A rule option is matched by goods_id when it has one, otherwise
                                // by id. The ids are joined with commas, so the order must match
                                // the user's stored ids.
                                for (int k = 0; k < template_field_options_name_list.size(); k++) {
                                    String idKey = "id";
                                    if(template_field_options_name_list.get(k).containsKey("goods_id")){
                                        idKey="goods_id";
                                    }
                                    StringUtil.append(sb,JsonUtils.getMapStr(template_field_options_name_list.get(k),idKey),",");
                                }
                                userValRuleInfo = sb.toString();
                                // The stored ids may be a bracketed list; the brackets are
                                // stripped so that, for example, "[3,7]" is compared as "3,7".
                                ruleItem.put("is_satisfy", StringUtil.checkStringEquals(userValRuleInfo, ruleItemUsrValId.replace("[","").replace("]","")));
                            }
                        }
                    }
                    // One entry per rule group index that references this field. A later matching
                    // item in the same group overwrites the entry, so the group's final combined
                    // result wins.
                    Map<String, Object> allLinklistMap = new LinkedHashMap<>();
                    for(int a=0;a<ruleList.size();a++){
                        ArrayList<Map<String, Object>> rule = (ArrayList) ruleList.get(a);
                        ArrayList<Map<String, Object>> showControlList = new ArrayList<>();
                        boolean is_all_satisfy = false;
                        for (int i = 0; i < rule.size(); i++) {
                            Map<String, Object> rule_item = rule.get(i);
                            String rule_item_temp_field_id = JsonUtils.getMapStr(rule_item, "template_field_id");
                            if (ruleItemTemplateFeieldId.equals(rule_item_temp_field_id)) {
                                int logical = JsonUtils.getMapInt(rule_item, "logical");
                                boolean is_satisfy = JsonUtils.getMapBool(rule_item, "is_satisfy");
                                showControlList = JsonUtils.getArray(rule_item, "showControlList");
                                // logical 2 is AND with the earlier items of the group; any other
                                // value is OR. For items 0 and 1 with satisfy true then false
                                // under AND, the result is false.
                                if (logical == 2) {//存在 "与" 的条件   将自己 与之前的算等
                                    if (is_all_satisfy || i != 0) {//如果之前满足 并且自己也满足 则与 为true 之前不满足 与就是false
                                        is_all_satisfy = is_all_satisfy && is_satisfy;
                                    }//之前若为false  自己为true 直接传递
                                    else is_all_satisfy = is_satisfy;
                                } else {//"或" 的条件
                                    is_all_satisfy = is_all_satisfy || is_satisfy;
                                }

                                //找出每个代理的显示需要显示的列表
                                Map<String, Object> linkListMap = new LinkedHashMap<>();
                                linkListMap.put("is_all_satisfy", is_all_satisfy);
                                linkListMap.put("showControlList", showControlList);

                                allLinklistMap.put(a + "", linkListMap);
                            }
                        }
                    }
                    // Only fields of a jump type contribute rule results; others are evaluated but
                    // dropped.
                    if (Arrays.asList("1", "2", "5", "18","22","23").contains(typeItem)) {
                        findMap.put(j + "", allLinklistMap);
                    }
                }
                //第三步循环判断显示需要显示的条件 下标  显示或隐藏
                Map<String, Object> showList = new LinkedHashMap<>();
                Map<String, Object> hideList = new LinkedHashMap<>();
                Set<String> findMapKeys = findMap.keySet();
                for (String key : findMapKeys) {
                    Map<String, Object> satisfyItemMap = JsonUtils.getMap(findMap, key);
                    Set<String> satisfyItemMapKeys = satisfyItemMap.keySet();
                    for (String satisfyItemMapkey : satisfyItemMapKeys) {
                        Map<String, Object> realMap = JsonUtils.getMap(satisfyItemMap, satisfyItemMapkey);
                        boolean isAllSatisfy = JsonUtils.getMapBool(realMap, "is_all_satisfy");
                        ArrayList showControlList = JsonUtils.getArray(realMap, "showControlList");
                        // A control id can be collected into both showList and hideList when
                        // different groups disagree. Hides are applied before shows below, so such
                        // a field ends up visible.
                        if (isAllSatisfy) {//跳转关系全部满足  将需要显示隐藏的 对应的全部加入到显示集合
                            for (int i = 0; i < showControlList.size(); i++) {
                                showList.put(showControlList.get(i) + "", "");
                            }
                        } else {//跳转关系全部不满足  将需要显示隐藏的 对应的全部加入到隐藏集合
                            for (int i = 0; i < showControlList.size(); i++) {
                                hideList.put(showControlList.get(i) + "", "");
                            }
                        }
                    }
                }

                //第四步 执行逻辑   显示集合的全部显示   隐藏集合的全部隐藏
                Set<String> hideListKeySet = hideList.keySet();
                for (final String hide_id : hideListKeySet) {//所有需要隐藏的
                    // this.hideList is the persistent set consulted by hideWidget when rows bind,
                    // so it must be updated before the row is notified.
                    if (!this.hideList.contains(hide_id)) {
                        this.hideList.add(hide_id);
                    }
                    // RecyclerView throws if notified while it is computing a layout. In that case
                    // the refresh is posted 1000 ms later. The list is updated at once either way.
                    if(!mPrclVisitWidgetList.isComputingLayout()){
                        // The child position is the index of the id in allTemplateFieldId, all in
                        // group 0. This relies on that list being in the same order as the rows.
                        notifyChildChanged(0, allTemplateFieldId.indexOf(hide_id));
                    }else{
                        mPrclVisitWidgetList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyChildChanged(0, allTemplateFieldId.indexOf(hide_id));
                            }
                        },1000);
                    }
                }
                Set<String> showListKeySet = showList.keySet();
                for (final String show_id : showListKeySet) {
                    if (this.hideList.contains(show_id)) this.hideList.remove(show_id);
                    if(!mPrclVisitWidgetList.isComputingLayout()){
                        notifyChildChanged(0, allTemplateFieldId.indexOf(show_id));
                    }else{
                        mPrclVisitWidgetList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyChildChanged(0, allTemplateFieldId.indexOf(show_id));
                            }
                        },1000);
                    }
                }

                // The whole hidden list is sent as JSON after every evaluation; delActivityCustom
                // skips the request when it is unchanged.
                delActivityCustom(JsonUtils.gsonString(this.hideList));
            }

        }

    }
    /**
     * Sends the hidden-field JSON only when it differs from the last one sent; preJson must be
     * non-null before the first call. The response and errors are ignored. preJson is updated
     * before the request, so a failed request is not retried for the same list.
     */
    private void delActivityCustom(String hidelist) {
        if(!preJson.equals(hidelist)){
            preJson = hidelist;
            visit_id = JsonUtils.getMapStr(mVisitDetailMap, detail_id);
            HashMap<String, Object> params = new HashMap<>();
            params.put("template_id", JsonUtils.getMapStr(mVisitDetailMap, "template_id"));
            params.put("id", visit_id);
            // visit_activity_type 1 maps to custom_type "3"; any other value maps to "2".
            params.put("custom_type", visit_activity_type == 1 ? "3" : "2");
            params.put("json", hidelist);
            Observable<String> observable = ApiFactory.getInstance().
                    createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).
                    delActivityCustom(BodyUtils.formAesBody(params));
            ApiFactory.getInstance().setObservable(mContext, observable, false, false, new RxCallback<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String response) {

                }
            });
        }
    }
    /**
     * Binds a multiple-choice row; the saved option ids are joined with commas into USRVAL_ID.
     */
    private void childViewHolderForType2(final BaseViewHolder holder, int groupPosition, final int childPosition) {
        LogUtils.debug("type2");
        String is_required;
        IconTextView tv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final IconTextView tv_value = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final Map<String, Object> fieldItemMap = this.templateFieldMap.get(childPosition);
        hideWidget(holder, fieldItemMap);
        is_required = fieldItemMap.get("is_required") + "";
        final String template_field_id = fieldItemMap.get("id") + "";
        if (TextUtils.equals("1", is_required)) {
            tv_title.setTextLeft("*");
        } else {
            tv_title.setTextLeft(" ");
        }
        tv_title.setTextRight(fieldItemMap.get("title") + "");
        if (StringUtil.isNotEmpty(fieldItemMap.get("tip_words") + "")) {
            tv_value.setHint(fieldItemMap.get("tip_words") + "");
        }
        StringBuffer usrvalId = new StringBuffer();
        JsonUtils.getArray(fieldItemMap, "options");
        // USRVAL_ID is only rebuilt when a saved fieldMap is present; otherwise any value already
        // in the map is kept.
        if (fieldItemMap.containsKey("fieldMap")) {
            Map<String, Object> fieldMap = JsonUtils.getMap(fieldItemMap, "fieldMap");
            ArrayList id = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
            for (int i = 0; i < id.size(); i++) {
                StringUtil.append(usrvalId,id.get(i)+"",",") ;
            }
            fieldItemMap.put(BaseConstants.USRVAL_ID, usrvalId.toString());
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, 0);
        // 多选
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multipleDialog(holder,tv_value, fieldItemMap, template_field_id);
            }
        });

        tv_value.setText(getUSRVAL(fieldItemMap));
        String template_field_id_out = JsonUtils.getMapStr(fieldItemMap, "id");
        String usrValId = JsonUtils.getMapStr(fieldItemMap, BaseConstants.USRVAL_ID);
        clickHideWidget(holder, fieldItemMap, usrValId, JsonUtils.getMapBool(allTemplateFieldIdMap, template_field_id_out));
    }

    /**
     * Shows the options of a single-choice field with the current choice preselected. The match is
     * an exact string comparison of option id against USRVAL_ID.
     */
    final void singleDialog(final BaseViewHolder holder, final TextView tv_value,
                                      final Map<String, Object> fieldMap) {//单个单选弹框
        ArrayList list = JsonUtils.getArray(fieldMap, "options");
        ArrayList<SelectorModel> mMap = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            String title = ((Map<String, ?>) list.get(i)).get("option_val") + "";
            String id = JsonUtils.getMapStr(((Map<String, Object>) list.get(i)),"id");
            boolean isSlelect = getUSRVAL_ID(fieldMap).equals(id);
            mMap.add(new SelectorModel(title, isSlelect, id));
        }
        final Map<String, Object> fieldMapSingleMap = fieldMap;
        new SingleDialog(mContext, R.style.dialog, mMap, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle data) {
                if(isConfirm){
                    String  selectPosition = data.getString("title");
                    String selectId = data.getString("id");
                    // The new choice is stored in the shared field map, so rebinding the row shows
                    // it.
                    fieldMap.put(BaseConstants.USRVAL_ID,selectId);
                    fieldMap.put(BaseConstants.USRVAL,selectPosition);
                    tv_value.setText(selectPosition);
                    if (mOnItemClickListener != null) {
                        LogUtils.debug("singleDialog");
                        String template_field_id = JsonUtils.getMapStr(fieldMap, "id");
                        data.putString("custom_json", selectId + "");
                        data.putString("template_id", fieldMapSingleMap.get("template_id") + "");
                        data.putString("template_field_id", template_field_id);
                        data.putInt("is_fill_sign",getIs_fill_sign(fieldMapSingleMap.get("status")+""));
                        // Rules are re-run before the listener is told, and only when a listener
                        // is set; without one the value is saved but visibility is not refreshed.
                        clickHideWidget(holder, fieldMap, selectId, true);
                        mOnItemClickListener.onItemClick(tv_value, 0, data);
                    }

                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }


    /**
     * Shows the options of a multiple-choice field; options whose id appears in the
     * comma-separated USRVAL_ID start selected.
     */
    final void multipleDialog(final BaseViewHolder holder, final TextView tv_value, final Map<String, Object> fieldMap, String template_field_id) {//多选弹框
        ArrayList list = JsonUtils.getArray(fieldMap, "options");
        ArrayList<SelectorModel> models = new ArrayList<>();
        String usrvalId = getUSRVAL_ID(fieldMap);
        String[] usrvalIdArr = usrvalId.split(",");

        for (int i = 0; i < list.size(); i++) {
            SelectorModel selectorModel = new SelectorModel();
            String title = ((Map<String, ?>) list.get(i)).get("option_val") + "";
            selectorModel.setTitle(title);
            String id = ((Map<String, ?>) list.get(i)).get("id") + "";
            selectorModel.setId(id);
            for (int j = 0; j < usrvalIdArr.length; j++) {
                if (usrvalIdArr[j].equals(id)) selectorModel.setSelect(true);
            }
            models.add(selectorModel);
        }
        final ArrayList<SelectorModel> finalModels = models;
        new MultipleDialog(mContext, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle data) {
                if(isConfirm){
                    // index_list holds positions into finalModels, not option ids; a missing list
                    // is treated as no selection.
                    ArrayList<Integer> result = data.getIntegerArrayList("index_list");
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    // A required field with nothing chosen shows a toast and returns before
                    // dismiss, so the dialog stays open.
                    if(TextUtils.equals("1",""+fieldMap.get("is_required"))&&result.size()==0){
                        ToastUtils.normal("请先选择");
                        return;
                    }
                    // Titles and ids are joined in selection order, so USRVAL and USRVAL_ID stay
                    // aligned position by position.
                    StringBuilder usrval = new StringBuilder();
                    StringBuilder usrvalId = new StringBuilder();
                    for (int i = 0; i < result.size(); i++) {
                        StringUtil.append(usrval,finalModels.get(result.get(i)).getTitle(),",");
                        StringUtil.append(usrvalId, finalModels.get(result.get(i)).getId(),",");
                    }
                    saveVal(fieldMap,usrval.toString(),usrvalId.toString());
                    tv_value.setText(usrval);
                    if (mOnItemClickListener != null) {
                        LogUtils.debug("multipleDialog");
                        data.putString("custom_json", usrvalId + "");
                        data.putString("template_id", fieldMap.get("template_id") + "");
                        data.putString("template_field_id", fieldMap.get("id") + "");
                        data.putInt("is_fill_sign", getIs_fill_sign(fieldMap.get("status") + ""));
                        mOnItemClickListener.onItemClick(tv_value, 0, data);
                        // Here the rules are re-run after the listener, the reverse of the
                        // single-choice order; like there, it happens only when a listener is set.
                        clickHideWidget(holder, fieldMap, usrvalId.toString(), true);
                    }
                    LogUtils.debug("选择的下标=" + result + " 选择的内容" + usrval);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }



}
