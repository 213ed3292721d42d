/*
 * Builds a single-choice form item from a field description passed in the fragment arguments, and
 * shows its options as a group button. prepareComponent looks up the button group first, then
 * initData reads the title, field, required, custom and editability flags and calls radioSelect to
 * build the options and any preselected entry. The chosen id and text are kept in selectId and
 * selectVal. The click listener, isRequired and getType5Data all share them, and the id is also
 * saved to shared preferences under a key built from the field. Custom fields (is_custom 1) read
 * option ids and texts from other keys and submit a JSON object instead of a bare id.
 */
package com.sellevik.p2pscomp.type;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.model.IdValModel;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Type5Comp extends BaseComponent {

    /**
     * Operation code from the arguments; "2" switches on edit-mode behaviour: preselection from
     * the stored value, read-only handling and the getType5Data fallback.
     */
    public String mOperate;
    public String mField;
    private String mTitle;
    private int mIs_required;
    private OnItemClickListener mOnItemClickListener;

    private P2PSGroupButton mType5Btn;
    private Activity mActivity;
    /**
     * 解析的数据
     */
    private Map<String, Object> mData = new LinkedTreeMap<>();//对象
    /**
     * 0 means a standard field whose options use id/value, and 1 means a custom field whose
     * options use client_custom_options_id/option_val.
     */
    private int mIs_custom;
    public String mAdmin_custom_id = "";
    private String selectVal = "";//选中的值
    /**
     * Shared selection state: set in radioSelect in edit mode, by every button click, and by the
     * getType5Data fallback.
     */
    public String selectId = "";//选中的值的ID
    private String isClick;
    private String is_keypoint;

    @Override
    public void prepareComponent() {
        // The activity is kept for the SharePreUtil writes in radioSelect and in the click
        // listener.
        mActivity = getComponentActivity();
        // findView must run before initData, because initData configures mType5Btn right away.
        findView();
        initData();
        configButton();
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
            mAdmin_custom_id = "" + JsonUtils.getMapStr(mData, "admin_custom_id");
            isClick = "" + JsonUtils.getMapStr(mData, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(mData, "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));
            // Only an is_required value that parses to 1 marks the field as needed. Any other
            // value leaves it optional.
            mType5Btn.setIsNeed(mIs_required == 1);
            mType5Btn.setTitleText("" + mTitle);

            // An is_keypoint of "1" makes the title red with style 1. Anything else gives the
            // normal black style 0.
            if ("1".equals(is_keypoint)) {
                mType5Btn.setTitleStyle(1);
                mType5Btn.setTitleTextColor(ResUtils.getColor(R.color.red));
            } else {
                mType5Btn.setTitleStyle(0);
                mType5Btn.setTitleTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            // True only when mOperate is "2" and is_click is "0", which is an edited field marked
            // as not editable. For example, operate "2" with is_click "0" passes setClick(false),
            // and operate "1" passes setClick(true).
            boolean isClick = !(!"2".equals(mOperate) || !"0".equals(this.isClick));//编辑时且不可编辑
            mType5Btn.setClick(!isClick);
            mType5Btn.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
            // radioSelect is only reached when arguments exist, so without a bundle no options or
            // listener are installed.
            radioSelect();
        }
    }

    private void findView() {
        mType5Btn = f(mView, R.id.pgbtn_create_file);
    }

    ArrayList<SelectorModel> arrayList = new ArrayList<>();

    /**
     * 单选
     */
    private void radioSelect() {
        // A missing optionsList is treated as empty, which leaves an empty button group. The
        // initial callback still fires with the current selection.
        ArrayList<Map<String, Object>> optionsList = (ArrayList<Map<String, Object>>) mData.get("optionsList");
        if (optionsList == null) optionsList = new ArrayList<>();
        for (int i = 0; i < optionsList.size(); i++) {
            // Each option is serialized and parsed again so it can be read as a Map whatever type
            // the stored entry has.
            Map<String, Object> map = JsonUtils.jsonToMap(JsonUtils.gsonString(optionsList.get(i)));
            IdValModel idValModel = new IdValModel();
            if (mIs_custom == 0) {
                idValModel.setId("" + map.get("id"));
                LogUtils.debug("data_optionsList id ==" + map.get("id"));
                idValModel.setValue("" + map.get("value"));
            } else {
                idValModel.setId("" + map.get("client_custom_options_id"));
                idValModel.setValue("" + map.get("option_val"));
            }
            // Preselection and the preference write only happen in edit mode. In other modes every
            // option starts unselected.
            if ("2".equals(mOperate)) {
                if (mIs_custom == 0) {
                    //如果没有值
                    if (i == 0) {
                        // The stored value is read at the first option only and reused for later
                        // options, so the comparison below uses the same id each time.
                        selectId = "" + JsonUtils.getMapStr(mData, "value");
                    }
                    if (StringUtil.isEmpty(selectId) && i == 0) {
                        // Only for this field does an empty stored value fall back to the first
                        // option's id, so that option shows as selected.
                        if ("owner_company_distribution".equals(mField)) {//所属公司默认选中第一个
                            selectId = "" + JsonUtils.getMapStr(map, "id");
                        }
                    }

                    // The comparison is made as strings against each option's id, so every option
                    // whose id equals selectId is marked selected.
                    idValModel.setIsselect(selectId.equals("" + map.get("id")));
                } else {
                    // For custom fields the stored value is itself JSON holding
                    // client_custom_options_id and vals. It is parsed again on every pass, which
                    // also fills selectVal.
                    Map<String, Object> select = JsonUtils.jsonToMap("" + JsonUtils.getMapStr(mData, "value"));
                    selectId = "" + JsonUtils.getMapStr(select, "client_custom_options_id");
                    selectVal = "" + JsonUtils.getMapStr(select, "vals");
                    idValModel.setIsselect(selectId.equals("" + map.get("client_custom_options_id")));
                }
                // The key is "type5_select_id_" plus the field name, so each field keeps its own
                // saved id. It is rewritten on every option pass.
                SharePreUtil.putString("type5_select_id", mActivity, "type5_select_id_" + mField, selectId);
            }
            // Options are appended to the arrayList field, which getType5Data later reads for its
            // default first-option choice.
            arrayList.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
        }

        LinearLayout ll_crm_item_create_file = f(mView, R.id.ll_crm_item_create_file);
        ll_crm_item_create_file.setTag(mField);

        mType5Btn.setGroupBtnData(arrayList);
        mType5Btn.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle bundle) {
                // A click replaces both the text and the id with the "title" and "id" entries of
                // the widget's bundle, saves the id and then forwards the event.
                selectVal = bundle.getString("title");
                selectId = "" + bundle.getString("id");
                SharePreUtil.putString("type5_select_id", mActivity, "type5_select_id_" + mField, selectId);
                LogUtils.debug("position=" + position + " title=" + selectVal);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position, bundle);
                }
            }
        });
        // Reports the initial selection once, with a null view and position 0. This only happens
        // if setLoadFinishCallback was called before prepareComponent reached this point.
        if (mOnItemClickListener != null) {
            Bundle data = new Bundle();
            data.putString("id", selectId);
            data.putString("title", selectVal);
            mOnItemClickListener.onItemClick(null, 0, data);
        }

    }


    /**
     * Returns true, after showing a toast, only when the field is required and selectId is empty.
     * A true result means the value is missing.
     */
    public boolean isRequired() {
        if (StringUtil.isEmpty(selectId)) {
            if (mIs_required == 1) {
                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
                return true;
            }
        }
        return false;
    }

    public Bundle getType5Data() {
        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", StringUtil.checkVal("" + mIs_custom));//是否是自定义
        String data;
        // Custom fields submit a JSON object with the field's metadata plus the selected option id
        // and text under client_custom_options_id and vals.
        if ("1".equals("" + mIs_custom)) {
            Map<String, Object> map = new HashMap<>();
            map.put("client_custom_id", JsonUtils.getMapStr(mData, "client_custom_id"));//客户自定义字段
            map.put("title", JsonUtils.getMapStr(mData, "title"));//字段title
            map.put("is_required", JsonUtils.getMapStr(mData, "is_required"));//是否必填
            map.put("type", JsonUtils.getMapStr(mData, "type"));//自定义字段类型
            map.put("client_custom_options_id", StringUtil.checkVal(selectId));//自定义选中的id
            map.put("vals", StringUtil.checkVal(selectVal));
            data = JsonUtils.gsonString(map);
        } else {
            // With no selection, edit mode falls back to the stored value. Otherwise the first
            // built option's id is used, except for is_owner_company, which stays empty. Either
            // way selectId itself is updated, so getSelectId reflects the fallback afterwards.
            if (StringUtil.isEmpty(selectId)) {
                if ("2".equals(mOperate)) {
                    selectId = "" + JsonUtils.getMapStr(mData, "value");
                } else {
                    if (arrayList.size() > 0) {
                        if (!"is_owner_company".equals(mField)) {
                            selectId = arrayList.get(0).getId() + "";
                        }
                    }
                }
            }
            data = "" + selectId;
        }
        bundle.putString("data", StringUtil.checkVal(data));
        return bundle;
    }



    public String getSelectId() {
        return selectId;
    }

    private void configButton() {
    }

    /**
     * The listener receives both the initial report from radioSelect and every later click, with
     * the selection bundle under "id" and "title".
     */
    public void setLoadFinishCallback(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_5;
    }

    @Override
    public void refreshComponent(Map<String, Object> updateCondition, Boolean isRefresh) {

    }

}
