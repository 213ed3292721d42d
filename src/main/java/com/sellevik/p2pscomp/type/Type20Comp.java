/*
 * Shows one form row for choosing linked terminals and opens a separate selection screen to make
 * the choice. prepareComponent finds the views, then reads the fragment arguments and the field
 * definition map into display state and prefilled selections, then installs the click handler. The
 * click handler checks the region rule against defaultSelectAddress, which bindAddressData and
 * syncDefaultSelectAddress fill. It then passes select_map and the address list to the selection
 * screen. bindFileData replaces the chosen clients and hospitals, and isRequired and getType20Data
 * read the row back for validation and saving.
 */
package com.sellevik.p2pscomp.type;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClick;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// 选择关联终端
public class Type20Comp extends BaseComponent {
    private LinearLayout mItemView;
    private IconTextView mIctvNext;
    private IconTextView mIctvTitle;
    public IconTextView mIctvContent;
    private String mField;
    /**
     * mOperate is "1" when creating and "2" when editing, which decides locking and prefilling
     * below.
     */
    String mTitle, mOperate, cls_dot;
    private int mIs_required;
    private int mIs_custom;
    /**
     * Starts as an empty map so the getMapStr lookups have a map to read when the arguments carry
     * no "data" entry.
     */
    Map<String, Object> mData = new LinkedTreeMap<>();
    private String is_keypoint;
    String isClick;

    BaseActivity mActivity;
    String mClientId;

    /**
     * Order matters: initData writes into the views that findView looks up, and the click handler
     * uses mActivity.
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
        mIctvContent = (IconTextView) f(mView, R.id.ictv_crm_item_create_file_type0_val);
    }

    /**
     * Skipped entirely when there are no arguments, which leaves the layout defaults and empty
     * selection maps.
     */
    private void initData() {
        SerializableMap mSerializableMap = null;
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mSerializableMap = (SerializableMap) mBundle.getSerializable("data");
            mOperate = mBundle.getString("operate");
            cls_dot = mBundle.getString("class_dot");
            patient_hospital_id = mBundle.getString("patient_hospital_id", "");
            cls = mBundle.getString("class");
            mClientId = mBundle.getString("client_id");
            if (mSerializableMap != null) {
                mData = mSerializableMap.getMap();
            }
            // Appending "" turns the looked-up value into a String; a null becomes the text
            // "null".
            mTitle = JsonUtils.getMapStr(mData, "title") + "";
            mField = JsonUtils.getMapStr(mData, "field") + "";

            // 1 means the whole region, so no address checks apply; 3 means the range centred on
            // the client's city; any other value still needs a default address.
            relation_client_region_type = JsonUtils.getMapInt(mData, "relation_client_region_type");
            isClick = JsonUtils.getMapStr(mData, "is_click") + "";
            is_keypoint = JsonUtils.getMapStr(mData, "is_keypoint") + "";
            mIs_required = StringUtil.parseInt(JsonUtils.getMapStr(mData, "is_required") + "");
            mIs_custom = StringUtil.parseInt(JsonUtils.getMapStr(mData, "is_custom") + "");
            String tip_words = JsonUtils.getMapStr(mData, "tip_words") + "";

            // Class "5" is a doctor, whose hospital list seeds the default addresses instead of a
            // bound address.
            if ("5".equals(cls)) {
                // 医生：取所属医院信息作为默认地址
                doctor_hospital_optionsList = (ArrayList<Map<String, Object>>) mBundle.getSerializable("doctor_hospital_optionsList");
                syncDefaultSelectAddress();
            }

            if (mIs_required == 1) {
                mIctvTitle.setTextLeft("*");
            } else {
                mIctvTitle.setTextLeft(" ");
            }

            // The hospital id is stored as the only key, with an empty value; getType20Data later
            // returns this key as patient_hospital_id.
            if (StringUtil.isNotEmpty(patient_hospital_id)) { // 默认选中所属医院
                selecthospitalMap.clear();
                selecthospitalMap.put(patient_hospital_id, "");
            }

            mIctvContent.setText(JsonUtils.getMapStr(mData, "option_text") + "");
            if (StringUtil.isNotEmpty(tip_words)) {
                mIctvContent.setHint(tip_words);
            } else {
                mIctvContent.setHint(R.string.click_write);
            }
            mIctvContent.setSingleLine(true);
            mIctvTitle.setTextRight(mTitle);

            //关键字段处理
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);
            }

            mIctvNext.setVisibility(View.VISIBLE);
            // The click handler returns early on the same condition, so a locked row in edit mode
            // also ignores taps.
            if ("2".equals(mOperate) && "0".equals(isClick)) {
                mIctvContent.setEnabled(false);
                mIctvNext.setVisibility(View.INVISIBLE);
                mIctvContent.setHint("");
            }

            String value = JsonUtils.getMapStr(mData, "value");
            boolean isPatientPage = "1".equals(mOperate) && BaseApplication.getInstance().is_patient(cls) && StringUtil.isNotEmpty(value);  //新建患者且带有默认值
            if ("2".equals(mOperate) || isPatientPage) {  // 编辑时或患者新建时，回填已选中的项
                // value holds JSON whose "vals" is a comma-separated id list. For example, "12,34"
                // stores keys "12" and "34", and both point to the same doctorRow map instance.
                String vals = JsonUtils.getMapStr(JsonUtils.jsonToMap(value), "vals");
                String[] valsArray = vals.split(",");
                SerializableMap fileRowSerializable = (SerializableMap) mBundle.getSerializable("doctorRow");
                Map<String, Object> fileRow = new LinkedTreeMap<>();
                if (fileRowSerializable != null) {
                    fileRow = fileRowSerializable.getMap();
                }
                for (int i = 0; i < valsArray.length; i++) {
                    select_map.put(valsArray[i], fileRow);
                }
            }
        }
    }

    private void initEvent() {
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @RepeatClick
            public void onClick(View view) {
                if ("2".equals(mOperate) && "0".equals(isClick)) return;
                // The fixed-range branch blocks navigation with a toast until at least one default
                // address exists.
                if (relation_client_region_type == 1) {
                    //关联终端方式（全地区）
                } else {
                    //关联终端方式（设置固定范围）
                    if (defaultSelectAddress.size() == 0) {
                        if ("5".equals(cls)) {
                            ToastUtils.normal("请先选择所属医院");
                        } else {
                            ToastUtils.normal("请先选择地址");
                        }
                        return;
                    } else if (relation_client_region_type == 3) { //以终端所在市为中心范围
                        if (!is_client_to_city) {
                            ToastUtils.normal("关联终端需填写被关联终端所在“市”范围内的");
                            return;
                        }
                    }
                }
                // In edit mode, an address held under "addressEdit" is bound again so the address
                // list sent below matches the edited address.
                Bundle bundle = (Bundle) DataHolder.getInstance().getData("addressEdit");  //地址选择编辑带着地址过来
                if ("2".equals(mOperate) && bundle != null && !bundle.isEmpty()) {
                    bindAddressData(bundle);
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("class", cls);
                mBundle.putString("class_dot", cls_dot);
                mBundle.putString("client_id", mClientId);
                mBundle.putString("title", mTitle);
                mBundle.putString("relation_choice_type", JsonUtils.getMapStr(mData, "relation_choice_type"));
                mBundle.putInt("relation_client_region_type", relation_client_region_type);
                // The current selection is wrapped so the selection screen can show what is
                // already chosen.
                mBundle.putSerializable("select_map", new SerializableMap(select_map)); // 外面要展示的
                mBundle.putSerializable("defaultSelectAddress", defaultSelectAddress); //地址
                // The multi-address fields are sent only after bindAddressData has seen a
                // sonFieldList.
                if ("1".equals(is_mult_address)) {
                    mBundle.putString("is_mult_address", is_mult_address);
                    mBundle.putSerializable("sonFieldList", sonFieldList);
                }
                mActivity.navigateTo("/p2pscrm/activity/file/create.select/electAssociateFile", mBundle);
            }
        });
    }

    /**
     * Returns true when the row blocks saving. The displayed text is checked, so option_text or
     * the count set by bindFileData counts as filled.
     */
    public boolean isRequired() {
        String content = mIctvContent.getText() + "";
        if (StringUtil.isEmpty(content) && mIs_required == 1) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mTitle));
            return true;
        }
        return false;
    }

    /**
     * Packs field, custom flag, the joined selected ids and the hospital id into a Bundle.
     */
    public Bundle getType20Data() {
        Bundle bundle = new Bundle();
        bundle.putString("field", mField);
        bundle.putString("is_custom", StringUtil.checkVal(mIs_custom + ""));

        StringBuffer select_value = new StringBuffer();
        Map<String, Object> map;
        String select_id;
        String ids = ""; //所属医院信息
        if (selecthospitalMap.size() > 1) {
            LogUtils.error("请注意患者关联医生有多家医院了，只能是一家医院");
        }
        // The loop keeps the last key in iteration order, so with several hospitals only one id is
        // sent.
        Set<String> idsList = selecthospitalMap.keySet();
        for (String key : idsList) {
            ids = key;
        }

        Set<String> keySet = select_map.keySet();
        // Ids are joined through StringUtil.append with ","; select_map starts as a HashMap, so
        // their order is not insertion order.
        for (String key : keySet) {
            select_id = key;
            StringUtil.append(select_value, select_id, ",");
            map = JsonUtils.getMap(select_map, select_id);
        }

        String _data;
        // A custom field is sent as a JSON object that carries the id list in "vals"; otherwise
        // the bare id list is sent.
        if ("1".equals(mIs_custom + "")) {
            Map<String, Object> map_son = new HashMap<>();
            map_son.put("client_custom_id", JsonUtils.getMapStr(mData, "client_custom_id"));
            map_son.put("title", JsonUtils.getMapStr(mData, "title") + "");

            map_son.put("is_required", JsonUtils.getMapStr(mData, "is_required"));
            map_son.put("type", JsonUtils.getMapStr(mData, "type"));
            map_son.put("client_custom_options_id", "");
            map_son.put("vals", select_value.toString());

            _data = JsonUtils.gsonString(map_son);
        } else {
            _data = select_value.toString();
        }
        bundle.putString("data", _data);
        bundle.putString("patient_hospital_id", ids);  //选的医院信息
        return bundle;
    }

    /**
     * Keys are the selected client ids; the key count drives the "linked N" text.
     */
    Map<String, Object> select_map = new HashMap<>();
    Map<String, Object> selecthospitalMap = new LinkedHashMap<>();

    /**
     * Takes the selection from the map's "data" and "obj" entries. For example, three entries in
     * "data" display "已关联3家", and a null or empty "data" resets to an empty map with blank text.
     */
    public void bindFileData(Map<String, Object> map) {
        select_map = JsonUtils.getMap(map, "data");
        selecthospitalMap = JsonUtils.getMap(map, "obj");
        if ((select_map == null || select_map.size() == 0)) {
            select_map = new LinkedTreeMap<>();
            mIctvContent.setText("");
        } else {
            mIctvContent.setText("已关联" + select_map.size() + "家");
        }
    }

    /**
     * Switched to "1" by bindAddressData when the bundle carries a sonFieldList, and to "0"
     * otherwise.
     */
    String is_mult_address = "0";

    //是否多地址（0：单地址，1：多地址）
    ArrayList<Map<String, Object>> sonFieldList = new ArrayList<>();

    /**
     * Derives the default address list from an address bundle. Either long or short key names are
     * accepted, for example "city_id" or "cid". With several addresses, only the first supplies
     * pid, cid and aid.
     */
    public void bindAddressData(Bundle bundle) {
        if (bundle != null) {
            String pid = "", cid = "", aid = "";
            if (bundle.containsKey("sonFieldList")) {
                is_mult_address = "1";
                sonFieldList = (ArrayList) bundle.getSerializable("sonFieldList");
                if (sonFieldList != null && sonFieldList.size() > 0) {
                    Map<String, Object> map = sonFieldList.get(0);
                    pid = JsonUtils.getMapStr(map, map.containsKey("province_id") ? "province_id" : "pid");
                    cid = JsonUtils.getMapStr(map, map.containsKey("city_id") ? "city_id" : "cid");
                    aid = JsonUtils.getMapStr(map, map.containsKey("area_id") ? "area_id" : "aid");
                }
            } else {
                is_mult_address = "0";
                pid = bundle.getString(bundle.containsKey("province_id") ? "province_id" : "pid");
                cid = bundle.getString(bundle.containsKey("city_id") ? "city_id" : "cid");
                aid = bundle.getString(bundle.containsKey("area_id") ? "area_id" : "aid");
            }
            // 5 医生：用所属医院的地址作为默认地址
            if ("5".equals(cls) && bundle.containsKey("doctor_hospital_optionsList")) {
                String doctor_hospital_optionsList_string = bundle.getString("doctor_hospital_optionsList");
                // The string is parsed only when it contains "["; otherwise the previous hospital
                // list is kept and synced again.
                if (doctor_hospital_optionsList_string.contains("[")) {
                    doctor_hospital_optionsList = JsonUtils.jsonToList2(doctor_hospital_optionsList_string);
                }
                syncDefaultSelectAddress();
            } else {
                // The plain path stores exactly one address entry, replacing any earlier ones.
                is_client_to_city = StringUtil.isNotEmpty(StringUtil.checkVal6(cid));
                defaultSelectAddress.clear();
                Map<String, Object> map_address_item = new LinkedHashMap<>();
                map_address_item.put("pid", pid);
                map_address_item.put("cid", cid);
                map_address_item.put("aid", aid);
                defaultSelectAddress.add(map_address_item);
            }
        }
    }

    String cls;
    int relation_client_region_type = 0;
    /**
     * Starts true, so type 3 is allowed until an address without a city is bound.
     */
    boolean is_client_to_city = true;

    //默认需要选择的地区
    //defaultSelectAddress: [{pid:1:cid:1:aid:1}]
    ArrayList<Map<String, Object>> defaultSelectAddress = new ArrayList<>();
    private ArrayList<Map<String, Object>> doctor_hospital_optionsList = new ArrayList<>(); //医生 所属医院信息

    private String patient_hospital_id = "";//默认选中的医院iDS

    /**
     * 同步所属医院地址默认
     */
    private void syncDefaultSelectAddress() {
        defaultSelectAddress.clear();
        for (int i = 0; i < doctor_hospital_optionsList.size(); i++) {
            Map<String, Object> mMap = doctor_hospital_optionsList.get(i);
            String pid = JsonUtils.getMapStr(mMap, "province_id"); //省
            String cid = JsonUtils.getMapStr(mMap, "city_id"); //市
            is_client_to_city = StringUtil.isNotEmpty(StringUtil.checkVal6(cid));
            Map<String, Object> map_address_item = new LinkedHashMap<>();
            map_address_item.put("pid", pid);
            map_address_item.put("cid", cid);
            defaultSelectAddress.add(map_address_item);
        }
    }

    @Override
    public void refreshComponent(Map<String, Object> data, Boolean isSaveInstance) {

    }

    /**
     * The layout must contain the view ids that findView looks up.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.item_create_file_type_0;
    }
}
