/*
 * Handles a related-contacts form item. It shows a summary text, opens a contact-picking screen on
 * tap, and takes the picked result back through bindContact. initData normalizes every contact
 * entry in the nested valueList, a list of groups that each hold a list of maps, and keeps the
 * result as mAllContactJsonArray. That array is what a tap sends as selectContact, what isRequired
 * checks and what getType7Data submits under vals. In edit mode ("2") with is_click "0", the arrow
 * is hidden and taps are ignored.
 */
package com.sellevik.p2pscomp.type;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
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
import java.util.List;
import java.util.Map;

/**
 * 相关联系人
 */
public class Type7Comp extends BaseComponent {
    private LinearLayout mItemView;//整个item布局
    private IconTextView mIctvTitle;//单标题
    private IconTextView mIctvContent;//右值
    private IconTextView mIctvNext;

    private Map<String, Object> mData = new LinkedTreeMap();//对象
    private String mTitle;
    String mField;
    String isClick;
    private String is_keypoint;
    private int mIs_required;
    private int mIs_custom;
    String client_id;
    String mOperate;
    BaseActivity mActivity;
    String mCls;
    String mJsonStr;
    /**
     * Collects one parsed list per contact group from bindContact. Only its size is read
     * afterwards.
     */
    private List<List<Map<String, Object>>> allSelectMap = new ArrayList();
    /**
     * Holds one JSON element per contact group and starts from valueList. It is replaced wholesale
     * by each matching bindContact call.
     */
    JsonArray mAllContactJsonArray;

    @Override
    public void prepareComponent() {
        // The cast requires the host activity to be a BaseActivity, which provides navigateTo. Any
        // other activity throws ClassCastException.
        mActivity = (BaseActivity) getComponentActivity();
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
            mCls = bundle.getString("class");
            client_id = bundle.getString("client_id");
            mOperate = bundle.getString("operate");
            if (serializableMap != null) {
                mData = serializableMap.getMap();
                // A JSON snapshot of the field description, taken before the normalization below.
                // It is only set when a map was passed, and the tap sends it as "data".
                mJsonStr = JsonUtils.gsonString(mData);
            }
            mTitle = "" + JsonUtils.getMapStr(mData, "title");
            mField = "" + JsonUtils.getMapStr(mData, "field");
            isClick = "" + JsonUtils.getMapStr(mData, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(mData, "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
            String tip_words = "" + JsonUtils.getMapStr(mData, "tip_words");
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));

            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }
            mItemView.setTag(mField);
            mIctvTitle.setTextRight("" + mTitle);
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(1);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(0);
            }
            mIctvContent.setText(StringUtil.checkVal("" + mData.get("option_text")));
            // valueList holds groups of contact maps. In each map the four keys are converted to
            // text and passed through StringUtil.checkVal, changing the maps in mData in place.
            ArrayList valueList0 = JsonUtils.getArray(mData, "valueList");
            for (int i = 0; i < valueList0.size(); i++) {
                ArrayList valueList = (ArrayList) valueList0.get(i);
                for (int j = 0; j < valueList.size(); j++) {
                    Map<String, Object> map = (Map<String, Object>) valueList.get(j);
                    map.put("client_custom_id", StringUtil.checkVal("" + map.get("client_custom_id")));//自定义客户字段ID
                    map.put("type", StringUtil.checkVal("" + map.get("type")));//自定义客户字段类型
                    map.put("contact_id", StringUtil.checkVal("" + map.get("contact_id")));//联系人ID
                    map.put("is_required", StringUtil.checkVal("" + map.get("is_required")));//是否必填
                }
            }
            // The normalized nested list is serialized and parsed into a JsonArray so it can be
            // sent and submitted as JSON.
            mAllContactJsonArray = JsonUtils.getJsonArray(JsonUtils.gsonString(valueList0));

            mIctvContent.setHint(StringUtil.isNotEmpty(tip_words) ? tip_words : "");
            mIctvNext.setVisibility(View.VISIBLE);
            // An edited field marked with is_click "0" loses its arrow and hint. The click handler
            // applies the same check and returns early.
            if ("2".equals(mOperate) && "0".equals(isClick)) {
                mIctvNext.setVisibility(View.INVISIBLE);
                mIctvContent.setHint("");
            }
        }
    }

    private void initEvent() {
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(mOperate) && "0".equals(isClick)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("class", mCls);
                bundle.putString("client_id", client_id);
                bundle.putString("field", mField);
                bundle.putString("data", mJsonStr);
                bundle.putString("selectContact", JsonUtils.gsonString(mAllContactJsonArray));//绑定的联系人
                // Sends the class, client id, field, field snapshot and current contacts to the
                // picker route. bindContact only applies a result whose field matches the one sent
                // here.
                mActivity.navigateTo("/p2pscrm/activity/file/create/contact", bundle);
            }
        });
    }

    /**
     * 绑定的联系人
     */
    public void bindContact(JsonArray allContactJsonArray, String field) {
        // Results for other fields are ignored, so a result offered to this item only takes effect
        // when the field names match.
        if (!field.equals(mField)) {
            return;
        }
        // The stored array is replaced before any check, so a null or empty result also clears
        // what isRequired and getType7Data will see.
        mAllContactJsonArray = allContactJsonArray;
        if (mAllContactJsonArray != null) {
            // An empty result clears the summary text. A null result leaves the text unchanged.
            if (mAllContactJsonArray.size() == 0) {
                mIctvContent.setText("");
                return;
            }
            for (int i = 0; i < mAllContactJsonArray.size(); i++) {
                List<Map<String, Object>> list = (List) JsonUtils.gsonToListMaps(mAllContactJsonArray.get(i).toString());
                allSelectMap.add(list);
            }
            if (allSelectMap.size() == 1) {
                // The summary shows the number of groups through select_format. For example, three
                // groups pass "3" to the format.
                mIctvContent.setText(ResUtils.formatString(R.string.select_format, mAllContactJsonArray.size() + ""));
            } else {
                mIctvContent.setText(ResUtils.formatString(R.string.select_format, mAllContactJsonArray.size() + ""));
            }
        }
    }

    /**
     * 是否是必填
     */
    public boolean isRequired() {
        // A null array or an array with no elements counts as empty here.
        if (mAllContactJsonArray == null || mAllContactJsonArray.size() == 0) {
            // Returns true, after showing a toast, only when the field is required and no contacts
            // are held. A true result means the value is missing.
            if (mIs_required == 1) {
                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
                return true;
            }
        }
        return false;
    }

    /**
     * 取值
     */
    public Bundle getType7Data() {
        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", "" + mIs_custom);//是否是自定义
        Map<String, Object> map = new HashMap<>();
        map.put("client_custom_id", "" + JsonUtils.getMapStr(mData, "client_custom_id"));//客户自定义字段
        map.put("title", "" + JsonUtils.getMapStr(mData, "title"));//字段title
        map.put("is_required", "" + JsonUtils.getMapStr(mData, "is_required"));//是否必填
        map.put("type", "" + JsonUtils.getMapStr(mData, "type"));//自定义字段类型
        // The option id is always "0". vals carries the whole contact JsonArray, which is null
        // when the last bound result was null.
        map.put("client_custom_options_id", "0");//自定义选中的id
        map.put("vals", mAllContactJsonArray);
        bundle.putString("data", JsonUtils.gsonString(map));
        return bundle;
    }

    @Override
    public int bindLayoutID() {
        // Reuses the type-0 layout, whose title, value and arrow ids findView looks up.
        return R.layout.item_create_file_type_0;
    }


    @Override
    public void refreshComponent(Map<String, Object> map, Boolean aBoolean) {

    }
}
