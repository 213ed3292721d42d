/*
 * Shows and edits the contacts chosen for one form field, where each contact is a list of field
 * maps holding title, type, option_text, select_option and ids. prepareActivity reads the field
 * definition and any contacts already chosen from the launching bundle. It keeps those contacts in
 * allSelectMap and binds them to ContactAdapter, and every handler edits that list and then
 * rebinds it. Adding or editing a contact opens AddContactActivity with request code 22, and its
 * result inserts or replaces one contact. Pressing back turns allSelectMap into a JSON array of
 * per-contact option arrays and posts it over EventBus together with the field key.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.adapter.ContactAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/p2pscrm/activity/file/create/contact")
public class ContactActivity extends BaseActivity {
    private P2PSRecyclerView mPrclCrmContact;
    private LinearLayout mLlBaseTopBg;
    private ContactAdapter mAdapter;
    /**
     * Values copied from the launching bundle. jsonStr is the field definition and is passed on
     * unchanged to AddContactActivity; mField is the key sent back with the result event.
     */
    private String client_id, mCls, jsonStr, mField, mTitle;
    /**
     * "1" puts the add action text in the toolbar and "2" makes the adapter show phone numbers;
     * the default applies when the bundle has no model.
     */
    private String model = "1";
    private Map<String, Object> mData;
    private String mSelectContact;
    /**
     * One entry per contact, each a list of field maps; list order is display order, and the
     * positions the adapter reports index straight into it.
     */
    List<List<Map<String, Object>>> allSelectMap = new ArrayList<>();

    /**
     * The order matters: findView must come first because initData hands the header layout to the
     * toolbar and configList uses the empty view, and initEvent needs the adapter that configList
     * creates.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        configList();
        initEvent();
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            jsonStr = intentData.getString("data");
            mCls = intentData.getString("class");
            client_id = intentData.getString("client_id");
            mField = intentData.getString("field");
            model = intentData.getString("model", "1");
            mData = JsonUtils.jsonToMap(jsonStr);
            // Concatenating with "" turns the title into a string whatever its type; the bundle's
            // own title is used only when StringUtil judges that string empty.
            mTitle = "" + mData.get("title");
            if (StringUtil.isEmpty(mTitle)) {
                mTitle = intentData.getString("title");
            }
            //联系人信息
            mSelectContact = intentData.getString("selectContact");

            // The header background depends on the class code; the right toolbar text is set only
            // in model "1", so in other models that action shows no text.
            initGeneralToolbar(IconUtils.getTopBgForCls(StringUtil.parseInt(mCls), 2), mTitle, "1".equals(model) ? getString(R.string.new_add) : "", "", mLlBaseTopBg);
        }
    }
    @Override
    public int bindLayoutID() {
        return R.layout.activity_contact;
    }
    /**
     * Values of a field's "type" entry; onBackPressed copies only fields whose type is one of
     * these, and fields of any other type are left out of the result.
     */
    private final int TYPE_RADIO_SELECT = 1; //单选
    private final int TYPE_MULTIPLE_SELECT = 2; //多选
    private final int TYPE_SINGLE_TEXT = 3; //单行文本
    private final int TYPE_MULTIPLE_TEXT = 4; //多行文本
    private final int TYPE_RADIO_BTN = 5; //单选按钮
    private final int TYPE_TEL = 6; //电话
    private final int TYPE_DATE = 8; //日期
    private final int TYPE_IDENTITY = 22; //人员选择
    private final int TYPE_CHAIN_ARCH = 27; //联级选择
    private void findView() {
        mPrclCrmContact = (P2PSRecyclerView) f(R.id.prcl_crm_contact);
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
    }

    private View mEmptyView;

    private void configList() {
        //1、空态视图
        EmptyCompModel emptyModel = new EmptyCompModel(R.drawable.img_default_no_card, R.string.click_add_contact, R.string.empty);
        mPrclCrmContact.setEmptyView(mEmptyView, emptyModel);
        mAdapter = new ContactAdapter(this);
        mAdapter.setIsShowTel("2".equals(model));
        mPrclCrmContact.setAdapter(mAdapter);
        ArrayList<Map<String, Object>> optionsList = (ArrayList<Map<String, Object>>) mData.get("optionsList");
        // Cleared first, so running configList again does not duplicate contacts.
        allSelectMap.clear();
        // Each element of the selectContact array is serialized back to text and converted to a
        // list of maps, so allSelectMap gets one entry per contact in the same order; when
        // getJsonArray returns null the list stays empty.
        JsonArray jsonArray = JsonUtils.getJsonArray(mSelectContact);
        if (jsonArray != null)
            for (int i = 0; i < jsonArray.size(); i++) {
                List<Map<String, Object>> contacts = JsonUtils.gsonToListMaps(jsonArray.get(i).toString());
                allSelectMap.add(contacts);
            }
        // The adapter is handed allSelectMap itself; the handlers below change that list and call
        // bindData again to refresh the display.
        mAdapter.bindData(allSelectMap, model);
    }

    private void initEvent() {
        mAdapter.setOnItemDelConatctListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Removes the contact at the reported position: deleting position 1 of three
                // contacts moves the former third contact to position 1.
                allSelectMap.remove(position);
                mAdapter.bindData(allSelectMap, model);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Edits an existing contact. The index extra tells onActivityResult which entry to
                // replace, and the "model" extra here carries that contact's fields as JSON, not
                // the list mode.
                Intent intent = new Intent(ContactActivity.this, AddContactActivity.class);
                intent.putExtra("data", jsonStr);
                intent.putExtra("index", position);
                intent.putExtra("model", JsonUtils.gsonString(allSelectMap.get(position)));
                intent.putExtra("title", mTitle);
                intent.putExtra("class", mCls);
                intent.putExtra("client_id", client_id);
                // 22 is the only request code onActivityResult handles.
                startActivityForResult(intent, 22);
            }
        });

    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Starts a new contact; no index extra is sent, so the result comes back with index -1 and
        // is inserted at the top.
        Intent intent = new Intent(ContactActivity.this, AddContactActivity.class);
        intent.putExtra("data", jsonStr);
        intent.putExtra("title", mTitle);
        intent.putExtra("class", mCls);
        intent.putExtra("client_id", client_id);
        startActivityForResult(intent, 22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 22 changes the list; a cancelled edit leaves
        // allSelectMap as it was.
        if (resultCode == RESULT_OK && requestCode == 22) {
            String stringExtra = data.getStringExtra("selectData");
            int index = data.getIntExtra("index", -1);
            // selectData is a JSON array of the contact's field objects; it is re-serialized and
            // converted into the same list-of-maps form that configList builds.
            JsonArray jsonArray = new JsonParser().parse(stringExtra).getAsJsonArray();
            // For index 2, the old entry at 2 is removed and the new one is inserted at 2, so the
            // other contacts keep their positions; a new contact (index -1) goes to position 0.
            if (index != -1) {
                allSelectMap.remove(index);
                allSelectMap.add(index, JsonUtils.gsonToListMaps(jsonArray.toString()));
            } else {
                allSelectMap.add(0, JsonUtils.gsonToListMaps(jsonArray.toString()));
            }
            mAdapter.bindData(allSelectMap, model);
            LogUtils.debug(stringExtra);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 1000 ms of the previous one is ignored, so the result event is not
        // posted twice.
        if (ToolsUtils.isFastDoubleClick(1000))
            return;
        //1、 用于在写文件时区别哪些字段是单选，哪些是多选
        JsonArray fileJsonArr = new JsonArray();
        // 请把你选择的联系人传过去，使用 EventBus
        for (int k = 0; k < allSelectMap.size(); k++) {
            // Builds one JsonArray per contact in allSelectMap order, and fileJsonArr collects
            // these arrays.
            List<Map<String, Object>> mapList = allSelectMap.get(k);
            JsonArray listJsonArray = new JsonArray();
            for (int i = 0; i < mapList.size(); i++) {
                Map<String, Object> map = mapList.get(i);
                int type = JsonUtils.getMapInt(map, "type");
                ArrayList<String> selectArr = JsonUtils.getArrayStr(map, "select_option");
                // A missing option_text would concatenate to text, so StringUtil is asked to judge
                // it and an empty value becomes "".
                String contentStr = "" + map.get("option_text");
                if (StringUtil.isEmpty(contentStr)) { //避免出现null的情况
                    contentStr = "";
                }
                // Gson-parsed numbers arrive as doubles, so each id is parsed as a double and cast
                // to int to drop the fraction: a stored 12.0 becomes "12". Text that is not a
                // number makes parseDouble throw.
                String client_custom_id = "" + (int) Double.parseDouble("" + map.get("client_custom_id")) + "";
                String attributeName = "" + map.get("title");
                String is_required = "" + (int) Double.parseDouble("" + map.get("is_required")) + "";
                // An empty contact_id is sent as "0"; otherwise it goes through the same
                // double-to-int conversion.
                String contact_id = StringUtil.isEmpty("" + map.get("contact_id")) ? "0" : "" + (int) Double.parseDouble("" + map.get("contact_id")) + "";
                JsonObject options;
                // Every kept field carries the same six properties; radio buttons, selects and
                // cascades also add select_option, with each chosen value copied as a string.
                switch (type) {
                    case TYPE_SINGLE_TEXT: //单行文本
                    case TYPE_DATE: //日期
                    case TYPE_IDENTITY: //人员选择
                        options = new JsonObject();
                        options.addProperty("client_custom_id", client_custom_id);
                        options.addProperty("option_text", contentStr);
                        options.addProperty("title", attributeName);
                        options.addProperty("type", type);
                        options.addProperty("contact_id", contact_id);
                        options.addProperty("is_required", is_required);
                        listJsonArray.add(options);
                        break;
                    case TYPE_RADIO_BTN: //单选按钮
                        JsonArray btnOption = new JsonArray();
                        // A missing select_option list gives an empty array, not an omitted
                        // property.
                        if (selectArr != null) {
                            for (int j = 0; j < selectArr.size(); j++) {
                                btnOption.add("" + selectArr.get(j));
                            }
                        }
                        options = new JsonObject();
                        options.addProperty("client_custom_id", client_custom_id);
                        options.addProperty("title", attributeName);
                        options.addProperty("is_required", is_required);
                        options.addProperty("type", type);
                        options.addProperty("option_text", contentStr);
                        options.addProperty("contact_id", contact_id);
                        options.add("select_option", btnOption);
                        listJsonArray.add(options);
                        break;
                    case TYPE_MULTIPLE_TEXT: //多行文本
                        options = new JsonObject();
                        options.addProperty("client_custom_id", client_custom_id);
                        options.addProperty("option_text", contentStr);
                        options.addProperty("title", attributeName);
                        options.addProperty("type", type);
                        options.addProperty("contact_id", contact_id);
                        options.addProperty("is_required", is_required);
                        listJsonArray.add(options);
                        break;
                    case TYPE_TEL: //手机号，电话号码
                        options = new JsonObject();
                        JsonObject others = new JsonObject();
                        options.addProperty("client_custom_id", client_custom_id);
                        options.addProperty("option_text", contentStr);
                        options.addProperty("title", attributeName);
                        options.addProperty("type", type);
                        options.addProperty("contact_id", contact_id);
                        options.addProperty("is_required", is_required);
                        listJsonArray.add(options);
                        break;
                    case TYPE_RADIO_SELECT: //单选
                    case TYPE_MULTIPLE_SELECT: //多选
                    case TYPE_CHAIN_ARCH: //联级选择
                        options = new JsonObject();
                        JsonArray selectOption = new JsonArray();
                        if (selectArr != null) {
                            for (int j = 0; j < selectArr.size(); j++) {
                                selectOption.add("" + selectArr.get(j));
                            }
                        }
                        options.addProperty("client_custom_id", client_custom_id);
                        options.addProperty("option_text", contentStr);
                        options.addProperty("title", attributeName);
                        options.addProperty("type", type);
                        options.addProperty("contact_id", contact_id);
                        options.add("select_option", selectOption);
                        options.addProperty("is_required", is_required);
                        listJsonArray.add(options);
                        break;
                    // Fields of any unlisted type, for example 7, are left out of this contact's
                    // array.
                    default:
                        break;
                }
            }
            // One array is added per contact even when none of its fields matched, so positions
            // still line up with allSelectMap.
            fileJsonArr.add(listJsonArray);
        }
        // The activity starts finishing before the event is posted; the event carries fileJsonArr
        // and mField so the receiver knows which field the contacts belong to.
        super.onBackPressed();
        // 把 fileJsonArr 在push出去，
        EventBusUtil.sendEvent(new Event<>(EC.CRM.ADD_CONTACT, fileJsonArr, mField));
    }
}
