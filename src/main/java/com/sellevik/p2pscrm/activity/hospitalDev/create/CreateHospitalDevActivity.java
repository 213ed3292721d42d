/*
 * Builds and submits a dynamic form for a hospital development plan whose rows come from a
 * server-side field template. Startup loads the template list, picks a template, then fetches that
 * template's grouped field list into mData; when editing, saved answers are merged in first, and
 * then one row is inflated per field according to its numeric type. Dialogs, pickers and text
 * watchers write each answer back into its own field map under the USRVAL and USRVAL_ID keys,
 * while hospital, variety, goods and agent picks arrive as EventBus events from other screens. The
 * toolbar save button validates the maps, serializes them as custom_json and posts them to one of
 * three endpoints.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.create;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.JsonArray;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.net.PublicNet;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.IdValModel;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.utils.ClickUtils;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Description: 创建医院开发计划/选择
 */
@Route(path = "/p2pscrm/activity/hospitalDev/create/CreateHospitalDev")
public class CreateHospitalDevActivity extends BaseActivity {
    /**
     * Set only when the launch title equals the edit title; in fill mode it also adds goods_name
     * and client_name to the save request.
     */
    private boolean isEdit = false;
    /**
     * Saved plan parsed from the bundle's "data" JSON; configFieldList reads its "custom" array to
     * prefill answers. It stays an empty map when no data was passed.
     */
    private Map<String, Object> devHospitalDetail = new HashMap<>();
    /**
     * Template whose fields are shown and which is sent with the save. An empty or "0" value is
     * replaced by the first template the server returns, and the template dialog can change it
     * later.
     */
    private String template_id = "";
    private String template_name = "";
    /**
     * Fields of a newly built agent received from the add-agent screen. It is null until then and
     * is reset to null when an existing agent is chosen; both agent screens get it back so they
     * can reopen with the draft.
     */
    HashMap<String, Object> agent_json_map;

    /**
     * Template list from the server, each map read for "id" and "name"; its size decides whether
     * the template row is clickable and shows an arrow.
     */
    ArrayList<Map<String, Object>> templateData = new ArrayList<>();
    /**
     * Backing list for the template dialog, reused on every opening.
     */
    ArrayList<SelectorModel> models = new ArrayList<>();
    /**
     * Set by the hospital selection event and sent as client_id outside fill mode; the variety
     * picker refuses to open while it is empty.
     */
    String hospital_client_id = "";
    /**
     * Agent id submitted for the type 52 field: an existing agent's id, "0" for a newly built
     * agent, or the saved id when a stored answer is shown.
     */
    String agent_client_id = "";
    /**
     * JSON form of agent_json_map; sent as agent_json only while is_create_agent is "1".
     */
    private String agent_json = "";
    /**
     * "1" after a new agent is built on the add-agent screen, "0" after an existing agent is
     * chosen; it decides whether agent_json is sent.
     */
    private String is_create_agent = "0";
    /**
     * Cleared whenever the hospital changes, so a variety has to be picked again for the new
     * hospital.
     */
    private String goods_id = "";
    /**
     * 如果是从 从事选择器 选择后返回，此值为品种名称
     */
    String goods_name = "";
    /**
     * Shown in the type 50 row and sent with the save; replaced by the selected hospital's name.
     */
    private String client_name;
    /**
     * Field list of the current template. Each element is one group, an ArrayList of field maps
     * with keys such as id, type, title, options and is_required. These maps also hold the
     * answers, so they are what getFieldData reads at save time.
     */
    private ArrayList<Map<String, Object>> mData;
    /**
     * Fill mode from the bundle's "is_fill": the hospital and variety rows become read-only, the
     * plan id is sent instead of hospital and goods data, and a different endpoint is used.
     */
    private boolean isFill;
    /**
     * Plan id from the bundle's "id"; sent as "id" in fill mode and handed to the add-agent screen
     * when editing.
     */
    String id_2 = "";
    /**
     * Toolbar title from the bundle; compared with the edit title in several places to pick edit
     * behavior.
     */
    String mTitle;
    /**
     * Taken from the type 51 field while rows are built, then forwarded to the variety picker and
     * to the create request.
     */
    String choose_goods_type = "";
    /**
     * Agent name shown in the agent row and submitted as option_val of the type 52 field.
     */
    private String agent_client_name = "";
    /**
     * Form values returned by the add-agent screen, passed back to it so its inputs can be
     * refilled.
     */
    Map<String, Object> fieldNameVal = new HashMap<>();
    //标题栏容器
    private LinearLayout mLlBaseTopBg;
    /**
     * Every field row, divider and group spacer is added here; updateViewByType, updateViewById
     * and toast find rows in it by view tag.
     */
    private LinearLayout mLlCrmCreateDevField;

    /**
     * Views are bound before initData because the toolbar setup uses mLlBaseTopBg and the network
     * chain started there ends by filling the field container.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        //存放所有字段的容器
        mLlCrmCreateDevField = f(R.id.ll_crm_create_dev_field);
    }

    /**
     * Reads the launch parameters, sets up the toolbar and starts the network chain that builds
     * the form.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mTitle = bundle.getString("title", "");
            client_name = bundle.getString("client_name", "");
            goods_name = bundle.getString("goods_name", "");
            goods_id = bundle.getString("goods_id", "");
            id_2 = bundle.getString("id", "");
            template_id = bundle.getString("template_id", "");
            template_name = bundle.getString("template_name", "");
            isFill = bundle.getBoolean("is_fill", false);
            // "data" carries the saved plan as JSON; when it is empty the detail map stays empty
            // and no answers are prefilled.
            String data = bundle.getString("data", "");

            if (StringUtil.isNotEmpty(data)) {
                devHospitalDetail = JsonUtils.jsonToMap(data);
            }

            // Only this exact title turns on edit mode; any other title is treated as creating or
            // filling.
            if ("编辑开发计划".equals(mTitle)) {
                isEdit = true;
            }
        }
        // The toolbar's right action carries the save label; tapping it runs
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
                mTitle, getString(R.string.save), "", mLlBaseTopBg);

        // Fields can only be fetched once a template id is known, so the template list is
        // requested first and getData runs from its callback.
        getCreateTemplateList();
    }


    /**
     * Posts template_id to hospitalGetFieldList and, on code 0, stores the groups in mData and
     * rebuilds every row. With the edit title it goes through configFieldList so saved answers
     * appear. Other codes and errors leave the current rows untouched.
     */
    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("template_id",template_id);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalGetFieldList(body);
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    // Replacing mData drops any answers entered for the previous template, since
                    // answers live inside these maps.
                    mData = JsonUtils.jsonToList(data);
                    if ("编辑开发计划".equals(mTitle)) {
                        configFieldList();
                    } else {
                        configList(mData);
                    }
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



    /**
     * Requests the template list with an empty body; the field list is fetched only when this
     * response code is 0.
     */
    private void getCreateTemplateList() {
        HashMap<String, Object> map = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getCreateTemplateList(body);
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    templateData = JsonUtils.jsonToList(data);
                    if (templateData.size()>0){
                        // The launch template is kept unless it is empty or "0"; then the first
                        // template in the list is used. With an empty list template_id stays as it
                        // was and getData still runs.
                        if (StringUtil.isEmpty(template_id) || "0".equals(template_id)){
                            template_id = JsonUtils.getMapStr(templateData.get(0), "id");
                            template_name = JsonUtils.getMapStr(templateData.get(0), "name");
                        }
                    }
                    getData();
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

    /**
     * 选择模板的单选弹窗
     */
    final void singleDialog(IconTextView ictvContent) {
        // One entry per template is built, marking the one whose id equals template_id; the shared
        // list is cleared first so entries don't pile up across openings.
        models.clear();
        for (int i = 0; i < templateData.size(); i++) {
            Map<String, Object> map = templateData.get(i);

            IdValModel model = new IdValModel();
            String id = JsonUtils.getMapStr(map, "id");
            model.setId(id);
            model.setValue(JsonUtils.getMapStr(map, "name"));
            model.setIsselect(id.equals(template_id));
            models.add(new SelectorModel(model.getValue(), model.isIsselect(),model.getId()));
        }
        new SingleDialog(mContext, com.sellevik.p2pscomp.R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean which, Bundle map) {
                // "which" is true on confirm, and only then is the template switched; the dialog
                // is dismissed either way. It can be dismissed without choosing only when a text
                // view was passed.
                if (which) {
                    template_name = map.getString("title");
                    template_id = "" + map.getString("id");

                    if (ictvContent!=null){
                        ictvContent.setText(template_name);
                    }

                    // A new template means a new field list, so the form is fetched and rebuilt;
                    // values typed into the old rows are not carried over.
                    getData();
                }
                dialog.dismiss();
            }
        }).setTitle("请选择").setDialogCancelable(ictvContent == null ? false : true).show();
    }

    /**
     * 将获取到的数据中的usrval字段进行有效赋值
     */
    private void configFieldList() {
        // For every field in every group, scans the saved plan's "custom" entries and copies the
        // one whose field_id matches the field id: vals goes to USRVAL and field_option_id to
        // USRVAL_ID. Example: field id "12" and a custom entry with field_id "12", vals "A,B" and
        // field_option_id "3,5" give USRVAL "A,B" and USRVAL_ID "3,5", which configList later
        // turns into preselected positions.
        for (int i = 0; i < mData.size(); i++) {
            ArrayList list = (ArrayList) mData.get(i);

            for (int j = 0; j < list.size(); j++) {
                Map map = (Map) list.get(j);

                String is_default = map.get("is_default") + "";
                String title = map.get("title") + "";
                String id = map.get("id") + "";
                String type = map.get("type") + "";
                ArrayList customFields = JsonUtils.getArray(devHospitalDetail, "custom");

                for (int k = 0; k < customFields.size(); k++) {
                    if (id.equals(((Map) customFields.get(k)).get("field_id") + "")) {
                        String typeCustom = ((Map) customFields.get(k)).get("type") + "";
                        String vals = ((Map) customFields.get(k)).get("vals") + "";
                        String field_option_id = ((Map) customFields.get(k)).get("field_option_id") + "";

                        map.put(BaseConstants.USRVAL, vals);
                        map.put(BaseConstants.USRVAL_ID, field_option_id);
                    }
                }
            }
        }
        // Rows are built only after the merge, since configList reads USRVAL and USRVAL_ID to fill
        // the views.
        configList(mData);
    }


    /**
     * custom_json    自定义数据的json
     * |- id           字段id
     * |- type         字段类型
     * |- options_id   选项id
     * |- option_val   选项内容
     *
     * @param jsonStr 填写的数据
     */
    private void createDevHospital(String jsonStr) {
        // In fill mode the plan is addressed by id_2, and names are resent only when editing;
        // otherwise the new plan is described by hospital, goods and the variety choose type.
        HashMap<String, Object> map = new HashMap<>();
        if (isFill){
            map.put("id",id_2);
            if (isEdit){
                map.put("goods_name",goods_name);
                map.put("client_name",client_name);
            }
        } else{
            map.put("client_id", hospital_client_id);
            map.put("goods_id", goods_id);
            map.put("goods_name", goods_name);
            map.put("client_name", client_name);
            map.put("choose_goods_type", choose_goods_type);
        }
        // is_create_agent is always sent; agent_json goes with it only for a newly built agent.
        map.put("is_create_agent",is_create_agent);
        if ("1".equals(is_create_agent)){
            map.put("agent_json",agent_json);
        }
        map.put("custom_json", jsonStr);
        map.put("template_id", template_id);

        // Logs the plain request map before it is packed into the encrypted body.
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        // Endpoint choice: hospitalCreate by default, addDevelopment in fill mode, hospitalEditor
        // in fill mode with the edit title. Example: isFill true and a non-edit title post to
        // addDevelopment; isFill false posts to hospitalCreate whatever the title.
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalCreate(body);
        if (isFill) {
            observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).addDevelopment(body);

            if ("编辑开发计划".equals(mTitle)) {
                observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalEditor(body);
            }
        }
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // On code 0 a REFRESH event lets listening screens reload and this screen closes;
                // the server message is toasted for every code.
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.REFRESH));
                    finish();
                }
                ToastUtils.normal(msg);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    /**
     * Rebuilds the form from scratch: per group, one row per field chosen by type, a thin divider
     * after every field including unknown types, and a spacer after each group. Rows of types 1,
     * 2, 100, 3, 4, 8, 11, 50, 51 and 52 tag their root with the field id, their clickable strip
     * with the type and their title with is_required; type 18 tags its strip with the id, and type
     * 5 sets no tags.
     */
    private void configList(ArrayList<Map<String, Object>> mData) {
        mLlCrmCreateDevField.removeAllViews();

        /**将数据添加到布局，每组数据之间加分割线*/

        for (int i = 0; i < mData.size(); i++) {
            ArrayList<Map<String, Object>> partData = (ArrayList) mData.get(i);
            // A null group is treated as empty, so only the group spacer is added for it.
            if (partData == null) {
                partData = new ArrayList<>();
            }
            /**************业务字段行*********************************************************************/

            final int finalI = i;
            for (int j = 0; j < partData.size(); j++) {
                final Map<String, Object> field = partData.get(j);
                final String id = field.get("id") + "";
                final String title = JsonUtils.getMapStr(field, "title") + "";
                final String type = field.get("type") + "";
                String tip_words = JsonUtils.getMapStr(field, "tip_words") + "";
                final String is_required = field.get("is_required") + "";
                final String date_format = field.get("date_format") + "";

                // Remembers the variety choose type from a type 51 field; with several such fields
                // the last one built wins.
                if ("51".equals(type)) {
                    choose_goods_type = field.get("choose_goods_type") + "";
                }

                final String tag_limit = field.get("tag_limit") + "";

                // Cases 1, 2 and 100 fall through into one shared block and layout; its click
                // listener then branches on the type again.
                switch (StringUtil.parseInt(type)) {
                    case 1:
                        //单选
                    case 2:
                        //多选
                    case 100:
                        /**自定义模板*/
                        {
                            View view = View.inflate(this, R.layout.item_create_file_type_0, null);
                            final IconTextView ictv_title = view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                            final IconTextView ictv_content = view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                            final LinearLayout ll_crm_item_create_file = view.findViewById(R.id.ll_crm_item_create_file);
                            IconTextView ictv_crm_item_create_file_type0_next = view.findViewById(R.id.ictv_crm_item_create_file_next);

                            // The root's id tag is what updateViewById finds, the strip's type tag
                            // is what updateViewByType finds, and the title's is_required tag is
                            // what toast reads.
                            view.setTag(id);
                            ll_crm_item_create_file.setTag(type);
                            ictv_title.setTag(is_required);

                            // Required fields get a leading star, others a blank so titles stay
                            // aligned.
                            if ("1".equals(is_required)) {
                                ictv_title.setTextLeft("*");
                            } else {
                                ictv_title.setTextLeft(" ");
                            }

                            ictv_title.setTextRight(title);

                            if (StringUtil.isNotEmpty(tip_words)) {
                                ictv_content.setHint(tip_words);
                            }

                            // For a prefilled choice, stored option ids become option positions
                            // that the dialogs use to mark the current choice. Example: options
                            // with ids 1, 3, 5 and 7; type 2 with USRVAL_ID "3,7" gives
                            // multipleSelectPostion [1, 3], and type 1 with USRVAL_ID "5" gives
                            // singleSelectPostion 2.
                            if (StringUtil.isNotEmpty(getUSRVAL(field))) {
                                ictv_content.setText(getUSRVAL(field));

                                ArrayList options = (ArrayList) field.get("options");
                                String optionsId = field.get(BaseConstants.USRVAL_ID) + "";

                                ArrayList<Integer> multipleSelectPostion = new ArrayList<>();
                                for (int k = 0; k < options.size(); k++) {
                                    String optId = ((Map) options.get(k)).get("id") + "";
                                    if (StringUtil.parseInt(type) == 1 && optionsId.equals(optId)) {
                                        field.put("singleSelectPostion", k);
                                    }
                                    if (StringUtil.parseInt(type) == 2) {
                                        ArrayList<String> strings = new ArrayList<>();
                                        // A comma-separated id list is split; a single id becomes
                                        // a one-element list.
                                        if (optionsId.contains(",")) {
                                            strings = new ArrayList<>(Arrays.asList(optionsId.split(",")));
                                        } else {
                                            strings.add(optionsId);
                                        }
                                        for (int l = 0; l < strings.size(); l++) {

                                            if (optId.equals(strings.get(l))) {
                                                // The contains check keeps each position once even
                                                // if an id is listed twice.
                                                if (!multipleSelectPostion.contains(k)){
                                                    multipleSelectPostion.add(k);
                                                }
                                                field.put("multipleSelectPostion", multipleSelectPostion);
                                            }
                                        }
                                    }
                                }
                            }

                            // One listener serves all three types: single choice, the template
                            // dialog and multiple choice.
                            ll_crm_item_create_file.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (StringUtil.parseInt(type) == 1) {
                                        singleDialog(ictv_content, field);
                                    }

                                    // The template row opens the template dialog only when there
                                    // is more than one template to choose from.
                                    if (StringUtil.parseInt(type) == 100&&templateData.size()>1) {
                                        singleDialog(ictv_content);
                                    }

                                    if (StringUtil.parseInt(type) == 2) {
                                        multipleDialog(ictv_content, field);
                                    }
                                }
                            });

                            ictv_crm_item_create_file_type0_next.setVisibility(View.VISIBLE);

                            // The template row always shows the current template name, and hides
                            // its arrow when exactly one template exists.
                            if (StringUtil.parseInt(type) == 100) {
                                ictv_content.setText(template_name);
                                if (templateData.size()==1){
                                    ictv_crm_item_create_file_type0_next.setVisibility(View.GONE);
                                }
                            }

                            mLlCrmCreateDevField.addView(view);
                            break;
                        }
                    case 3:
                        //单行文本
                    case 4: {
                        //多行文本
                        View view_1 = View.inflate(this, R.layout.item_create_file_type_3, null);
                        // Type 4 swaps in the multi-line layout; both layouts share the view ids
                        // looked up below.
                        if (StringUtil.parseInt(type) == 4) {
                            view_1 = View.inflate(this, R.layout.item_create_file_type_4, null);
                        }
                        IconTextView ictv_crm_item_create_file_type0_title = view_1.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                        AppCompatEditText et_crm_item_create_file_type3_val = view_1.findViewById(R.id.et_crm_item_create_file_type3_val);
                        LinearLayout ll_crm_item_create_file = view_1.findViewById(R.id.ll_crm_item_create_file);

                        view_1.setTag(id);
                        ll_crm_item_create_file.setTag(type);
                        ictv_crm_item_create_file_type0_title.setTag(is_required);

                        if ("1".equals(is_required)) {
                            ictv_crm_item_create_file_type0_title.setTextLeft("*");
                        } else {
                            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
                        }

                        ictv_crm_item_create_file_type0_title.setTextRight(title);

                        if (StringUtil.isNotEmpty(tip_words)) {
                            et_crm_item_create_file_type3_val.setHint(tip_words);
                        }

                        if (StringUtil.isNotEmpty(getUSRVAL(field))) {
                            et_crm_item_create_file_type3_val.setText(getUSRVAL(field));
                        }

                        // An empty character_long string becomes 0 before being handed to
                        // EditUtils1.setDigits with the character_type.
                        int character_long;
                        if (StringUtil.isEmpty(field.get("character_long") + "")) {
                            character_long = 0;
                        } else {
                            character_long = StringUtil.parseInt(field.get("character_long") + "");
                        }
                        /**
                         * character_type 限定可输入的字符，character_long 限定文本长度
                         * */
                        if (StringUtil.isNotEmpty(field.get("character_type") + "")) {
                            // Only the first entry of a comma-separated character_type is applied;
                            // for "x,y" only "x" is passed.
                            if ((field.get("character_type") + "").contains(",")) {
                                EditUtils1.setDigits(et_crm_item_create_file_type3_val, (field.get("character_type") + "").split(",")[0], character_long);
                            } else {
                                EditUtils1.setDigits(et_crm_item_create_file_type3_val, field.get("character_type") + "", character_long);
                            }
                        }

                        // Only type 3 is forced onto one line; type 4 may wrap.
                        et_crm_item_create_file_type3_val.setSingleLine(StringUtil.parseInt(type) == 3);
                        // The watcher is attached after the prefill, so setting the stored text
                        // above does not write it back into the map.
                        et_crm_item_create_file_type3_val.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Any non-empty text is saved; empty text is saved only when a
                                // value was stored before, so clearing a field is recorded as an
                                // empty answer.
                                boolean saveFlag = false;
                                if (StringUtil.isNotEmpty(getUSRVAL(field)) && StringUtil.isEmpty(s.toString())) {
                                    saveFlag = true;
                                }

                                if (StringUtil.isNotEmpty(s.toString()) || saveFlag) {
                                    saveVal(field, s.toString(), "");
                                }
                            }
                        });

                        /**
                         * min_character    否   是数值 字符串 输入文本的最小字数限制
                         * */
                        et_crm_item_create_file_type3_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // When focus leaves, warns if the trimmed, non-empty text is
                                // shorter than min_character; this only toasts, and getFieldData
                                // repeats the check at save and stops there. Example:
                                // min_character 5 and "abc" shows the warning.
                                if (!hasFocus) {
                                    String inputStr = (et_crm_item_create_file_type3_val.getText() + "").trim();
                                    int min_character = JsonUtils.getMapInt(field, "min_character");
                                    if (StringUtil.isNotEmpty(inputStr)) {
                                        if (inputStr.length() < min_character) {
                                            ToastUtils.normal("\"" + title + "\"" + "输入字符长度需不少于" + min_character);
                                        }
                                    }
                                }
                            }
                        });


                        mLlCrmCreateDevField.addView(view_1);
                        break;
                    }
                    case 5:
                        //选项框
                        View view_1 = View.inflate(this, R.layout.item_create_file_type_5, null);
                        final P2PSGroupButton groupButton = view_1.findViewById(R.id.pgbtn_create_file);
                        // Radio group rows take their required star, title and icon colors
                        // directly, without tags.
                        groupButton.setIsNeed("1".equals(is_required) ? true : false);
                        groupButton.setTitleText(title);
                        groupButton.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);

                        ArrayList<SelectorModel> models_1 = new ArrayList<>();
                        String options_id_1 = "";

                        // Each option map supplies option_val as the label and id as the selection
                        // id.
                        ArrayList options_1 = (ArrayList) field.get("options");

                        for (int n = 0; n < options_1.size(); n++) {

                            SelectorModel model = new SelectorModel();
                            model.setTitle("" + ((Map) options_1.get(n)).get("option_val"));
                            model.setId("" + ((Map) options_1.get(n)).get("id"));

                            /**
                             * is_default    否   是数值 字符串 是否默认 1是 0否
                             * */
                            if (StringUtil.isEmpty(getUSRVAL(field))) {
                                if (("" + ((Map) options_1.get(n)).get("is_default")).equals("1")) {
                                    model.setSelect(true);
                                    field.put(BaseConstants.USRVAL_ID, ("" + ((Map) options_1.get(n)).get("id")));
                                    field.put(BaseConstants.USRVAL, ("" + ((Map) options_1.get(n)).get("option_val")));

                                    options_id_1 = ((Map) options_1.get(n)).get("id") + "";
                                } else {
                                    model.setSelect(false);
                                }
                            }

                            if (("" + ((Map) options_1.get(n)).get("option_val")).equals(field.get(BaseConstants.USRVAL))) {
                                model.setSelect(true);
                                options_id_1 = ((Map) options_1.get(n)).get("id") + "";
                            }

                            models_1.add(model);
                        }

                        // Writes the resolved choice back so the map holds the option id as well
                        // as the text; options_id_1 stays empty when no option matched.
                        saveVal(field, field.get(BaseConstants.USRVAL) + "", options_id_1);
                        groupButton.setGroupBtnData(models_1);
                        groupButton.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                                String title = bundle.getString("title");
                                String id = bundle.getString("id") + "";
                                // Each tap replaces the stored text and id with the tapped
                                // option's.
                                saveVal(field, title, id);
                            }
                        });


                        mLlCrmCreateDevField.addView(view_1);
                        break;
                    case 8:
                        //日期
                    {
                        View view = View.inflate(this, R.layout.item_create_file_type_0, null);
                        final IconTextView ictv_title = view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                        final IconTextView ictv_content = view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                        final LinearLayout ll_crm_item_create_file = view.findViewById(R.id.ll_crm_item_create_file);
                        IconTextView ictv_crm_item_create_file_type0_next = view.findViewById(R.id.ictv_crm_item_create_file_next);

                        view.setTag(id);
                        ll_crm_item_create_file.setTag(type);
                        ictv_title.setTag(is_required);

                        if ("1".equals(is_required)) {
                            ictv_title.setTextLeft("*");
                        } else {
                            ictv_title.setTextLeft(" ");
                        }

                        ictv_title.setTextRight(title);

                        if (StringUtil.isNotEmpty(tip_words)) {
                            ictv_content.setHint(tip_words);
                        }

                        if (StringUtil.isNotEmpty(getUSRVAL(field))) {
                            ictv_content.setText(getUSRVAL(field));
                        }

                        ll_crm_item_create_file.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Date fields call dateSelector in single mode: no end view and no
                                // count view.
                                dateSelector(field, ictv_content, null, null, "8");
                            }
                        });

                        ictv_crm_item_create_file_type0_next.setVisibility(View.VISIBLE);


                        mLlCrmCreateDevField.addView(view);
                        break;
                    }
                    case 11:
                        //日期范围
                    {
                        View view = View.inflate(this, R.layout.item_create_file_type_11, null);
                        final IconTextView ictv_crm_item_type11_title = view.findViewById(R.id.ictv_item_type11_title);
                        final LinearLayout ll_crm_item_create_file = view.findViewById(R.id.ll_crm_item_create_file);
                        final IconTextView ictv_crm_item_type11_start_date = view.findViewById(R.id.ictv_crm_item_type11_start_date);
                        final IconTextView ictv_crm_item_type11_end_date = view.findViewById(R.id.ictv_crm_item_type11_end_date);
                        final IconTextView ictv_crm_item_type11_date_num = view.findViewById(R.id.ictv_crm_item_type11_date_num);
                        final LinearLayout ll_crm_item_type11_date_num = view.findViewById(R.id.ll_crm_item_type11_date_num);

                        view.setTag(id);
                        ll_crm_item_create_file.setTag(type);
                        ictv_crm_item_type11_title.setTag(is_required);

                        if ("1".equals(is_required)) {
                            ictv_crm_item_type11_title.setTextLeft("*");
                        } else {
                            ictv_crm_item_type11_title.setTextLeft(" ");
                        }

                        ictv_crm_item_type11_title.setTextRight(title);

                        // Tip words such as "from,to" are split into start and end hints; without
                        // a comma neither hint is set.
                        if (StringUtil.isNotEmpty(tip_words)) {
                            if (tip_words.contains(",")) {
                                String[] items = tip_words.split(",");
                                ictv_crm_item_type11_start_date.setHint(items[0]);
                                ictv_crm_item_type11_end_date.setHint(items[1]);
                            }
                        }

                        // A stored range "start,end,count" shows its first two parts; the count
                        // part is not put back into the count view here.
                        if (StringUtil.isNotEmpty(getUSRVAL(field))) {
                            if (getUSRVAL(field).contains(",")) {
                                String[] timeStr = getUSRVAL(field).split(",");
                                ictv_crm_item_type11_start_date.setText(timeStr[0]);
                                ictv_crm_item_type11_end_date.setText(timeStr[1]);
                            }
                        }

                        /**
                         * date_format    字符串 是     1 年月 2 年月日 3年月日时分
                         * */
                        if ("1".equals(date_format)) {
                            // Month-only ranges hide the duration row.
                            ll_crm_item_type11_date_num.setVisibility(View.GONE);
                        } else {
                            ll_crm_item_type11_date_num.setVisibility(View.VISIBLE);
                        }

                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the start opens the picker for the start alone; tapping
                                // the end passes both views and the count view, which switches
                                // dateSelector into range-end mode.
                                if (v == ictv_crm_item_type11_start_date) {
                                    dateSelector(field, ictv_crm_item_type11_start_date, null, null, "11");
                                } else {
                                    dateSelector(field, ictv_crm_item_type11_start_date, ictv_crm_item_type11_end_date, ictv_crm_item_type11_date_num, "11");
                                }
                            }
                        };
                        ictv_crm_item_type11_start_date.setOnClickListener(listener);
                        ictv_crm_item_type11_end_date.setOnClickListener(listener);

                        mLlCrmCreateDevField.addView(view);
                        break;
                    }
                    case 18:
                        //商品选择
                    {
                        View view = View.inflate(this, R.layout.item_create_file_type_0, null);
                        final IconTextView ictv_title = view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                        final IconTextView ictv_content = view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                        final LinearLayout ll_crm_item_create_file = view.findViewById(R.id.ll_crm_item_create_file);
                        IconTextView ictv_crm_item_create_file_type0_next = view.findViewById(R.id.ictv_crm_item_create_file_next);

                        // updateViewById finds this row through the field id on its strip; the
                        // root stays untagged.
                        ll_crm_item_create_file.setTag(id);
                        ictv_title.setTag(is_required);

                        if ("1".equals(is_required)) {
                            ictv_title.setTextLeft("*");
                        } else {
                            ictv_title.setTextLeft(" ");
                        }

                        ictv_title.setTextRight(title);

                        if (StringUtil.isNotEmpty(tip_words)) {
                            ictv_content.setHint(tip_words);
                        }

                        if (StringUtil.isNotEmpty(getUSRVAL(field))) {
                            ictv_content.setText(getUSRVAL(field));
                        }

                        ll_crm_item_create_file.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                String idStr = "" + field.get(BaseConstants.USRVAL_ID);
                                // Stored goods ids are parsed as a JSON array; a plain comma list
                                // such as "12,15" is first wrapped to "[12,15]", giving the
                                // strings "12" and "15" for the picker to preselect.
                                JsonArray array = JsonUtils.getJsonArray(StringUtil.isNotEmpty(idStr) && !idStr.contains("[") ? "[" + idStr + "]" : idStr);
                                ArrayList<String> strings = new ArrayList<>();
                                for (int k = 0; k < array.size(); k++) {
                                    strings.add(array.get(k).getAsString());
                                }

                                bundle.putStringArrayList("selectGoodIdList", strings);
                                bundle.putString("title", ("" + field.get("title")));
                                bundle.putString("multi_select", ("" + field.get("multi_select")));
                                // The picker answers with a SELECT_GOODS_PHOTO event carrying
                                // field_id, which receiveEvent uses to find this row.
                                bundle.putInt("childPosition", finalI);
                                bundle.putString("from", "2");
                                bundle.putString("field_id", "" + field.get("id"));
                                // is_choose_categories "1" routes to the category-based goods
                                // picker instead of the plain one.
                                if ("1".equals(JsonUtils.getMapStr(field, "is_choose_categories"))) {
                                    navigateTo("/p2pscrm/activity/file/select/SelectCategoryGoods", bundle);
                                } else {
                                    navigateTo("/p2pscrm/activity/file/select/selectgoods", bundle);
                                }
                            }
                        });

                        ictv_crm_item_create_file_type0_next.setVisibility(View.VISIBLE);

                        mLlCrmCreateDevField.addView(view);
                        break;
                    }
                    case 50://关联医院
                    case 51://关联品种
                    {
                        // Hospital and variety rows use a layout whose title id is the one toast
                        // looks up.
                        View view = View.inflate(this, R.layout.item_text_subtext, null);
                        final LinearLayout ll_crm_item_create_file = view.findViewById(R.id.ll_crm_item_view);
                        final IconTextView ictv_title = view.findViewById(R.id.ictv_item_title);
                        final IconTextView ictv_content = view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                        IconTextView ictv_crm_item_create_file_type0_next = view.findViewById(R.id.ictv_item_next);

                        view.setTag(id);
                        ll_crm_item_create_file.setTag(type);
                        ictv_title.setTag(is_required);

                        if ("1".equals(is_required)) {
                            ictv_title.setTextLeft("*");
                        } else {
                            ictv_title.setTextLeft(" ");
                        }

                        ictv_title.setTextRight(title);
                        // Empty tip words fall back to the generic please-choose hint.
                        tip_words = StringUtil.isEmpty(tip_words) ? getString(R.string.please_choose) : tip_words;
                        ictv_content.setHint(tip_words);

                        // These rows show the activity's current names rather than USRVAL, because
                        // hospital and variety are kept in activity fields.
                        if (StringUtil.parseInt(type) == 50) {
                            ictv_content.setText(client_name);
                        }

                        if (StringUtil.parseInt(type) == 51) {
                            ictv_content.setText(goods_name);
                        }

                        // In fill mode hospital and variety are fixed: the arrow is hidden but
                        // keeps its space, and no click listener is attached.
                        if (isFill) {
                            ictv_crm_item_create_file_type0_next.setVisibility(View.INVISIBLE);
                        } else {
                            ll_crm_item_create_file.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The strip's tag is its type, so one listener tells the
                                    // hospital row from the variety row.
                                    String tag = v.getTag() + "";
                                    if ("50".equals(tag)) {
                                        Bundle bundle_SelectHospital = new Bundle();
                                        bundle_SelectHospital.putString("client_id", hospital_client_id);
                                        bundle_SelectHospital.putString("hospital_choose_range", JsonUtils.getMapStr(field, "hospital_choose_range"));
                                        bundle_SelectHospital.putString("title", "选择医院");
                                        navigateTo("/p2pscrm/activity/hospitalDev/select/SelectHospital", bundle_SelectHospital);
                                    }

                                    if ("51".equals(tag)) {
                                        Bundle bundle = new Bundle();
                                        // A variety can only be picked for a chosen hospital; the
                                        // picker is scoped by client id, choose type and
                                        // tag_limit.
                                        if (StringUtil.isEmpty(hospital_client_id)) {
                                            ToastUtils.normal(getString(R.string.please_select_dev_hospital));
                                            return;
                                        }
                                        bundle.putString("choose_goods_type", choose_goods_type);
                                        bundle.putString("tag_limit", tag_limit);
                                        bundle.putString("goods_name", goods_name);
                                        bundle.putString("client_id", hospital_client_id);

                                        navigateTo("/p2pscrm/activity/hospitalDev/select/SelectBreed", bundle);
                                    }

                                }
                            });
                        }

                        mLlCrmCreateDevField.addView(view);

                        break;
                    }
                    case 52: {
                        /**关联代理商*/
                        View empty_view = View.inflate(this, R.layout.item_text_agent, null);
                        // The agent layout also uses the title id that toast looks up, so
                        // required-agent messages work from this row.
                        final LinearLayout ll_crm_item_view = empty_view.findViewById(R.id.ll_crm_item_view);
                        final IconTextView ictv_title = empty_view.findViewById(R.id.ictv_item_title);
                        final IconTextView ictv_content = empty_view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                        LinearLayout ll_new_add_agent = empty_view.findViewById(R.id.ll_new_add_agent);

                        empty_view.setTag(id);
                        ll_crm_item_view.setTag(type);
                        ictv_title.setTag(is_required);

                        if ("1".equals(is_required)) {
                            ictv_title.setTextLeft("*");
                        } else {
                            ictv_title.setTextLeft(" ");
                        }

                        if (StringUtil.isNotEmpty(getUSRVAL(field))) {
                            ictv_content.setText(getUSRVAL(field));
                            /**编辑的时候 把现存的老代理商ID值赋值给 agent_client_id*/
                            String agentId = field.get(BaseConstants.USRVAL_ID)+"";
                            // An empty stored id leaves agent_client_id unchanged.
                            if (StringUtil.isNotEmpty(agentId))
                                agent_client_id = agentId;
                        }

                        ictv_title.setTextRight(title);
                        tip_words = StringUtil.isEmpty(tip_words) ? getString(R.string.please_choose) : tip_words;
                        ictv_content.setHint(tip_words);
                        // Choosing an existing agent passes any new-agent draft and form values
                        // along with the current agent id; the choice returns as SELECT_AGENT.
                        ll_crm_item_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tag = v.getTag() + "";
                                if ("52".equals(tag)) {
                                    Bundle bundle = new Bundle();
                                    if (agent_json_map != null)
                                        bundle.putSerializable("map", agent_json_map);
                                    if (fieldNameVal != null){
                                        bundle.putSerializable("fieldNameVal",new SerializableMap(fieldNameVal));
                                    }
                                    bundle.putString("client_id", agent_client_id);
                                    navigateTo("/p2pscrm/activity/hospitalDev/select/SelectAgent", bundle);
                                }
                            }
                        });

                        // Opens the add-agent screen with the previous draft, if any, and in edit
                        // mode the plan id; the result returns as NEW_ADD_AGENT.
                        ll_new_add_agent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                if (agent_json_map != null)
                                    bundle.putSerializable("map", agent_json_map);
                                if (fieldNameVal != null){
                                    bundle.putSerializable("fieldNameVal",new SerializableMap(fieldNameVal));
                                }
                                if ("编辑开发计划".equals(mTitle)) {
                                    bundle.putString("id",id_2);
                                }
                                navigateTo("/p2pscrm/activity/hospitalDev/create/NewAddAgent", bundle);
                            }
                        });
                        mLlCrmCreateDevField.addView(empty_view);
                        break;
                    }
                    // Unknown types add no row, but the divider below is still added.
                    default:
                        break;
                }

                /**每个字段之间的分割线*/
                View view_line = View.inflate(this, R.layout.view_line_0_5, null);
                mLlCrmCreateDevField.addView(view_line);
            }

            /**每组数据之间的间距*/
            View line_5 = View.inflate(this, R.layout.component_line, null);
            mLlCrmCreateDevField.addView(line_5);
        }
    }

    /**
     * Reads a field's answer as a string through StringUtil.checkVal; the "" + concatenation turns
     * a missing key into the text "null" before that check.
     */
    private String getUSRVAL(Map<String, Object> field) {
        return StringUtil.checkVal("" + field.get(BaseConstants.USRVAL));
    }

    /**
     * All answer writes go through here: display text under USRVAL and option id or ids under
     * USRVAL_ID, the two keys getFieldData reads back.
     */
    private void saveVal(Map<String, Object> field, String title, Object id) {
        field.put(BaseConstants.USRVAL, title);
        field.put(BaseConstants.USRVAL_ID, id);
    }


    /**
     * 选择字段的单选弹窗
     */
    final void singleDialog(TextView textView, Map<String, Object> field) {

        // One-element array so the dialog listener can assign the chosen index.
        final int[] postion = {-1};

        ArrayList<SelectorModel> models = new ArrayList<>();

        ArrayList options = (ArrayList) field.get("options");

        String singleSelectPostion = field.get("singleSelectPostion") + "";

        for (int i = 0; i < options.size(); i++) {
            // The option at the stored singleSelectPostion is pre-marked; with no stored position
            // none is.
            models.add(new SelectorModel(((Map) options.get(i)).get("option_val") + "", (i + "").equals(StringUtil.checkVal(singleSelectPostion)), ((Map) options.get(i)).get("id") + ""));
        }

        new SingleDialog(mContext, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean which, Bundle map) {
                if (which) {
                    String title = map.getString("title");
                    // The chosen index is stored so reopening the dialog marks it again; title and
                    // id become the answer.
                    postion[0] = map.getInt("index_list");
                    String id = map.getString("id");
                    textView.setText(title);
                    field.put("singleSelectPostion", postion[0]);
                    saveVal(field, title, id);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }


    /**
     * 选择字段的多选弹窗
     */
    final void multipleDialog(TextView textView, Map<String, Object> field) {
        ArrayList options = (ArrayList) field.get("options");
        final ArrayList[] postion = {new ArrayList<Integer>()};

        // Stored positions come from configList's prefill or from a previous confirm; without them
        // nothing is preselected.
        ArrayList<Integer> multipleSelectPostion = (ArrayList<Integer>) field.get("multipleSelectPostion");
        if (multipleSelectPostion == null) {
            multipleSelectPostion = new ArrayList<>();
        }

        final ArrayList<SelectorModel> models = new ArrayList<>();

        for (int i = 0; i < options.size(); i++) {
            SelectorModel model = new SelectorModel();

            model.setTitle(((Map) options.get(i)).get("option_val") + "");
            model.setId(((Map) options.get(i)).get("id") + "");

            for (int k = 0; k < multipleSelectPostion.size(); k++) {
                // Marks each option whose index appears among the stored positions.
                if (multipleSelectPostion.get(k) == i) {
                    model.setSelect(true);
                }
            }

            models.add(model);
        }

        new MultipleDialog(mContext, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean which, Bundle map) {
                if (which) {
                    postion[0] = map.getIntegerArrayList("index_list");

                    if (postion[0] == null) {
                        postion[0] = new ArrayList<Integer>();
                    }

                    // Joins the selected titles and ids in the order the dialog returns the
                    // positions. Example: positions [0, 2] over options A (id 4), B (id 6) and C
                    // (id 9) give text "A,C" and ids "4,9".
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder idBuilder = new StringBuilder();
                    for (int k = 0; k < postion[0].size(); k++) {
                        if (stringBuilder.length() == 0) {
                            stringBuilder.append(models.get((Integer.parseInt(postion[0].get(k) + ""))).getTitle());
                            idBuilder.append(models.get((Integer.parseInt(postion[0].get(k) + ""))).getId());
                        } else {
                            stringBuilder.append(",");
                            stringBuilder.append(models.get((Integer.parseInt(postion[0].get(k) + ""))).getTitle());
                            idBuilder.append(",");
                            idBuilder.append(models.get((Integer.parseInt(postion[0].get(k) + ""))).getId());
                        }
                    }

                    textView.setText(stringBuilder.toString());
                    // Positions are kept for the next opening; an empty selection stores empty
                    // text and ids.
                    field.put("multipleSelectPostion", postion[0]);
                    saveVal(field, stringBuilder.toString(), idBuilder.toString());
                }

                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }


    /**
     * type 判断是日期选择还是日期范围选择，日期范围选择的时候 tv2不为空
     */
    final void dateSelector(Map<String, Object> field, final TextView tv, final TextView tv2, final IconTextView ictvDateNum, String type) {

        // An end date needs a start: when picking the end with an empty start view, only a toast
        // is shown.
        if (StringUtil.isEmpty(tv.getText() + "") && tv2 != null) {
            ToastUtils.normal(R.string.select_start_date);
            return;
        }

        /**
         * date_format    字符串 是     1 年月 2 年月日 3年月日时分
         * */
        String date_format = field.get("date_format") + "";
        // Picker columns run year, month, day, hour, minute, second: format 1 shows year and
        // month, 2 adds the day, 3 adds hour and minute; any other value behaves like 2.
        boolean[] type0;
        switch (date_format) {
            case "1":
                type0 = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                type0 = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                type0 = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                type0 = new boolean[]{true, true, true, false, false, false};
                break;
        }

        // The picker opens on the current moment and is bounded by the ViewUtils start and end
        // calendars.
        Calendar selectedDate;
        selectedDate = Calendar.getInstance();

        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();

        TimePickerBuilder builder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Picking an end: the start text is parsed with the field's pattern and an earlier
                // end is rejected with a toast, leaving the end view and the answer unchanged. An
                // end equal to the start is accepted.
                if (tv2 != null) {
                    long starTime = getMills(tv.getText() + "", date_format);
                    long endTime = date.getTime();

                    if (endTime < starTime) {
                        ToastUtils.normal(R.string.start_date_more_than_end_date);
                        return;
                    }

                    tv2.setText(getTime(date, date_format));
                } else {
                    // Picking a single date or a range start writes the formatted date into the
                    // start view.
                    tv.setText(getTime(date, date_format));
                    if ("11".equals(type)) {
                        // A new start date clears the end date, so the range is picked again and checked.
                        clearRangeEnd(tv);
                        saveVal(field, "", "");
                    }
                }
                /**
                 * is_duration_limit    否   是数值 字符串 是否限制时长 1是 0否
                 * duration    否     否 是数值 字符串 每次填写时长的使用限制
                 * */
                boolean next = false;
                // Runs only after an end was picked. With is_relation_work "1" and a format other
                // than "3", the count comes from the server's workday call; otherwise it is
                // computed locally from the two texts.
                if ("11".equals(type) && tv2 != null) {


                    /**
                     * is_relation_work    字符串 是数值 否   是否关联工作日，1是 0否
                     * */

                    String is_relation_work = field.get("is_relation_work") + "";
                    String starDateStr = tv.getText() + "";
                    String endDateStr = tv2.getText() + "";
                    if ("1".equals(is_relation_work) && !"3".equals(date_format)) {
                        HashMap<String, Object> paramas = new HashMap<>();
                        paramas.put("start_date", starDateStr);
                        paramas.put("end_date", endDateStr);
                        // The final block below still saves a locally computed interval on this
                        // path; this callback writes workDay into the count view and stores
                        // "start,end,workDay", with 0 when workDay is empty.
                        new PublicNet().getWorkDay(mContext, paramas, new IHttpCallback() {
                            @Override
                            public void onNext(int code, String msg, String data) {
                                Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                                String workDay = dataMap.get("workDay") + "";
                                if (ictvDateNum != null) {
                                    ictvDateNum.setTextLeft(StringUtil.checkVal(workDay));
                                    String usrval = "8".equals(type) ? tv.getText() + "" : tv.getText() + "," + tv2.getText() + "," + (StringUtil.isEmpty(workDay) ? "0" : workDay);
                                    /**
                                     * is_duration_limit    否   是数值 字符串 是否限制时长 1是 0否
                                     * duration    否     否 是数值 字符串 每次填写时长的使用限制
                                     * */
                                    if ("11".equals(type) && "1".equals(field.get("is_duration_limit") + "")) {
                                        // With is_duration_limit "1", a count above duration
                                        // clears the end text and returns before saving. Example:
                                        // duration "5" and a count of 7 are rejected, while a
                                        // count of 5 passes.
                                        double parseDouble = Double.parseDouble(field.get("duration") + "");
                                        double parseDouble1 = Double.parseDouble(ictvDateNum.gettextLeft() + "");
                                        if (parseDouble < parseDouble1) {
                                            tv2.setText("");
                                            ToastUtils.normal("时长需小于" + parseDouble + ictvDateNum.gettextRight() + "！");
                                            return;
                                        }
                                    }
                                    saveVal(field, usrval, "");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });

                    } else {
                        // next marks that the count was computed locally, which turns on the
                        // duration check in the final block.
                        next = true;
                        String pattern;
                        switch (date_format) {
                            case "1":
                                pattern = "yyyy-MM";
                                break;
                            case "2":
                                pattern = "yyyy-MM-dd";
                                break;
                            case "3":
                                pattern = "yyyy-MM-dd HH:mm";
                                break;
                            default:
                                pattern = "yyyy-MM-dd";
                                break;
                        }

                        long starTime = TimeUtils.string2Millis(starDateStr, pattern);
                        long endTime = TimeUtils.string2Millis(endDateStr, pattern);
                        if ("3".equals(date_format)) {
                            // Mode 1 for the hour-and-minute format and mode 2 for the others; the
                            // result goes into the count view.
                            String timeInterval = DayUtils.millTOHour_Date(starTime, endTime, 1);
                            ictvDateNum.setTextLeft(timeInterval);
                        } else {
                            String timeInterval = DayUtils.millTOHour_Date(starTime, endTime, 2);
                            ictvDateNum.setTextLeft(timeInterval);
                        }

                    }

                    // The unit label is hours for format 3 and days otherwise.
                    if ("3".equals(date_format)) {
                        ictvDateNum.setTextRight("小时");
                    } else {
                        ictvDateNum.setTextRight("天");
                    }
                }

                    // Saves the answer for a single date, or for a range once its end is set; a
                    // range-start pick skips it because tv2 is null. A range value is
                    // "start,end,interval" with the interval from gettimeInterval.
                    if (tv2 != null || "8".equals(type)) {
                        String usrval = "8".equals(type) ? tv.getText() + "" : tv.getText() + "," + tv2.getText() + "," + gettimeInterval(tv.getText() + "", tv2.getText() + "", date_format);

                        // The duration check here runs only on the local path; the workday path
                        // checks inside its own callback.
                        if ("11".equals(type) && next && "1".equals(field.get("is_duration_limit") + "")) {
                            double parseDouble = Double.parseDouble(field.get("duration") + "");
                            double parseDouble1 = Double.parseDouble(ictvDateNum.gettextLeft() + "");
                            if (parseDouble < parseDouble1) {
                                tv2.setText("");
                                ToastUtils.normal("时长需小于" + parseDouble + ictvDateNum.gettextRight() + "！");
                                return;
                            }
                        }

                        saveVal(field, usrval, "");
                    }
            }

            ;
        });
        // The title uses the start-date text when no end view is given and the end-date text
        // otherwise.
        builder.setType(type0).// 第一个参数对应年月日时分秒，true是选中，false是不选中
                setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(selectedDate).
                setRangDate(startDate, endDate).
                setTitleText(ResUtils.getString(tv2 == null ? R.string.select_start_date : R.string.select_end_date)).
                setSubmitColor(ResUtils.getColor(R.color.base_text_black_color)).
                setCancelColor(ResUtils.getColor(R.color.base_text_grey_color)).
                build().show();
    }


    /**
     * Walks up from the start view until an ancestor contains a range end view, then empties the
     * end text and the count. Starting from the start view means the first match is inside the
     * same range row, not another range field. The walk stops at the top of the hierarchy, and
     * nothing is cleared if no end view is found.
     */
    static void clearRangeEnd(View start) {
        View row = start;
        while (row.findViewById(R.id.ictv_crm_item_type11_end_date) == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        TextView end = row.findViewById(R.id.ictv_crm_item_type11_end_date);
        IconTextView num = row.findViewById(R.id.ictv_crm_item_type11_date_num);
        if (end != null) end.setText("");
        if (num != null) num.setTextLeft("");
    }

    /**
     * Parses both texts with the pattern for date_format and passes the two times to
     * DayUtils.millTOHour_Date, mode 1 for format 3 and mode 2 otherwise; it uses the same pattern
     * table as getTime and getMills.
     */
    private String gettimeInterval(String startTime, String endTime, String date_format) {
        String pattern;
        switch (date_format) {
            case "1":
                pattern = "yyyy-MM";
                break;
            case "2":
                pattern = "yyyy-MM-dd";
                break;
            case "3":
                pattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                pattern = "yyyy-MM-dd";
                break;
        }

        long starTime = TimeUtils.string2Millis(startTime, pattern);
        long endTime_1 = TimeUtils.string2Millis(endTime, pattern);
        if ("3".equals(date_format)) {
            String hour_date = DayUtils.millTOHour_Date(starTime, endTime_1, 1);
            return hour_date;
        } else {
            String hour_date = DayUtils.millTOHour_Date(starTime, endTime_1, 2);
            return hour_date;
        }
    }

    /**
     * Formats a picked date with SimpleDateFormat in the default locale and time zone: format 1
     * gives "yyyy-MM", 3 gives "yyyy-MM-dd HH:mm", and any other value gives "yyyy-MM-dd". The
     * text must match the patterns getMills and gettimeInterval parse with.
     */
    private String getTime(Date date, String date_format) {
        LogUtils.debug("getTime()");
        String pattern;
        switch (date_format) {
            case "1":
                pattern = "yyyy-MM";
                break;
            case "2":
                pattern = "yyyy-MM-dd";
                break;
            case "3":
                pattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                pattern = "yyyy-MM-dd";
                break;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Parses a displayed date back to milliseconds with the pattern getTime used, so the start and
     * end can be compared.
     */
    private long getMills(String time, String date_format) {
        LogUtils.debug("getMills()");
        String pattern;
        switch (date_format) {
            case "1":
                pattern = "yyyy-MM";
                break;
            case "2":
                pattern = "yyyy-MM-dd";
                break;
            case "3":
                pattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                pattern = "yyyy-MM-dd";
                break;
        }
        return TimeUtils.string2Millis(time, pattern);
    }


    /**
     * Registers this screen for EventBus so receiveEvent gets the picker results.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Applies results from the picker screens. Each branch updates activity state and the matching
     * row's text; only the goods result writes into a field map here.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        if (event.getCode() == EC.CRM.SELECT_HOSPITAL) {
            //选择的医院
            Map<String, Object> hospital = (Map) event.getData();
            client_name = hospital.get("name") + "";
            hospital_client_id = hospital.get("client_id") + "";
            // The hospital row is found by its type tag "50".
            updateViewByType("50", client_name);

            /**医院变更 品种重置*/
            goods_id="";
            goods_name="";
            updateViewByType("51", goods_name);
        }

        if (event.getCode() == EC.CRM.SELECT_AGENT) {
            //选择的代理商
            Map<String, Object> agent = (Map) event.getData();
            agent_client_name = agent.get("name") + "";
            // Choosing an existing agent drops any new-agent draft, so the save no longer sends
            // agent_json.
            agent_client_id = agent.get("client_id") + "";
            agent_json="";
            agent_json_map = null;
            is_create_agent="0";
            updateViewByType("52", agent_client_name);
        }

        if (event.getCode() == EC.CRM.SELECT_BREED) {
            //选择的商品
            Map<String, Object> good = (Map) event.getData();
            // Goods id and name come from the variety picker's map; the row tagged "51" shows the
            // name.
            goods_id = StringUtil.checkVal(good.get("goods_id") + "");
            goods_name = StringUtil.checkVal(good.get("goods_name") + "");
            updateViewByType("51", goods_name);
        }

        if (event.getCode() == EC.CRM.NEW_ADD_AGENT) {
            /**新建代理商*/
            fieldNameVal = (Map) event.getObject();
            agent_json_map = (HashMap<String, Object>) event.getData();
            is_create_agent = "1";
            agent_client_id = "0";
            agent_client_name = agent_json_map.get("name") + "";
            agent_json = JsonUtils.gsonString(agent_json_map);
            updateViewByType("52", agent_client_name);
        }

        if (event.getCode() == EC.CRM.SELECT_GOODS_PHOTO) {
            //品种选择
            ArrayList<String> stringList = new ArrayList<>();
            ArrayList<String> flagStringList = new ArrayList<>();

            Bundle bundle = (Bundle) event.getObject();
            stringList = (ArrayList<String>) event.getData();
            ArrayList<String> arrayList_2 = bundle.getStringArrayList("selectGoodname");
            String field_id = bundle.getString("field_id");

            // Names are joined with line breaks for display and ids with commas for USRVAL_ID.
            // Example: names P and Q with ids 12 and 15 give text "P\nQ" and ids "12,15", the form
            // the goods row wraps into a JSON array when reopened.
            StringBuilder stringBuilder = new StringBuilder();
            for (int k = 0; k < arrayList_2.size(); k++) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(arrayList_2.get(k));
                } else {
                    stringBuilder.append("\n");
                    stringBuilder.append(arrayList_2.get(k));
                }
            }

            StringBuffer buffer_2 = new StringBuffer();
            for (int k = 0; k < stringList.size(); k++) {
                if (buffer_2.length() == 0) {
                    buffer_2.append(stringList.get(k));
                } else {
                    buffer_2.append(",");
                    buffer_2.append(stringList.get(k));
                }
            }

            updateViewById(field_id, stringBuilder.toString(), buffer_2.toString());
        }
    }

    /**
     * Finds the first view tagged with the type string and sets its value text; it serves the
     * single hospital, variety and agent rows.
     */
    private void updateViewByType(String type_2, String title) {
        View viewWithTag = mLlCrmCreateDevField.findViewWithTag(type_2);
        TextView viewById = viewWithTag.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        viewById.setText(title);
    }

    /**
     * Updates the row tagged with field_id, then saves the same text and id into every field map
     * with that id across all groups.
     */
    private void updateViewById(String field_id, String title, Object id) {
        View viewWithTag = mLlCrmCreateDevField.findViewWithTag(field_id);
        IconTextView viewById = viewWithTag.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        viewById.setText(title);

        for (int i = 0; i < mData.size(); i++) {
            ArrayList list = (ArrayList) mData.get(i);

            for (int j = 0; j < list.size(); j++) {
                Map map = (Map) list.get(j);
                String id_1 = map.get("id") + "";
                if (id_1.equals(field_id)) {
                    saveVal(map, title, id);
                }
            }
        }
    }


    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Taps within 2000 ms of the previous one are ignored, so one save is not posted twice.
        if (ClickUtils.isFastClick(2000)) {
            LogUtils.debug("请不要快速点击");
            return;
        }

        // Outside fill mode hospital and variety are checked first; toast returns true, and stops
        // the save, only when that row is marked required.
        if (!isFill) {
            if (StringUtil.isEmpty(hospital_client_id)) {
                if (toast("50")) return;
            }
            if (StringUtil.isEmpty(goods_id)) {
                if (toast("51")) return;
            }
        }

        // A newly built agent must have a name before saving.
        if ("1".equals(is_create_agent) && StringUtil.isEmpty(agent_client_name)){
            if (toast("52"))return;
        }

        getFieldData();
    }

    private void getFieldData() {
        // With no field list loaded there is nothing to submit, so the save does nothing.
        if (mData == null) {
            return;
        }
        ArrayList list = new ArrayList<>();

        list.clear();

        for (int i = 0; i < mData.size(); i++) {
            ArrayList list_1 = (ArrayList) mData.get(i);

            for (int j = 0; j < list_1.size(); j++) {
                Map map = (Map) list_1.get(j);

                String id = map.get("id") + "";
                String title = map.get("title") + "";
                String type = map.get("type") + "";
                String is_required = map.get("is_required") + "";
                String options_id = StringUtil.checkVal("" + map.get(BaseConstants.USRVAL_ID));
                String option_val = StringUtil.checkVal("" + map.get(BaseConstants.USRVAL));


                // The variety answer comes from goods_id and goods_name rather than from the field
                // map.
                if ("51".equals(type)) {
                    options_id = goods_id;
                    option_val = goods_name;
                }

                // Hospital and template fields are left out of custom_json; they travel as
                // client_id and template_id.
                if ("50".equals(type) || "100".equals(type)) {
                    continue;
                }

                // For the agent field, an empty agent id stops the save only when the row is
                // required.
                if ("52".equals(type)) {
                    if (StringUtil.isEmpty(agent_client_id)){
                        if (toast(type))return;
                    }
                } else if ("8".equals(type) || "11".equals(type) || "3".equals(type) || "4".equals(type)) {
                    // Date, range and text fields are checked by their text; the types in the last
                    // branch are checked by their option id.
                    if ("1".equals(is_required) && StringUtil.isEmpty(option_val)) {
                        ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                        return;
                    }

                    /**单行文本和多行文本（3/4）已填写时，做最少字符数校验*/
                    if ((Integer.parseInt(type) == 3 || Integer.parseInt(type) == 4) && StringUtil.isNotEmpty(option_val)) {
                        // Unlike the focus check, this one stops the save. Example: min_character
                        // 5 and the text "abcd" show the message and return.
                        int min_character = JsonUtils.getMapInt(map, "min_character");
                        if (option_val.length() < min_character) {
                            ToastUtils.normal("\"" + title + "\"" + "输入字符长度需不少于" + min_character);
                            return;
                        }
                    }
                } else {
                    if ("52".equals(type)){
                        if ("1".equals(is_create_agent)) {
                            //新建的
                            if ("1".equals(is_required) && StringUtil.isEmpty(agent_client_id)) {
                                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                                return;
                            }
                        } else {
                            //选择的
                            if ("1".equals(is_required) && StringUtil.isEmpty(agent_client_id)) {
                                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                                return;
                            }
                        }
                    }else{
                        // Single, multiple, radio, goods, variety and any other types must have an
                        // option id when required.
                        if ("1".equals(is_required)) {
                            if (StringUtil.isEmpty(options_id)) {
                                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                                return;
                            }
                        }
                    }
                }

                // One entry per field with id, type, options_id and option_val; for the agent
                // field the id and name come from the agent state.
                ArrayMap<String, String> fieldValue = new ArrayMap<>();
                fieldValue.put("id", id);
                fieldValue.put("type", type);
                if ("52".equals(type))
                    options_id = agent_client_id;
                fieldValue.put("options_id", StringUtil.checkVal(options_id));
                if ("52".equals(type))
                    option_val = agent_client_name;
                fieldValue.put("option_val", StringUtil.checkVal(option_val));
                list.add(fieldValue);
            }
        }
        // Reached only when every field passed; the list is sent as custom_json.
        createDevHospital(JsonUtils.gsonString(list));
    }

    /**
     * Finds the row tagged with the type and its title through ictv_item_title, the id used by the
     * hospital, variety and agent layouts. When the title's tag is "1" it shows the fill-in
     * message with the title text and returns true so the caller stops; otherwise it returns false
     * and the caller carries on.
     */
    private boolean toast(String type) {
        IconTextView ictv_table = mLlCrmCreateDevField.findViewWithTag(type).findViewById(R.id.ictv_item_title);

        if ("1".equals("" + ictv_table.getTag())) {
            String title = ictv_table.gettextRight();
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
            return true;
        }
        return false;
    }

    /**
     * Layout providing the toolbar container and the field container bound in initView.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.activity_create_hospital_dev;
    }

    /**
     * No listeners are set up here; configList attaches each row's own listeners.
     */
    private void initEvent() {
    }
}
