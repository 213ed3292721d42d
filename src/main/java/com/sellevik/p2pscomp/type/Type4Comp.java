/*
 * A form row for multi-line text, built like the single-line row from a field map passed as the
 * "data" argument. prepareComponent binds the views, then initData reads the title, field name,
 * required and highlight flags and the character rules, and fills the input. Unlike the
 * single-line row, there is no contacts button and no event handling, and a locked field stays
 * visible but disabled. Callers validate with isRequired and collect the value through
 * getType4Data.
 */
package com.sellevik.p2pscomp.type;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 多行文本 type4
 */
public class Type4Comp extends BaseComponent {
    private String mTitle, mField, mOperate, isClick, is_keypoint;// 显示 描述。唯一标识
    private int mIs_required, mIs_custom;// 是否必填 是否是独立类型
    /**
     * Starts empty, so isRequired and getType4Data still run when no "data" argument was supplied.
     */
    private Map<String, Object> mData = new LinkedTreeMap<>();
    private LinearLayout mItemView;
    private IconTextView mIctvTitle, mIctvNext;// 必填源 标题 要求
    private AppCompatEditText mEditText;
    private SensitiveEditText mSensitiveEditText;

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_4;
    }

    @Override
    public void prepareComponent() {
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mItemView = (LinearLayout) f(mView, R.id.ll_crm_item_create_file);
        mIctvNext = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_next);
        mIctvTitle = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_type0_title);
        mSensitiveEditText = (SensitiveEditText)f(R.id.set_crm_item_create_file_type3_val);
        // Later text, hint, digit and length settings all act on this inner input of the sensitive
        // widget.
        mEditText=mSensitiveEditText.getInput();
    }

    private void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            mOperate = bundle.getString("operate");
            if (serializableMap != null)
                mData = serializableMap.getMap();
            mTitle = "" + JsonUtils.getMapStr(mData, "title");
            mField = "" + JsonUtils.getMapStr(mData, "field");
            isClick = "" + JsonUtils.getMapStr(mData, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(mData, "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));

            String characterType = "" + JsonUtils.getMapStr(mData, "character_type");
            String characterLong = "" + JsonUtils.getMapStr(mData, "character_long");
            String from=bundle.getString("from","");
            // A "hospital_dev" source forces the row editable and not highlighted, overriding the
            // map's flags before they are used.
            if ("hospital_dev".equals(from)){
                isClick="1";//是否可编辑客资：1，是 0,不可编辑
                is_keypoint="0";
            }

            if (mIs_required == 1)
                mIctvTitle.setTextLeft("*");
            else
                mIctvTitle.setTextLeft(" ");
            mItemView.setTag(mField);

            mIctvTitle.setTextRight(mTitle);

            if ("1".equals(is_keypoint)) {//是否设为重点客资：1，是 0,否
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);
            }

            String optionText = "" + JsonUtils.getMapStr(mData, "option_text");
            mEditText.setText(optionText);
            // Each comma-separated entry is passed to setDigits in turn with the same length. For
            // example, "a,b" makes two calls on the same input.
            if (StringUtil.isNotEmpty(characterType)) {
                if (characterType.contains(",")) {
                    String[] str = characterType.split(",");
                    for (int i = 0; i < str.length; i++) {
                        EditUtils1.setDigits(mEditText, str[i], StringUtil.parseInt(characterLong));
                    }
                } else
                    EditUtils1.setDigits(mEditText, characterType, StringUtil.parseInt(characterLong));
            }
            // Unlike the single-line row, an empty length gets no "0" default. setMax runs
            // whenever the characterLong string is non-empty.
            if (StringUtil.isNotEmpty(characterLong)) {
                mSensitiveEditText.setMax(StringUtil.parseInt(characterLong));
            }
            String tipWords = "" + JsonUtils.getMapStr(mData, "tip_words");
            if (StringUtil.isNotEmpty(tipWords)) {
                mEditText.setHint(tipWords);
            } else {
                mEditText.setHint(getString(R.string.click_write));
            }
            mIctvNext.setVisibility(View.INVISIBLE);

            // The field locks only when is_click is "0" in operate "2". The input stays in place
            // but is disabled, with its hint cleared.
            if ("2".equals(mOperate) && "0".equals(isClick)) {//若是编辑状态且改字段不可编辑
                mEditText.setEnabled(false);
                mEditText.setHint("");
            }
        }

        // This sits outside the arguments check, so the input is multi-line even when no arguments
        // exist.
        mEditText.setSingleLine(false);
    }

    /**
     * Returns true when the value fails a rule, showing a toast. The rules are those of the
     * single-line row without the mobile-length check. With min_character 5, "abc" fails and ""
     * passes unless the field is required.
     */
    public boolean isRequired() {
        //是否是必填项
        String sTemp = (mEditText.getText() + "").trim();
        if (StringUtil.isEmpty(sTemp) && mIs_required == 1) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
            return true;
        }
        int min_character=JsonUtils.getMapInt(mData,"min_character") ;//最少字符数
        if(min_character>sTemp.length()&&sTemp.length()>0){
            ToastUtils.normal(mTitle+"不能少于"+min_character+"个字");
            return true;
        }
        return false;
    }

    /**
     * 选中项返回type4bundle数据
     */
    public Bundle getType4Data() {
        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", "" + mIs_custom);
        String date = "";
        if ("1".equals("" + mIs_custom)) {
            Map<String, Object> tempMap = new HashMap<>();
            tempMap.put("client_custom_id", JsonUtils.getMapStr(mData, "client_custom_id"));
            tempMap.put("title", JsonUtils.getMapStr(mData, "title"));
            tempMap.put("is_required", JsonUtils.getMapStr(mData,"is_required"));
            tempMap.put("type", JsonUtils.getMapStr(mData, "type"));
            tempMap.put("client_custom_options_id", "");
            tempMap.put("vals", ("" + mEditText.getText()).trim());
            date = JsonUtils.gsonString(tempMap);
        } else
            date = ("" + mEditText.getText()).trim();
        bundle.putString("data", date);
        return bundle;
    }

    /**
     * Left empty, so a refresh request does not change this row.
     */
    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isMove) {

    }

    private void initEvent() {
    }
}
