package com.sellevik.p2pscomp.adapter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that binds visit template fields to form rows. Each field map in templateFieldMap stores
 * the user's entry under BaseConstants.USRVAL and BaseConstants.USRVAL_ID, and changes go to
 * mOnItemClickListener as a Bundle.
 */
public class ExecuteVisitAdapter extends BaseAdapter {

    BaseBaiduMapActivity mExecuteVisitActivity;
    OnItemClickListener mOnItemClickListener;
    /**
     * Set on every focus change of a type 3 or type 4 input. It is true only while one of those
     * inputs holds focus.
     */
    public boolean is_inputing = false;
    LinearLayout llRecycler;
    protected Map<String, Object> mVisitDetailMap;//拜访详情
    private String selectVal;
    private String selectId;
    private ArrayList<Map<String, Object>> templateFieldMap;
    private ArrayList<Map<String, Object>> ruleList;
    private ArrayList<String> hideList;//显示隐藏
    Map<String, Object> allTemplateFieldIdMap;

    //某个字段ID下面都选中了什么，前端模拟单选
    public HashMap<String, Object> radioMap;


    //判断是否有type3或type4的输入框字段
    public boolean checkTextWidget() {
        boolean flag = false;
        for (int i = 0; i < templateFieldMap.size(); i++) {
            String type = JsonUtils.getMapStr(templateFieldMap.get(i), "type");
            if ("3".equals(type) || "4".equals(type)) flag = true;
        }
        return flag;
    }


    /**
     * 文本框
     */
    private void childViewHolderForType3(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type3");

        // 标题 必填
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);

        // 输入
        SensitiveEditText setvcf = holder.get(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText etVal = setvcf.getInput();
        LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);

        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);

        //是否必填
        String isRequired = "" + field.get("is_required");
        // "" + null yields "null", which is not "0", so a field without is_filter_words still gets
        // sensitive-word filtering.
        String is_filter_words = "" + field.get("is_filter_words");//字段敏感词规则 0 不过滤
        if (!"0".equals(is_filter_words))
            setvcf.setSensitiveWords(BaseApplication.getInstance().wordArray);
        if ("1".equals(isRequired)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }
        String title = JsonUtils.getMapStr(field, "title");
        ictv_crm_item_create_file_type0_title.setTextRight(title);

        //描述
        String tip_words = "" + field.get("tip_words");
        if (StringUtil.isNotEmpty(tip_words)) etVal.setHint(tip_words);


        // An empty character_long gives 0, which is passed to setMax as is.
        int character_long = StringUtil.isEmpty("" + field.get("character_long")) ? 0 : StringUtil.parseInt("" + field.get("character_long"));//最多字符限定
        if (setvcf != null) setvcf.setMax(character_long);


        //最多字符限定 字符类型
        if (StringUtil.isNotEmpty("" + field.get("character_type"))) {
            // Only the first entry of a comma list is used, so "2,5" applies type "2".
            if (("" + field.get("character_type")).contains(",")) {
                String character_type = ("" + field.get("character_type")).split(",")[0];
                EditUtils1.setDigits(etVal, character_type, character_long);
            } else {
                String character_type = "" + field.get("character_type");
                EditUtils1.setDigits(etVal, character_type, character_long);
            }
        }
        etVal.setSingleLine(true);
        etVal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This is recorded before the early return below, so the flag is already false
                // even when the sensitive-word check stops the save.
                is_inputing = hasFocus;
                if (!hasFocus && mOnItemClickListener != null) {
                    String input_val = ("" + etVal.getText()).trim();


                    //过滤敏感词处理
                    if (!"0".equals(is_filter_words)) {
                        // Returning here skips saveVal and the listener callback, so text that
                        // fails the sensitive-word check is neither stored nor sent.
                        if (DialogUtils.judgeSensitiveWords(mExecuteVisitActivity, input_val, "" + field.get("title")))
                            return;
                    }

                    //校验最小字符限定
                    int min_character = JsonUtils.getMapInt(field, "min_character");
                    // This only warns. Short text is still saved and sent below. Empty input is
                    // never checked against the minimum.
                    if (StringUtil.isNotEmpty(input_val) && input_val.length() < min_character) {
                        ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                    }

                    input_val = ("" + etVal.getText()).trim();

                    LogUtils.debug("setKeyboardShowOrHide");

                    Bundle bundle = new Bundle();
                    bundle.putString("custom_json", input_val);
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    // Derived from the field's status string through getIs_fill_sign.
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));

                    // The value is stored in the field map before the callback, so the listener
                    // already sees the new USRVAL.
                    saveVal(field, input_val, input_val);

                    // Position is always 0 here. The target is found from template_field_id in the
                    // bundle.
                    mOnItemClickListener.onItemClick(llItemView, 0, bundle);
                    //失去焦点后阻止列表子项获取焦点
                    if (llRecycler != null)
                        llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
            }
        });


        etVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This undoes the blocked focus from the focus listener, so a tap can start
                // editing again.
                etVal.setFocusable(true);
                etVal.setFocusableInTouchMode(true);
                etVal.requestFocus();
            }
        });

        // Runs on every bind, so the input always shows the value stored in the field map, not
        // leftover text from a reused view.
        etVal.setText(getUSRVAL(field));
    }



    /**
     * 文本框 + 自定义内容
     */
    private void childViewHolderForType4(BaseViewHolder holder, int groupPosition, int childPosition) {


        LogUtils.debug("type4");
        // 标题 必填
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        TextView tv_crm_custom_statement = (TextView) holder.get(R.id.tv_crm_custom_statement);
        // 输入
        SensitiveEditText setvcf = holder.get(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText etVal = setvcf.getInput();
        LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);

        Map<String, Object> field = templateFieldMap.get(childPosition);
        hideWidget(holder, field);


        //是否必填
        String isRequired = "" + field.get("is_required");
        String is_custom = JsonUtils.getMapStr(field, "is_custom");//是否有自定义内容 1是
        String is_filter_words = "" + field.get("is_filter_words");//字段敏感词规则
        if (!"0".equals(is_filter_words)) {
            setvcf.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }

        if ("1".equals(isRequired)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }
        // The custom-content link is shown only when is_custom is "1".
        tv_crm_custom_statement.setVisibility("1".equals(is_custom) ? View.VISIBLE : View.GONE);
        String title = JsonUtils.getMapStr(field, "title");
        ictv_crm_item_create_file_type0_title.setTextRight(title);

        //描述
        String tip_words = "" + field.get("tip_words");
        if (StringUtil.isNotEmpty(tip_words)) etVal.setHint(tip_words);

        //最多字符限定
        int character_long = StringUtil.isEmpty("" + field.get("character_long")) ? 0 : StringUtil.parseInt("" + field.get("character_long"));//最多字符限定
        setvcf.setMax(character_long);

        //最多字符限定 字符类型
        String character_type = "";
        if (StringUtil.isNotEmpty("" + field.get("character_type"))) {
            if (("" + field.get("character_type")).contains(",")) {
                // A value such as ",3" splits to an empty first entry, so character_type stays "".
                String[] split = ("" + field.get("character_type")).split(",");
                if (split.length > 0) {
                    character_type = split[0];
                }
                EditUtils1.setDigits(etVal, character_type, character_long);
            } else {
                character_type = JsonUtils.getMapStr(field, "character_type");
                EditUtils1.setDigits(etVal, character_type, character_long);
            }
        }


        etVal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                is_inputing = hasFocus;
                if (!hasFocus && mOnItemClickListener != null) {
                    String input_val = ("" + etVal.getText()).trim();

                    //过滤敏感词处理
                    if (!"0".equals(is_filter_words)) {
                        if (DialogUtils.judgeSensitiveWords(mExecuteVisitActivity, input_val, "" + field.get("title")))
                            return;
                    }

                    //校验最小字符限定
                    int min_character = JsonUtils.getMapInt(field, "min_character");
                    if (StringUtil.isNotEmpty(input_val) && input_val.length() < min_character) {
                        ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                    }

                    LogUtils.debug("childViewHolderForType4");


                    Bundle bundle = new Bundle();
                    // The "type" key set to "4" is the only difference from the type 3 bundle.
                    bundle.putString("type", "4");
                    bundle.putString("custom_json", input_val);
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));

                    saveVal(field, input_val, input_val);

                    mOnItemClickListener.onItemClick(llItemView, 0, bundle);
                    //失去焦点后阻止列表子项获取焦点
                    if (llRecycler != null)
                        llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
            }
        });


        etVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVal.setFocusable(true);
                etVal.setFocusableInTouchMode(true);
                etVal.requestFocus();
            }
        });
        // Copied to a final local so the anonymous click listener can capture it.
        String finalCharacter_type = character_type;
        tv_crm_custom_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read again at click time from childPosition, and the handler
                // returns unless is_custom is 1.
                Map<String, Object> customField = templateFieldMap.get(childPosition);
                if (1 != JsonUtils.getMapInt(customField, "is_custom")) return;
                Bundle args = new Bundle();
                args.putString("processName", "" + customField.get("title"));//字段标题
                args.putString("field_type", "" + customField.get("field_type"));//字段类型
                args.putString("title", "" + customField.get("title"));
                args.putString("character_long", character_long + "");
                args.putString("character_type", "" + finalCharacter_type);
                args.putString("type", "4");
                args.putString("template_id", "" + customField.get("template_id"));
                args.putInt("is_fill_sign", getIs_fill_sign("" + customField.get("status")));
                // Editing is allowed only while the field has no USRVAL_ID stored.
                boolean is_can_edit = !StringUtil.isNotEmpty(getUSRVAL_ID(customField));
                args.putBoolean("is_can_edit", is_can_edit);
                // Sent as an int here, while the focus callbacks send template_field_id as a
                // string.
                args.putInt("template_field_id", JsonUtils.getMapInt(customField, "id"));
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, childPosition, args);
            }
        });


        etVal.setText(getUSRVAL(field));
        // Unlike type 3, this input may wrap over several lines.
        etVal.setSingleLine(false);

        // For these template names, a field titled 标准话术 is disabled and its hint cleared.
        List<String> list = new ArrayList<>(Arrays.asList("VBP报量", "VBP保留", "VBP开发", "VBP解限"));
        if (list.contains(JsonUtils.getMapStr(mVisitDetailMap, "template_name"))) {
            //这些模板下的标准话术不能输入
            if ("标准话术".equals(title)) {
                etVal.setEnabled(false);
                etVal.setHint("");
            }
        }
    }

    /**
     * 单选按钮组
     */
    private void childViewHolderForType5(BaseViewHolder holder, int groupPosition, int childPosition) {

        LogUtils.debug("type5");

        P2PSGroupButton psGroupButton = (P2PSGroupButton) holder.get(R.id.pgbtn_create_file);
        Map<String, Object> field = templateFieldMap.get(childPosition);

        //显示隐藏
        hideWidget(holder, field);

        //是否必填
        String isRequired = "" + field.get("is_required");
        String templateFieldId = "" + field.get("id");//radioMap中的键

        psGroupButton.setIsNeed("1".equals(isRequired));
        psGroupButton.setTitleText("" + field.get("title"));
        psGroupButton.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);

        String template_field_id = JsonUtils.getMapStr(field, "id");// 模板字段id


        //选项
        ArrayList<SelectorModel> models = new ArrayList<>();
        ArrayList<Map<String, Object>> options = JsonUtils.getArray(field, "options");

        String radioValue = "";//单选选中的value
        for (int i = 0; i < options.size(); i++) {
            SelectorModel selectorModel = new SelectorModel();
            selectorModel.setTitle("" + options.get(i).get("option_val"));
            String id = "" + options.get(i).get("id");
            selectorModel.setId(id);

            //未填写时按默认选项选中
            if (StringUtil.isEmpty(getUSRVAL(field))) {
                String optionid = JsonUtils.getMapStr(options.get(i), "id");
                String is_default = "" + options.get(i).get("is_default");
                if ("1".equals(is_default)
                        && !selectId.equals(optionid)
                        && !hideList.contains(template_field_id)
                ) {
                    selectorModel.setSelect(true);
                    field.put(BaseConstants.USRVAL_ID, JsonUtils.getMapStr(options.get(i), "id"));
                    radioValue = "" + options.get(i).get("id");

                    if (mOnItemClickListener != null) {
                        selectId = getUSRVAL_ID(field);
                        Bundle bundle = new Bundle();
                        LogUtils.debug("psGroupButton");
                        bundle.putString("custom_json", this.selectId);
                        bundle.putString("template_id", "" + field.get("template_id"));
                        bundle.putString("template_field_id", "" + field.get("id"));
                        bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                        // A new throwaway View is passed because no row view exists for an
                        // automatic default choice.
                        mOnItemClickListener.onItemClick(new View(mExecuteVisitActivity), childPosition, bundle);

                        HashMap<String, Object> rM = new HashMap<>();
                        rM.put("custom_json", "" + this.selectId);
                        rM.put("template_id", "" + field.get("template_id"));
                        rM.put("template_field_id", "" + field.get("id"));
                        rM.put("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                        // The default choice is recorded, so the insert after the loop skips this
                        // field.
                        radioMap.put(templateFieldId, rM);
                    }
                } else {
                    selectorModel.setSelect(false);
                }
            }
            String option_id = JsonUtils.getMapStr(options.get(i), "id");

            //fieldMap中已有的选项默认选中
            if (field.containsKey("fieldMap")) {
                Map<String, Object> map = JsonUtils.getMap(field, "fieldMap");
                ArrayList<Object> array = JsonUtils.getArray(map, "crm_template_field_option_id");
                for (int m = 0; m < array.size(); m++) {
                    String str_option_id = array.get(m) + "";
                    if (option_id.equals(str_option_id)) {
                        selectorModel.setSelect(true);
                        field.put(BaseConstants.USRVAL_ID, option_id);
                        radioValue = option_id;
                    }
                }
            }

            // When any rule exists, each option's selection is reset and set again only if its
            // option_val equals the stored USRVAL. This overrides both steps above, and the last
            // match sets USRVAL_ID.
            if (ruleList.size() > 0) {
                selectorModel.setSelect(false);

                if (("" + options.get(i).get("option_val")).equals(field.get(BaseConstants.USRVAL))) {
                    selectorModel.setSelect(true);
                    radioValue = "" + options.get(i).get("id");
                    field.put(BaseConstants.USRVAL_ID, option_id);
                }
            }
            models.add(selectorModel);
        }

        // Applies show or hide rules for the fields that depend on the current USRVAL_ID.
        clickHideWidget(
                holder, field, "" + JsonUtils.getMapStr(field, BaseConstants.USRVAL_ID)
                , JsonUtils.getMapBool(allTemplateFieldIdMap, template_field_id)
        );
        // Only the first bind inserts an entry. Later binds keep the value set by a click or a
        // default.
        if (!radioMap.containsKey(templateFieldId)) {//已记录的字段不再重复添加
            HashMap<String, Object> rM = new HashMap<>();
            rM.put("custom_json", "" + radioValue);
            rM.put("template_id", "" + field.get("template_id"));
            rM.put("template_field_id", "" + field.get("id"));
            rM.put("is_fill_sign", getIs_fill_sign("" + field.get("status")));
            radioMap.put(templateFieldId, rM);
        }

        psGroupButton.setGroupBtnData(models);


        psGroupButton.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // selectVal and selectId are adapter-wide, so the last click in any radio row
                // overwrites them.
                selectVal = bundle.getString("title");
                selectId = "" + bundle.getString("id");


                if (mOnItemClickListener != null) {

                    // Without a listener, a click changes neither the stored value nor radioMap.
                    saveVal(field, selectVal, selectId);

                    LogUtils.debug("psGroupButton");
                    bundle.putString("custom_json", getUSRVAL_ID(field));
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    mOnItemClickListener.onItemClick(view, childPosition, bundle);

                    // Passes true so the dependent fields' visibility is refreshed at once after
                    // the click.
                    clickHideWidget(holder, field, getUSRVAL_ID(field), true);

                    HashMap<String, Object> rM = new HashMap<>();
                    rM.put("custom_json", "" + selectId);
                    rM.put("template_id", "" + field.get("template_id"));
                    rM.put("template_field_id", "" + field.get("id"));
                    rM.put("is_fill_sign", getIs_fill_sign("" + field.get("status")));
                    radioMap.put(templateFieldId, rM);
                }


                LogUtils.debug("position=" + position + " title=" + selectVal);
            }
        });
    }
}
