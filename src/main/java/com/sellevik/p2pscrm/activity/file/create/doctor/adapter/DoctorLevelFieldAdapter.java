/*
 * Renders a list of form fields, each a map, as the rows of one group and keeps what the user
 * enters inside those same maps under BaseConstants.USRVAL and USRVAL_ID. A field's "type" picks
 * its row: 3 and 29 become a text input, and every other type becomes a tap row that opens a
 * single-choice dialog of the field's options. Each row seeds its stored value from the field's
 * "fieldMap" once; after that, typed text and dialog choices write back through saveVal.
 * isRequired and getCustom later read the stored values to check the form and build the list that
 * is submitted.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class DoctorLevelFieldAdapter extends BaseAdapter2 {

    /**
     * Shared with the caller: these are the maps passed to bindData, and saveVal writes into them
     * directly.
     */
    ArrayList<Map<String, Object>> field_list = new ArrayList<Map<String, Object>>();

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {

    }

    public DoctorLevelFieldAdapter(Context context) {
        super(context);
        // The context must be a BaseActivity, or this cast throws.
        mBaseActivity = (BaseActivity) context;
    }

    @Override
    public <T> T bindData(T object) {
        // Only stores the list. The cast is unchecked, and null leaves the group empty.
        field_list = (ArrayList<Map<String, Object>>) object;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return field_list == null ? 0 : field_list.size();
    }

    /**
     * Reads the field's "type" string as an int, so the view type equals the field type; for
     * example, "29" gives 29.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return StringUtil.parseInt(JsonUtils.getMapStr(field_list.get(childPosition), "type"));
    }

    @Override
    public int getChildLayout(int childViewType) {
        int layout = createViewByType(childViewType);
        return layout;
    }

    /**
     * Must agree with the test in onBindChildViewHolder: types 3 and 29 get the text-input layout,
     * and all others get the tap-to-choose layout.
     */
    private int createViewByType(int type) {
        int layout = 0;
        if (type == 3 || type == 29) {
            layout = R.layout.item_create_file_type_3;
        } else {
            layout = R.layout.item_create_file_type_0;
        }
        return layout;
    }

    private BaseActivity mBaseActivity;

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        int type = getChildViewType(groupPosition, childPosition);
        if (type == 3 || type == 29) {
            childViewHolderForType29(holder, groupPosition, childPosition);
        } else {
            childViewHolderForType1(holder, groupPosition, childPosition);
        }
    }

    private void childViewHolderForType1(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type1");
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final IconTextView ictv_crm_item_create_file_type0_val = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final Map map = (Map) field_list.get(childPosition);
        // A blank is set instead of no text, so a reused row drops a star left over from an
        // earlier field.
        if ("1".equals(map.get("is_required") + "")) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }

        ictv_crm_item_create_file_type0_title.setTextRight(map.get("title") + "");
        if (StringUtil.isNotEmpty(map.get("tip_words") + "")) {
            ictv_crm_item_create_file_type0_val.setHint(map.get("tip_words") + "");
        }

        // Seeds the stored value from fieldMap on the first bind only, so anything entered
        // earlier is kept when the row is rebound.
        Map fieldMap = JsonUtils.getMap((Map<String, Object>) map, "fieldMap");
        String options_id = JsonUtils.getMapStr((Map<String, Object>) fieldMap, "options_id");
        String option_val = JsonUtils.getMapStr((Map<String, Object>) fieldMap, "option_val");
        if (!map.containsKey(BaseConstants.USRVAL)) saveVal(map, option_val, options_id);

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        LinearLayout ll_crm_item_create_file = holder.get(R.id.ll_crm_item_create_file);

        // The listener keeps this bind's value view and field map, so the dialog writes into the
        // field that is shown now.
        ll_crm_item_create_file.setOnClickListener(new FieldClickListener(this, ictv_crm_item_create_file_type0_val, map));

        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(map));
    }

    /**
     * Builds one selector for each entry in the field's "options". Each selector is labelled with
     * the entry's "option_val" and is preselected when its "id" equals the stored USRVAL_ID. For
     * example, with option ids "5" and "6" and a stored id of "6", the second entry starts
     * checked. Package-visible so FieldClickListener can call it.
     */
    final void singleDialog(final TextView tv_select, final Map<String, Object> map) {
        ArrayList<SelectorModel> selectors = new ArrayList<SelectorModel>();
        ArrayList options = JsonUtils.getArray(map, "options");
        boolean selected;
        for (int i = 0; i < options.size(); i++) {
            String id = JsonUtils.getMapStr((Map<String, Object>) options.get(i), "id");
            selected = getUSRVAL_ID(map).equals(id);
            SelectorModel model = new SelectorModel(((Map) options.get(i)).get("option_val") + "", selected, id);
            selectors.add(model);
        }

        // On confirm, the bundle's "title" and "id" are saved and the title is shown; cancelling
        // leaves the stored value as it was. The dialog is dismissed in both cases.
        SingleDialog singleDialog = new SingleDialog(mContext, R.style.dialog, selectors, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle bundle) {
                if (isOk) {
                    String title = bundle.getString("title");
                    String id = bundle.getString("id");
                    saveVal(map, title, id);
                    tv_select.setText(title);
                }
                dialog.dismiss();
            }
        });
        singleDialog.setTitle(ResUtils.getString(R.string.please_choose))
                .setDialogCancelable(true).show();
    }

    /**
     * Binds a text-input row. It sets the required star, the sensitive-word filter, the length
     * limit and the input type from the field map, then keeps the stored value and the input text
     * in step.
     */
    private void childViewHolderForType29(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type3");
        final IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        SensitiveEditText set_crm_item_create_file_type3_val = (SensitiveEditText) holder.get(R.id.set_crm_item_create_file_type3_val);
        final AppCompatEditText etVal = set_crm_item_create_file_type3_val.getInput();
        LinearLayout ll_crm_item_create_file = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        int max;
        final Map field = (Map) field_list.get(childPosition);
        String is_required = field.get("is_required") + "";

        // 如果有敏感词数据，设置敏感词数据, 默认是要过滤敏感词
        if (!"0".equals(field.get("is_filter_words") + "")) {
            // Filtering is on unless "is_filter_words" is exactly "0"; a missing key becomes
            // "null" and so is filtered.
            set_crm_item_create_file_type3_val.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }

        if ("1".equals(is_required)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }

        Map fieldMap = JsonUtils.getMap((Map<String, Object>) field, "fieldMap");
        String options_id = JsonUtils.getMapStr((Map<String, Object>) fieldMap, "options_id");
        String option_val = JsonUtils.getMapStr((Map<String, Object>) fieldMap, "option_val");
        if (!field.containsKey(BaseConstants.USRVAL)) saveVal(field, option_val, options_id);

        ictv_crm_item_create_file_type0_title.setTextRight(field.get("title") + "");
        if (StringUtil.isNotEmpty(field.get("tip_words") + "")) {
            etVal.setHint(field.get("tip_words") + "");
        }

        // With no "character_long" the limit is 100000000; "20" gives a limit of 20.
        if (StringUtil.isEmpty(field.get("character_long") + "")) {
            max = 100000000;
        } else {
            max = StringUtil.parseInt(field.get("character_long") + "");
        }

        // 设置字符输入长度
        if (set_crm_item_create_file_type3_val != null) {
            set_crm_item_create_file_type3_val.setMax(max);
        }

        // 设置输入内容类型
        String characterType = JsonUtils.getMapStr(field, "character_type");
        // Only the first entry of a comma-separated "character_type" is used, so "2,4" applies
        // "2"; an empty value applies "1".
        if (StringUtil.isEmpty(characterType)) {
            EditUtils1.setDigits(etVal, "1", max);
        } else {
            if (characterType.contains(",")) {
                EditUtils1.setDigits(etVal, (field.get("character_type") + "").split(",")[0], max);
            } else {
                EditUtils1.setDigits(etVal, characterType, max);
            }
        }

        etVal.setSingleLine(true);
        // The value is saved when focus leaves and also as the text changes.
        etVal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String ctv = (etVal.getText() + "").trim();
                    // Both save paths pass an empty id, because typed text has no option id.
                    saveVal(field, ctv, "");
                }
            }
        });

        etVal.setOnClickListener(new FieldEditClickListener(this));

        // Setting the text saves nothing, because the change watcher is attached afterwards.
        Object oldWatcher = etVal.getTag(R.id.set_crm_item_create_file_type3_val);
        // The previous bind's watcher is kept in the view tag. Removing it stops a reused input
        // from writing into the field map of the row it showed before.
        if (oldWatcher instanceof TextWatcher) {
            etVal.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        etVal.setText(getUSRVAL(field));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveVal(field, (s + "").trim(), "");
            }
        };
        etVal.addTextChangedListener(watcher);
        // Stores this watcher so the next bind of this view can remove it.
        etVal.setTag(R.id.set_crm_item_create_file_type3_val, watcher);
    }

    /**
     * Reads the stored value as a string through the same checkVal and checkValDot steps that
     * saveVal applies on write, so reads and writes agree.
     */
    private String getUSRVAL(Map<String, Object> field) {
        return (StringUtil.checkValDot(StringUtil.checkVal(field.get(BaseConstants.USRVAL) + "")));
    }

    private String getUSRVAL_ID(Map<String, Object> field) {
        return (StringUtil.checkValDot(StringUtil.checkVal(field.get(BaseConstants.USRVAL_ID) + "")));
    }

    /**
     * Writes the value and the option id as a pair, so after any save both keys exist together. A
     * null id, or one that StringUtil.isEmpty treats as empty, is stored as ""; for example,
     * saveVal(field, "abc", null) stores "" as the id.
     */
    private void saveVal(Map<String, Object> field, String option_val, Object options_id) {
        options_id = options_id == null ? "" : options_id;
        if (StringUtil.isEmpty(options_id + "")) options_id = "";
        field.put(BaseConstants.USRVAL, StringUtil.checkValDot(StringUtil.checkVal(option_val)));
        field.put(BaseConstants.USRVAL_ID, options_id);
    }

    /**
     * Scans the fields in list order and stops at the first one whose "is_required" is "1" and
     * whose stored value is empty. In that case it shows one toast naming the field's title and
     * returns true. It returns false when every required field has a value. Text rows are judged
     * by what their watchers last saved.
     */
    public boolean isRequired() {// true 为必填
        boolean hintRequired = false;
        int i = 0;
        for (i = 0; i < field_list.size(); i++) {
            String is_required = "" + JsonUtils.getMapStr(field_list.get(i), "is_required");
            String title = "" + JsonUtils.getMapStr(field_list.get(i), "title");
            String usrVal = getUSRVAL(field_list.get(i));
            if ("1".equals(is_required) && StringUtil.isEmpty(usrVal)) {
                ToastUtils.normal(title
                        + "为必填");
                return true;
            }
        }
        return hintRequired;
    }


    /**
     * Builds one entry per field, in list order, holding the field's "id" and "type" plus the
     * stored option id and value; LinkedTreeMap keeps the keys in insertion order. If no field has
     * a value, the result is a new empty list, so a form left blank submits nothing.
     */
    public ArrayList<Map<String, Object>> getCustom() {
        boolean isEmpty = true;
        ArrayList<Map<String, Object>> custom_list = new ArrayList<Map<String, Object>>();
        Map<String, Object> custom = null;
        String usrVal;
        for (int i = 0; i < field_list.size(); i++) {
            custom = new LinkedTreeMap<String, Object>();
            usrVal = getUSRVAL(field_list.get(i));
            if (StringUtil.isNotEmpty(usrVal)) {
                isEmpty = false;
            }
            custom.put("id", JsonUtils.getMapStr(field_list.get(i), "id"));
            custom.put("type", JsonUtils.getMapStr(field_list.get(i), "type"));
            custom.put("options_id", getUSRVAL_ID(field_list.get(i)));
            custom.put("option_val", usrVal);
            custom_list.add(custom);
        }
        // For example, two fields with one filled give two entries, the blank one carrying its
        // empty value; two blank fields give an empty list.
        return isEmpty ? new ArrayList<Map<String, Object>>() : custom_list;
    }


}
