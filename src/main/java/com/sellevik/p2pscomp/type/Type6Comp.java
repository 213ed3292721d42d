/*
 * Handles a telephone-number form item with separate area-code and number edit boxes. initData
 * fills the boxes from the field description, isRequired checks both boxes, and getType6Data
 * packages them for submission. Custom fields read and write a JSON object holding telCode and
 * tel. Standard fields take the area code from the first sonList entry's option_text and the
 * number from the field's own option_text. They submit the number as data and the area code under
 * tel_code. In edit mode ("2") with is_click "0", both boxes are disabled.
 */
package com.sellevik.p2pscomp.type;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Type6Comp extends BaseComponent {

    private LinearLayout mItemView;//整个item布局
    private IconTextView mIctvTitle;//标题
    private IconTextView mIctvNext;//下一级

    private AppCompatEditText mEtAreaCode;
    private AppCompatEditText mEtTelNum;

    private String mOperate;
    private String mField;
    private String mTitle;
    private Map<String, Object> mData = new LinkedTreeMap<>();//对象
    private int mIs_custom;
    private String isClick;
    private String is_keypoint;
    private int mIs_required;

    @Override
    public void prepareComponent() {
        // findView must run first, because initData writes into the views it looks up.
        findView();
        initData();
    }

    private void findView() {
        mItemView = f(mView, R.id.ll_crm_item_create_file);
        mIctvNext = f(mView, R.id.ictv_crm_item_create_file_next);
        mIctvTitle = f(mView, R.id.ictv_crm_item_create_file_type0_title);

        mEtAreaCode = f(mView, R.id.et_crm_item_create_flie_type6_area_code);
        mEtTelNum = f(mView, R.id.et_crm_item_create_flie_type6_tel_num);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            mOperate = bundle.getString("operate");
            if (serializableMap != null) {
                mData = serializableMap.getMap();
            }

            mTitle = "" + JsonUtils.getMapStr(mData, "title");
            mField = "" + JsonUtils.getMapStr(mData, "field");
            isClick = "" + JsonUtils.getMapStr(mData, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(mData, "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));

            // A required field gets a "*" before its title, and other fields get a single space.
            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }
            mItemView.setTag(mField);
            // Any exception while parsing option_text or reading sonList is printed and leaves the
            // boxes as they were. For example, an empty sonList makes get(0) throw.
            try {
                if (mIs_custom == 1) {
                    // For custom fields option_text holds JSON with telCode and tel. An empty map
                    // leaves both boxes blank.
                    Map<String, Object> option_text = JsonUtils.jsonToMap("" + JsonUtils.getMapStr(mData, "option_text"));
                    if (option_text.size() > 0) {
                        mEtAreaCode.setText("" + option_text.get("telCode"));
                        mEtTelNum.setText("" + option_text.get("tel"));
                    }
                } else {
                    // For standard fields the area code comes from the first sonList entry, and
                    // the number from the field's own option_text.
                    ArrayList<Map<String, Object>> sonList = JsonUtils.getArray(mData, "sonList");
                    mEtAreaCode.setText(JsonUtils.getMapStr(sonList.get(0), "option_text"));
                    mEtTelNum.setText("" + JsonUtils.getMapStr(mData, "option_text"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An edited field marked with is_click "0" becomes read-only, and its hints are
            // cleared so empty boxes show nothing.
            if ("2".equals(mOperate) && "0".equals(isClick)) {
                mEtAreaCode.setEnabled(false);
                mEtTelNum.setEnabled(false);
                mEtAreaCode.setHint("");
                mEtTelNum.setHint("");
            }

            mIctvTitle.setTextRight("" + mTitle);
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(1);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(0);
            }
            // The next-level arrow is made invisible. The item is typed into directly and sets no
            // click handler here.
            mIctvNext.setVisibility(View.INVISIBLE);
        }
    }


    public boolean isRequired() {
        // Both parts are trimmed before checking. For example, a filled area code with a number of
        // only spaces still counts as empty.
        String areaCode = (mEtAreaCode.getText() + "").trim();
        String telNum = (mEtTelNum.getText() + "").trim();
        // Returns true, after showing a toast, only when the field is required and either part is
        // empty. A true result means the value is missing.
        if (StringUtil.isEmpty(areaCode) || StringUtil.isEmpty(telNum)) {
            if (mIs_required == 1) {
                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
                return true;
            }
        }
        return false;
    }

    public Bundle getType6Data() {
        String areaCode = (mEtAreaCode.getText() + "").trim();
        String telNum = (mEtTelNum.getText() + "").trim();
        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", "" + mIs_custom);//是否是自定义
        // By default the submitted data is the bare trimmed number. Only custom fields replace it
        // with JSON.
        String data = telNum;
        if ("1".equals("" + mIs_custom)) {
            Map<String, Object> map = new HashMap<>();
            map.put("client_custom_id", JsonUtils.getMapStr(mData, "client_custom_id"));//客户自定义字段
            map.put("title", JsonUtils.getMapStr(mData, "title"));//字段title
            map.put("is_required", JsonUtils.getMapStr(mData, "is_required"));//是否必填
            map.put("type", JsonUtils.getMapStr(mData, "type"));//自定义字段类型
            // The option id is always "0" for this item. The phone parts are sent as a nested vals
            // object with telCode and tel.
            map.put("client_custom_options_id", "0");//自定义选中的id
            Map<String, Object> vals = new HashMap<>();
            vals.put("telCode", areaCode);
            vals.put("tel", telNum);
            map.put("vals", vals);
            data = JsonUtils.gsonString(map);
        } else {
            // For standard fields the area code travels separately under tel_code, next to the
            // number in data.
            bundle.putString("tel_code", areaCode);
        }
        bundle.putString("data", data);
        return bundle;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_6;
    }


    @Override
    public void refreshComponent(Map<String, Object> map, Boolean aBoolean) {

    }
}
