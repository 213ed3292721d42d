/*
 * A form row for choosing organization structure entries. prepareComponent finds the views, and
 * initData fills in the title, the required mark, the shown text and the starting structure id
 * from the "data" and "operate" arguments. initEvent then attaches Type27ClickListener, which
 * opens the chain architecture screen. setVal takes the chosen entries back into
 * client_organization_structure_id and the shown text. isRequired and getType27Data read that id
 * for validation and submission.
 */
package com.sellevik.p2pscomp.type;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Type27Comp extends BaseComponent {
    private Activity mActivity;
    private LinearLayout mItemView;
    private IconTextView mIctvNext;
    private IconTextView mIctvTitle;
    private IconTextView mIctvContent;
    Map<String, Object> mData = new LinkedTreeMap<>();
    private String mTitle;
    private String mField;
    private String is_keypoint;
    private int mIs_required;
    private int mIs_custom;
    /**
     * Parsed from client_custom_id and set to 0 when that is empty; the listener reads it and
     * setVal matches against it.
     */
    int mClient_custom_id;
    String isClick;
    String client_id = "";
    /**
     * Selected structure ids; after setVal, a comma-joined list built from the chosen entries.
     */
    String client_organization_structure_id = "";
    String mOperate;

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_0;
    }

    @Override
    public void prepareComponent() {
        mActivity = getComponentActivity();
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mItemView = f(mView, R.id.ll_crm_item_create_file);
        mIctvNext = f(mView, R.id.ictv_crm_item_create_file_next);
        mIctvTitle = f(mView, R.id.ictv_crm_item_create_file_type0_title);
        mIctvContent = f(mView, R.id.ictv_crm_item_create_file_type0_val);
    }


    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            SerializableMap serializableMap =  (SerializableMap) bundle.getSerializable("data");
            mOperate = bundle.getString("operate");
            // client_id is only passed on by the listener to the next screen.
            client_id = bundle.getString("client_id");
            if(serializableMap != null) mData = serializableMap.getMap();
            mTitle = "" + JsonUtils.getMapStr(mData, "title");
            mField = "" + JsonUtils.getMapStr(mData, "field");
            isClick = "" + JsonUtils.getMapStr(mData, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(mData, "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));
            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }

            mItemView.setTag(mField);
            mIctvTitle.setTextRight(mTitle);
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);
            }

            mIctvContent.setText("" + JsonUtils.getMapStr(mData, "option_text"));
            client_organization_structure_id = "" + JsonUtils.getMapStr(mData, "value");
            // In operate "2" a custom field's value is a JSON object whose
            // client_custom_options_id is the id; other fields keep the raw value.
            if("2".equals(mOperate)) {
                if (mIs_custom == 1) { //自定义
                    Map<String, Object> map = JsonUtils.jsonToMap("" + JsonUtils.getMapStr(mData, "value"));
                    client_organization_structure_id = "" + map.get("client_custom_options_id");
                } else {
                    client_organization_structure_id = "" + JsonUtils.getMapStr(mData, "value");
                }
            }
            String client_custom_id = "" + JsonUtils.getMapStr(mData, "client_custom_id");
            if (!StringUtil.isNotEmpty(client_custom_id)) {
                client_custom_id = "0";
            }
            mClient_custom_id = StringUtil.parseInt(client_custom_id);
            LogUtils.debug("mIs_custom=" + mIs_custom + "  value=" + JsonUtils.getMapStr(mData, "value"));

            String tipWords = "" + JsonUtils.getMapStr(mData, "tip_words");
            mIctvContent.setHint(StringUtil.isEmpty(tipWords) ? getString(R.string.click_write) : tipWords);
            mIctvNext.setVisibility(View.VISIBLE);
            if("2".equals(mOperate) && "0".equals(isClick)){
                mIctvNext.setVisibility(View.INVISIBLE);
                mIctvContent.setHint("");
            }
        }
    }

    /**
     * Acts only when clientCustomId equals this row's custom id as text, so a non-custom row,
     * whose id is 0, matches only "0". Each value in maps is an entry map. Its structure_name_tree
     * texts are joined with newlines for display, and its client_organization_structure_id values
     * are joined with commas for submission, both in key-set order. A non-matching id leaves
     * everything unchanged.
     */
    public void setVal(Map<String, Object> maps, String clientCustomId) {
        if (("" + mClient_custom_id).equals(clientCustomId)) {
            StringBuffer sBufferName = new StringBuffer();
            StringBuffer sBufferId = new StringBuffer();
            Iterator<String> iterator = maps.keySet().iterator();
            while (iterator.hasNext()) {
                String keyIndex = iterator.next();
                Map<String, Object> map = JsonUtils.getMap(maps, keyIndex);
                StringUtil.append(sBufferName, JsonUtils.getMapStr(map,"structure_name_tree"), "\n" );
                StringUtil.append(sBufferId, JsonUtils.getMapStr(map,"client_organization_structure_id"), "," );
            }
            // The raw selection is kept in mData under "selectMap".
            mData.put("selectMap", maps);
            // An empty maps leaves both buffers empty, so both the selection and the shown text
            // become empty.
            client_organization_structure_id = sBufferId.toString();
            mIctvContent.setText(sBufferName);
        }

    }

    private void initEvent() {
        Type27ClickListener listener = new Type27ClickListener(this);
        mItemView.setOnClickListener(listener);
    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean needLoad) {

    }

    /**
     * Returns true, after showing the type_tips toast, only when the field is required and no
     * structure id is set.
     */
    public boolean isRequired() {
        if (StringUtil.isEmpty(client_organization_structure_id) && mIs_required == 1) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
            return true;
        }
        return false;
    }

    //自定义字段返回 JSON 对象，否则直接返回选中的 id
    public Bundle getType27Data() {
        String data = "";
        // Custom fields send a JSON object with type 27, the custom id, the title, the required
        // flag, the structure ids and the shown text. Other fields send only the ids.
        if(mIs_custom == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("client_custom_id", StringUtil.checkVal("" + mClient_custom_id));
            map.put("title", StringUtil.checkVal(mTitle));
            map.put("is_required", StringUtil.checkVal(mIs_required + ""));
            map.put("type", 27);
            map.put("client_custom_options_id", StringUtil.checkVal(client_organization_structure_id));
            map.put("vals", StringUtil.checkVal(mIctvContent.getText() + ""));
            data = JsonUtils.getJobjString(map);
        } else {
            data = "" + client_organization_structure_id;
        }

        // field, is_custom and data are set whichever branch ran.
        Bundle bundle = new Bundle();
        bundle.putString("field", StringUtil.checkVal(mField));
        bundle.putString("is_custom", mIs_custom + "");
        bundle.putString("data", data);

        return bundle;
    }
}
