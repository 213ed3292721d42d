/*
 * Renders a single-choice form field: the title, required mark and current choice come from the
 * arguments bundle, and tapping the row, through Type1ItemClickListener, opens a SingleDialog
 * built from the field's optionsList. The chosen option's id is kept in mClient_level_id and its
 * index in singleSelectPostion, which the next dialog uses to mark the selection. In edit mode,
 * operate "2", the initial id is pulled out of the stored value, whose shape depends on whether
 * the field is custom or doctor_level. isRequired and getType1Data both read mClient_level_id, and
 * the latter builds the submitted value in one of three formats.
 */
package com.sellevik.p2pscomp.type;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.IdValModel;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 单选类型
 */
public class Type1Comp extends BaseComponent {
    private IconTextView mIctvNext;
    private IconTextView mIctvTitle;
    private IconTextView mIctvContent;
    private LinearLayout mItemView;

    private int mIs_required;
    private int mIs_custom;

    private String mField;

    /**
     * Defaults to an empty map so lookups work when the bundle carries no "data" entry.
     */
    private Map<String, Object> mData = new LinkedTreeMap<>();
    private String mTitle;
    /**
     * Package-private, like isClick, because Type1ItemClickListener reads both to decide whether a
     * tap opens the dialog.
     */
    String mOperate;
    private Activity mActivity;
    String isClick;
    private String is_keypoint;
    /**
     * Index of the option confirmed in the dialog, -1 until the user confirms a choice; while it
     * is -1 in edit mode, the dialog falls back to matching option ids against mClient_level_id.
     */
    private int singleSelectPostion = -1;
    /**
     * Selected option id, or the id derived from the stored value; an empty string means nothing
     * is chosen.
     */
    private String mClient_level_id = "";
    private int mClient_custom_id;
    ArrayList<SelectorModel> models = new ArrayList<>();

    @Override
    public void prepareComponent() {
        mActivity = getComponentActivity();
        // findView must run first because initData writes into the views and initEvent needs
        // mItemView bound.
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
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            mOperate = bundle.getString("operate");
            if (null != serializableMap) {
                mData = serializableMap.getMap();
            }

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
            mIctvContent.setText(JsonUtils.getMapStr(mData, "option_text") + "");
            // Starts as the raw stored value; the edit-mode block below may replace it with an id
            // parsed out of that value.
            mClient_level_id = "" + JsonUtils.getMapStr(mData, "value");

            // In edit mode the stored value has a field-dependent shape. Custom fields hold a JSON
            // object whose client_custom_options_id is the choice, doctor_level holds a JSON array
            // whose first element's doctor_level_id is used (an empty array keeps the raw value),
            // and other fields hold the id itself.
            if(singleSelectPostion==-1&&"2".equals(mOperate)){
                if(mIs_custom==1){
                    Map valMap=JsonUtils.jsonToMap(JsonUtils.getMapStr(mData, "value")+"");
                    mClient_level_id = "" + valMap.get("client_custom_options_id");
                }else if("doctor_level".equals(mField)){
                    ArrayList<Map<String, Object>> doctorLevels=JsonUtils.parseJsonArray(JsonUtils.getMapStr(mData, "value")+"");
                    if(doctorLevels.size()>0){
                        Map valMap=doctorLevels.get(0);
                        mClient_level_id = "" + valMap.get("doctor_level_id");
                    }
                }else{
                    mClient_level_id = "" + JsonUtils.getMapStr(mData, "value");
                }
            }

            // A blank client_custom_id falls back to "0" before parsing, so a blank id is treated
            // as 0.
            String client_custom_id="" + JsonUtils.getMapStr(mData, "client_custom_id");
            if(!StringUtil.isNotEmpty(client_custom_id)){
                client_custom_id="0";
            }
            mClient_custom_id=StringUtil.parseInt(client_custom_id);

            LogUtils.debug("mIs_custom="+mIs_custom+"  value="+JsonUtils.getMapStr(mData, "value"));

            String tips="" + JsonUtils.getMapStr(mData, "tip_words");
            // Uses the configured tip_words as the hint, or the default click_write text when none
            // is set.
            mIctvContent.setHint(StringUtil.isEmpty(tips) ? getString(R.string.click_write) : tips);
            mIctvNext.setVisibility(View.VISIBLE);

            // In edit mode a non-clickable field hides the arrow, with INVISIBLE keeping its
            // space, and drops the hint; Type1ItemClickListener also ignores taps in this state.
            if ("2".equals(mOperate) && "0".equals(isClick)) {
                mIctvNext.setVisibility(View.INVISIBLE);
                mIctvContent.setHint("");
            }
        }
    }

    private void initEvent() {
        // The listener keeps a reference to this component and calls back into singleDialog.
        Type1ItemClickListener listener = new Type1ItemClickListener(this);
        mItemView.setOnClickListener(listener);
    }


    /**
     * 展示selector
     */
    final void singleDialog() {
        // The option list is rebuilt on each opening, so clearing first keeps entries from the
        // previous call from being duplicated.
        models.clear();
        // A missing optionsList shows an empty list.
        ArrayList<Map> array = (ArrayList<Map>) mData.get("optionsList");
        if (array == null) array = new ArrayList<>();


        String value="" + JsonUtils.getMapStr(mData, "value");
        for (int i = 0; i < array.size(); i++) {
            // Each option is serialised back to JSON and reparsed so it can be read as a
            // Map<String, Object> whatever type it was stored as.
            Map<String, Object> selectorMap = JsonUtils.jsonToMap(JsonUtils.gsonString(array.get(i)));
            IdValModel idValModel = new IdValModel();
            // Custom fields use client_custom_options_id and option_val as id and label; other
            // fields use id and value. A blank id becomes "0".
            if(mIs_custom==1){
                String op_id=""+selectorMap.get("client_custom_options_id");
                if(!StringUtil.isNotEmpty(op_id)){
                    op_id="0";
                }
                idValModel.setId(op_id);
                idValModel.setValue(""+selectorMap.get("option_val"));
            }else{
                String op_id=""+selectorMap.get("id");
                if(!StringUtil.isNotEmpty(op_id)){
                    op_id="0";
                }
                idValModel.setId(op_id);
                idValModel.setValue(""+selectorMap.get("value"));
            }
            LogUtils.debug("idValModel id="+idValModel.getId()+"  val="+idValModel.getValue());


            // An option is marked selected when it is the index confirmed earlier; before any
            // confirmation in edit mode, it is marked when its id string equals mClient_level_id,
            // for example option id "5" against a stored "5".
            if (singleSelectPostion == i) {
                idValModel.setIsselect(true);
            }
            if (singleSelectPostion == -1 && "2".equals(mOperate)) {
                if ((idValModel.getId() + "").equals(mClient_level_id)) {
                    idValModel.setIsselect(true);
                }
            }
            models.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
        }

        SingleDialog singleDialog = new SingleDialog(mActivity, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog appCompatDialog, boolean isOkClick, Bundle bundle) {
                // Only the OK button updates the index, id and displayed text, so cancelling keeps
                // the previous choice; the dialog is dismissed either way.
                if (isOkClick) {
                    String title = bundle.getString("title");

                    singleSelectPostion = bundle.getInt("index_list");
                    mClient_level_id = "" + bundle.getString("id");
                    mIctvContent.setText(title);
                }
                appCompatDialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true);
        singleDialog.show();
    }

    @Override
    public void refreshComponent(Map<String, Object> data, Boolean isInit) {
    }

    /**
     * 字段是否必填判断
     * 必填且没有选值就返回true
     *
     * @return 必填且未选值时为true
     */
    public boolean isRequired() {

        // An empty id counts as unfilled only when is_required is 1; optional fields pass even
        // with nothing chosen.
        if (StringUtil.isEmpty(mClient_level_id) && mIs_required == 1) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
            return true;
        }


        return false;

    }

    /**
     * Builds the submitted value. Custom fields get a JSON object with the custom id, title,
     * required flag, type 1, chosen option id and displayed label, and other fields send the id
     * itself. doctor_level replaces either form with a one-element array holding doctor_level_id
     * and an empty goods_id, so id "3" gives an array whose only object has doctor_level_id "3".
     */
    public Bundle getType1Data() {
        String data="";
        if (StringUtil.isEmpty(mClient_level_id)) {

        }
        if(mIs_custom==1){

            Map<String, Object> pointMap = new HashMap<>();
            pointMap.put("client_custom_id", StringUtil.checkVal(""+mClient_custom_id));
            pointMap.put("title", StringUtil.checkVal(mTitle));
            pointMap.put("is_required", StringUtil.checkVal(""+mIs_required));
            pointMap.put("type", 1);
            pointMap.put("client_custom_options_id", StringUtil.checkVal(mClient_level_id));
            pointMap.put("vals", StringUtil.checkVal(""+mIctvContent.getText()));
            data= JsonUtils.getJobjString(pointMap);
        }else{
            data=""+mClient_level_id;
        }
        if ("doctor_level".equals(mField)) {
            ArrayList<Map> doctorLevels = new ArrayList<>();
            Map<String, Object> pointMap = new HashMap<>();
            pointMap.put("doctor_level_id", StringUtil.checkVal(mClient_level_id));
            pointMap.put("goods_id", "");
            doctorLevels.add(pointMap);
            data = JsonUtils.gsonString(doctorLevels);
        }

        Bundle bundle = new Bundle();
        bundle.putString("field", StringUtil.checkVal(mField));
        bundle.putString("is_custom", mIs_custom + "");
        bundle.putString("data",data);
        return bundle;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_0;
    }
}
