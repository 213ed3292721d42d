/*
 * Lets the user fill in a development-progress step for one record and save it. prepareActivity
 * builds the header and then chains requests, each started from the previous onNext: first the
 * level list and its detail, then the record's last filled row, which decides the level being
 * filled, then that level's field definitions. configList turns those definitions into one form
 * row per field type. Each field map in mData doubles as the form model: rows, dialogs, the date
 * picker and results from receiveEvent write input into it, and the save button validates those
 * maps and posts them with the chosen level.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.create;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.net.PublicNet;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*

类型:

    1. 单选
    2. 多选
    3. 单行文本
    4. 多行文本
    5. 组按钮(单选)
    8. 日期选择(/年/月)
    9. 相册(+拍照)
    11. 日期区间
    18. goodranges 商品区间

 */
@Route(path = "/p2pscrm/activity/hospitalDev/create/AddSchedule")
public class AddScheduleActivity extends BaseActivity {

    // AspectJ 织入：点击事件经 RepeatClickAspect 防重复点击
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join-point descriptor that onClick reads. The static block runs this at
     * class load, so the descriptor is set before any click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AddScheduleActivity.java", AddScheduleActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.hospitalDev.create.AddScheduleActivity", "android.view.View", "view", "",
                        "void"), 1120);
    }

    private TextView tvText;
    /**
     * Field definitions of the level being filled, replaced on each field-list load. Each map also
     * holds the user's input (USRVAL, USRVAL_ID, selection positions, file_information), which
     * getFieldData reads when saving.
     */
    private ArrayList<Map<String, Object>> mData;
    /**
     * Comes from the intent and is sent only with the level-list request.
     */
    private String template_id;
    /**
     * Record id from the intent. It is sent as id in the level, detail and save requests, and as
     * taskid to the photo screen.
     */
    private String recordId;
    /**
     * level, together with level_id, names the level being filled. Both are set by
     * getScheduleCustomDetail or by the level dialog and sent on save.
     */
    private String level;

    /**
     * Level of the record's existing row, or of the default level when there is none. The level
     * dialog uses it to decide which levels are enabled, and it stays "0" until the detail request
     * answers.
     */
    private String fillLevel = "0";
    /**
     * Status extra from the intent. Its number picks the default level index, and the value "1"
     * stops the level dialog from enabling a next level.
     */
    private String status;
    /**
     * Last filled row from the detail request. configList matches its field_id to restore
     * selections and date ranges.
     */
    private Map<String, Object> newRow;
    private String schedule_id = "";
    private String level_id;
    /**
     * The list response's detail map, read for setting_level and flow_level. It starts empty, so
     * lookups made before the load see no keys.
     */
    private Map<String, Object> levelDetail = new LinkedHashMap<>();
    private LinearLayout mLlBaseTopBg;

    /**
     * Value view of the goods row tapped last; the goods selection event writes its result here.
     */
    IconTextView tempTextView;

    /**
     * Photo adapters keyed by the row's index in mData as a string, so a photo event's
     * childPosition finds the grid to refresh.
     */
    Map<String,Object> type9VIew =  new LinkedHashMap<>();
    /**
     * Holds the index confirmed in the level dialog so the next opening checks it again.
     */
    private HashMap<String, Object> saveMap = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_add_schedule;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this screen into the event bus, which is how receiveEvent gets goods
        // and photo results.
        return true;
    }

    @Override
    public void prepareActivity() {
        // initView must run first: it reads template_id and recordId from the intent and finds the
        // views that the chained request callbacks fill.
        initView();
        getDevelopmentList();
    }

    /**
     * Level list from the server, each entry holding id, level, level_name and name. It stays null
     * until the first request answers.
     */
    private ArrayList<Map<String, Object>> lists;
    private LinearLayout llAddSchedule;

    private void initView() {
        setImmersiveStatusBar(this,true);
        Bundle bundle = getIntentData();
        // Only id, template_id and status are kept; the names and the level extra are only shown
        // in the header.
        recordId = bundle.getString("id");
        String client_name = bundle.getString("client_name");
        String goods_name = bundle.getString("goods_name");
        String template_name = bundle.getString("template_name");
        String llevel = bundle.getString("level");
        template_id = bundle.getString("template_id");
        status = bundle.getString("status");
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 1), "填写开发进度", getString(R.string.save), "", mLlBaseTopBg);
        IconTextView tvClientName = (IconTextView) findViewById(R.id.tv_base_detail_name);
        TextView tvGoodsName = (TextView) findViewById(R.id.tv_crm_plan_breed);
        TextView tvTemplateName = (TextView) findViewById(R.id.tv_crm_dev_model);


        tvClientName.setTextLeft(client_name);
        // An empty level shows no suffix; a level L shows as "(L)" after the client name.
        tvClientName.setTextRight(StringUtil.isEmpty(llevel) ? "" : "(" + llevel + ")");
        tvGoodsName.setText(getString(R.string.plan_dev_product_dot) + StringUtil.checkVal(goods_name));
        tvTemplateName.setText("开发模式:" + StringUtil.checkVal(template_name));
        llAddSchedule = (LinearLayout) findViewById(R.id.ll_add_schedule);
        tvText = (TextView) findViewById(R.id.tv_text);
        // Taps on the level row go to this activity's onClick, whose body opens the level dialog.
        setClickListener(this, (LinearLayout) findViewById(R.id.ll_schedule));
        SoftKeyboardUtil.setListener(this);
    }

    /**
     * Fetches the record's filled progress and picks the level to fill. It is called only from the
     * level-list callback, so lists and levelDetail are already set when it answers.
     */
    private void getScheduleCustomDetail() {
        HashMap<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("id", recordId);
        RequestBody body = BodyUtils.formAesBody(jsonObject);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .getScheduleCustomDetail(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int retCode, String msg, String retData) {
                Map<String, Object> map = JsonUtils.jsonToMap(retData);
                ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "list");
                if (list.size() > 0) {
                    Map<String, Object> firstItem = list.get(0);
                    JsonUtils.getMapStr(firstItem, "level");
                }
                newRow = JsonUtils.getMap(map, "new_row");
                // With no filled row, the default level is indexed by status minus 6: status 6
                // gives index 0, status 8 gives index 2, and anything below 6 gives 0.
                int statusCode = StringUtil.parseInt(status);
                int pos = 0;
                if (statusCode >= 6) {
                    pos = statusCode - 6;
                } else {
                    pos = 0;
                }
                // A filled row fixes the level. When setting_level is positive, the row's level
                // equals it and flow_level equals it too, the level moves to the next one in
                // lists. For example, with both at 3 and a row at level "3", the entry whose level
                // is "4" supplies level_id and level, while fillLevel stays "3". If no such entry
                // exists, the row's own level is kept.
                if (newRow != null && newRow.size() != 0) {
                    try {
                        int get_to_level = JsonUtils.getMapInt(AddScheduleActivity.this.levelDetail, "setting_level");
                        int last_status = JsonUtils.getMapInt(AddScheduleActivity.this.levelDetail, "flow_level");

                        level_id = newRow.get("level_id") + "";
                        level = newRow.get("level") + "";
                        fillLevel = level;
                        if (get_to_level > 0) {
                            int curLevel = StringUtil.parseInt(level);
                            if ((get_to_level + "").equals(level) && last_status == curLevel) {
                                int nextLevel = StringUtil.parseInt(level) + 1;
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, Object> objectMap = lists.get(i);
                                    if ((objectMap.get("level") + "").equals(nextLevel + "")) {
                                        level_id = JsonUtils.getMapStr(objectMap, "id");
                                        level = JsonUtils.getMapStr(objectMap, "level");
                                    }
                                }
                            }
                        }
                        schedule_id = newRow.get("schedule_id") + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        level_id = newRow.get("level_id") + "";
                        level = newRow.get("level") + "";
                        fillLevel = level;
                        schedule_id = newRow.get("schedule_id") + "";
                    }

                    // Loads the fields of whichever level was chosen, including a moved-to next
                    // level, which rebuilds the form.
                    getDevelopmentFieldList(level_id);
                } else {
                    // Without a filled row, the entry at the status-derived index is used; nothing
                    // loads when lists is null or empty.
                    if (lists != null && lists.size() > 0) {
                        level_id = lists.get(pos).get("id") + "";
                        level = lists.get(pos).get("level") + "";
                        fillLevel = level;
                        getDevelopmentFieldList(lists.get(pos).get("id") + "");
                    }
                }
                // Shows "level_name name" of the entry whose id matches level_id on the level row.
                // If no entry matches, the label stays unchanged.
                if (lists != null) {


                    for (int i = 0; i < lists.size(); i++) {
                        if ((lists.get(i).get("id") + "").equals(level_id)) {
                            tvText.setText(lists.get(i).get("level_name") + " " + lists.get(i).get("name"));
                        }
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

    /**
     * First request of the chain: it posts template_id and the record id, stores the level list
     * and the detail map, then asks for the record's detail.
     */
    private void getDevelopmentList() {
        HashMap<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("template_id", template_id);
        jsonObject.put("id", recordId);
        RequestBody body = BodyUtils.formAesBody(jsonObject);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .developmentList(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int retCode, String msg, String retData) {
                Map<String, Object> map = JsonUtils.jsonToMap(retData);
                lists = JsonUtils.getArray(map, "list");
                levelDetail = JsonUtils.getMap(map, "detail");
                getScheduleCustomDetail();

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
     * Callers pass a level id, which is sent as id. The response replaces mData wholesale and
     * rebuilds the rows, so input kept in the old maps is dropped whenever the level changes.
     */
    private void getDevelopmentFieldList(String template_id) {
        HashMap<String, Object> json = new HashMap<>();
        json.put("id", template_id);
        RequestBody body = BodyUtils.formAesBody(json);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .developmentFieldList(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int retCode, String msg, String retData) {
                mData = JsonUtils.jsonToList(retData);
                configList();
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
     * Rebuilds the form from mData. The old views are removed first so a reload does not stack a
     * second set of rows. Rows tag their root with the field id, their tappable line with the type
     * string and their title with is_required.
     */
    private void configList() {
        llAddSchedule.removeAllViews();

        for (int i = 0; i < mData.size(); i++) {

            Map field = mData.get(i);
            // Missing keys turn into the string "null" here because of the concatenation, so a
            // missing is_required counts as not required.
            String is_show = field.get("is_show") + "";
            String id = field.get("id") + "";
            String title = field.get("title") + "";
            String type = field.get("type") + "";
            String tip_words = field.get("tip_words") + "";
            String is_required = field.get("is_required") + "";
            View viewTypeItem;
            // Types with no case below get no row, yet their maps stay in mData and are still
            // checked and sent on save.
            int mtype = StringUtil.parseInt(type);

            switch (mtype) {
                case 1:
                    //单选
                    viewTypeItem = View.inflate(this, R.layout.item_create_file_type_0, null);
                    IconTextView ictvCrmItemCreateFileType0TitleSingle = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                    IconTextView ictvCrmItemCreateFileType0ValSingle = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                    LinearLayout lineSingle = (LinearLayout) viewTypeItem.findViewById(R.id.ll_crm_item_create_file);
                    IconTextView ictvCrmItemCreateFileNext = viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_next);
                    ictvCrmItemCreateFileNext.setVisibility(View.VISIBLE);
                    viewTypeItem.setTag(id);
                    lineSingle.setTag(type);
                    ictvCrmItemCreateFileType0TitleSingle.setTag(is_required);
                    // The title's left text marks required fields with an asterisk.
                    if ("1".equals(is_required)) {
                        ictvCrmItemCreateFileType0TitleSingle.setTextLeft("*");
                    } else {
                        ictvCrmItemCreateFileType0TitleSingle.setTextLeft(" ");
                    }
                    ictvCrmItemCreateFileType0TitleSingle.setTextRight(title);
                    if (StringUtil.isNotEmpty(tip_words)) {
                        ictvCrmItemCreateFileType0ValSingle.setHint(tip_words);
                    }
                    // Only the dialog's checked position is restored from the filled row: the
                    // index of the option whose id equals field_option_id, stored as
                    // singleSelectPostion for singleDialog.
                    if (newRow != null && newRow.size() > 0) {
                        if (id.equals(newRow.get("field_id") + "")) {
                            //单选
                            ArrayList<Map<String, Object>> options = JsonUtils.getArray(field, "options");
                            for (int i1 = 0; i1 < options.size(); i1++) {
                                if ((options.get(i1).get("id") + "").equals(newRow.get("field_option_id") + "")) {
                                    field.put("singleSelectPostion", i1);
                                    break;
                                }
                            }
                        }
                    }
                    // The listener keeps the value view and this field map, so the dialog result
                    // lands in both.
                    lineSingle.setOnClickListener(new AddScheduleActivity$4(this, mtype, ictvCrmItemCreateFileType0ValSingle, field));
                    llAddSchedule.addView(viewTypeItem);

                    break;

                case 2:
                    //多选
                    viewTypeItem = View.inflate(this, R.layout.item_create_file_type_0, null);
                    IconTextView ictvCrmItemCreateFileType0TitleMultiple = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                    IconTextView ictvCrmItemCreateFileType0ValMultiple = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                    LinearLayout lineMultiple = (LinearLayout) viewTypeItem.findViewById(R.id.ll_crm_item_create_file);
                    IconTextView ictvCrmItemCreateFileMultiple = viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_next);
                    ictvCrmItemCreateFileMultiple.setVisibility(View.VISIBLE);
                    viewTypeItem.setTag(id);
                    lineMultiple.setTag(type);
                    ictvCrmItemCreateFileType0TitleMultiple.setTag(is_required);
                    if ("1".equals(is_required)) {
                        ictvCrmItemCreateFileType0TitleMultiple.setTextLeft("*");
                    } else {
                        ictvCrmItemCreateFileType0TitleMultiple.setTextLeft(" ");
                    }
                    ictvCrmItemCreateFileType0TitleMultiple.setTextRight(title);
                    if (StringUtil.isNotEmpty(tip_words)) {
                        ictvCrmItemCreateFileType0ValMultiple.setHint(tip_words);
                    }
                    if (newRow != null && newRow.size() > 0) {
                        // field_option_id may hold one id or a comma list. For "5,9" with option
                        // ids 3, 5 and 9, the stored positions are [1, 2]; ids with no matching
                        // option are skipped.
                        if (id.equals( newRow.get("field_id") + "")) {
                            //多选
                            ArrayList<Map<String, Object>> options = JsonUtils.getArray(field, "options");
                            ArrayList<Integer> selectedPositions = new ArrayList<>();
                            String field_option_id = newRow.get("field_option_id") + "";
                            if (!field_option_id.contains(",")) {
                                for (int i1 = 0; i1 < options.size(); i1++) {
                                    if ((options.get(i1).get("id") + "").equals(newRow.get("field_option_id") + "")) {
                                        selectedPositions.add(i1);
                                        break;
                                    }
                                }
                            } else {
                                String[] split = field_option_id.split(",");
                                for (int i1 = 0; i1 < split.length; i1++) {
                                    for (int i2 = 0; i2 < options.size(); i2++) {
                                        if (split[i1].equals(options.get(i2).get("id") + "")) {
                                            selectedPositions.add(i2);
                                            break;
                                        }
                                    }
                                }
                            }
                            field.put("multipleSelectPostion", selectedPositions);
                        }
                    }
                    lineMultiple.setOnClickListener(new AddScheduleActivity$4(this, mtype, ictvCrmItemCreateFileType0ValMultiple, field));
                    llAddSchedule.addView(viewTypeItem);

                    break;

                case 3:

                // Types 3 and 4 share this code. Type 4 swaps in a multi-line layout, and type 3
                // is forced onto one line further down.
                case 4://单行文本,多行文本
                    View viewTypeItem1 = View.inflate(this, R.layout.item_create_file_type_3, null);
                    if (mtype == 4) {
                        viewTypeItem1 = View.inflate(this, R.layout.item_create_file_type_4, null);

                    }

                    IconTextView ictvCrmItemCreateFileType0TitleType3 = (IconTextView) viewTypeItem1.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                    AppCompatEditText etCrmItemCreateFileType3SingleEt = (AppCompatEditText) viewTypeItem1.findViewById(R.id.et_crm_item_create_file_type3_val);
                    LinearLayout lineType3 = (LinearLayout) viewTypeItem1.findViewById(R.id.ll_crm_item_create_file);
                    viewTypeItem1.setTag(id);
                    lineType3.setTag(type);
                    ictvCrmItemCreateFileType0TitleType3.setTag(is_required);
                    if ("1".equals(is_required)) {
                        ictvCrmItemCreateFileType0TitleType3.setTextLeft("*");
                    } else {
                        ictvCrmItemCreateFileType0TitleType3.setTextLeft(" ");
                    }
                    ictvCrmItemCreateFileType0TitleType3.setTextRight(title);
                    if (StringUtil.isNotEmpty(tip_words)) {
                        etCrmItemCreateFileType3SingleEt.setHint(tip_words);
                    }
                    // character_long stays 0 unless it is given. With a comma list in
                    // character_type only the first entry is applied, so "1,2" limits input by
                    // "1".
                    int character_long = 0;
                    if (!StringUtil.isEmpty(field.get("character_long") + "")) {
                        character_long = StringUtil.parseInt(field.get("character_long") + "");
                    }
                    if (StringUtil.isNotEmpty(field.get("character_type") + "")) {

                        if ((field.get("character_type") + "").contains(",")) {
                            EditUtils1.setDigits(etCrmItemCreateFileType3SingleEt, (field.get("character_type") + "").split(",")[0], character_long);
                        } else {

                            EditUtils1.setDigits(etCrmItemCreateFileType3SingleEt, field.get("character_type") + "", character_long);
                        }
                    }
                    etCrmItemCreateFileType3SingleEt.setSingleLine(mtype == 3);
                    etCrmItemCreateFileType3SingleEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable et) {

                            // Every edit overwrites the stored value with the full text and an
                            // empty id, so the map always holds the latest text.
                            saveVal(field, et.toString(), "");
                        }
                    });
                    etCrmItemCreateFileType3SingleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // On focus loss, a non-empty trimmed text shorter than min_character
                            // only shows a toast and is kept; with min_character 5, "abc" warns.
                            // getFieldData repeats the length check for required fields.
                            if (!hasFocus) {
                                String trim = (etCrmItemCreateFileType3SingleEt.getText() + "").trim();
                                int minCharacter = JsonUtils.getMapInt(field, "min_character");
                                if (StringUtil.isNotEmpty(trim)) {
                                    if (trim.length() < minCharacter) {
                                        ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + minCharacter);

                                    }
                                }
                            }

                        }
                    });
                    if (newRow != null && newRow.size() > 0) {
                        if (id.equals(newRow.get("field_id") + "")) {
                        }
                    }
                    llAddSchedule.addView(viewTypeItem1);

                    break;

                case 5:
                    //组按钮 单选
                    final View viewTypeItem5 = View.inflate(this, R.layout.item_create_file_type_5, null);
                    final P2PSGroupButton pgbtnCreateFile = (P2PSGroupButton) viewTypeItem5.findViewById(R.id.pgbtn_create_file);
                    pgbtnCreateFile.setIsNeed("1".equals(is_required));
                    pgbtnCreateFile.setTitleText(title);
                    pgbtnCreateFile.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
                    viewTypeItem5.setTag(id);
                    ArrayList<SelectorModel> groupBtnData = new ArrayList<>();
                    // options is cast directly, so this type needs the server to send an options
                    // list.
                    ArrayList<Map<String, Object>> options = (ArrayList<Map<String, Object>>) field.get("options");

                    if (newRow != null && newRow.size() > 0) {
                        if (id.equals(newRow.get("field_id") + "")) {
                        }
                    }
                    for (int i1 = 0; i1 < options.size(); i1++) {

                        SelectorModel selectorModel = new SelectorModel();
                        selectorModel.setTitle(options.get(i1).get("option_val") + "");
                        selectorModel.setId(options.get(i1).get("id") + "");
                        // While the field has no stored value, the first option with is_default
                        // "1" is selected and stored as the value, so a default counts as filled
                        // for the required check. Once a value is stored, later options skip this
                        // branch.
                        if (StringUtil.isEmpty(getUSRVAL(field))) {

                            if ("1".equals(options.get(i1).get("is_default") + "")) {
                                selectorModel.setSelect(true);
                                field.put(BaseConstants.USRVAL_ID, options.get(i1).get("id") + "");
                                field.put(BaseConstants.USRVAL, options.get(i1).get("option_val") + "");

                            } else {
                                selectorModel.setSelect(false);
                            }
                        }
                        // Marks the option whose text equals the stored value, including a default
                        // stored just above.
                        if ((options.get(i1).get("option_val") + "").equals(field.get(BaseConstants.USRVAL))) {
                            selectorModel.setSelect(true);
                        }
                        groupBtnData.add(selectorModel);
                    }
                    pgbtnCreateFile.setGroupBtnData(groupBtnData);
                    pgbtnCreateFile.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int postion, @NonNull Bundle bundle) {
                            String title = bundle.getString("title");
                            String id = bundle.getString("id") + "";

                            // A tap stores the button's title and id as the value and the option
                            // id.
                            saveVal(field, title, id);
                        }
                    });

                    llAddSchedule.addView(viewTypeItem5);

                    break;

                case 8:
                    //日期选择(/年/月)
                    viewTypeItem = View.inflate(this, R.layout.item_create_file_type_0, null);
                    IconTextView ictvCrmItemCreateFileType0TitleDay = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                    final IconTextView ictvCrmItemCreateFileType0ValDay = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                    LinearLayout lineDay = (LinearLayout) viewTypeItem.findViewById(R.id.ll_crm_item_create_file);
                    IconTextView iv = viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_next);
                    iv.setVisibility(View.VISIBLE);
                    viewTypeItem.setTag(id);
                    lineDay.setTag(type);
                    ictvCrmItemCreateFileType0TitleDay.setTag(is_required);
                    if ("1".equals(is_required)) {
                        ictvCrmItemCreateFileType0TitleDay.setTextLeft("*");
                    } else {
                        ictvCrmItemCreateFileType0TitleDay.setTextLeft(" ");
                    }
                    ictvCrmItemCreateFileType0TitleDay.setTextRight(title);
                    if (StringUtil.isNotEmpty(tip_words)) {
                        ictvCrmItemCreateFileType0ValDay.setHint(tip_words);
                    }
                    if (newRow != null && newRow.size() > 0) {
                        if (id.equals(newRow.get("field_id")+"")) {

                        }
                    }

                    // Single date pick; the date text becomes the stored value.
                    lineDay.setOnClickListener(new AddScheduleActivity$8(this, field, ictvCrmItemCreateFileType0ValDay));
                    llAddSchedule.addView(viewTypeItem);

                    break;

                case 9:

                    //相册(+拍照)
                    viewTypeItem = View.inflate(this, R.layout.item_detail_create_file_type_0, null);
                    IconTextView ictvCrmItemCreateFileType0TitlePhoto = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                    IconTextView ictvCrmItemCreateFileType0ValPhoto = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                    viewTypeItem.findViewById(R.id.view_place).setVisibility(View.VISIBLE);

                    // The value text is hidden, and the photo grid shows the field's content
                    // instead.
                    ictvCrmItemCreateFileType0ValPhoto.setVisibility(View.GONE);

                    //解除xml布局的约束
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ictvCrmItemCreateFileType0TitlePhoto.setLayoutParams(layoutParams);
                    final P2PSRecyclerView mRclTop = (P2PSRecyclerView) viewTypeItem.findViewById(R.id.prcl_top);


                    ictvCrmItemCreateFileType0TitlePhoto.setTextRight(title);
                    ictvCrmItemCreateFileType0TitlePhoto.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                    ictvCrmItemCreateFileType0TitlePhoto.setTextLeftColor(ResUtils.getColor(R.color.icon_red));
                    if ("1".equals(is_required)) {
                        ictvCrmItemCreateFileType0TitlePhoto.setTextLeft("*");
                    } else {
                        ictvCrmItemCreateFileType0TitlePhoto.setTextLeft(" ");
                    }


                    // Starts with an empty list when the field has no file_information key.
                    ArrayList<HashMap<String, Object>> fileInformationArray = new ArrayList<HashMap<String, Object>>();
                    if (field.containsKey("file_information")) {
                        fileInformationArray = (ArrayList<HashMap<String, Object>>) field.get("file_information");

                    }

                    final ListPhotoAdapter listPhotoAdapter = new ListPhotoAdapter(mContext);
                    listPhotoAdapter.bindData(fileInformationArray, 1);
                    // Four thumbnails per grid row.
                    mRclTop.setLayoutManager(new GridLayoutManager(mContext, 4));
                    mRclTop.setAdapter(listPhotoAdapter);

                    // The loop index is captured so the callbacks re-read mData.get(finalJ) on
                    // each tap. updateType9 replaces the field's file list, and reading it at tap
                    // time sees the new list.
                    int finalJ = i;
                    type9VIew.put(""+finalJ,listPhotoAdapter);
                    listPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int postion, @NonNull Bundle bundle) {


                            Map<String, Object> map = mData.get(finalJ);
                            ArrayList<HashMap<String, Object>> fileInformationArray = new ArrayList<HashMap<String, Object>>();
                            if (map.containsKey("file_information")) {
                                fileInformationArray = (ArrayList<HashMap<String, Object>>) map.get("file_information");

                            }
                            PictureUtils.previewBigImg(mContext, postion, fileInformationArray);

                        }
                    });


                    // Opens the photo screen with this row's index as childPosition and the field
                    // id, both of which come back in the DATA_TYPE9 event; level_id is sent as
                    // template_id. Navigation happens only when the location permission check
                    // returns true.
                    listPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int postion, @NonNull Bundle bundle) {

                            Map<String, Object> map = mData.get(finalJ);
                            ArrayList<HashMap<String, Object>> fileInformationArray = new ArrayList<HashMap<String, Object>>();
                            if (map.containsKey("file_information")) {
                                fileInformationArray = (ArrayList<HashMap<String, Object>>) map.get("file_information");

                            }

                            ArrayList<HashMap<String, Object>> son = (ArrayList<HashMap<String, Object>>) map.get("son");
                            bundle.putString("title", map.get("title") + "");

                            bundle.putString("class", "0");
                            bundle.putString("upload_type", map.get("upload_type") + "");
                            bundle.putInt("childPosition", finalJ);
                            bundle.putString("taskid", recordId);
                            bundle.putString("fromType", "0");
                            //发送字段的模板id
                            bundle.putString("template_id", level_id);
                            bundle.putString("fieldid", map.get("id") + "");
                            bundle.putSerializable("son", son);
                            bundle.putSerializable("allData", fileInformationArray);
                            bundle.putString("type", PhotoEntity.HOSPITAL_DEV);
                            bundle.putString("from", "/p2pscrm/activity/activity/create/CreateActivity");
                            if (PermissionUtil.checkPermissions(AddScheduleActivity.this,
                                    0, R.drawable.img_popup_confirmposition,
                                    ResUtils.getString(com.sellevik.p2pscomp.R.string.permission_localtion),new PermissionUtil.PermissionDeniedMsg(){
                                        @Override
                                        public String setDenieDialog() {
                                            return "拒绝这个权限后你将不能使用完整功能的软件";
                                        }
                                    }, PermissionUtil.LOCATION)) {
                                navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", bundle);

                            }

                        }
                    });


                    llAddSchedule.addView(viewTypeItem);

                    break;

                case 11:
                    //日期区间
                    viewTypeItem = View.inflate(this, R.layout.item_create_file_type_11, null);

                    IconTextView tv_item_type11_title = viewTypeItem.findViewById(R.id.ictv_item_type11_title);
                    LinearLayout layTypeEleven = (LinearLayout) viewTypeItem.findViewById(R.id.ll_crm_item_create_file);
                    final IconTextView tvCRMItemTable_FieldmonthNum = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_type11_date_num);


                    final IconTextView ictvCrmItemType11DateStart = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_type11_start_date);
                    final IconTextView ictvCrmItemType11DateEnd = (IconTextView) viewTypeItem.findViewById(R.id.ictv_crm_item_type11_end_date);

                    viewTypeItem.setTag(id);
                    layTypeEleven.setTag(type);
                    tv_item_type11_title.setTag(is_required);
                    if ("1".equals(is_required)) {
                        tv_item_type11_title.setTextLeft("*");
                    } else {
                        tv_item_type11_title.setTextLeft(" ");
                    }

                    tv_item_type11_title.setTextRight(title);
                    // Hints need both halves: "from,to" sets the start hint to "from" and the end
                    // hint to "to". Tip words without a comma set no hint.
                    if (StringUtil.isNotEmpty(tip_words)) {
                        if (tip_words.contains(",")) {
                            String[] split = tip_words.split(",");
                            ictvCrmItemType11DateStart.setHint(split[0]);
                            ictvCrmItemType11DateEnd.setHint(split[1]);
                        }
                    }

                    // A filled range "S,E" restores start S and end E and stores "S,E" as the
                    // value. A value without a comma, or with nothing after it, is not restored,
                    // and the duration count is not recomputed here.
                    if (newRow != null && newRow.size() > 0) {
                        if (id.equals(newRow.get("field_id")+"")) {

                            if (StringUtil.isNotEmpty(newRow.get("option_val") + "")) {

                                if ((newRow.get("option_val") + "").contains(",")) {
                                    String[] split = (newRow.get("option_val") + "").split(",");
                                    if (split != null) {
                                        if (split.length > 1) {


                                            ictvCrmItemType11DateStart.setText(split[0]);
                                            ictvCrmItemType11DateEnd.setText(split[1]);
                                            saveVal(field, split[0] + "," + split[1], "");
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // One listener serves both date views and tells them apart by identity; the
                    // count view receives the computed duration.
                    AddScheduleActivity$11 onClickListenerD = new AddScheduleActivity$11(this, ictvCrmItemType11DateStart, field, ictvCrmItemType11DateEnd, tvCRMItemTable_FieldmonthNum);
                    ictvCrmItemType11DateStart.setOnClickListener(onClickListenerD);
                    ictvCrmItemType11DateEnd.setOnClickListener(onClickListenerD);
                    llAddSchedule.addView(viewTypeItem);

                    break;

                case 18:
                    //商品区间  CRM_FILE_TYPE_0
                    viewTypeItem = View.inflate(this, R.layout.item_create_file_type_0, null);
                    IconTextView ictvItemCreateFileType0Title = viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_title);
                    final IconTextView ictvItemCreateFileType0ValGood = viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_type0_val);
                    LinearLayout llCrmItemCreateFile = (LinearLayout) viewTypeItem.findViewById(R.id.ll_crm_item_create_file);
                    IconTextView ictvCrmItemCreateFileNextProduct = viewTypeItem.findViewById(R.id.ictv_crm_item_create_file_next);
                    ictvCrmItemCreateFileNextProduct.setVisibility(View.VISIBLE);
                    viewTypeItem.setTag(id);
                    llCrmItemCreateFile.setTag(type);
                    ictvItemCreateFileType0Title.setTag(is_required);
                    if ("1".equals(is_required)) {
                        ictvItemCreateFileType0Title.setTextLeft("*");
                    } else {
                        ictvItemCreateFileType0Title.setTextLeft(" ");
                    }
                    ictvItemCreateFileType0Title.setTextRight(title);

                    if (StringUtil.isNotEmpty(tip_words)) {
                        ictvItemCreateFileType0ValGood.setHint(tip_words);
                    }


                    if (newRow != null && newRow.size() > 0) {
                        if (id.equals(newRow.get("field_id") + "")) {

                            ArrayList<String> optionIds = new ArrayList<>();

                            String field_option_id = newRow.get("field_option_id") + "";
                            if (StringUtil.isNotEmpty(field_option_id)) {
                                if (field_option_id.contains(",")) {
                                    String[] split = field_option_id.split(",");
                                    for (int i1 = 0; i1 < split.length; i1++) {
                                        optionIds.add(split[i1]);
                                    }
                                } else {
                                    optionIds.add(field_option_id);
                                }
                            }

                        }
                    }
                    // i is this row's index in mData, passed on as childPosition.
                    llCrmItemCreateFile.setOnClickListener(new AddScheduleActivity$12(this, field, ictvItemCreateFileType0ValGood, i));
                    llAddSchedule.addView(viewTypeItem);

                    break;

            }
        }
        // A divider line closes the form after the last row.
        View viewTypeItem = View.inflate(this, R.layout.component_line, null);
        llAddSchedule.addView(viewTypeItem);
    }


    /**
     * Lists the field's options with the one at singleSelectPostion checked. On confirm it shows
     * the chosen text, keeps its index for the next opening and stores the text and option id. The
     * dialog closes on confirm and cancel alike.
     */
    final void singleDialog(final TextView ictvCrmItemCreateFileType0ValSingle, final Map<String, Object> field) {
        final int[] choosePosition2 = {-1};
        ArrayList<SelectorModel> selectorModels2 = new ArrayList<>();
        ArrayList<Map<String, Object>> options = (ArrayList<Map<String, Object>>) field.get("options");
        String select = field.get("singleSelectPostion") + "";
        for (int xString = 0; xString < options.size(); xString++) {

            // Positions are compared as strings, so a stored Integer 2 checks the option at index
            // 2.
            SelectorModel selectorModel = new SelectorModel(options.get(xString).get("option_val") + "", (xString + "").equals(StringUtil.checkVal(select)), options.get(xString).get("id") + "");


            selectorModels2.add(selectorModel);
        }

        new SingleDialog(mContext, R.style.dialog, selectorModels2, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle data) {

                if (isConfirm) {
                    String title = data.getString("title");
                    choosePosition2[0] = data.getInt("index_list");
                    String id = data.getString("id");
                    ictvCrmItemCreateFileType0ValSingle.setText(title);
                    field.put("singleSelectPostion", choosePosition2[0]);
                    saveVal(field, title, id);

                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();

    }

    /**
     * Same flow for several choices: options whose index is in multipleSelectPostion start
     * checked, and a confirm stores the chosen texts and ids as comma lists.
     */
    final void multipleDialog(final TextView ictvCrmItemCreateFileType0ValMultiple, final Map<String, Object> field) {

        ArrayList<Map<String, Object>> ListOption = (ArrayList<Map<String, Object>>) field.get("options");
        final ArrayList<Integer>[] multipleSelectPostion = new ArrayList[]{new ArrayList<>()};
        ArrayList<Integer> multipleSelectPostion1 = (ArrayList<Integer>) field.get("multipleSelectPostion");

        // A field that was never confirmed has no positions, so nothing starts checked.
        if (multipleSelectPostion1 == null) {
            multipleSelectPostion1 = new ArrayList<>();
        }
        ArrayList<SelectorModel> selectorModels1 = new ArrayList<>();
        for (int i = 0; i < ListOption.size(); i++) {
            SelectorModel selectorModel = new SelectorModel();
            selectorModel.setTitle(ListOption.get(i).get("option_val") + "");
            selectorModel.setId(ListOption.get(i).get("id") + "");

            for (int i1 = 0; i1 < multipleSelectPostion1.size(); i1++) {

                // The stored Integer is unboxed for the comparison with the int index.
                if (multipleSelectPostion1.get(i1) == i) {
                    selectorModel.setSelect(true);
                }
            }
            selectorModels1.add(selectorModel);
        }

        new MultipleDialog(mContext, R.style.dialog, selectorModels1, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle data) {

                if (isConfirm) {
                    // A missing index list is treated as empty, which stores empty text and ids.
                    multipleSelectPostion[0] = data.getIntegerArrayList("index_list");
                    if (multipleSelectPostion[0] == null) {
                        multipleSelectPostion[0] = new ArrayList<>();
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder usId = new StringBuilder();
                    // Texts and ids are joined in the dialog's index order: indexes [0, 2] over
                    // options A, B and C with ids 1, 2 and 3 give "A,C" and "1,3".
                    for (int i = 0; i < multipleSelectPostion[0].size(); i++) {

                        if (stringBuilder.length() == 0) {
                            stringBuilder.append(selectorModels1.get(multipleSelectPostion[0].get(i)).getTitle());
                            usId.append(selectorModels1.get(multipleSelectPostion[0].get(i)).getId());
                        } else {

                            stringBuilder.append(",");
                            stringBuilder.append(selectorModels1.get(multipleSelectPostion[0].get(i)).getTitle());
                            usId.append(",");
                            usId.append(selectorModels1.get(multipleSelectPostion[0].get(i)).getId());
                        }

                    }
                    ictvCrmItemCreateFileType0ValMultiple.setText(stringBuilder.toString());
                    // The confirmed positions replace the stored ones, so the next opening checks
                    // exactly these.
                    field.put("multipleSelectPostion", multipleSelectPostion[0]);
                    saveVal(field, stringBuilder.toString(), usId.toString());

                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();

    }

    //日期选择

    final void dateSelector(final Map<String ,Object> field ,final TextView startView, final TextView endView, final IconTextView ictvDateNum, final String type) {
        // Shared picker for single dates (endView null, tag "8"), range starts (endView null, tag
        // "11") and range ends (endView set, tag "11"). An end pick made before any start only
        // shows a toast.
        if (StringUtil.isEmpty(startView.getText()+"")&&endView!=null){
            ToastUtils.normal(R.string.select_start_date);
            return;
        }
        // date_format sets the wheels in the library's year, month, day, hour, minute, second
        // order. "1" shows year and month, "2" adds the day, "3" adds hour and minute, and any
        // other value acts as "2".
        final String date_format = field.get("date_format")+"";
        boolean[] types;
        switch (date_format) {
            case "1":
                types = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                types = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                types = new boolean[]{true, true, true, true, true, false};
                break;
            default: types = new boolean[]{true, true, true, false, false, false};break;
        }

        Calendar calendar = Calendar.getInstance();
        // The bounds of the pickable range come from ViewUtils, and the picker opens on the
        // current time.
        Calendar dateStartCalendar = ViewUtils.getDateStartCalendar();
        Calendar dateEndCalendar = ViewUtils.getDateEndCalendar();

        // The picker's title asks for a start date when endView is null and for an end date
        // otherwise.
        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // An end earlier than the start, both read with the same pattern, is refused with
                // a toast and nothing changes. An equal time is accepted.
                if (endView != null) {

                    //判断结束时间>开始时间
                    long mill=getMills(startView.getText() + "",date_format);
                    if (date.getTime() < mill) {
                        ToastUtils.normal(R.string.start_date_more_than_end_date);
                        return;
                    } else {
                        endView.setText(getTime(date, date_format));

                    }
                } else {

                    // A start pick only shows the text; for a range, the stored value is also
                    // reset to empty text and id.
                    startView.setText(getTime(date, date_format));
                    if ("11".equals(type)) {
                        // A new start date clears the end date, so the range is picked again and checked.
                        CreateHospitalDevActivity.clearRangeEnd(startView);
                        saveVal(field, "", "");
                    }
                }

                //本地算出时长后才在此校验时长上限
                boolean durationComputed=false;
                // The two flags split the storing between paths. With a server request, the
                // callback stores the pair after its own limit check; only a locally computed
                // count is checked against duration further down.
                boolean workDayRequested=false;


                if ("11".equals(type)) {
                    //如果是时间区间
                    if (endView != null) {

                        String is_relation_work = field.get("is_relation_work")+"";
                        String is_duration_limit = field.get("is_duration_limit")+"";
                        String duration = field.get("duration")+"";

                        // Both texts are read after the start or end was set above, so they hold
                        // the latest pair.
                        String startDate=startView.getText()+"";
                        String endDate=endView.getText()+"";
                        //关联考勤且非小时格式时，请求工作日天数
                        if ("1".equals(is_relation_work)&&!"3".equals(date_format)){
                            // Work-day counting asks the server, except for the hour format, which
                            // is always counted locally.
                            workDayRequested=true;

                            HashMap<String,Object>map=new HashMap<>();
                            map.put("start_date",startDate);
                            map.put("end_date",endDate);
                            PublicNet publicNet=new PublicNet();
                            // Runs after the picker callback has returned. It shows the server's
                            // workDay count; when is_duration_limit is "1" and the count exceeds
                            // duration, it clears the end and returns before storing. Otherwise it
                            // stores "start,end".
                            publicNet.getWorkDay(mContext,map, new IHttpCallback() {
                                @Override
                                public void onNext(int retCode, String msg, String retData) {
                                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(retData);
                                    String workDay = stringObjectMap.get("workDay")+"";
                                    // Nothing is shown or stored when no count view was given.
                                    if (ictvDateNum!=null) {

                                        ictvDateNum.setTextLeft(StringUtil.checkVal(workDay));
                                        String value;
                                        if ("8".equals(type)) {
                                            value=startView.getText()+"";
                                        } else {
                                            value=startView.getText() + "," + endView.getText();
                                        }


                                        if ("11".equals(type)&&"1".equals(field.get("is_duration_limit")+"")){
                                            // Both numbers go through Double.parseDouble, so a
                                            // non-numeric duration or count throws inside the
                                            // callback.
                                            double temp=Double.parseDouble(field.get("duration")+"");
                                            if (temp<Double.parseDouble(ictvDateNum.gettextLeft()+"")){

                                                endView.setText("");
                                                ToastUtils.normal("时长需小于"+temp+ictvDateNum.gettextRight()+"！");
                                                return;
                                            }
                                        }

                                        saveVal(field, value, "");


                                    }
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });

                        }else {

                            long startM = 0;
                            long endM = 0;
                            // These parse patterns must match the ones used by getTime. "2" and
                            // any unknown format share the day pattern, and "3" still reaches its
                            // own case even though it follows default.
                            switch (date_format) {
                                case "1":

                                    startM = TimeUtils.string2Millis(startDate, "yyyy-MM");
                                    endM = TimeUtils.string2Millis(endDate, "yyyy-MM");
                                    break;
                                case "2":
                                default:

                                    startM = TimeUtils.string2Millis(startDate, "yyyy-MM-dd");
                                    endM = TimeUtils.string2Millis(endDate, "yyyy-MM-dd");
                                    break;
                                case "3":

                                    startM = TimeUtils.string2Millis(startDate, "yyyy-MM-dd HH:mm");
                                    endM = TimeUtils.string2Millis(endDate, "yyyy-MM-dd HH:mm");
                                    break;
                            }
                            // The hour format gets an hour count and every other format a day
                            // count, both from DayUtils.
                            if ("3".equals(date_format)) {
                                String day = DayUtils.millTOHour_Date(startM, endM, 1);
                                ictvDateNum.setTextLeft(day);
                            } else {
                                String day = DayUtils.millTOHour_Date(startM, endM, 2);
                                ictvDateNum.setTextLeft(day);

                            }
                            durationComputed=true;
                        }
                        // The unit is set right away on both paths, so it is in place before any
                        // server count arrives.
                        if ("3".equals(date_format)) {
                            ictvDateNum.setTextRight("小时");
                        } else {
                            ictvDateNum.setTextRight("天");
                        }
                    }


                }
                // Stores only after a single date or a range end; a range start reaches here with
                // endView null and skips this block.
                if (endView!=null||"8".equals(type)) {
                    String value;
                        if ("8".equals(type)){
                            value = startView.getText() + "" ;

                        }else {
                            value = startView.getText() + "," + endView.getText();
                        }
                    // Only a local count is checked here. With duration 3 and a count of 5, the
                    // end is cleared, a toast names the limit with its unit, and nothing is
                    // stored.
                    if (durationComputed){

                        if ("1".equals(""+field.get("is_duration_limit"))){
                            double temp=Double.parseDouble(""+field.get("duration"));
                            if (temp<Double.parseDouble(""+ictvDateNum.gettextLeft())){

                                endView.setText("");
                                ToastUtils.normal("时长需小于"+temp+ictvDateNum.gettextRight()+"！");
                                return;
                            }
                        }
                    }
                    // On the server-workday path the range is stored by the callback after its
                    // check.
                    if (!workDayRequested) {
                        saveVal(field, value, "");
                    }


                }

            }

        })
                .setType(types)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(calendar)
                .setRangDate(dateStartCalendar, dateEndCalendar)//设置可选时间区间
                .setTitleText(ResUtils.getString(endView==null?R.string.select_start_date:R.string.select_end_date))
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color)).build().show();
    }

    //获取usrval并且处理成String
    private String getUSRVAL(Map<String, Object> map) {

        // A missing value becomes the string "null" before checkVal sees it.
        return StringUtil.checkVal(map.get(BaseConstants.USRVAL) + "");
    }

    private void saveVal(Map<String, Object> map, String title, Object id) {

        // The single place where input is stored: USRVAL holds the shown text and USRVAL_ID the
        // option id or ids, and getFieldData reads both back. The id may be a string or, for goods
        // rows, the list delivered by the selection event.
        map.put(BaseConstants.USRVAL, title);
        map.put(BaseConstants.USRVAL_ID, id);
    }
    //获取时间

    private String getTime(Date date, String date_format) {
        // These patterns must stay the same as in getMills and in the parses in dateSelector, or
        // stored texts no longer convert back to times. SimpleDateFormat uses the device's default
        // locale and time zone.
        LogUtils.debug("getTime()");
        String pattern;

        switch (date_format){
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
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Inverse of getTime, turning a shown date back into milliseconds for the start-before-end
     * check.
     */
    private long getMills(String s, String date_format) {

        LogUtils.debug("getMills()");
        String pattern;

        switch (date_format){

            case "1":
                pattern = "yyyy-MM";
                break;
            case "2":
                pattern = "yyyy-MM-dd";

                break;
            case "3":
                pattern = "yyyy-MM-dd HH:mm";

                break;
            default:pattern="yyyy-MM-dd";
        }
        return  TimeUtils.string2Millis(s,pattern);


    }

    /**
     * Click body run by the closure. It first runs the base activity's click handling through
     * super$onClick, because a static method cannot call super, then opens the level dialog when
     * the level row was tapped.
     */
    static final void onClick_aroundBody0(AddScheduleActivity activity, View view, JoinPoint joinPoint) {
        activity.super$onClick(view);

        int viewId = view.getId();

        if (viewId == R.id.ll_schedule) {
            activity.singleScheduleDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Same wrapping as the row listeners: the click becomes a join point and a closure handed
        // to RepeatClickAspect.throttleClick, and any throwable is rethrown unchanged.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new AddScheduleActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Lets the user switch the level being filled, enabling only the levels allowed from
     * fillLevel.
     */
    private void singleScheduleDialog() {
        final int[] choosePosition2 = {-1};
        ArrayList<SelectorModel> selectorModels2 = new ArrayList<>();
        String select = saveMap.get("singleSelectPostion") + "";
        int getToLevel = JsonUtils.getMapInt(levelDetail, "setting_level");
        int lastStatus = JsonUtils.getMapInt(levelDetail, "flow_level");
        // Nothing opens before the level list has loaded.
        if (lists == null) {
            return;
        }
        for (int i = 0; i < lists.size(); i++) {

            Map<String, Object> map = lists.get(i);

            String index = map.get("level") + "";

            boolean enable = false;
            // Enable rules, with fill taken from fillLevel. Without setting_level, the filled
            // level is enabled, and so is the next one unless status is "1". With setting_level,
            // if flow_level equals fill only the next level can be enabled; if setting_level
            // equals fill only fill itself can be; otherwise the rule without setting_level
            // applies. In the first two cases the level is enabled only when status is not "1".
            // For example, setting_level 5, flow_level 2, fillLevel "2" and status "3" enable only
            // level "3".
            int fill = StringUtil.parseInt(fillLevel);
            if (getToLevel > 0) {
                if (lastStatus == fill) {

                    fill += 1;
                    enable = index.equals(fill + "")&&!"1".equals(status);

                } else if (getToLevel == fill) {
                    enable = index.equals(fill + "")&&!"1".equals(status);

                } else {
                    if (index.equals(fillLevel)) {
                        enable = true;

                    } else {
                        fill += 1;
                        enable = index.equals(fill + "")&&!"1".equals(status);

                    }
                }
            } else {

                if (index.equals(fillLevel)) {
                    enable = true;

                } else {
                    fill += 1;
                    enable = index.equals(fill + "")&&!"1".equals(status);

                }
            }


            String showName = JsonUtils.getMapStr(map, "level_name") + " " + JsonUtils.getMapStr(map, "name");
            // The level equal to setting_level gets a suffix and is always disabled, overriding
            // the rules above.
            if (index.equals(getToLevel+"")){
                showName+="(通过流向判断)";
                enable=false;

            }

            // The checked row is the index saved by the last confirmed choice, not the loaded
            // level.
            SelectorModel selectorModel = new SelectorModel(showName, (i + "").equals(StringUtil.checkVal(select)), map.get("id") + "", enable);

            selectorModels2.add(selectorModel);
        }

        new SingleDialog(mContext, R.style.dialog, selectorModels2, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle data) {
                if (isConfirm) {

                    String title = data.getString("title");
                    choosePosition2[0] = data.getInt("index_list");
                    String id = data.getString("id");
                    // Confirming sets level_id and looks up its level in lists, updates the label
                    // and reloads the fields. The reload drops any input typed for the previous
                    // level; fillLevel is left as it was.
                    level_id = id;
                    for (int i = 0; i < lists.size(); i++) {
                        if (level_id.equals(lists.get(i).get("id") + "")) {
                            level = lists.get(i).get("level") + "";
                        }
                    }

                    tvText.setText(title);
                    saveMap.put("singleSelectPostion", choosePosition2[0]);
                    getDevelopmentFieldList(id);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();


    }


    //保存
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // With the keyboard showing, the first tap only hides it, and the save runs on the next
        // tap.
        if (SoftKeyboardUtil.isSoftShowing(this)) {
            SoftKeyboardUtil.hideShowKeyboard(this);
            return;
        }
        getFieldData();

    }

    //开始保存
    private void getFieldData(){
        // Checks required fields in form order and stops at the first failure with a toast, so
        // nothing is sent. It then builds one entry per field with id, type, options_id and
        // option_val.
        if (mData == null) {
            return;
        }
        ArrayList<Map<String, Object>> maps = new ArrayList<>();
        maps.clear();

        for (int i1 = 0; i1 < mData.size(); i1++) {
            Map<String, Object> stringObjectMap = mData.get(i1);

            String fieldId = stringObjectMap.get("id")+"";

            String field_id=""+fieldId;
            String title=""+stringObjectMap.get("title");
            String type=""+stringObjectMap.get("type");
            String is_required=""+stringObjectMap.get("is_required");
            String options_id= StringUtil.checkVal(""+stringObjectMap.get(BaseConstants.USRVAL_ID));
            String option_val=StringUtil.checkVal(""+stringObjectMap.get(BaseConstants.USRVAL));
            ArrayList<Map<String, Object>> file_information = JsonUtils.getArray(stringObjectMap, "file_information");


            // Non-required fields skip every check, min_character included. Type 9 needs at least
            // one file; types 3, 4 and 8 need text, with 3 and 4 also needing at least
            // min_character characters counted on the untrimmed text. Type 11 needs the stored
            // pair, and the rest need an option id.
            if ("1".equals(is_required)) {

                if ("9".equals(type)) {
                    if (file_information.size() == 0) {
                        ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                        return;
                    }
                } else if ("3".equals(type)||"4".equals(type)||"8".equals(type)) {

                    if (StringUtil.isEmpty(option_val)) {
                        ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                        return;
                    }
                    if ("3".equals(type)||"4".equals(type)){

                        if (StringUtil.isNotEmpty(option_val) ) {
                            int minCharacter = JsonUtils.getMapInt(stringObjectMap, "min_character");
                            if (option_val.length()<minCharacter){
                                ToastUtils.normal("\""+title+"\"输入字符长度需不少于"+minCharacter);
                                return;
                            }
                        }
                    }
                } else if ("11".equals(type)) {


                    if (StringUtil.isEmpty(option_val) ) {

                            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                            return;
                    }
                } else {
                    if (StringUtil.isEmpty(options_id)) {
                        if (!"9".equals(type)) {
                            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                            return;
                        }
                    }
                }
            }
            ArrayMap<String , Object> customItem = new ArrayMap<>();
            customItem.put("id",field_id);
            customItem.put("type",type);


            // Goods rows send options_id as a comma list when the stored id is a list, so ["7",
            // "8"] gives "7,8"; any other stored id gives an empty string.
            if ("18".equals(type)){
                customItem.put("options_id","");

                if ( stringObjectMap.get(BaseConstants.USRVAL_ID)instanceof ArrayList){
                    ArrayList<String >usfortest=(ArrayList<String >) stringObjectMap.get(BaseConstants.USRVAL_ID);
                    String tempusrids="";
                    for (int i = 0; i < usfortest.size(); i++) {
                        String temp = usfortest.get(i);
                        if ((usfortest.size()-1)==i){
                            tempusrids+=temp;
                        }else {

                            tempusrids+=temp+",";
                        }
                    }
                    customItem.put("options_id",tempusrids);
                }
            }else {
                customItem.put("options_id",options_id);

            }
            customItem.put("option_val",option_val);

            // Photo rows send their file list as option_val in place of the text.
            if ("9".equals(type)) {
                customItem.put("option_val",file_information);
            }

            maps.add(customItem);
        }
        // The entries go out as one JSON string under custom_json.
        saveData(JsonUtils.gsonString(maps));
    }

    /**
     * Posts the form with the current level and level_id. On retCode 0 it broadcasts REFRESH and
     * closes the screen; the server message is toasted whatever the code.
     */
    private void saveData(String jsonString) {
        HashMap<String, Object> jsonObject = new HashMap<>();

        jsonObject.put("id", recordId);
        jsonObject.put("level", level);
        jsonObject.put("level_id", level_id);
        jsonObject.put("custom_json", jsonString);
        LogUtils.normal(JsonUtils.gsonString(jsonObject));

        RequestBody body = BodyUtils.formAesBody(jsonObject);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .addSchedule(body), true,false, new IHttpCallback() {
            @Override
            public void onNext(int retCode, String msg, String retData) {

                if (retCode == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.REFRESH));
                    finish();
                }
                ToastUtils.normal(msg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Goods result: the Bundle in the event object holds the names and the field id, and the
        // event data holds the detail list, which is stored as the field's id. Names are joined
        // with new lines, so A and B show as "A\nB".
        if (event.getCode() == EC.CRM.SELECT_GOODS_PHOTO) {

            //选中商品的回调
            ArrayList<HashMap<String, Object>> getGoodDetailList = new ArrayList<>();
            getGoodDetailList.clear();
            ArrayList<String> goodsId = new ArrayList<>();
            goodsId.clear();
            Bundle bundle = (Bundle) event.getObject();
            getGoodDetailList = (ArrayList<HashMap<String, Object>>)event.getData();

            ArrayList<String> goodNames = bundle.getStringArrayList("selectGoodname");
            String field_id = bundle.getString("field_id");

            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < goodNames.size(); i++) {

                if (stringBuilder.length() == 0) {
                    stringBuilder.append(goodNames.get(i));
                } else {

                    stringBuilder.append("\n");
                    stringBuilder.append(goodNames.get(i));
                }
            }
           updateViewById(field_id,stringBuilder.toString(),getGoodDetailList);
        }

        // Photo result: files saved in the local photo table under type, cls, taskid and fieldid
        // are turned into upload entries. Those entries are written to the field whose id matches
        // and rebound into the grid at childPosition.
        if (event.getCode() == EC.COMP.DATA_TYPE9) {
            //type9
            ArrayList<Map<String, Object>> mPhotoModels = new ArrayList<>();
            Bundle bundle = (Bundle) event.getData();

            int pos = bundle.getInt("childPosition");

            String type = bundle.getString("type");
            String id = bundle.getString("taskid", "0");
            String field_id = bundle.getString("fieldid", "0");
            String cls = bundle.getString("cls", "0");
            String fromType = bundle.getString("fromType", "0");


            // The lookup keys are the ones the photo screen put in the event bundle, with "0" for
            // any key that is missing.
            PhotoEntity photoEntity = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(type, cls, id, field_id);
            ArrayList<HashMap<String, Object>> uploadfilelist = new ArrayList<>();
            ArrayList<HashMap<String, Object>> uploadfilelistTemp = new ArrayList<>();

            // No stored entry leaves the list empty, which clears the field's files.
            if (photoEntity != null) {
                mPhotoModels.clear();
                uploadfilelistTemp.clear();
                LogUtils.debug("receiveEvent==" + photoEntity.photo_json);
                Map<String, Object> map = JsonUtils.jsonToMap(photoEntity.photo_json);
                Set<String> strings = map.keySet();
                for (String index : strings) {
                    Map<String, Object> photoRecord = JsonUtils.getMap(map, index);
                    Map<String, Object> json_data = new HashMap<>();
                    if (photoRecord.containsKey("json_data")) {
                        json_data = JsonUtils.getMap(photoRecord, "json_data");
                    }

                    Map<String, Object> photo = new HashMap<>();
                    if (photoRecord.containsKey("photo")) {
                        photo = JsonUtils.getMap(photoRecord, "photo");
                    }
                    //文件

                    mPhotoModels.add(photo);
                    //文件
                    HashMap<String, Object> uploadFile = new HashMap<>();
                    uploadFile.put("file_url", photo.get("file_url") + "");
                    uploadFile.put("file_path", photo.get("file_path") + "");
                    uploadFile.put("file_time", photo.get("file_time") + "");
                    uploadFile.put("file_address", StringUtil.checkVal(photo.get("file_address") + ""));
                    uploadFile.put("file_longitude", photo.get("file_longitude") + "");
                    uploadFile.put("file_dimension", photo.get("file_dimension") + "");
                    uploadFile.put("file_source", JsonUtils.getMapStr(photo, "file_source"));
                    uploadFile.put("mobile_brand", JsonUtils.getMapStr(photo, "mobile_brand"));
                    uploadFile.put("platform", JsonUtils.getMapStr(photo, "platform"));
                    uploadFile.put("function_type", JsonUtils.getMapStr(photo, "function_type"));
                    uploadFile.put("json_data", json_data);
                    uploadfilelistTemp.add(uploadFile);

                }
            }
            LogUtils.debug("mPhotoModels.size=" + mPhotoModels.size());

            updateType9(field_id,uploadfilelistTemp,pos);

            // The stored rows are deleted after copying, so a later event with the same keys finds
            // none and yields an empty list.
            mDbConfig.mPhotoDaoDao().delPhotoWhereType(type, cls, id, field_id);
        }
    }

    /**
     * Replaces file_information on every field with the given id and rebinds the adapter
     * registered for pos in type9VIew.
     */
    private void updateType9(String field_id,  ArrayList<HashMap<String, Object>> uploadfilelistTemp, int pos) {


        for (int i = 0; i < mData.size(); i++) {

            Map<String, Object> stringObjectMap = mData.get(i);

            if ((""+stringObjectMap.get("id")).equals(field_id)){

                stringObjectMap.put("file_information",uploadfilelistTemp);
            }
        }
        // pos is the childPosition sent when the photo screen was opened, the same key configList
        // used for this adapter.
        ListPhotoAdapter listPhotoAdapter = (ListPhotoAdapter) type9VIew.get(""+pos);
        listPhotoAdapter.bindData(uploadfilelistTemp);
    }

    //选择单一控件并且保存
    private void updateViewById(String field_id, String useVal, Object usId){
        // Does nothing until a goods row has been tapped. Otherwise it shows the text in that
        // row's view and stores the text and id on every field with the given id.
        if (tempTextView != null) {
            tempTextView.setText(useVal);
            for (int i = 0; i < mData.size(); i++) {

                Map<String, Object> stringObjectMap = mData.get(i);

                if ((stringObjectMap.get("id") + "").equals(field_id)){

                    // saveVal runs for every matching field, not just the first.
                    saveVal(stringObjectMap,useVal,usId);
                }
            }

        }

    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping. The RuntimeException return
     * type lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static click body access to BaseActivity.onClick.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
