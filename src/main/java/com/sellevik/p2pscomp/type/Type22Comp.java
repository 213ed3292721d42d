/*
 * Shows one ID-card-number input row built from a field definition map, checks it, and packs its
 * text for saving. prepareComponent finds the views, then reads the arguments into the title,
 * required mark, hint, 18-character limit and edit lock. isRequired validates the typed text, and
 * getType22Data returns it either as plain text or as a JSON object for custom fields.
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
 * 身份证号输入项
 */
public class Type22Comp extends BaseComponent {
    private LinearLayout mItemView;
    private IconTextView mIctvNext;
    private IconTextView mIctvTitle;
    private AppCompatEditText mEditText;
    private String mTitle, mField, mOperate;
    private int mIs_required;
    private int mIs_custom;
    private Map<String, Object> mData = new LinkedTreeMap<>();
    private String is_keypoint, isClick;
    /**
     * The input widget lives inside this wrapper; mEditText is taken from it in findView.
     */
    private SensitiveEditText mSensitiveEditText;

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
        mSensitiveEditText = (SensitiveEditText) f(mView, R.id.set_crm_item_create_file_type3_val);
        mEditText = mSensitiveEditText.getInput();
    }

    private void initData() {
        SerializableMap mSerializableMap = null;
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mSerializableMap = (SerializableMap) mBundle.getSerializable("data");
            mOperate = mBundle.getString("operate");
            if (mSerializableMap != null) {
                mData = mSerializableMap.getMap();
            }
            mTitle = JsonUtils.getMapStr(mData, "title") + "";
            mField = JsonUtils.getMapStr(mData, "field") + "";
            isClick = JsonUtils.getMapStr(mData, "is_click") + "";
            is_keypoint = JsonUtils.getMapStr(mData, "is_keypoint") + "";
            mIs_required = StringUtil.parseInt(JsonUtils.getMapStr(mData, "is_required") + "");
            mIs_custom = StringUtil.parseInt(JsonUtils.getMapStr(mData, "is_custom") + "");
            String tip_words = JsonUtils.getMapStr(mData, "tip_words") + "";

            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }
            mEditText.setText(JsonUtils.getMapStr(mData, "option_text") + "");

            if (StringUtil.isNotEmpty(tip_words)) {
                mEditText.setHint(tip_words);
            } else {
                mEditText.setHint(R.string.click_write);
            }
            // Both limits use 18, the length of the longer ID format.
            EditUtils1.setDigits(mEditText, "6", 18);
            mSensitiveEditText.setMax(18);
            mEditText.setSingleLine(true);
            mIctvTitle.setTextRight(mTitle);

            //关键字段处理
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);
            }

            // The arrow stays hidden because the value is typed inline, not picked on another
            // screen.
            mIctvNext.setVisibility(View.INVISIBLE);
            // In edit mode with is_click "0", the field is read-only and shows no hint.
            if ("2".equals(mOperate) && "0".equals(isClick)) {
                mEditText.setEnabled(false);
                mEditText.setHint("");
            }
        }
    }

    /**
     * No listeners are needed; the value is read directly from the edit text when saving.
     */
    private void initEvent() {
    }

    //15位或18位身份证
    public static boolean isLegalId(String id) {
        id = id.toUpperCase();
        if (id.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {
            return true;
        }
        return false;

    }

    /**
     * Returns true when saving must stop. It checks a required empty field first, then any
     * non-empty text that fails StringUtil.isCardId, so an empty optional field passes.
     */
    public boolean isRequired() {
        String content = mEditText.getText() + "";
        if (StringUtil.isEmpty(content) && mIs_required == 1) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
            return true;
        }
        String hour_range = "" + mEditText.getText();
        if (StringUtil.isNotEmpty(hour_range) && !StringUtil.isCardId(hour_range) ) {
            ToastUtils.normal("请输入正确的身份证号");
            return true;
        }
        return false;
    }

    /**
     * The text is trimmed in both branches; a custom field wraps it as "vals" in a JSON object.
     */
    public Bundle getType22Data() {
        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", StringUtil.checkVal(mIs_custom + ""));
        String _data;
        if ("1".equals(mIs_custom + "")) {
            Map<String, Object> map = new HashMap<>();
            map.put("client_custom_id", JsonUtils.getMapStr(mData, "client_custom_id"));
            map.put("title", JsonUtils.getMapStr(mData, "title") + "");
            map.put("is_required", JsonUtils.getMapStr(mData, "is_required") + "");
            map.put("type", JsonUtils.getMapStr(mData, "type") + "");
            map.put("client_custom_options_id", "");
            map.put("vals", ("" + mEditText.getText()).trim());
            _data = JsonUtils.gsonString(map);
        } else {
            _data = ("" + mEditText.getText()).trim();
        }
        bundle.putString("data", _data);
        return bundle;
    }

    @Override
    public void refreshComponent(Map<String, Object> data, Boolean isSaveInstance) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_3;
    }
}
