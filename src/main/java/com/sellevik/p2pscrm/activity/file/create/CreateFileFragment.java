/*
 * Builds a client-file form at run time from a server template and collects its values.
 * prepareFragment requests the template, and buildForm makes a group title for each group and a
 * container for each field, registering the matching row component in it. The rows are kept in
 * mComps in form order. receiveEvent passes each picker result to every row of the types that take
 * it. getAllData walks mComps in the same order and merges each row's bundle into one map.
 * buildForm must run before events or getAllData can reach any row, because until then mComps is
 * empty.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.model.ChainBrandModel;
import com.sellevik.p2pscomp.type.Type0Comp;
import com.sellevik.p2pscomp.type.Type10Comp;
import com.sellevik.p2pscomp.type.Type1Comp;
import com.sellevik.p2pscomp.type.Type20Comp;
import com.sellevik.p2pscomp.type.Type21Comp;
import com.sellevik.p2pscomp.type.Type22Comp;
import com.sellevik.p2pscomp.type.Type23Comp;
import com.sellevik.p2pscomp.type.Type24Comp;
import com.sellevik.p2pscomp.type.Type25Comp;
import com.sellevik.p2pscomp.type.Type27Comp;
import com.sellevik.p2pscomp.type.Type2Comp;
import com.sellevik.p2pscomp.type.Type3Comp;
import com.sellevik.p2pscomp.type.Type4Comp;
import com.sellevik.p2pscomp.type.Type5Comp;
import com.sellevik.p2pscomp.type.Type6Comp;
import com.sellevik.p2pscomp.type.Type7Comp;
import com.sellevik.p2pscomp.type.Type8Comp;
import com.sellevik.p2pscomp.type.Type9Comp;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form of CreateFileActivity. It loads the field template of the class (getClientField),
 * shows every field as the p2pscomp row of its type (type N -> TypeNComp) under its group title,
 * hands the pickers' results (EventBus) to the rows and collects their values for saveClient.
 */
public class CreateFileFragment extends BaseCreateFileFragment {

    /**
     * The host activity; its photo table and third-platform id are read from here.
     */
    private final CreateFileActivity mActivity;
    private final String from;
    private final String mNewClientName;
    private final String mSelectClientName;
    /**
     * Handed unchanged to every row as "plantList".
     */
    private final ArrayList<Map<String, Object>> plantList;
    private final String licence_address;
    private final String is_can_add;
    private final String is_charge;
    /**
     * Extra values for the rows; rowArguments reads patient_hospital_id, is_lock_address,
     * credit_code, admin_custom_id and doctorRow from it.
     */
    private final Map<String, Object> datas;

    /**
     * Parent of all group titles and row containers; it is set in prepareFragment and emptied at
     * the start of every buildForm.
     */
    private LinearLayout mLlContainer;
    /**
     * The rows in form order; getAllData reads them in this order.
     */
    private final List<BaseComponent> mComps = new ArrayList<>();

    /**
     * The values are only stored here; nothing is loaded until prepareFragment runs. The class
     * number is kept as text, so 3 becomes "3" in mCls.
     */
    public CreateFileFragment(CreateFileActivity activity, int cls, String operate, String clientId, String from,
                              String flag, String standard_department_id, String hospital_id, String doctorFlag,
                              String newClientName, String selectClientName, ArrayList<Map<String, Object>> plantList,
                              String licence_address, String is_can_add, String is_charge, Map<String, Object> datas) {
        this.mActivity = activity;
        this.mCls = cls + "";
        this.mOperate = operate;
        this.mClientId = clientId;
        this.from = from;
        this.flag = flag;
        this.standard_department_id = standard_department_id;
        this.hospital_id = hospital_id;
        this.doctorFlag = doctorFlag;
        this.mNewClientName = newClientName;
        this.mSelectClientName = selectClientName;
        this.plantList = plantList;
        this.licence_address = licence_address;
        this.is_can_add = is_can_add;
        this.is_charge = is_charge;
        this.datas = datas;
        // The approval id comes from the activity, not from the arguments.
        this.approval_id = activity.approval_id;
    }

    @Override
    public void prepareFragment() {
        // The container must be found before the template reply calls buildForm.
        mLlContainer = f(R.id.ll_crm_create_file_container);
        getConfigData(standard_department_id, hospital_id, doctorFlag, flag, mCls, mActivity.mThirdPlatformId, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                // Status 0 is the only success case; any other status shows the server's message
                // as a toast and builds no form.
                if (JsonUtils.getJsonStatus(s) == 0) {
                    // The reply's top-level fieldList is the list of groups, and each group has
                    // its own fieldList of fields.
                    buildForm(JsonUtils.getArray(JsonUtils.jsonToMap(s), "fieldList"));
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(s));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * One title per group ("desc") and one row per field of its "fieldList".
     */
    private void buildForm(ArrayList<Map<String, Object>> groups) {
        // Clearing both the views and mComps lets a second template reply rebuild the form instead
        // of adding to it.
        mLlContainer.removeAllViews();
        mComps.clear();
        // The first pass reads values that every row needs before any row is made: the options of
        // the doctor_hospital field and the ids already chosen in type-20 fields.
        ArrayList<Map<String, Object>> hospitalOptions = new ArrayList<>();
        ArrayList<String> type20SelectIds = new ArrayList<>();
        for (Map<String, Object> group : groups) {
            for (Map<String, Object> field : JsonUtils.getArray(group, "fieldList")) {
                if ("doctor_hospital".equals(JsonUtils.getMapStr(field, "field"))) {
                    // If more than one field is named doctor_hospital, the last one's options are
                    // used.
                    hospitalOptions = JsonUtils.getArray(field, "optionsList");
                }
                if (StringUtil.parseInt(JsonUtils.getMapStr(field, "type")) == 20) {
                    // The value of a type-20 field is itself JSON; its "vals" entry is a
                    // comma-separated id list. For example, "3,,8" adds 3 and 8, and the empty
                    // piece is skipped.
                    String vals = JsonUtils.getMapStr(JsonUtils.jsonToMap(JsonUtils.getMapStr(field, "value")), "vals");
                    for (String id : StringUtil.split(vals, ",")) {
                        if (StringUtil.isNotEmpty(id)) type20SelectIds.add(id);
                    }
                }
            }
        }
        // The second pass lays out the form. A group title is added only when desc is not empty,
        // so groups with no desc are shown without a title.
        for (Map<String, Object> group : groups) {
            String desc = JsonUtils.getMapStr(group, "desc");
            if (StringUtil.isNotEmpty(desc)) {
                mLlContainer.addView(groupTitle(desc));
            }
            for (Map<String, Object> field : JsonUtils.getArray(group, "fieldList")) {
                Class<?> comp = compOfType(StringUtil.parseInt(JsonUtils.getMapStr(field, "type")));
                // Types with no row class, such as 11 or 26, are skipped and do not appear in the
                // form or in getAllData.
                if (comp == null) {
                    continue;
                }
                // Each row needs its own container with a unique view id, because the component is
                // registered into the view that has that id.
                FrameLayout row = new FrameLayout(getActivity());
                row.setId(View.generateViewId());
                mLlContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                BaseComponent c = registerComponent(comp, row.getId(), rowArguments(field, hospitalOptions, type20SelectIds));
                // A component that fails to register leaves an empty container but is not tracked,
                // so events and getAllData skip it.
                if (c != null) {
                    mComps.add(c);
                }
            }
        }
    }

    private TextView groupTitle(String desc) {
        TextView tv = new TextView(getActivity());
        // The 12 dp padding is converted to pixels for this screen; the bottom padding is half of
        // it, so there is less space between a title and its first row.
        int pad = ScreenUtil.dip2px(getActivity(), 12);
        tv.setPadding(pad, pad, pad, pad / 2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));
        tv.setText(desc);
        return tv;
    }

    /**
     * Type numbers from the template map to row classes; any number not listed returns null, and
     * buildForm then skips that field.
     */
    private static Class<?> compOfType(int type) {
        switch (type) {
            case 0: return Type0Comp.class;
            case 1: return Type1Comp.class;
            case 2: return Type2Comp.class;
            case 3: return Type3Comp.class;
            case 4: return Type4Comp.class;
            case 5: return Type5Comp.class;
            case 6: return Type6Comp.class;
            case 7: return Type7Comp.class;
            case 8: return Type8Comp.class;
            case 9: return Type9Comp.class;
            case 10: return Type10Comp.class;
            case 20: return Type20Comp.class;
            case 21: return Type21Comp.class;
            case 22: return Type22Comp.class;
            case 23: return Type23Comp.class;
            case 24: return Type24Comp.class;
            case 25: return Type25Comp.class;
            case 27: return Type27Comp.class;
            default: return null;
        }
    }

    /**
     * The arguments every row type reads; each row takes the keys it knows.
     */
    private Bundle rowArguments(Map<String, Object> field, ArrayList<Map<String, Object>> hospitalOptions, ArrayList<String> type20SelectIds) {
        Bundle b = new Bundle();
        // The whole field template, wrapped so the bundle can carry it.
        b.putSerializable("data", new SerializableMap(field));
        b.putString("class", mCls);
        b.putString("client_id", mClientId);
        // Like getConfigField: without a client id the form is a new record.
        b.putString("operate", StringUtil.isEmpty(mClientId) ? "1" : mOperate);
        b.putString("from", from);
        // A client name picked from search wins over a newly typed name; when both are empty the
        // row gets the new name, which may also be empty.
        b.putString("client_name", StringUtil.isNotEmpty(mSelectClientName) ? mSelectClientName : mNewClientName);
        b.putString("is_can_add", is_can_add);
        b.putString("is_charge", is_charge);
        b.putString("licence_address", licence_address);
        b.putSerializable("plantList", plantList);
        b.putString("hospital_id", hospital_id);
        b.putString("patient_hospital_id", JsonUtils.getMapStr(datas, "patient_hospital_id"));
        b.putString("is_lock_address", JsonUtils.getMapStr(datas, "is_lock_address"));
        b.putString("credit_code", JsonUtils.getMapStr(datas, "credit_code"));
        b.putString("admin_custom_id", JsonUtils.getMapStr(datas, "admin_custom_id"));
        // doctorRow from datas is wrapped even when it is missing, so every row gets the key.
        b.putSerializable("doctorRow", new SerializableMap(JsonUtils.getMap(datas, "doctorRow")));
        // The same hospital options and type-20 ids, from buildForm's first pass, go to every row.
        b.putSerializable("doctor_hospital_optionsList", hospitalOptions);
        b.putSerializable("type20SelectIds", type20SelectIds);
        // The classes a related-file row may pick from, comma-joined.
        StringBuffer clsDot = new StringBuffer();
        for (Map<String, Object> option : JsonUtils.getArray(field, "relation_cls_options")) {
            // Only the cls of each relation_cls_options entry is used; fields with no options get
            // an empty class_dot.
            StringUtil.append(clsDot, JsonUtils.getMapStr(option, "cls"), ",");
        }
        b.putString("class_dot", clsDot.toString());
        return b;
    }

    /**
     * The values of all rows for saveClient, or null when a required row is empty (the row shows
     * the hint). A built-in field goes under its field name, with the extra values of its row
     * (address ids, tel_code, patient_hospital_id) beside it; custom fields go, as a JSON array,
     * under custom_json.
     */
    public HashMap<String, Object> getAllData() {
        // Keys are put in form order, so when two rows give the same extra key, the later row's
        // value stays.
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<Map<String, Object>> customList = new ArrayList<>();
        for (BaseComponent c : mComps) {
            Bundle b;
            if (c instanceof Type0Comp) {
                // The first required row found empty ends the walk, and nothing is returned for
                // rows already read.
                if (((Type0Comp) c).isRequired()) return null;
                b = ((Type0Comp) c).getType0Data();
            } else if (c instanceof Type1Comp) {
                if (((Type1Comp) c).isRequired()) return null;
                b = ((Type1Comp) c).getType1Data();
            } else if (c instanceof Type2Comp) {
                if (((Type2Comp) c).isRequired()) return null;
                b = ((Type2Comp) c).getType2Data();
            } else if (c instanceof Type3Comp) {
                if (((Type3Comp) c).isRequired()) return null;
                b = ((Type3Comp) c).getType3Data();
            } else if (c instanceof Type4Comp) {
                if (((Type4Comp) c).isRequired()) return null;
                b = ((Type4Comp) c).getType4Data();
            } else if (c instanceof Type5Comp) {
                if (((Type5Comp) c).isRequired()) return null;
                b = ((Type5Comp) c).getType5Data();
            } else if (c instanceof Type6Comp) {
                if (((Type6Comp) c).isRequired()) return null;
                b = ((Type6Comp) c).getType6Data();
            } else if (c instanceof Type7Comp) {
                if (((Type7Comp) c).isRequired()) return null;
                b = ((Type7Comp) c).getType7Data();
            } else if (c instanceof Type8Comp) {
                if (((Type8Comp) c).isRequired()) return null;
                b = ((Type8Comp) c).getType8Data();
            } else if (c instanceof Type9Comp) {
                if (((Type9Comp) c).isRequired()) return null;
                b = ((Type9Comp) c).getType9Data();
            } else if (c instanceof Type10Comp) {
                if (((Type10Comp) c).isRequired()) return null;
                b = ((Type10Comp) c).getType10Data();
            } else if (c instanceof Type20Comp) {
                if (((Type20Comp) c).isRequired()) return null;
                b = ((Type20Comp) c).getType20Data();
            } else if (c instanceof Type21Comp) {
                if (((Type21Comp) c).isRequired()) return null;
                b = ((Type21Comp) c).getType21Data();
            } else if (c instanceof Type22Comp) {
                if (((Type22Comp) c).isRequired()) return null;
                b = ((Type22Comp) c).getType22Data();
            } else if (c instanceof Type23Comp) {
                if (((Type23Comp) c).isRequired()) return null;
                b = ((Type23Comp) c).getType23Data();
            } else if (c instanceof Type24Comp) {
                if (((Type24Comp) c).isRequired()) return null;
                b = ((Type24Comp) c).getType24Data();
            } else if (c instanceof Type25Comp) {
                if (((Type25Comp) c).isRequired()) return null;
                b = ((Type25Comp) c).getType25Data();
            } else if (c instanceof Type27Comp) {
                if (((Type27Comp) c).isRequired()) return null;
                b = ((Type27Comp) c).getType27Data();
            } else {
                // Components of any other type contribute nothing.
                continue;
            }
            String field = b.getString("field", "");
            String data = b.getString("data", "");
            // A custom field adds only its data, parsed as JSON, to custom_json; its other keys
            // are not copied into the map.
            if ("1".equals(b.getString("is_custom"))) {
                customList.add(JsonUtils.jsonToMap(data));
                continue;
            }
            for (String key : b.keySet()) {
                // Extra keys are copied only when their string value is not empty, so an empty
                // extra never overwrites a value from an earlier row.
                if (!"field".equals(key) && !"is_custom".equals(key) && !"data".equals(key) && StringUtil.isNotEmpty(b.getString(key))) {
                    map.put(key, b.getString(key));
                }
            }
            // An empty data only fills the field name when nothing is there yet. For example, if
            // an earlier row put patient_hospital_id "7" as an extra, a later row for that field
            // with empty data keeps the "7".
            if (StringUtil.isNotEmpty(data) || !map.containsKey(field)) {
                map.put(field, StringUtil.checkVal(data));
            }
        }
        // The custom list is always written, even when no custom field exists.
        map.put("custom_json", JsonUtils.gsonString(customList));
        return map;
    }

    @Override
    protected void receiveEvent(Event event) {
        // The base class handles the event first; this switch only sends results on to the rows.
        super.receiveEvent(event);
        Object data = event.getData();
        switch (event.getCode()) {
            case EC.CRM.NEW_SELECT_CLIENT_NAME: // name picked from the search results
            case EC.CRM.NEW_CLIENT_NAME: // name typed in the search box
                // The text concatenation turns null data into the text "null".
                for (Type0Comp c : comps(Type0Comp.class)) c.bindNameData("" + data);
                break;
            case EC.CRM.FILE_CLIENT_ADDRESS: { // address picker: the result waits in DataHolder
                Bundle address = (Bundle) DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");
                // If the picker stored no bundle under that key, no row is changed.
                if (address == null) break;
                for (Type0Comp c : comps(Type0Comp.class)) c.bindAddressData(address);
                for (Type20Comp c : comps(Type20Comp.class)) c.bindAddressData(address);
                break;
            }
            case EC.CRM.SELECT_GOODS: { // goods picker: ids, and the names in the bundle
                // The goods ids come in the event data and the names in its object; missing names
                // are passed as an empty list, never as null.
                Bundle b = (Bundle) event.getObject();
                ArrayList<String> names = b == null ? null : b.getStringArrayList("selectGoodname");
                for (Type0Comp c : comps(Type0Comp.class)) c.bindGoodsData((ArrayList<String>) data, names == null ? new ArrayList<String>() : names);
                break;
            }
            case EC.CRM.CHAIN_BRAND:
                for (Type0Comp c : comps(Type0Comp.class)) c.bindChainBrandData((ChainBrandModel.DataBean.BrandListBean) data);
                break;
            case EC.CRM.CHAIN_HEAD_QUARTERS:
                for (Type0Comp c : comps(Type0Comp.class)) c.bindChainHeadquartersData((Map<String, Object>) data);
                break;
            case EC.CRM.BELONG_HOSPITAL: { // owning hospitals: shown names, submitted rows, full picker state
                Bundle b = (Bundle) data;
                // The same three values go to every Type0 row; each row uses the ones that match
                // its field.
                for (Type0Comp c : comps(Type0Comp.class)) c.bindBelongHospital(b.getString("subtitle", ""), b.getString("data"), b.getString("alldata"));
                // A doctor's related files are looked for around its hospitals.
                Bundle hospitals = new Bundle();
                hospitals.putString("doctor_hospital_optionsList", b.getString("data", ""));
                for (Type20Comp c : comps(Type20Comp.class)) c.bindAddressData(hospitals);
                break;
            }
            case EC.CRM.FILE_GOODS_LEVEL: {
                Bundle b = (Bundle) data;
                for (Type0Comp c : comps(Type0Comp.class)) c.bindDoctorLevel(b.getString("subtitle", ""), b.getString("data"));
                break;
            }
            case EC.CRM.COMPANY_PROVINCE_LIST:
                for (Type0Comp c : comps(Type0Comp.class)) c.bindCompanyProvince((Map<String, Object>) data);
                break;
            case EC.CRM.BUSINESS_PROVINCE:
                for (Type0Comp c : comps(Type0Comp.class)) c.bindBusinessProvince((Map<String, Object>) data);
                break;
            case EC.CRM.SELECT_SUPER_CHAIN:
                for (Type0Comp c : comps(Type0Comp.class)) c.bindSuperChain((Map<String, Object>) data);
                break;
            case EC.CRM.FORMER_NAME:
                for (Type0Comp c : comps(Type0Comp.class)) c.bindFormerName((ArrayList<String>) data);
                break;
            case EC.CRM.SELECT_ASSOCIATE_FILE: { // related files, and for patients the chosen hospital
                // Type-20 rows and Type0 rows get the same map: the chosen files under "data" and
                // the event's object, which is the chosen hospital for patients, under "obj".
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("data", data);
                result.put("obj", event.getObject());
                for (Type20Comp c : comps(Type20Comp.class)) c.bindFileData(result);
                for (Type0Comp c : comps(Type0Comp.class)) c.bindType20Data(result);
                break;
            }
            case EC.CRM.ADD_CONTACT:
                // The event object is passed as text, so a null object arrives as "null".
                for (Type7Comp c : comps(Type7Comp.class)) c.bindContact((JsonArray) data, "" + event.getObject());
                break;
            case EC.COMP.DATA_TYPE9: { // photos: the screen saved them in the photo table
                Bundle b = (Bundle) data;
                String fieldid = b.getString("fieldid", "0");
                // The photo record key is the field id followed by index_key. For example, field
                // 12 with index_key "a" is looked up as "12a", and field 12 with no index_key as
                // "12".
                PhotoEntity photoEntity = mActivity.mDbConfig.mPhotoDaoDao().queryPhotoIsExist(b.getString("type"),
                        b.getString("cls", "0"), b.getString("taskid", "0"), fieldid + b.getString("index_key", ""));
                ArrayList<Map<String, Object>> photos = new ArrayList<>();
                if (photoEntity != null) {
                    Map<String, Object> saved = JsonUtils.jsonToMap(photoEntity.photo_json);
                    for (String key : saved.keySet()) {
                        // Each saved entry holds its photo under "photo"; keys in the stored JSON
                        // that are not photo entries still add whatever getMap returns for them.
                        photos.add(JsonUtils.getMap(JsonUtils.getMap(saved, key), "photo"));
                    }
                }
                // No saved record gives an empty list, which still goes to the rows so they can
                // show no photos.
                for (Type9Comp c : comps(Type9Comp.class)) c.bindNameData(photos, fieldid);
                break;
            }
            case EC.CRM.SELECT_GOODS_VARITEIES:
                // The event object is passed as text, so a null object becomes "null".
                for (Type23Comp c : comps(Type23Comp.class)) c.setVal((Map<String, Object>) data, "" + event.getObject());
                break;
            case EC.CRM.DOCTOR_CHANNEL:
                for (Type24Comp c : comps(Type24Comp.class)) c.setVal((Map<String, Object>) data, "" + event.getObject());
                break;
            case EC.CRM.CHAIN_ARCH:
                for (Type27Comp c : comps(Type27Comp.class)) c.setVal((Map<String, Object>) data, "" + event.getObject());
                break;
            default:
                break;
        }
    }

    /**
     * Walks mComps in form order and returns the rows of the given type. Before buildForm the list
     * is empty, so events that arrive earlier reach no row.
     */
    private <T> List<T> comps(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (BaseComponent c : mComps) {
            if (type.isInstance(c)) list.add(type.cast(c));
        }
        return list;
    }

    /**
     * Leaving without saving: the photos and files kept for this form and the rows' shared
     * values are dropped.
     */
    @Override
    public void onToolbarLeftClickListener(View v) {
        // Deletes this class's kept photos and files stored under task id "0", the same default
        // task id that the photo lookup in receiveEvent uses.
        mActivity.mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.FILE_PHOTO, mCls, "0");
        mActivity.mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.FILE_FILE, mCls, "0");
        DataHolder.getInstance().clearData("addressEdit");
        DataHolder.getInstance().clearData("belong_hospital_alldata");
    }
}
