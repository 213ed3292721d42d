/*
 * Form cell that shows one record field and opens a selection page when tapped. prepareComponent
 * wires the views, then initData reads the field descriptor and flags from the arguments, and
 * initEditData renders the stored value by field kind. FieldClickListener navigates from the same
 * state. Results from the selection pages come back through the bind methods, which update the
 * display and the field's backing state: product ids, chain maps, the address bundle, the province
 * map and former names. getType0Data turns that state into the submit bundle through createData
 * when operate is "1" or editData when it is "2". isRequired checks the required flag.
 */
package com.sellevik.p2pscomp.type;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.model.ChainBrandModel;
import com.sellevik.p2pscomp.model.SelectClientModel;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// 档案表单中点击后跳转选择页面的字段单元格
public class Type0Comp extends BaseComponent {

    public String mClientId;    //客户id
    public String mField;       //字段
    public IconTextView mIctvContent;
    /**
     * JSON of the chosen hospitals, parsed by FieldClickListener for doctor_goods and
     * doctor_level. It is set by initEditData, by bindBelongHospital, or from DataHolder on click.
     */
    public String belong_hospital_alldata;
    String mTitle;          //单元格标题
    String mClsTitle = "";           //类型名称
    String mCls;            //类型
    /**
     * A value of 1 shows the "*" and makes isRequired reject an empty value; the chain brand logic
     * can switch it to 0 and back.
     */
    int mIs_required;       //是否必填
    String operate;          //操作类型(1:添加，2:编辑)
    String is_can_add;  //是否可以添加
    /**
     * "0" in edit mode hides the arrow and makes FieldClickListener ignore clicks; for
     * chain_brand_id it hides the arrow in any mode.
     */
    String isClick;  //是否可以点击

    private String is_keypoint;  //是否为重点字段

    private LinearLayout mItemView;

    private IconTextView mIctvNext;
    private IconTextView mIctvTitle;

    /**
     * region holds the location text and address the street part of a single address; they are
     * filled from sonFieldList in initEditData or from the returned bundle in bindAddressData.
     */
    private String region, address;

    private String lat, lng, pid, cid, aid; //省市区id，经纬度，具体地址
    String licence_address;  //营业执照地址

    @Deprecated
    private ChainBrandModel.DataBean.BrandListBean mBrandListBean;
    /**
     * The chosen chain headquarters or chain brand as a map. For chain_client_id it holds
     * client_id and name; for chain_brand_id it holds chain_brand_id and chain_brand_name, plus
     * cls when it comes from bindChainHeadquartersData.
     */
    Map<String, Object> mBrandClientListBean;

    /**
     * The client picked on the name search page through bindNameData; once set, its name is used
     * for the submitted name ahead of the displayed text.
     */
    private SelectClientModel.DataBean.ClientListBean clientPageBean;

    /**
     * Field descriptor taken from the arguments. Keys read include title, field, value,
     * option_text, is_required, is_click and per-field lists. The click listener and the bind
     * methods also write back into it.
     */
    Map<String, Object> mData = new LinkedTreeMap<>();
    ArrayList<Map<String, Object>> sonFieldList = new ArrayList<>();
    /**
     * Replaced by the arguments' plantList in initData, so it can become null there.
     */
    ArrayList<Map<String, Object>> plantList = new ArrayList<>();

    /**
     * Parsed from is_custom and sent with every submit bundle.
     */
    private int mIs_custom;

    /**
     * Passed to the chain headquarters and superior chain pages.
     */
    ArrayList<Map<String, Object>> relation_cls_options = new ArrayList<>();
    public String patient_cls = "";  // 医疗类型
    public String patient_hospital_id = "";  // 医院id
    String is_charge = "";
    /**
     * Keys are the ids of the selected linked doctors; the values are not read (initData puts "").
     */
    Map<String, Object> select_map = new HashMap<>();

    /**
     * Single-address data. initEditData fills it from sonFieldList, bindAddressData replaces it
     * with the returned bundle, and getFieldAddressData and the address click read it.
     */
    Bundle mAddressBundle = new Bundle();

    /**
     * JSON of the doctor levels, sent as the doctor_level value.
     */
    private String doctorLevelData;

    /**
     * Remembers the original required flag (0 or 1) so that choosing a chain brand of cls 3 can
     * restore it after mIs_required was cleared.
     */
    private int temp_Is_required = 0;

    String is_lock_address = ""; //地址是否锁定

    /**
     * Keys are province ids and are submitted. Values are names when set by bindBusinessProvince
     * and empty when rebuilt in initEditData.
     */
    Map<String, Object> businessProvince = new HashMap<>();

    String is_mult_address;//0 单地址  1多地址

    /**
     * Its client_id entry is the submitted superior chain id.
     */
    Map<String, Object> superChain = new LinkedTreeMap<>();

    ArrayList<String> formerName = new ArrayList<>();//曾用名

    String from = "";
    /**
     * Name received from the contact picker event; it is used for the name submission ahead of the
     * displayed text.
     */
    String contactsName = "";

    BaseActivity mActivity;

    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_0;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareComponent() {
        // Order matters: findView must run before initData, which writes to the views, and
        // initData before initEvent, whose listener reads the fields initData set.
        mActivity = (BaseActivity) getComponentActivity();
        patient_cls = BaseApplication.getInstance().getPatient_cls();
        findView();
        initData();
        initEvent();
    }

    @Override
    public void refreshComponent(Map<String, Object> data, Boolean skinChanged) {
    }

    private void findView() {
        mItemView = (LinearLayout) f(mView, R.id.ll_crm_item_create_file);

        mIctvNext = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_next);
        mIctvTitle = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_type0_title);
        mIctvContent = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_type0_val);
        iv_book = (ImageView) f(mView, R.id.iv_book);
    }

    public void bindType20Data(Map<String, Object> selectMap) {
        // Replaces the linked-doctor selection with the map under "data"; FieldClickListener needs
        // it non-empty for a patient's client_goods click.
        this.select_map = JsonUtils.getMap(selectMap, "data");
    }

    /**
     * Contact-book icon, shown only for name cells of class "5".
     */
    public ImageView iv_book;

    private void initData() {
        Bundle arguments = getArguments();
        // With no arguments nothing below runs, and the fields keep their defaults.
        if (null != arguments) {
            // A missing "data" key gives null, and mData then stays the empty map it was created
            // with.
            SerializableMap serializableMap = (SerializableMap) arguments.getSerializable("data");
            mCls = arguments.getString("class");
            mClientId = arguments.getString("client_id");
            from = arguments.getString("from");
            mClsTitle = arguments.getString("cls_title", "");
            operate = arguments.getString("operate");
            is_can_add = arguments.getString("is_can_add");
            patient_hospital_id =   arguments.getString("patient_hospital_id");
            is_charge =   arguments.getString("is_charge","");
            is_lock_address = arguments.getString("is_lock_address","");

            // Preselected linked doctor ids become select_map keys.
            ArrayList<String> type20SelectIds = (ArrayList<String>) arguments.getSerializable("type20SelectIds");
            if (type20SelectIds != null && type20SelectIds.size() > 0) {
                for (int i = 0; i < type20SelectIds.size(); i++) {
                    select_map.put(type20SelectIds.get(i), "");
                }
            }

            if (null != serializableMap) {
                mData = serializableMap.getMap();
            }
            mTitle = "" + JsonUtils.getMapStr(mData, "title");
            mField = "" + JsonUtils.getMapStr(mData, "field");


            String client_name = arguments.getString("client_name");

            //名称字段优先显示传入的客户名称
            if (StringUtil.isNotEmpty(client_name) && "name".equals(mField)) {
                mData.put("option_text", client_name);
            }

            relation_cls_options = JsonUtils.getArray(mData, "relation_cls_options");
            isClick = "" + JsonUtils.getMapStr(mData, "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(mData, "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_required"));
            // Normalizes the flag to 0 or 1; for example is_required 2 gives 1.
            temp_Is_required = mIs_required == 0 ? 0 : 1;
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "is_custom"));

            plantList = (ArrayList<Map<String, Object>>) arguments.getSerializable("plantList");
            licence_address = arguments.getString("licence_address","");
            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }

            mItemView.setTag(mField);
            mIctvTitle.setTextRight(mTitle);


            // 重点字段标题标红
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);  //加粗
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);  //不加粗
            }
            // Runs after mField and mIs_required are set and before the hint logic; for
            // chain_brand_id it can reset mIs_required and the star.
            initEditData();
            String tip = "" + JsonUtils.getMapStr(mData, "tip_words");
            mIctvNext.setVisibility(View.VISIBLE);
            mIctvContent.setHint(StringUtil.isEmpty(tip) ? getString(R.string.click_write) : tip);
            // In edit mode a non-clickable cell, or a locked address, loses its arrow and hint;
            // FieldClickListener blocks clicks in the same cases.
            if ("2".equals(operate)) {
                if ("0".equals(isClick)) {
                    mIctvNext.setVisibility(View.INVISIBLE);
                    mIctvContent.setHint("");
                }

                if ("address".equals(mField)) {
                    if("1".equals(is_lock_address)){
                        mIctvNext.setVisibility(View.INVISIBLE);
                        mIctvContent.setHint("");
                    }
                }
            }

            // A non-clickable chain brand cell loses its arrow and hint whatever the operate
            // value.
            if ("chain_brand_id".equals(mField) && "0".equals(isClick)) {
                mIctvNext.setVisibility(View.INVISIBLE);
                mIctvContent.setHint("");
            }

            // Class "5" name cells get the contact-book icon with a ContactPickClickListener;
            // every other cell hides it.
            if ("5".equals(mCls) && "name".equals(mField)) {
                iv_book.setVisibility(View.VISIBLE);
                iv_book.setOnClickListener(new ContactPickClickListener(this));
            } else {
                iv_book.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 编辑时初始化数据
     */
    private void initEditData() {
        // Shows mData's stored value for the field and primes the state that later clicks and
        // submits read; fields without a case leave the content empty.
        switch (mField) {
            case "name":
            case "brand_id":
                mIctvContent.setText("" + JsonUtils.getMapStr(mData, "option_text"));
                break;
            case "former_name":
                String former_name = "";
                former_name = JsonUtils.getMapStr(mData, "value");
                if (StringUtil.isNotEmpty(former_name)) {
                    // A comma-separated value becomes several former names, for example "A,B"
                    // gives [A, B]; a single name is appended to the list.
                    if (former_name.contains(","))
                        formerName = StringUtil.strArrayToList(former_name.split(","));
                    else
                        formerName.add(former_name);
                }
                setFormerName();
                break;
            case "top_chain_brand_id":
                String top_chain_brand_id = "";  //上级连锁
                top_chain_brand_id = JsonUtils.getMapStr(mData, "value");
                if (StringUtil.isNotEmpty(top_chain_brand_id)) {
                    // Seeds superChain so that an unchanged field submits the same client_id.
                    superChain.put("client_id", top_chain_brand_id);
                    mIctvContent.setText("" + JsonUtils.getMapStr(mData, "option_text"));

                }
                break;
            case "chain_brand_id":
                if (null == mBrandClientListBean) {
                    mBrandClientListBean = new LinkedHashMap<>();
                }
                // Stores the current brand id in shared preferences, where FieldClickListener
                // reads it for the chain brand page.
                SharePreUtil.putString("chain_brand_id", mActivity, "chain_brand_id", "" + JsonUtils.getMapStr(mData, "value"));
                mIctvContent.setText("" + JsonUtils.getMapStr(mData, "option_text"));

                // Only a non-empty value seeds mBrandClientListBean, which createData and editData
                // later read for chain_brand_id.
                if (StringUtil.isNotEmpty("" + JsonUtils.getMapStr(mData, "value"))) {
                    mBrandClientListBean.put("chain_brand_id", StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "value")));
                    mBrandClientListBean.put("chain_brand_name", JsonUtils.getMapStr(mData, "option_text"));
                }


                // A brand whose option_relation_cls is not "3" makes the field optional; the
                // original flag is kept in temp_Is_required so bindChainHeadquartersData can
                // restore it.
                if (!"3".equals(JsonUtils.getMapStr(mData, "option_relation_cls"))) {
                    temp_Is_required = mIs_required == 0 ? 0 : 1;
                    mIs_required = 0;
                    mIctvTitle.setTextLeft(" ");
                }

                //mIs_required:0 常规，1 必填
                break;
            case "client_goods":
                //已选产品
                ArrayList<Map<String, Object>> mList = JsonUtils.getArray(mData, "optionsList");
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < mList.size(); i++) {
                    String goods_name = JsonUtils.getMapStr(mList.get(i), "goods_name");
                    String goods_spec = JsonUtils.getMapStr(mList.get(i), "goods_spec");
                    String goods_alias = JsonUtils.getMapStr(mList.get(i), "goods_alias");
                    if (StringUtil.isEmpty(goods_alias)) {
                        StringUtil.append(code, goods_name + goods_spec, "\n");
                    } else {
                        StringUtil.append(code, "【" + goods_alias + "】" + goods_name + goods_spec, "\n");
                    }

                }
                // Seeds selectGoodIdList with the goods_id entries of the stored value, skipping
                // duplicates; a parse failure is printed and leaves the list as it was.
                try {
                    String value = "" + JsonUtils.getMapStr(mData, "value");
                    JsonArray jsonArray = JsonUtils.getJsonArray(value);
                    for (JsonElement jsonElement : jsonArray) {
                        String val = JsonUtils.getJsonElement(jsonElement, "goods_id");
                        if (!selectGoodIdList.contains("" + val)) {
                            selectGoodIdList.add("" + val);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mIctvContent.setText(code.toString());
                break;
            case "doctor_goods":
                //已选产品
                ArrayList<Map<String, Object>> goodsList = JsonUtils.getArray(mData, "optionsList");
                StringBuilder goodsName = new StringBuilder();
                // One product per line, name and spec separated by a space.
                for (int i = 0; i < goodsList.size(); i++) {
                    StringUtil.append(goodsName, "" + JsonUtils.getMapStr(goodsList.get(i), "goods_name") + " " + JsonUtils.getMapStr(goodsList.get(i), "goods_spec"), "\n");
                }
                try {
                    String value = "" + JsonUtils.getMapStr(mData, "value");
                    JsonArray jsonArray = JsonUtils.getJsonArray(value);
                    for (JsonElement jsonElement : jsonArray) {
                        String val = JsonUtils.getJsonElement(jsonElement, "goods_id");
                        if (!selectGoodIdList.contains("" + val)) {
                            selectGoodIdList.add("" + val);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mIctvContent.setText(goodsName.toString());

                EventBusUtil.sendEvent(new Event<>(FilterContants.HOSPITALDOCTOR));
                break;
            case "doctor_hospital":
                //所属医院
                StringBuffer buffer = new StringBuffer();

                ArrayList<Map<String, Object>> optionsList = JsonUtils.getArray(mData, "optionsList");
                // Keeps the hospital list as JSON both for submission, through
                // belong_hospital_json, and in DataHolder, where the doctor_goods and doctor_level
                // cells fall back to it.
                belong_hospital_alldata = JsonUtils.gsonString(optionsList);
                for (int i = 0; i < optionsList.size(); i++) {
                    String client_name = JsonUtils.getMapStr(optionsList.get(i), "client_name");
                    String standard_department_name = JsonUtils.getMapStr(optionsList.get(i), "standard_department_name");
                    // Entries show as "client-department", separated by commas.
                    if (buffer.length() == 0) {
                        buffer.append(client_name);
                        buffer.append("-");
                        buffer.append(standard_department_name);
                    } else {
                        buffer.append(",");
                        buffer.append(client_name);
                        buffer.append("-");
                        buffer.append(standard_department_name);
                    }
                }
                belong_hospital_json = belong_hospital_alldata;
                DataHolder.getInstance().setData("belong_hospital_alldata", belong_hospital_alldata);
                mIctvContent.setText(buffer);

                EventBusUtil.sendEvent(new Event<>(FilterContants.HOSPITALDOCTOR));
                break;
            case "doctor_level":
                //专家级别
                ArrayList valueList = (ArrayList) mData.get("valueList");
                StringBuilder level = new StringBuilder();
                if (valueList != null && valueList.size() > 0) {
                    for (int i = 0; i < valueList.size(); i++) {
                        Map<String, Object> map = (Map<String, Object>) valueList.get(i);
                        String name = JsonUtils.getMapStr(map, "name");
                        //有 name_spec 时优先使用
                        if (map.containsKey("name_spec")) {
                            name = JsonUtils.getMapStr(map, "name_spec");
                        }
                        if (level.length() == 0) {
                            level.append(name + StringUtil.checkVal("" + map.get("level")));
                        } else {
                            level.append("\n");
                            level.append(name + StringUtil.checkVal("" + map.get("level")));
                        }
                    }
                }

                ArrayList<Map<String, Object>> value = JsonUtils.jsonToList2("" + JsonUtils.getMapStr(mData, "value"));
                for (int i = 0; i < value.size(); i++) {
                    // Removes backslashes from each entry's custom question level; the serialized
                    // list then loses all remaining backslashes and every empty string pair "".
                    String doctor_question_level_custom = JsonUtils.getMapStr(value.get(i), "doctor_question_level_custom").replace("\\\\", "").replace("\\", "");
                    value.get(i).put("doctor_question_level_custom", doctor_question_level_custom);
                }
                doctorLevelData = JsonUtils.gsonString(value).replace("\\", "").replace("\"\"", "");
                mIctvContent.setText(level);
                break;

            case "address":
                // sonFieldList must be present in mData here, since the loop below reads its size.
                sonFieldList = (ArrayList<Map<String, Object>>) mData.get("sonFieldList");
                //显示第一个地址
                StringBuilder fieldAddress = new StringBuilder();
                // Only the first address is shown, as location, a space, then street.
                for (int i = 0; i < sonFieldList.size(); i++) {
                    if (i == 0) {
                        String location = JsonUtils.getMapStr(sonFieldList.get(i), "location");
                        String address = JsonUtils.getMapStr(sonFieldList.get(i), "address");
                        fieldAddress.append(location);
                        fieldAddress.append(" ");
                        fieldAddress.append(address);
                    }
                }
                // With no first address, the business licence address from the arguments is shown
                // instead.
                if (StringUtil.isNotEmpty(fieldAddress.toString())) {
                    mIctvContent.setText(fieldAddress.toString());
                } else {
                    mIctvContent.setText(licence_address);  //营业执照地址
                }
                is_mult_address = "" + JsonUtils.getMapStr(mData, "is_mult_address");

                // Stores the multi-address flag in shared preferences and clears the DataHolder
                // addressEdit entry before it is refilled below.
                SharePreUtil.putString("user", mActivity, "is_mult_address", is_mult_address);
                DataHolder.getInstance().clearData("addressEdit");
                if ("0".equals(is_mult_address)) {
                    // For a single address the last entry's values win. They are copied into
                    // mAddressBundle, which getFieldAddressData later reads because it now
                    // contains pid.
                    for (int i = 0; i < sonFieldList.size(); i++) {
                        pid = "" + JsonUtils.getMapStr(sonFieldList.get(i), "province_id");
                        cid = "" + JsonUtils.getMapStr(sonFieldList.get(i), "city_id");
                        aid = "" + JsonUtils.getMapStr(sonFieldList.get(i), "area_id");
                        lat = "" + JsonUtils.getMapStr(sonFieldList.get(i), "lat");
                        lng = "" + JsonUtils.getMapStr(sonFieldList.get(i), "lng");
                        region = "" + JsonUtils.getMapStr(sonFieldList.get(i), "location");
                        address = "" + JsonUtils.getMapStr(sonFieldList.get(i), "address");
                    }
                    //单地址存到缓存，供地址编辑使用
                    mAddressBundle.putString("pid", pid);
                    mAddressBundle.putString("cid", cid);
                    mAddressBundle.putString("aid", aid);
                    mAddressBundle.putString("lat", lat);
                    mAddressBundle.putString("lng", lng);
                    mAddressBundle.putString("region", region);
                    mAddressBundle.putString("address", address);
                    DataHolder.getInstance().setData("addressEdit", mAddressBundle);
                } else {
                    //多地址存到缓存，供地址编辑使用
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sonFieldList", sonFieldList);
                    DataHolder.getInstance().setData("addressEdit", bundle);
                    mIctvContent.setText("已有" + sonFieldList.size() + "个地址");
                }
                break;

            case "chain_client_id":  //连锁总部
                if (null == mBrandClientListBean) {
                    mBrandClientListBean = new LinkedHashMap<>();
                }

                if (StringUtil.isNotEmpty("" + JsonUtils.getMapStr(mData, "value"))) {
                    mBrandClientListBean.put("client_id", StringUtil.parseInt("" + JsonUtils.getMapStr(mData, "value")));
                    mBrandClientListBean.put("name", JsonUtils.getMapStr(mData, "option_text"));
                }
                mIctvContent.setText("" + JsonUtils.getMapStr(mData, "option_text"));
                break;
            case "owner_company_province":  //自有公司所在省
                mIctvContent.setText(JsonUtils.getMapStr(mData, "option_text"));
                // Kept as the submitted province id for owner_company_province.
                company_region_id = "" + JsonUtils.getMapStr(mData, "value");
                break;
            case "business_province_ids"://业务省份
                String provinceIds = "" + JsonUtils.getMapStr(mData, "value");
                String option_text = "" + JsonUtils.getMapStr(mData, "option_text");
                // Ids become map keys with empty names; for example "3,7" gives keys 3 and 7.
                String[] ids = StringUtil.split(provinceIds, ",");
                for (int i = 0; i < ids.length; i++) {
                    businessProvince.put(ids[i], "");
                }
                mIctvContent.setText(option_text);
                break;

        }
    }

    private void initEvent() {
        // A single Bundle is created here and kept by the listener for every later click.
        final Bundle bundle = new Bundle();
        mItemView.setOnClickListener(new FieldClickListener(this, bundle));
    }

    @Override
    protected void receiveEvent(Event msg) {
        super.receiveEvent(msg);
        // Event 520 carries a two-element String array whose first item is the contact name; only
        // class "5" cells take it.
        if (msg.getCode() == 520) {
            String[] param = (String[]) msg.getData();
            if ("5".equals(mCls) && param != null && param.length == 2) {
                bindNameData(param[0]);
                // Stored so that createData and editData submit the contact name.
                contactsName = param[0];
            }
        }
    }

    /**
     * Hospital JSON submitted for doctor_hospital; set in initEditData and bindBelongHospital.
     */
    private String belong_hospital_json;

    /**
     * Returns true, after a toast naming the title, only when mIs_required is 1 and the value is
     * empty.
     */
    public boolean isRequired() {
        String text = "" + mIctvContent.getText();
        // For a single address, emptiness is judged by the stored street address rather than the
        // displayed text, which may show the licence address.
        if("address".equals(mField)){
            if("0".equals(is_mult_address)){
                text = address;
            }
        }

        if (StringUtil.isEmpty(text)) {

            if (mIs_required == 1) {
                ToastUtils.normal(ResUtils.formatString(R.string.type_tips,mTitle));
                return true;
            }
        }
        return false;
    }

    /**
     * 返回字段提交所需的数据
     *
     * @return
     */
    public Bundle getType0Data() {
        // field and is_custom go in for every operate value; only "1" and "2" add data, so any
        // other value returns a bundle without it.
        Bundle bundle = new Bundle();

        bundle.putString("field", mField);
        bundle.putString("is_custom", "" + mIs_custom);

        if ("2".equals(operate)) {
            bundle = editData(bundle);
        }
        if ("1".equals(operate)) {
            bundle = createData(bundle);
        }

        return bundle;
    }

    String company_region_id;

    /**
     * Builds the submit value for a new record from state set by the init and bind methods; data
     * stays "" for fields with no branch.
     */
    private Bundle createData(Bundle bundle) {
        String data = "";
        if ("address".equals(mField)) {
            // getFieldAddressData must run first: for a single address it refreshes pid, cid, aid,
            // lat, lng and address, which are then put through checkVal.
            data = getFieldAddressData();

            bundle.putString("pid", StringUtil.checkVal(pid));
            bundle.putString("cid", StringUtil.checkVal(cid));
            bundle.putString("aid", StringUtil.checkVal(aid));
            bundle.putString("lat", StringUtil.checkVal(lat));
            bundle.putString("lng", StringUtil.checkVal(lng));
            bundle.putString("address", StringUtil.checkVal(address));
            bundle.putString("location", StringUtil.checkVal(region));
            bundle.putString("is_mult_address", is_mult_address);
        }


        if ("name".equals(mField)) {

            // Name priority: the contact-book name over the client picked on the search page, and
            // the displayed text only when both are empty.
            if (null != clientPageBean) {
                data = clientPageBean.getName();
            }
            if (StringUtil.isNotEmpty(contactsName)) {
                data = contactsName;
            }
            String client_name = ("" + mIctvContent.getText()).trim();
            if(StringUtil.isEmpty(data) && StringUtil.isNotEmpty(client_name)){
                data = client_name ;
            }

        }


        if ("client_goods".endsWith(mField) || "doctor_goods".equals(mField)) {
            // The selected ids are sent as a JSON list of goods_id maps; an empty selection sends
            // an empty list.
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            if (selectGoodIdList != null) {
                for (int i = 0; i < selectGoodIdList.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("goods_id", selectGoodIdList.get(i));
                    list.add(map);
                }
            }
            data = JsonUtils.gsonString(list);
        }

        if ("chain_brand_id".equals(mField)) {
            if (null != mBrandListBean) {
                data = mBrandListBean.getChain_brand_id() + "";
            }
            // When both are set, the mBrandClientListBean value overrides the one from the
            // deprecated mBrandListBean.
            if (null != mBrandClientListBean && mBrandClientListBean.containsKey("chain_brand_id")) { //连锁字段
                data = JsonUtils.getMapStr(mBrandClientListBean, "chain_brand_id");

            }
        }

        if ("chain_client_id".equals(mField)) {
            if (null != mBrandClientListBean) {
                data = JsonUtils.getMapStr(mBrandClientListBean, "client_id");
            }
        }
        if ("doctor_hospital".equals(mField)) {
            if (StringUtil.isNotEmpty(belong_hospital_json)) {
                data = belong_hospital_json;
            }
        }

        if ("doctor_level".equals(mField)) {
            data = doctorLevelData;
        }
        if ("owner_company_province".equals(mField)) {
            data = company_region_id;
        }
        if ("business_province_ids".equals(mField)) {
            // Province ids are joined with commas in the map's iteration order.
            StringBuffer sb = new StringBuffer();
            for (String key : businessProvince.keySet()) {
                StringUtil.append(sb, key, ",");
            }
            data = sb.toString();
        }

        if ("top_chain_brand_id".equals(mField)) {
            data = JsonUtils.getMapStr(superChain, "client_id");
        }

        if ("former_name".equals(mField)) {
            data = StringUtil.arrayListToStringDot(formerName);
        }

        bundle.putString("data", data);
        return bundle;
    }

    /**
     * 编辑字段数据
     *
     * @param bundle
     * @return
     */
    private Bundle editData(Bundle bundle) {
        // Covers the same fields as createData, but most of them fall back to the stored mData
        // value when nothing was picked during this edit.
        String data = "";
        String value = "" + JsonUtils.getMapStr(mData, "value");

        if ("address".equals(mField)) {
            data = getFieldAddressData();
            bundle.putString("pid", StringUtil.checkVal(pid));
            bundle.putString("cid", StringUtil.checkVal(cid));
            bundle.putString("aid", StringUtil.checkVal(aid));
            bundle.putString("lat", StringUtil.checkVal(lat));
            bundle.putString("lng", StringUtil.checkVal(lng));
            bundle.putString("address", StringUtil.checkVal(address));
            bundle.putString("location", StringUtil.checkVal(region));
            bundle.putString("is_mult_address", is_mult_address);
        }

        if ("name".equals(mField)) {
            // Unlike createData, a client picked on the search page wins over the contact name,
            // and the stored value, not the displayed text, is the last fallback.
            if (null != clientPageBean) {
                data = clientPageBean.getName();
            } else if (StringUtil.isNotEmpty(contactsName)) {
                data = contactsName;
            } else {
                data = value;
            }
        }

        if ("client_goods".endsWith(mField) || "doctor_goods".equals(mField)) {
            // An empty selection sends the stored value unchanged rather than an empty list.
            if (selectGoodIdList != null && selectGoodIdList.size() > 0) {
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < selectGoodIdList.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("goods_id", selectGoodIdList.get(i));
                    list.add(map);
                }
                data = JsonUtils.gsonString(list);
            } else {
                data = value;
            }
        }
        if ("chain_brand_id".equals(mField)) {  //连锁品牌
            // initEditData creates mBrandClientListBean for the chain fields, so once it has run
            // the stored value is not used here.
            if (null != mBrandClientListBean) {
                data = JsonUtils.getMapStr(mBrandClientListBean, "chain_brand_id");
            } else {
                data = value;
            }
        }


        if ("chain_client_id".equals(mField)) {  //连锁总部
            if (null != mBrandClientListBean) {
                data = JsonUtils.getMapStr(mBrandClientListBean, "client_id");
            } else {
                data = value;
            }
        }
        if ("doctor_hospital".equals(mField)) {  //所属医院
            if (StringUtil.isNotEmpty(belong_hospital_json)) {
                data = belong_hospital_json;
            } else {
                data = value;
            }
        }

        if ("doctor_level".equals(mField)) {  //专家级别
            data = doctorLevelData;
        }
        if ("owner_company_province".equals(mField)) {  //自有公司所在省
            data = company_region_id;
        }
        if ("business_province_ids".equals(mField)) {  //业务省份
            StringBuffer sb = new StringBuffer();
            for (String key : businessProvince.keySet()) {
                StringUtil.append(sb, key, ",");
            }
            data = sb.toString();
        }
        if ("top_chain_brand_id".equals(mField)) {  //上级连锁
            data = JsonUtils.getMapStr(superChain, "client_id");
        }
        if ("former_name".equals(mField)) {  //曾用名
            data = StringUtil.arrayListToStringDot(formerName);
        }
        bundle.putString("data", data);
        return bundle;
    }


    /**
     * Selected product ids. initEditData seeds it from the stored value and bindGoodsData replaces
     * it; it is passed to the product pages and submitted as goods_id maps.
     */
    ArrayList<String> selectGoodIdList = new ArrayList<>();
    private ArrayList<String> selectGoodname = new ArrayList<>();


    /**
     * Returns JSON only for multi-address. For a single address it returns "" and instead
     * refreshes pid, cid, aid, lat, lng and address for the caller to put in the bundle.
     */
    private String getFieldAddressData() {
        String data = "";
        is_mult_address = "" + JsonUtils.getMapStr(mData, "is_mult_address");
        if ("1".equals(is_mult_address)) {
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            if (sonFieldList != null) {
                for (int i = 0; i < sonFieldList.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    // Each address is flattened to strings, so a missing key becomes "null";
                    // is_default becomes 1 only when its text is "1", else 0.
                    map.put("address", "" + sonFieldList.get(i).get("address"));
                    map.put("province_id", "" + sonFieldList.get(i).get("province_id"));
                    map.put("city_id", "" + sonFieldList.get(i).get("city_id"));
                    map.put("area_id", "" + sonFieldList.get(i).get("area_id"));
                    map.put("lat", "" + sonFieldList.get(i).get("lat"));
                    map.put("lng", "" + sonFieldList.get(i).get("lng"));
                    map.put("client_address_id", StringUtil.checkVal("" + sonFieldList.get(i).get("client_address_id")));
                    map.put("name", "" + sonFieldList.get(i).get("name"));
                    if ("1".equals("" + sonFieldList.get(i).get("is_default"))) {
                        map.put("is_default", 1);
                    } else {
                        map.put("is_default", 0);
                    }
                    list.add(map);
                }
            }
            data = JsonUtils.gsonString(list);
        } else {
            if (null != mAddressBundle) {
                // A bundle holding pid, as initEditData fills it for a single address, supplies
                // the values; otherwise setValForBack rebuilds them from mData.
                if (mAddressBundle.containsKey("pid")) {
                    pid = mAddressBundle.getString("pid");
                    cid = mAddressBundle.getString("cid");
                    aid = mAddressBundle.getString("aid");
                    lat = mAddressBundle.getString("lat");
                    lng = mAddressBundle.getString("lng");
                    address = mAddressBundle.getString("address");
                } else {
                    setValForBack();  //地址信息
                }
            } else {
                // pid, cid and aid are cleared, and only the coordinates and address come from the
                // picked client.
                if (null != clientPageBean) {
                    pid = "";
                    cid = "";
                    aid = "";
                    lat = clientPageBean.getLat() + "";
                    lng = clientPageBean.getLng() + "";
                    address = clientPageBean.getAddress();
                } else {
                    setValForBack();  //地址信息
                }
            }

        }
        return data;
    }

    private void setValForBack() {
        // Only in edit mode; the last entry of mData's sonFieldList wins, missing keys become
        // "null", and a failure is printed, leaving earlier values.
        if ("2".equals(operate)) { //编辑

            try {
                ArrayList<Map<String, Object>> sonFields = JsonUtils.getArray(mData, "sonFieldList");
                for (int i = 0; i < sonFields.size(); i++) {
                    Map<String, Object> map = sonFields.get(i);

                    lat = "" + map.get("lat");
                    lng = "" + map.get("lng");

                    pid = "" + sonFields.get(i).get("province_id");
                    cid = "" + sonFields.get(i).get("city_id");
                    aid = "" + sonFields.get(i).get("area_id");
                    address = "" + sonFields.get(i).get("address");

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //  name 返回 数据
    public void bindNameData(SelectClientModel.DataBean.ClientListBean clientPageBean) {
        // Keeps the picked client for submission; only a name cell updates its display.
        this.clientPageBean = clientPageBean;
        switch (mField) {
            case "name":
                mIctvContent.setText(clientPageBean.getName());
                break;
            case "address":
                break;
        }
    }

    public void bindNameData(String name) {
        // Changes the display only; receiveEvent sets contactsName separately.
        if ("name".equals(mField)) {
            mIctvContent.setText(name);
        }
    }

    public void bindGoodsData(ArrayList<String> select_ids, ArrayList<String> select_names) {
        if ("client_goods".endsWith(mField) || "doctor_goods".equals(mField)) {
            // The lists are stored by reference; the names are shown one per line.
            selectGoodIdList = select_ids;
            selectGoodname = select_names;
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < select_names.size(); i++) {
                if (code.length() == 0) {
                    code.append(select_names.get(i));
                } else {
                    code.append("\n");
                    code.append(select_names.get(i));
                }
            }
            mIctvContent.setText(code.toString());
            LogUtils.normal("涉及产品");
        }
    }

    /**
     * 绑定地址
     *
     * @param outBundle
     */
    public void bindAddressData(Bundle outBundle) {
        if ("address".endsWith(mField)) {
            // Clears the cached edit entry and the licence address so that the new selection
            // replaces both; the returned bundle becomes mAddressBundle, which getFieldAddressData
            // reads.
            DataHolder.getInstance().clearData("addressEdit");
            licence_address = "";
            is_mult_address = "" + JsonUtils.getMapStr(mData, "is_mult_address");
            mAddressBundle = outBundle;
            // Multi-address shows the address count through a format string; single-address shows
            // region and address run together, for example "X" and "Y" show "XY".
            if ("1".equals(is_mult_address)) {
                sonFieldList = (ArrayList<Map<String, Object>>) mAddressBundle.getSerializable("sonFieldList");
                if (sonFieldList != null) {
                    mIctvContent.setText(ResUtils.formatString(R.string.hospital_address_format, Integer.valueOf(sonFieldList.size())));
                }
            }

            if ("0".equals(is_mult_address)) {
                region = outBundle.getString("region", "");
                address = outBundle.getString("address", "");

                mIctvContent.setText(region + address);
            }
            LogUtils.normal("地址");
        }

    }

    /**
     * 绑定连锁品牌
     *
     * @param brandListBean
     */
    @Deprecated
    public void bindChainBrandData(ChainBrandModel.DataBean.BrandListBean brandListBean) {
        if ("chain_brand_id".equals(mField)) {
            mBrandListBean = brandListBean;
            mIctvContent.setText(mBrandListBean.getName());
            LogUtils.normal("连锁品牌");
        }
    }

    /***
     * 绑定连锁总部或连锁品牌
     * @param brandClientListBean
     */
    public void bindChainHeadquartersData(Map<String, Object> brandClientListBean) {
        if ("chain_client_id".equals(mField)) {  //连锁总部
            // The returned map replaces the headquarters selection; its client_id is what gets
            // submitted.
            mBrandClientListBean = brandClientListBean;
            String name = JsonUtils.getMapStr(mBrandClientListBean, "name");
            mIctvContent.setText(name);
            LogUtils.normal("连锁总部");
        }

        if ("chain_brand_id".equals(mField)) {  //品牌
            mBrandClientListBean = brandClientListBean;

            String name = JsonUtils.getMapStr(mBrandClientListBean, "chain_brand_name");
            mIctvContent.setText(name);


            if("1".equals(mCls)){  //所选品牌 cls 为 3 时恢复原必填状态，否则不必填
                // getMapInt reads cls as an int: for example cls 2 clears the flag and records
                // is_required 0 in mData, while cls 3 restores temp_Is_required.
                if(JsonUtils.getMapInt(mBrandClientListBean,"cls") != 3){
                    mIs_required = 0;
                    mData.put("is_required", 0);
                }else{
                    mIs_required = temp_Is_required;
                    mData.put("is_required", temp_Is_required);
                }
                mIctvTitle.setTextLeft(   mIs_required == 1 ? "*" : "");
            }
            LogUtils.normal("连锁品牌");
        }


    }


    //所属医院
    public void bindBelongHospital(String name, String alldata, String belong_hospital_alldata) {
        if ("doctor_hospital".equals(mField)) {
            // alldata becomes the submitted JSON, while belong_hospital_alldata is what
            // FieldClickListener parses and DataHolder shares with the doctor cells; any "null"
            // text in the name is removed.
            belong_hospital_json = alldata;
            this.belong_hospital_alldata = belong_hospital_alldata;
            String name1 = name.replace("null", "");
            mIctvContent.setText(name1);
            DataHolder.getInstance().setData("belong_hospital_alldata", belong_hospital_alldata);
            LogUtils.normal("所属医院");
        }

    }

    //doctor_level 专家级别
    public void bindDoctorLevel(String name, String levelList) {
        if ("doctor_level".equals(mField)) {
            // Only the valueList entry of the parsed JSON is kept, both in mData and serialized
            // for submission.
            Map<String, Object> map = JsonUtils.parseJsonFinal(levelList);

            mData.put("valueList", map.get("valueList"));
            doctorLevelData = JsonUtils.gsonString(map.get("valueList"));

            mIctvContent.setText(name);
            LogUtils.normal("doctor_level");
        }
    }


    public void bindCompanyProvince(Map<String, Object> map) {
        if ("owner_company_province".equals(mField)) {
            // Missing keys become the text "null" through the concatenation.
            String region_name = "" + map.get("region_name");
            company_region_id = "" + map.get("region_id");
            mIctvContent.setText(region_name);
            LogUtils.normal("自有公司所在省份");
        }
    }

    public void bindBusinessProvince(Map<String, Object> map) {
        if ("business_province_ids".equals(mField)) {
            // The map is taken as it is: its keys are submitted as ids, and its values are joined
            // for display.
            businessProvince = map;

            StringBuffer sb = new StringBuffer();
            for (String key : businessProvince.keySet()) {
                StringUtil.append(sb, "" + businessProvince.get(key), ",");
            }
            mIctvContent.setText(sb.toString());

            LogUtils.normal("业务省份");
        }
    }

    public void bindSuperChain(Map<String, Object> map) {
        if ("top_chain_brand_id".equals(mField)) {
            // Replaces the selection; submission reads its client_id and the display its name.
            superChain = map;
            mIctvContent.setText(JsonUtils.getMapStr(superChain, "name"));
        }
    }

    public void bindFormerName(ArrayList<String> list) {
        if ("former_name".equals(mField)) {
            formerName = list;
            setFormerName();
        }
    }

    private void setFormerName() {
        // Shows the name itself for one entry, a count text for two or more, and nothing for none.
        if (formerName.size() > 0) {
            if (formerName.size() == 1)
                mIctvContent.setText(formerName.get(0));
            else
                mIctvContent.setText("已填写" + formerName.size() + "个");
        } else {
            mIctvContent.setText("");
        }
    }

}
