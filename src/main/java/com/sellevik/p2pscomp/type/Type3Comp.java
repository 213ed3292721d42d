/*
 * A form row for single-line text, built from a field map passed as the "data" argument.
 * prepareComponent binds the views, and initData reads the title, field name, required and
 * highlight flags and the character rules from the map. It then either fills the editable
 * SensitiveEditText or swaps in a read-only TextView. On the name row of class "5", a button opens
 * the contacts picker. An event with code 520 then fills the name, or fills the number into rows
 * whose titles contain phone words. Callers validate with isRequired and collect the value through
 * getType3Data or getType3NameVal.
 */
package com.sellevik.p2pscomp.type;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 单行文本+电话
 */
public class Type3Comp extends BaseComponent {
    /**
     * mCls comes from the "class" argument rather than from the field map. Together with mField,
     * it decides whether the contacts button shows and whether event 520 changes this row.
     */
    private String mTitle, mField, mOperate, isClick, is_keypoint,mCls;// 显示 描述 唯一标识
    private int mIs_required, mIs_custom;// 是否必填 是否是独立类型
    /**
     * Starts as an empty map, so the lookups in isRequired and the getters still run when no
     * "data" argument was given. It is replaced by the serialized map when one is.
     */
    private Map<String, Object> mData = new LinkedTreeMap<>();
    private LinearLayout mItemView;
    private IconTextView mIctvTitle, mIctvNext;// 必填源 标题 要求
    private ImageView iv_book;
    private AppCompatEditText mEditText;
    private SensitiveEditText mSensitiveEditText;
    private TextView mType3_val;
    BaseActivity mActivity;
    public String mAdmin_custom_id = "";// 独立类型ID
    /**
     * Defaults to "0", which initData treats as unlocked. Whenever arguments exist, it is
     * overwritten with the map's "server_client_id".
     */
    private String server_client_id="0";

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_3;
    }

    /**
     * Order matters: findView must bind the views before initData writes to them, and mActivity
     * must be set before the contacts click handler uses it.
     */
    @Override
    public void prepareComponent() {
        mActivity = (BaseActivity) getComponentActivity();
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mItemView = (LinearLayout) f(mView, R.id.ll_crm_item_create_file);
        mIctvNext = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_next);
        mIctvTitle = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_type0_title);
        iv_book=(ImageView) f(mView,R.id.iv_book);
        mSensitiveEditText = (SensitiveEditText)f(R.id.set_crm_item_create_file_type3_val);
        mType3_val = (TextView)f(R.id.tv_crm_item_create_file_type3_val);
        // mEditText is the inner input of the sensitive widget, so the text, hint, digits and
        // enabled state set later all act on that widget's field.
        mEditText=mSensitiveEditText.getInput();
    }

    private void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            mOperate = bundle.getString("operate");
            if (serializableMap != null)
                mData = serializableMap.getMap();
            mCls=bundle.getString("class");
            mTitle = "" + JsonUtils.getMapStr(mData, "title");
            mField = "" + JsonUtils.getMapStr(mData, "field");
            mAdmin_custom_id = "" + JsonUtils.getMapStr(mData, "admin_custom_id");
            isClick = "" + JsonUtils.getMapStr(mData, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(mData, "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));

            String characterType = "" + JsonUtils.getMapStr(mData, "character_type");
            String characterLong = "" + JsonUtils.getMapStr(mData, "character_long");
            String tipWords = "" + JsonUtils.getMapStr(mData, "tip_words");

            server_client_id = JsonUtils.getMapStr(mData, "server_client_id");
            String from=bundle.getString("from","");
            String credit_code=bundle.getString("credit_code","");
            String s_admin_custom_id=bundle.getString("admin_custom_id","");

            String admin_custom_id=JsonUtils.getMapStr(mData, "admin_custom_id");
            // A "hospital_dev" source forces the row editable and not highlighted, overriding the
            // map's flags before they are read below.
            if ("hospital_dev".equals(from)){
                isClick="1";//是否可编辑客资：1，是 0,不可编辑
                is_keypoint="0";
            }
            if (mIs_required == 1)
                mIctvTitle.setTextLeft("*");
            else
                mIctvTitle.setTextLeft(" ");
            // The tags let a parent find this row by field name and, under type3_tag, by its
            // admin_custom_id.
            mItemView.setTag(mField);
            mItemView.setTag(R.id.type3_tag,mAdmin_custom_id);

            String optionText = "" + JsonUtils.getMapStr(mData, "option_text");

            // The text is set before the credit-code step, so that override wins when it applies.
            mEditText.setText(optionText);

            // In operate "1", when the map's admin_custom_id equals the "admin_custom_id"
            // argument, the "credit_code" argument replaces option_text as the starting value.
            if("1".equals(mOperate) && admin_custom_id.equals(s_admin_custom_id)){
                mEditText.setText(credit_code);
            }
            if (StringUtil.isNotEmpty(tipWords)) {
                mEditText.setHint(tipWords);
            } else {
                mEditText.setHint(R.string.click_write);
            }

            // An empty length string becomes "0", so parseInt gives setDigits a number.
            if (StringUtil.isEmpty(characterLong)) {
                characterLong = "0";//若长度不限制，则传0
            }

            if (StringUtil.isNotEmpty(characterType)) {
                // Each comma-separated entry is passed to setDigits in turn with the same length.
                // For example, "a,b" with length 20 makes two calls on the same input.
                if (characterType.contains(",")) {
                    String[] str = characterType.split(",");
                    for (int i = 0; i < str.length; i++) {
                        EditUtils1.setDigits(mEditText, str[i], StringUtil.parseInt(characterLong));
                    }
                } else
                    EditUtils1.setDigits(mEditText, characterType, StringUtil.parseInt(characterLong));
            }
            // This tests the raw map value, not characterLong. A length defaulted to "0" above therefore
            // never reaches setMax.
            if (StringUtil.isNotEmpty(JsonUtils.getMapStr(mData, "character_long"))) {
                mSensitiveEditText.setMax(StringUtil.parseInt(characterLong));
            }
            mEditText.setSingleLine(true);

            mIctvTitle.setTextRight(mTitle);

            if ("1".equals(is_keypoint)) {//是否设为重点客资：1，是 0,否
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);
            }

            mIctvNext.setVisibility(View.INVISIBLE);

            //server_client_id不为空且不等于0时，该字段不可编辑
            boolean changEnable=StringUtil.isEmpty(server_client_id) || "0".equals(server_client_id) ? false:true;
            // When locked in operate "2", the input is hidden and a plain TextView shows
            // option_text instead. It shows the map's text, not the credit code substituted above.
            if ("2".equals(mOperate) && (changEnable || "0".equals(isClick))) {//若是编辑状态且改字段不可编辑
                mEditText.setEnabled(false);
                mEditText.setHint("");
                mSensitiveEditText.setVisibility(View.GONE);
                mType3_val.setVisibility(View.VISIBLE);
                mType3_val.setText(optionText);
            }else {
                mSensitiveEditText.setVisibility(View.VISIBLE);
                mType3_val.setVisibility(View.GONE);
            }
            // Only the name field of class "5" rows gets the contacts button; every other row
            // hides it.
            if("5".equals(mCls) &&"name".equals(mField)){//class为5且为名称字段
                iv_book.setVisibility(View.VISIBLE);
                mIctvNext.setVisibility(View.GONE);
                iv_book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //申请使用读取通讯录权限
                        if(PermissionUtil.checkPermissions(mActivity, 0, R.mipmap.ic_launcher, "“S2P销讯通”想访问您的通讯录", new PermissionUtil.PermissionDeniedMsg() {
                            @Override
                            public String setDenieDialog() {
                                return "拒绝这个权限后你将不能使用完整功能的软件";
                            }
                        },PermissionUtil.READ_CONTACTS)){
                            //跳转到通讯录界面,0代表从联系人页面返回
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            mActivity.startActivityForResult(intent, 0);
                        }
                    }
                });

            }else {
                mIctvNext.setVisibility(View.INVISIBLE);
                iv_book.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the value fails a rule, after showing a toast for the first failing rule.
     * A return of false means the value may be submitted.
     */
    public boolean isRequired() {
        //是否是必填项
        String sTemp = (mEditText.getText() + "").trim();
        int min_character=JsonUtils.getMapInt(mData,"min_character") ;//最少字符数

        if (StringUtil.isEmpty(sTemp) && mIs_required == 1) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
            return true;
        }

        // This check has no emptiness guard, so a "mobile" field with fewer than 11 characters
        // fails even when it is optional and left blank.
        if("mobile".equals(mField) && sTemp.length()<11){
            ToastUtils.normal("请输入正确的手机号");
            return true;
        }
        // The minimum applies only to non-empty text. With min_character 5, "abc" fails while ""
        // passes here.
        if(min_character>sTemp.length()&&sTemp.length()>0){
            ToastUtils.normal(mTitle+"不能少于"+min_character+"个字");
            return true;
        }

        return false;
    }

    /**
     * Holds the value read from the map in initData. A value that is non-empty and not "0" is what
     * locks the field in operate "2".
     */
    public String getServer_client_id() {
        return server_client_id;
    }

    /**
     * 选中项返回type3bundle数据
     */
    public Bundle getType3Data() {
        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", "" + mIs_custom);
        String date = "";
        if ("1".equals("" + mIs_custom)) {
            Map<String, Object> tempMap = new HashMap<>();
            tempMap.put("client_custom_id", JsonUtils.getMapStr(mData, "client_custom_id"));
            tempMap.put("title", JsonUtils.getMapStr(mData, "title"));
            tempMap.put("is_required", StringUtil.checkVal("" + mData.get("is_required")));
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
     * 选中项返回Map数据
     */
    public Map<String, Object> getType3NameVal() {
        Map<String, Object> mapTemp = new LinkedTreeMap<>();
        mapTemp.put(mField, ("" + mEditText.getText()).trim());
        return mapTemp;
    }

    @Override
    public void refreshComponent(Map<String, Object> map, Boolean isMove) {

    }

    /**
     * Returning true registers this component on the event bus, which is what makes receiveEvent
     * below get called.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Code 520 changes this row only for class "5" rows, and only when the data is a
        // two-element String array.
        switch (event.getCode()) {
            case 520:
                String[] str=(String[])event.getData();
                if("5".equals(mCls) && str!=null&& str.length==2){
                    // The name row takes the first element. The loop then runs for every row, so a
                    // row whose title contains a phone word takes the second element, even after
                    // the name was set.
                    if("name".equals(mField)){//名称则直接赋值
                        mEditText.setText(str[0]);
                    }
                    for (int i=0;i<strings.size();i++){//标题含电话类字样时填入号码
                        if((""+mTitle).contains(strings.get(i))){
                            mEditText.setText(str[1]);
                            return;
                        }
                    }
                }
                break;
        }
    }
    /**
     * Titles are matched by substring and the loop stops at the first hit, so "联系电话号码" matches on
     * "电话".
     */
    ArrayList<String> strings = new ArrayList<>(
            Arrays.asList("手机号", "联系方式", "电话", "电话号码", "联系电话","固定电话", "座机","家庭电话","总机","固话"));
    private void initEvent() {
    }
}
