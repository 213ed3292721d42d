/*
 * Runs a form screen with two entry paths. In create mode it loads the template list. In edit mode
 * it first loads the saved activity. Both paths end in getTemplateField, which builds the field
 * form from the chosen template. The fixed rows (template, title, date, members) are held in this
 * activity. The template fields live in CreateActivityAdapter, and each picker result updates them
 * by childPosition through receiveEvent. submit checks the fixed rows, then the adapter's required
 * fields, and posts one body. On success it deletes the local photos recorded in savePhoto and
 * closes the screen.
 */
package com.sellevik.p2pscrm.activity.activity.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.adapter.CreateActivityAdapter;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Create a marketing activity from a template, or edit a planned one ("activity_id" and
 * "activity_form_id" given): template, title, date, member posts and the template's fields, sent
 * to createActivity / editorActivity. The lists and the plan screen reload on event 1048576.
 */
@Route(path = "/p2pscrm/activity/activity/create/CreateActivity")
public class CreateActivityActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private LinearLayout mLlTemplate, mLlDate, mLlMember;
    private TextView mTvTemplate, mTvDate, mTvMember, mTvSubmit;
    private AppCompatEditText mEtTitle;
    private P2PSRecyclerView mPrclField;
    private CreateActivityAdapter mFieldAdapter;

    private String mTitle;
    /**
     * The ids start as empty strings and are only replaced from the intent. mActivityId alone
     * decides the edit path for the whole life of the screen.
     */
    private String mActivityId = "";
    private String mActivityFormId = "";
    private String mTemplateId = "";
    /**
     * Filled by getTemplateList and empty until that request succeeds; showTemplateDialog uses the
     * empty state to start a new load.
     */
    private ArrayList<Map<String, Object>> mTemplateList = new ArrayList<>();
    /**
     * Replaced, not merged, by every getTemplateField reply. The adapter is then bound to this
     * same list object.
     */
    private ArrayList<Map<String, Object>> mFieldList = new ArrayList<>();
    /** saved values of the edited activity, merged into the template fields */
    private ArrayList<Map<String, Object>> mCustom = new ArrayList<>();
    /** quarter ids of the chosen member posts, and their rows */
    private ArrayList<String> mSelectMemberIds = new ArrayList<>();
    /**
     * Replaced in getActivityDetail and on ASSIST_USR. submit reads quarter_id, account_id and
     * department_id from these rows.
     */
    private ArrayList<Map<String, Object>> mMemberMaps = new ArrayList<>();
    /** photo bundles per child position, to clear the local photos afterwards */
    private Map<String, Object> savePhoto = new HashMap<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views and the adapter must exist before initData and the requests below, because the
        // replies write into them.
        findView();
        initData();
        // Edit mode never loads the template list. The template comes from the saved activity, and
        // showTemplateDialog refuses any change.
        if (isEdit()) {
            getActivityDetail();
        } else {
            getTemplateList();
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_activity;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mLlTemplate = f(R.id.ll_crm_create_activity_template);
        mTvTemplate = f(R.id.tv_crm_create_activity_template);
        mEtTitle = f(R.id.et_crm_create_activity_title);
        mLlDate = f(R.id.ll_crm_create_activity_date);
        mTvDate = f(R.id.tv_crm_create_activity_date);
        mLlMember = f(R.id.ll_crm_create_activity_member);
        mTvMember = f(R.id.tv_crm_create_activity_member);
        mPrclField = f(R.id.prcl_crm_create_activity_field);
        mTvSubmit = f(R.id.tv_crm_create_activity_submit);
        setClickListener(this, mLlTemplate, mLlDate, mLlMember, mTvSubmit);

        mFieldAdapter = new CreateActivityAdapter(this, 1, "0");
        mFieldAdapter.setRecyclerView(mPrclField);
        mPrclField.setAdapter(mFieldAdapter);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Each key falls back to an empty string, so a missing title is caught by the check
            // below and gets the default text.
            mTitle = bundle.getString("title", "");
            mActivityId = bundle.getString("activity_id", "");
            mActivityFormId = bundle.getString("activity_form_id", "");
        }
        if (StringUtil.isEmpty(mTitle)) {
            mTitle = getString(R.string.create_activity);
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, mLlBaseTopBg);
    }

    private boolean isEdit() {
        return StringUtil.isNotEmpty(mActivityId);
    }

    /**
     * The templates the user can create activities from ({id, name}); a single one is taken at once.
     */
    private void getTemplateList() {
        // Sent with an empty parameter map, through BodyUtils.formAesBody like every request on
        // this screen.
        baseAPiFactory(createObservable(CrmRetrofitService.class).activityTemplateList(BodyUtils.formAesBody(new HashMap<String, Object>())),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        // A non-zero code or an error leaves mTemplateList as it was; the empty
                        // callbacks add no handling of their own.
                        if (code == 0) {
                            mTemplateList = JsonUtils.jsonToList(data);
                            // When the reply holds exactly one template, it is chosen at once
                            // without the dialog. The mTemplateId check keeps a later reload from
                            // resetting a template the user has already picked.
                            if (mTemplateList.size() == 1 && StringUtil.isEmpty(mTemplateId)) {
                                selectTemplate(mTemplateList.get(0));
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void selectTemplate(Map<String, Object> template) {
        // The id must be set before getTemplateField runs, because that request reads mTemplateId.
        // Picking another template reloads the form and replaces mFieldList.
        mTemplateId = JsonUtils.getMapStr(template, "id");
        mTvTemplate.setText(JsonUtils.getMapStr(template, "name"));
        getTemplateField();
    }

    private void showTemplateDialog() {
        // the template of an edited activity stays
        if (isEdit()) {
            // Editing keeps the saved template; the dialog never opens.
            return;
        }
        // With no templates yet, the tap only starts a load. If exactly one template comes back it
        // is chosen; otherwise the user taps again to see the dialog.
        if (mTemplateList.size() == 0) {
            getTemplateList();
            return;
        }
        final ArrayList<SelectorModel> models = new ArrayList<>();
        for (Map<String, Object> template : mTemplateList) {
            String id = JsonUtils.getMapStr(template, "id");
            // Models are added in list order, so the dialog's index_list matches the index in
            // mTemplateList. The current template is marked by comparing ids.
            models.add(new SelectorModel(JsonUtils.getMapStr(template, "name"), id.equals(mTemplateId), id));
        }
        new SingleDialog(this, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, Bundle bundle) {
                if (confirm) {
                    int index = bundle.getInt("index_list");
                    // The bounds check drops an index that does not fit the current list.
                    if (index >= 0 && index < mTemplateList.size()) {
                        selectTemplate(mTemplateList.get(index));
                    }
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    /**
     * The template's fields, shown as the form below the fixed rows.
     */
    private void getTemplateField() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("template_id", mTemplateId);
        baseAPiFactory(createObservable(CrmRetrofitService.class).getActivityTemplateField(BodyUtils.formAesBody(map)),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        if (code == 0) {
                            // The form rows are the reply's field array. fillSavedValues must run
                            // before bindData so the adapter sees the saved values on its first
                            // bind. In create mode mCustom is empty and every field stays blank.
                            mFieldList = JsonUtils.getArray(JsonUtils.jsonToMap(data), "field");
                            fillSavedValues();
                            mFieldAdapter.bindData(mFieldList);
                            mFieldAdapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Editing: the activity's base rows, then its template fields with the saved values.
     */
    private void getActivityDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", mActivityId);
        baseAPiFactory(createObservable(CrmRetrofitService.class).activityInfo(BodyUtils.formAesBody(map)),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        // On a failed load the form stays empty and the template stays unset, so
                        // submit stops at the template check.
                        if (code != 0) {
                            return;
                        }
                        Map<String, Object> info = JsonUtils.jsonToMap(data);
                        mEtTitle.setText(JsonUtils.getMapStr(info, "activity_title"));
                        mTvDate.setText(JsonUtils.getMapStr(info, "activity_date"));
                        // mTemplateId and mCustom are set before getTemplateField at the end,
                        // because that request reads the id and its reply merges mCustom into the
                        // fields.
                        mTemplateId = JsonUtils.getMapStr(info, "crm_template_id");
                        mTvTemplate.setText(JsonUtils.getMapStr(info, "template_title"));
                        mCustom = JsonUtils.getArray(info, "custorm");
                        // Both member lists are cleared first, so loading the detail again does
                        // not double the members.
                        mSelectMemberIds.clear();
                        mMemberMaps.clear();
                        for (Map<String, Object> member : JsonUtils.getArray(info, "member")) {
                            mSelectMemberIds.add(JsonUtils.getMapStr(member, "quarter_id"));
                            mMemberMaps.add(member);
                        }
                        showMembers();
                        getTemplateField();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Puts the saved value of each field (matched by crm_template_field_id) into the field map.
     */
    private void fillSavedValues() {
        // Compares every field with every saved row, so when two saved rows share a field id, the
        // later one wins. Example: a field with id "7" matched by a saved row whose custom_value
        // is "abc" gets "abc" in both USRVAL and USRVAL_ID, and that saved row as fieldMap.
        for (Map<String, Object> field : mFieldList) {
            String fieldId = JsonUtils.getMapStr(field, "id");
            for (Map<String, Object> saved : mCustom) {
                if (fieldId.equals(JsonUtils.getMapStr(saved, "crm_template_field_id"))) {
                    field.put(BaseConstants.USRVAL, saved.get("custom_value"));
                    field.put(BaseConstants.USRVAL_ID, saved.get("custom_value"));
                    field.put("fieldMap", saved);
                }
            }
        }
    }

    private void showDatePicker() {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year, month and day columns are shown. The date is written as yyyy-MM-dd
                // text, and submit later sends that text unchanged as activity_date.
                mTvDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(getString(R.string.activity_date))
                .build().show();
    }

    private void showMembers() {
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> member : mMemberMaps) {
            // Names are joined with commas in member order. An empty member list clears the row's
            // text.
            StringUtil.append(names, JsonUtils.getMapStr(member, "realname"), ",");
        }
        mTvMember.setText(names.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mLlTemplate) {
            showTemplateDialog();
        } else if (v == mLlDate) {
            showDatePicker();
        } else if (v == mLlMember) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.activity_member));
            // The picker gets the current quarter ids. Its choice comes back as ASSIST_USR and is
            // handled in receiveEvent.
            bundle.putStringArrayList("selectDataBeanList", mSelectMemberIds);
            navigateTo("/p2pscrm/activity/activity/select/ActivityMember", bundle);
        } else if (v == mTvSubmit) {
            submit();
        }
    }

    private void submit() {
        // Both values are trimmed, so a title or date made only of spaces counts as empty.
        String title = ("" + mEtTitle.getText()).trim();
        String date = ("" + mTvDate.getText()).trim();
        // Checks run in screen order and stop at the first failure with one toast. When
        // checkIsRequired returns true, submit stops without a toast of its own.
        if (StringUtil.isEmpty(mTemplateId)) {
            ToastUtils.normal(ResUtils.formatString(R.string.please_choose_format, getString(R.string.activity_template)));
            return;
        }
        if (StringUtil.isEmpty(title)) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, getString(R.string.activity_name)));
            return;
        }
        if (StringUtil.isEmpty(date)) {
            ToastUtils.normal(ResUtils.formatString(R.string.please_choose_format, getString(R.string.activity_date)));
            return;
        }
        if (mFieldAdapter.checkIsRequired()) {
            return;
        }
        // Each member is sent with only its three ids. Other keys in the member rows, such as
        // realname, stay on the device.
        ArrayList<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> member : mMemberMaps) {
            Map<String, Object> m = new HashMap<>();
            m.put("quarter_id", JsonUtils.getMapStr(member, "quarter_id"));
            m.put("account_id", JsonUtils.getMapStr(member, "account_id"));
            m.put("department_id", JsonUtils.getMapStr(member, "department_id"));
            members.add(m);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("template_id", mTemplateId);
        params.put("activity_title", title);
        params.put("activity_date", date);
        // member_json and custom_json travel as JSON strings inside the body, not as nested
        // objects.
        params.put("member_json", JsonUtils.gsonString(members));
        params.put("custom_json", mFieldAdapter.getCustom_json2());
        // The edit keys are added only in edit mode. The same isEdit check picks editorActivity
        // over createActivity below.
        if (isEdit()) {
            params.put("activity_id", mActivityId);
            params.put("activity_form_id", mActivityFormId);
        }
        LogUtils.normal(JsonUtils.gsonString(params));
        CrmRetrofitService service = createObservable(CrmRetrofitService.class);
        baseAPiFactory(isEdit() ? service.editorActivity(BodyUtils.formAesBody(params)) : service.createActivity(BodyUtils.formAesBody(params)),
                true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        // The server message is shown whatever the code. Only code 0 clears the
                        // local photos, broadcasts the refresh and closes the screen, so after a
                        // failure the form stays as it was.
                        ToastUtils.normal(msg);
                        if (code == 0) {
                            clearPhotos();
                            EventBusUtil.sendEvent(new Event(EC.REFRESH));
                            finish();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void clearPhotos() {
        // Deletes each photo field's local photos by the type and fieldid stored in its bundle,
        // with fieldid falling back to "0". It runs after a successful submit and after a
        // confirmed back, so photos from an abandoned form are removed too.
        for (String key : savePhoto.keySet()) {
            Bundle data = (Bundle) savePhoto.get(key);
            mDbConfig.mPhotoDaoDao().delPhotoWhereField(data.getString("type"), data.getString("fieldid", "0"));
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case EC.CRM.ASSIST_USR: {
                // member posts from ActivityMember
                mSelectMemberIds = (ArrayList<String>) event.getData();
                // The event carries the quarter ids as data and the member rows as object. Both
                // lists are replaced, not merged, and must describe the same members: submit sends
                // mMemberMaps while the picker is given mSelectMemberIds.
                mMemberMaps = (ArrayList<Map<String, Object>>) event.getObject();
                showMembers();
                break;
            }
            case EC.CRM.ADD_CONTACT: {
                // options picked for a select field
                Bundle bundle = (Bundle) event.getData();
                ArrayList<String> ids = bundle.getStringArrayList("mSelectId");
                ArrayList<String> names = bundle.getStringArrayList("mSelectNameArr");
                String name = bundle.getString("mSelectName");
                // Unless multi_select is "1", the text is rebuilt from mSelectNameArr with one
                // name per line, replacing mSelectName. In multi select, mSelectName is used as
                // sent.
                if (!"1".equals(bundle.getString("multi_select")) && names != null) {
                    StringBuffer sb = new StringBuffer();
                    for (String s : names) {
                        StringUtil.append(sb, s, "\n");
                    }
                    name = sb.toString();
                }
                // childPosition tells the adapter which form row the choice belongs to; every case
                // below routes its result the same way.
                mFieldAdapter.updateData(bundle.getInt("childPosition"), name, ids);
                break;
            }
            case EC.CRM.SELECT_GOODS: {
                // goods picked for a goods field
                Bundle bundle = (Bundle) event.getObject();
                // Here the bundle arrives as the event object and the chosen goods as data. Names
                // are shown one per line, and the goods are stored as their JSON text.
                ArrayList<String> names = bundle.getStringArrayList("selectGoodname");
                StringBuffer sb = new StringBuffer();
                if (names != null) {
                    for (String s : names) {
                        StringUtil.append(sb, s, "\n");
                    }
                }
                mFieldAdapter.updateData(bundle.getInt("childPosition"), sb.toString(), JsonUtils.gsonString(event.getData()));
                break;
            }
            case EC.CRM.FILE_CLIENT_ADDRESS: {
                // address picked for a location field, handed over in DataHolder
                Object object = DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");
                // The address travels through DataHolder instead of the event. Once read, it is
                // replaced by an empty Bundle.
                if (!(object instanceof Bundle)) {
                    return;
                }
                Bundle bundle = (Bundle) object;
                DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", new Bundle());
                String region = bundle.getString("region");
                String address = bundle.getString("address");
                Map<String, Object> addressInfo = new HashMap<>();
                addressInfo.put("location", region);
                // region and address are joined directly, with nothing between them. The same text
                // becomes the row's display text below.
                addressInfo.put("address", region + address);
                addressInfo.put("lng", bundle.getString("lng"));
                addressInfo.put("lat", bundle.getString("lat"));
                addressInfo.put("name", bundle.getString("name"));
                mFieldAdapter.updateRegionId(bundle);
                mFieldAdapter.updateData(bundle.getInt("childPosition"), region + address, addressInfo);
                break;
            }
            case EC.COMP.DATA_TYPE9: {
                // photos taken for a photo field, kept in the local photo table
                Bundle data = (Bundle) event.getData();
                int childPosition = data.getInt("childPosition");
                // The bundle is stored under childPosition as text, so a later photo event for the
                // same field replaces it, and clearPhotos reads type and fieldid from it.
                savePhoto.put(childPosition + "", data);
                // Finds the saved photo record by type, cls, taskid and fieldid, each string key
                // falling back to "0". With no record, both lists stay empty and empty lists are
                // bound.
                PhotoEntity photoEntity = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(data.getString("type"),
                        data.getString("cls", "0"), data.getString("taskid", "0"), data.getString("fieldid", "0"));
                ArrayList<Map<String, Object>> photoList = new ArrayList<>();
                ArrayList<Map<String, Object>> typeDataList = new ArrayList<>();
                if (photoEntity != null) {
                    // photo_json maps each key to an entry holding photo and json_data. photoList
                    // keeps the photo maps as they are. typeDataList flattens each one into the
                    // file_ keys plus json_data, in the decoded map's key order.
                    Map<String, Object> photos = JsonUtils.jsonToMap(photoEntity.photo_json);
                    for (String key : photos.keySet()) {
                        Map<String, Object> item = JsonUtils.getMap(photos, key);
                        Map<String, Object> photo = JsonUtils.getMap(item, "photo");
                        photoList.add(photo);
                        Map<String, Object> file = new HashMap<>();
                        file.put("file_path", JsonUtils.getMapStr(photo, "file_path"));
                        file.put("file_time", JsonUtils.getMapStr(photo, "file_time"));
                        file.put("file_address", JsonUtils.getMapStr(photo, "file_address"));
                        file.put("file_longitude", JsonUtils.getMapStr(photo, "file_longitude"));
                        file.put("file_dimension", JsonUtils.getMapStr(photo, "file_dimension"));
                        file.put("file_source", JsonUtils.getMapStr(photo, "file_source"));
                        file.put("json_data", JsonUtils.getMap(item, "json_data"));
                        typeDataList.add(file);
                    }
                }
                String json = JsonUtils.gsonString(typeDataList);
                // The same JSON text is passed for both value arguments of the photo row.
                mFieldAdapter.bindPhotoData(photoList, childPosition, json, json);
                break;
            }
            case EC.CRM.SELECT_FILE: {
                // files or departments picked for a select-file field
                Bundle bundle = (Bundle) event.getData();
                // The picker's title becomes the row text, and its selectId list becomes the
                // value.
                mFieldAdapter.updateData(bundle.getInt("childPosition"), bundle.getString("title"),
                        bundle.getStringArrayList("selectId"));
                break;
            }
            case EC.CRM.VISIT_OBJ: {
                // doctors picked for a doctor field: multi select shows the given name, else a count
                Map<String, Object> data = (Map<String, Object>) event.getData();
                // The list key holds the doctors to store, and select_doctor_list is passed along
                // separately to the adapter.
                ArrayList<Map<String, Object>> doctors = JsonUtils.getArray(data, "list");
                String showName = "" + data.get("showName");
                // Comparing through string concatenation matches multi_select whether it is the
                // String "1" or the Integer 1. For single select, the row shows a count built from
                // select_doctor_format, or nothing when the list is empty.
                if (!"1".equals("" + data.get("multi_select"))) {
                    showName = doctors.size() == 0 ? "" : ResUtils.formatString(R.string.select_doctor_format, doctors.size() + "");
                }
                // childPosition must be an Integer in the map for this (int) cast to work.
                mFieldAdapter.updateData2((int) data.get("childPosition"), showName, doctors,
                        JsonUtils.getArray(data, "select_doctor_list"));
                break;
            }
            case EC.CRM.SECONDARY_FROM: {
                // rows entered in a secondary form
                ArrayList<Map<String, Object>> rows = (ArrayList<Map<String, Object>>) event.getData();
                // An empty row list clears the row text. Any rows show a fixed label, and the rows
                // themselves are kept as the value.
                mFieldAdapter.updateData(((Bundle) event.getObject()).getInt("childPosition"), rows.size() == 0 ? "" : "已填写", rows);
                break;
            }
            case EC.CRM.MATERIAL_LIST: {
                // study materials picked from the library
                Map<String, Object> materials = (Map<String, Object>) event.getData();
                // The map keys serve as the material ids. Ids and titles are joined with commas in
                // the map's key order.
                StringBuffer ids = new StringBuffer();
                StringBuffer titles = new StringBuffer();
                for (String key : materials.keySet()) {
                    StringUtil.append(ids, key, ",");
                    StringUtil.append(titles, JsonUtils.getMapStr(JsonUtils.getMap(materials, key), "title"), ",");
                }
                // The event object must be an Integer position for the (int) casts. The full map
                // reaches updateDataMaterial before the row text and ids are set.
                mFieldAdapter.updateDataMaterial((int) event.getObject(), materials);
                mFieldAdapter.updateData((int) event.getObject(), titles.toString(), ids.toString());
                break;
            }
            case EC.CRM.ASSOCIATEED_OA: {
                // the OA flow this activity is associated with; its dates limit the date fields
                Map<String, Object> oa = (Map<String, Object>) event.getData();
                // The whole OA map goes to updateDataOAPage first. Then the row shows the OA title
                // and stores crm_oa_id as its value.
                mFieldAdapter.updateDataOAPage(oa);
                mFieldAdapter.updateData((int) event.getObject(), JsonUtils.getMapStr(oa, "title"), JsonUtils.getMapStr(oa, "crm_oa_id"));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first. Only confirm deletes the local photos and closes the screen;
        // cancel just dismisses the dialog and keeps the form as it is.
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    clearPhotos();
                    finish();
                }
                dialog.dismiss();
            }
        }).setDialogContent(getString(R.string.tips_confirm_to_abandon_this_edit))
                .setCancelText(getString(R.string.cancel))
                .setOkText(getString(R.string.ok))
                .setDialogImg(R.drawable.img_popup_edit)
                .show();
    }
}
