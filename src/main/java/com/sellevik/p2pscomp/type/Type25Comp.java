/*
 * A single-choice form row. prepareComponent finds the views, then initData reads the "data" map
 * and the "operate" string from the arguments to set the title, the required mark, the shown text
 * and the selected id. initEvent then attaches Type25ClickListener. A click builds SelectorModels
 * from "optionsList" and shows a SingleDialog. Picking an option with sub-options reopens the
 * dialog one level down, while picking a leaf stores its id and text. isRequired and getType25Data
 * later read mClient_level_id for validation and submission.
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
import java.util.LinkedHashMap;
import java.util.Map;

public class Type25Comp extends BaseComponent {
    private Activity mActivity;
    private LinearLayout mItemView;
    private IconTextView mIctvNext;
    private IconTextView mIctvTitle;
    private IconTextView mIctvContent;
    /**
     * Field definition; replaced by the "data" map from the arguments when present, and read by
     * Type25ClickListener.
     */
    Map<String, Object> mData = new LinkedTreeMap<>();
    private String mTitle;
    private String mField;
    private String is_keypoint;
    private int mIs_required;
    private int mIs_custom;
    private int mClient_custom_id;
    /**
     * -1 until a leaf option is picked, then the index the dialog returns under "index_list".
     */
    private int singleSelectPostion = -1;
    /**
     * Raw is_click flag; with mOperate "2", a value of "0" here makes the row ignore clicks. It is
     * package-private so the listener can read it.
     */
    String isClick;
    /**
     * Id of the selected option. singleDialog compares option ids against it, a leaf pick replaces
     * it, and isRequired and getType25Data read it.
     */
    private String mClient_level_id = "";
    String mOperate;
    /**
     * Cleared and rebuilt on every singleDialog call, including the nested ones.
     */
    ArrayList<SelectorModel> models = new ArrayList<>();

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
            // Without a map, mData stays the empty map from the field initializer, and every
            // lookup below reads from it.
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
            mClient_level_id = "" + JsonUtils.getMapStr(mData, "value");
            // In operate "2" the stored value is not a bare id. A custom field holds a JSON object
            // whose client_custom_options_id is the id. The doctor_level field holds a JSON array
            // whose first element's doctor_level_id is the id, so [{"doctor_level_id":"4"}] gives
            // "4". Other fields keep the raw value.
            if(singleSelectPostion == -1 && "2".equals(mOperate) ) {
                if (mIs_custom == 1) { //客户自定义
                    Map<String, Object> map = JsonUtils.jsonToMap("" + JsonUtils.getMapStr(mData, "value"));
                    mClient_level_id = "" + map.get("client_custom_options_id");
                } else if ("doctor_level".equals(mField)) { //医生层级
                    ArrayList<Map<String, Object>> list = JsonUtils.parseJsonArray("" + JsonUtils.getMapStr(mData, "value"));
                    // An empty array leaves the raw value read above in place.
                    if(list.size() > 0) mClient_level_id =  "" + list.get(0).get("doctor_level_id") ;
                } else {
                    mClient_level_id = "" + JsonUtils.getMapStr(mData, "value");
                }
            }
            String client_custom_id = "" + JsonUtils.getMapStr(mData, "client_custom_id");
            // An empty custom field id falls back to "0" before it is parsed.
            if (!StringUtil.isNotEmpty(client_custom_id)) {
                client_custom_id = "0";
            }
            mClient_custom_id = StringUtil.parseInt(client_custom_id);
            LogUtils.debug("mIs_custom=" + mIs_custom + "  value=" + JsonUtils.getMapStr(mData, "value"));
            String tipWords = "" + JsonUtils.getMapStr(mData, "tip_words");
            mIctvContent.setHint(StringUtil.isEmpty(tipWords) ? getString(R.string.click_write) : tipWords);
            mIctvNext.setVisibility(View.VISIBLE);
            // Read-only case: the arrow becomes INVISIBLE, so it still keeps its space, and the
            // hint is cleared. The listener ignores clicks under the same condition.
            if("2".equals(mOperate) && "0".equals(isClick)){
                mIctvNext.setVisibility(View.INVISIBLE);
                mIctvContent.setHint("");
            }
        }
    }

    private void initEvent() {
        Type25ClickListener listener = new Type25ClickListener(this);
        mItemView.setOnClickListener(listener);
    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean needLoad) {

    }

    /**
     * Shows one dialog level: rebuilds models from optionsList, then opens a SingleDialog over
     * them.
     */
    final void singleDialog(ArrayList<Map<String, Object>> optionsList) {
        models.clear();

        String  value = ""  + JsonUtils.getMapStr(mData, "value");
        for (int i = 0; i < optionsList.size(); i++) {
            // Each option is serialized with gsonString and parsed back with jsonToMap before its
            // keys are read.
            String optionJson = JsonUtils.gsonString(optionsList.get(i));
            Map<String, Object> map = JsonUtils.jsonToMap(optionJson);

            IdValModel idValModel = new IdValModel();
            // Custom fields take the id and the label from client_custom_options_id and
            // option_val; other fields take them from id and value. An empty id becomes "0" in
            // both cases.
            if (mIs_custom == 1) { //客户自定义
                String id = "" + map.get("client_custom_options_id");
                if (!StringUtil.isNotEmpty(id)) {
                    id = "0";
                }
                idValModel.setId(id);
                idValModel.setValue("" + map.get("option_val"));
            } else {
                String id = "" + map.get("id");
                if (!StringUtil.isNotEmpty(id)) {
                    id = "0";
                }
                idValModel.setId(id);
                idValModel.setValue("" + map.get("value"));
            }
            LogUtils.debug("idValModel id=" + idValModel.getId() + "  val=" + idValModel.getValue());
            // Preselects the option whose id text equals the current selection; for example, id
            // "3" is checked when mClient_level_id is "3".
            if (("" + idValModel.getId()).equals(mClient_level_id)) {
                idValModel.setIsselect(true);
            }
            SelectorModel selectorModel = new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId());
            // The option's nested "list" is stored in the model's data map. On confirm, the
            // handler reads a "list" entry from the dialog's bundle to decide whether to go one
            // level deeper.
            ArrayList<Map<String, Object>> subOptionsList =JsonUtils.getArray(map, "list");
            Map<String, Object> mapSelect = new LinkedHashMap<>();
            mapSelect.put("list", subOptionsList);
            selectorModel.setDataMap(mapSelect);
            models.add(selectorModel);
        }

        SingleDialog singleDialog = new SingleDialog(mActivity, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog appCompatDialog, boolean isPositiveBtn, Bundle bundle) {
                // A null or empty sub-list means a leaf, so its title, index and id become the
                // selection. Otherwise singleDialog runs again on the sub-list, so the selection
                // changes only at a leaf. The dialog is dismissed on either button.
                if (isPositiveBtn) {
                    ArrayList<Map<String, Object>> optionsListSub = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
                    optionsListSub = optionsListSub == null ? new ArrayList<Map<String, Object>>() : optionsListSub;
                    if (optionsListSub.size() == 0) { //没有子列表  直接显示
                        String titleStr = bundle.getString("title");
                        singleSelectPostion = bundle.getInt("index_list");
                        mClient_level_id =  "" + bundle.getString("id");
                        mIctvContent.setText(titleStr);
                    } else {
                        singleDialog(optionsListSub);
                    }
                }
                appCompatDialog.dismiss();
            }
        });
        singleDialog.setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }



    /**
     * Returns true when the field fails validation, meaning it is required and has no selected id;
     * the type_tips toast with the title is shown first. A field that is not required passes even
     * with nothing selected.
     */
    public boolean isRequired() {
        if (StringUtil.isEmpty(mClient_level_id) && mIs_required == 1) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
            return true;
        }
        return false;
    }

    //自定义字段返回 JSON 对象，否则直接返回选中的 id
    public Bundle getType25Data() {
        StringUtil.isEmpty(mClient_level_id);
        String data = "";
        // Custom fields send a JSON object carrying type 1, the custom field id, the title, the
        // required flag, the selected option id and the shown text. Other fields send only the id.
        if(mIs_custom == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("client_custom_id", StringUtil.checkVal("" + mClient_custom_id));
            map.put("title", StringUtil.checkVal(mTitle));
            map.put("is_required", StringUtil.checkVal(mIs_required + ""));
            map.put("type", 1);
            map.put("client_custom_options_id", StringUtil.checkVal(mClient_level_id));
            map.put("vals", StringUtil.checkVal(mIctvContent.getText() + ""));
            data = JsonUtils.getJobjString(map);
        } else {
             data = "" + mClient_level_id;
        }

        // Every result holds field, is_custom as text and data, whichever branch ran.
        Bundle bundle = new Bundle();
        bundle.putString("field", StringUtil.checkVal(mField));
        bundle.putString("is_custom", mIs_custom + "");
        bundle.putString("data", data);


        return bundle;
    }
}
