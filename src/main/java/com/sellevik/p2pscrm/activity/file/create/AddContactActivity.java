/*
 * Builds an editable contact form from field definitions passed in the launching intent, fills it
 * from saved values, and returns what the user entered as a JSON array. prepareActivity reads the
 * extras, then configList inflates one row per definition in the "son" list, and
 * onBindChildViewHolder wires each row and restores its saved value. Choices made in dialogs, the
 * radio group and organization-picker events go into saveMap and saveMultiSelectMap, keyed by
 * client_custom_id. The toolbar's right button reads those maps and the row widgets back in row
 * order, validates them and finishes with the result. itemWidget keeps the name and phone inputs
 * that a picked phone contact fills, and the organization rows that events update.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.IdValModel;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Other screens open this activity by this route path through ARouter, and pass the extras that
 * initData reads.
 */
@Route(path = "/p2pscrm/activity/file/create/addcontact")
public class AddContactActivity extends BaseActivity {


    @Override
    public int bindLayoutID() {
        // The layout holds the ll_add_contact container that configList fills and the ll_contact
        // section that findView hides.
        return R.layout.activity_contact;
    }

    @Override
    public void prepareActivity() {

        // The order matters. findView must run first because initData passes mLlBaseTopBg to the
        // toolbar setup. initData must run before configList, which renders mSon and restores
        // values from inputDataMap. Without extras, mSon stays an empty list and no rows are
        // drawn.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        configList();
    }

    private LinearLayout mLlBaseTopBg;
    /**
     * mTitle is the form name shown in the toolbar. mCls is parsed to an int that picks the
     * toolbar background.
     */
    private String mTitle;
    private String mCls;
    /**
     * This is package-private because ItemClickListener passes it to the organization picker.
     */
    String client_id;
    LinearLayoutManager linearLayoutManager;
    /**
     * This is the parsed "data" extra. receiveEvent later adds "selectMap"+client_custom_id
     * entries to it.
     */
    private Map<String, Object> mData;
    /**
     * These are the field definitions, one per form row. Each has keys such as type, title,
     * is_required, client_custom_id and optionsList. Starting with an empty list keeps configList
     * and the save loop safe when no extras arrive.
     */
    private List<Map<String, Object>> mSon = new ArrayList<>();

    private void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mData = JsonUtils.jsonToMap(extras.getString("data"));
            String model = extras.getString("model");
            // An index of -1 (the "index" extra is absent) means a new contact. Any other value
            // means editing, and the same value is sent back under "index" in the result.
            position = intent.getIntExtra("index", -1);
            // The definitions come from the "son" array inside the "data" extra. A null result is
            // replaced by an empty list.
            mSon = (JsonUtils.getArray(mData, "son"));
            if (mSon == null) {
                mSon = new ArrayList<>();
            }
            // These are the previously saved values, one map per field. onBindChildViewHolder and
            // radioSelect read their client_custom_id, option_text, select_option and contact_id.
            inputDataMap = JsonUtils.gsonToListMaps(model);
            mTitle = (extras.getString("title"));
            mCls = (extras.getString("class"));
            client_id = (extras.getString("client_id"));

            // Only the toolbar title differs between edit and add mode. Its right button shows the
            // OK text and triggers onToolbarRightClickListener.
            if (position != -1) {//编辑
                initGeneralToolbar(IconUtils.getTopBgForCls(StringUtil.parseInt(mCls), 2), "编辑" + mTitle, getString(R.string.ok), "", mLlBaseTopBg);
            } else {//新增
                initGeneralToolbar(IconUtils.getTopBgForCls(StringUtil.parseInt(mCls), 2), ResUtils.formatString(R.string.new_add_format, mTitle), getString(R.string.ok), "", mLlBaseTopBg);
            }

        }
    }

    private LinearLayout llAddContact;

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        llAddContact = f(R.id.ll_add_contact);
        findViewById(R.id.ll_contact).setVisibility(View.GONE);
    }

    private void configList() {
        // Clearing the container and itemWidget first means a rebuild keeps no stale widget
        // references. Child i of llAddContact must match mSon index i, because the save loop reads
        // the rows back with getChildAt(i).
        llAddContact.removeAllViews();
        itemWidget.clear();
        for (int i = 0; i < mSon.size(); i++) {
            // Each definition is round-tripped through JSON to get a plain Map before its "type"
            // is read. For example, "3" gives 3, which inflates the single-line text layout.
            String son = JsonUtils.gsonString(mSon.get(i));
            Map map = JsonUtils.jsonToMap(son);
            int type = StringUtil.parseInt("" + map.get("type"));


            View itemView = View.inflate(mContext, createViewByType(type), null);

            onBindChildViewHolder(i, itemView, type);
            llAddContact.addView(itemView);
        }
    }


    /**
     * 单选
     */
    private final int TYPE_RADIO_SELECT = 1;
    /**
     * 多选按钮
     */
    private final int TYPE_MULTIPLE_SELECT = 2;
    /**
     * 单行文本
     */
    private final int TYPE_SINGLE_TEXT = 3;
    /**
     * 多行文本
     */
    private final int TYPE_MULTIPLE_TEXT = 4;
    /**
     * 单选按钮
     */
    private final int TYPE_RADIO_BTN = 5;
    /**
     * 电话
     */
    private final int TYPE_TEL = 6;
    /**
     * 日期/时间组件
     */
    private final int TYPE_DATE = 8;
    // 22-身份证
    private final int TYPE_IDENTITY = 22;
    // 组织架构
    private final int TYPE_CHAIN_ARCH = 27;

    /**
     * 必填项在标题前显示星号
     */
    private void isRequired(String isRequired, IconTextView contentView) {
        // Only the exact string "1" marks a field as required. A missing is_required becomes the
        // string "null" through concatenation and gets a blank instead of the star.
        if ("1".equals(isRequired)) {

            contentView.setTextLeft("*");
        } else {
            contentView.setTextLeft(" ");
        }
    }

    /**
     * This is the row index from the "index" extra, not a child position. The result returns it
     * unchanged.
     */
    private int position;
    /**
     * These hold the latest radio-button choice. radioSelect sets them both for the default pick
     * and for each tap.
     */
    private String selectId, selectVal;


    private String multiSelectId;
    private String multiSelectContent;
    /**
     * Per client_custom_id, this holds an IdValModel with comma-joined option ids and labels for
     * multi-select rows. Both restore and multipleDialog write it, and getUserInputData("2") reads
     * it on save.
     */
    private HashMap<String, Object> saveMultiSelectMap = new HashMap<>();
    private JsonObject singleSelectjsonObject = new JsonObject();
    private JsonArray mJsonArray = new JsonArray();
    /**
     * This holds the option indexes from the last confirmed multi-select dialog.
     */
    private ArrayList<Integer> multipleSelectPostion = new ArrayList<>();
    /**
     * 单选的下标
     */
    private int singleSelectPostion = -1;

    /**
     * The value type depends on the row type. A single select stores the option id String, a
     * multi-select an ArrayList of option indexes, a radio group an IdValModel, and an
     * organization row comma-joined structure ids. The map is package-private because
     * ItemClickListener reads the organization ids from it.
     */
    HashMap<String, Object> saveMap = new HashMap<String, Object>();

    /**
     * The keys are "name" for the first text row, "phone" for the first phone-titled text row, and
     * "chain_arch"+client_custom_id for organization rows. onActivityResult and receiveEvent look
     * the widgets up here.
     */
    private Map<String, Object> itemWidget = new LinkedHashMap<>();

    /**
     * The method binds one inflated row: it reads the row's definition, looks up every widget id
     * it might contain, and registers special widgets in itemWidget. It then copies matching saved
     * values into the widgets and finally sets the hints, input rules and click behaviour for the
     * row's type. Lookups for widgets the layout lacks return null, so each type uses only its own
     * widgets.
     */
    public void onBindChildViewHolder(int position, View inflate, int type) {
        String json = JsonUtils.gsonString(mSon.get(position));
        Map data = JsonUtils.jsonToMap(json);
        String title = "" + data.get("title");
        String field = "" + data.get("field");
        String isRequired = "" + data.get("is_required");
        int dataType = StringUtil.parseInt("" + data.get("type"));
        String tipWords = "" + data.get("tip_words");
        LogUtils.debug("title=" + title + " ,type=" + dataType + " ,isRequired=" + isRequired + ",data.get(\"is_required\")==" + data.get("is_required") + " ,field=" + field);
        LinearLayout itemLayout = inflate.findViewById(R.id.ll_crm_item_create_file);
        IconTextView ictvNext = inflate.findViewById(R.id.ictv_crm_item_create_file_next);

        IconTextView ictvTitle = inflate.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        // The radio-group layout shows its title inside the P2PSGroupButton, and the type 5 case
        // sets it there.
        if (type != 5) {
            ictvTitle.setTextRight(title);
            isRequired(isRequired, ictvTitle);
        }
        IconTextView ictvContent = inflate.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        SensitiveEditText set_crm_item_create_file_type3_val = inflate.findViewById(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText etType3Val = inflate.findViewById(R.id.et_crm_item_create_file_type3_val);
        // When the layout wraps its input in a SensitiveEditText, the wrapped input replaces the
        // plain lookup. Text, digit rules and restored values then all go to the field the user
        // types in.
        if (set_crm_item_create_file_type3_val != null) {
            etType3Val = set_crm_item_create_file_type3_val.getInput();
        }
        P2PSGroupButton pgBtn = inflate.findViewById(R.id.pgbtn_create_file);
        AppCompatEditText etType6AreaCode = inflate.findViewById(R.id.et_crm_item_create_flie_type6_area_code);
        AppCompatEditText etType6TelNum = inflate.findViewById(R.id.et_crm_item_create_flie_type6_tel_num);

        LogUtils.debug("*********" + JsonUtils.gsonString(inputDataMap));
        LogUtils.debug("jsonStr=" + json);
        // Only single-line text rows take part in contact-book filling.
        if (dataType == TYPE_SINGLE_TEXT) {
            ImageView ivBook = inflate.findViewById(R.id.iv_book);
            // The first row is treated as the contact name only when it is a single-line text
            // field. Its book icon starts the phone-contact pick.
            if (position == 0) {
                itemWidget.put("name", etType3Val);
                ivBook.setVisibility(View.VISIBLE);
                ivBook.setOnClickListener(new ContactPickClickListener(this));
            } else {
                // Only the first later text row whose title contains one of these words becomes
                // "phone". For example, a row titled "联系电话" matches "电话", and later matching rows
                // are skipped by the containsKey check.
                if (!itemWidget.containsKey("phone")) {
                    List<String> phoneKeys = new ArrayList<>(Arrays.asList("手机号", "联系方式", "电话", "电话号码", "联系电话", "固定电话", "座机", "家庭电话", "总机", "固话"));
                    for (int i = 0; i < phoneKeys.size(); i++) {
                        if (title.contains(phoneKeys.get(i))) {
                            itemWidget.put("phone", etType3Val);
                            break;
                        }
                    }

                }
                ivBook.setVisibility(View.GONE);
            }
        }

        String client_custom_id = "" + data.get("client_custom_id");

        // Organization rows are registered so receiveEvent can find the display view by the
        // client_custom_id the event carries.
        if (dataType == TYPE_CHAIN_ARCH) {
            itemWidget.put("chain_arch" + client_custom_id, ictvContent);
        }

        // Matching uses equals, so only a saved entry with the same id fills this field. For
        // every saved entry, contact_id is copied onto this row's definition even when the ids do
        // not match, so the last entry's contact_id wins.
        if (inputDataMap != null && inputDataMap.size() > 0) {
            for (int i = 0; i < inputDataMap.size(); i++) {

                String client_custom_id2 = "" + inputDataMap.get(i).get("client_custom_id");
                String contact_id = StringUtil.isEmpty("" + inputDataMap.get(i).get("contact_id")) ? "0" : "" + inputDataMap.get(i).get("contact_id");
                mSon.get(position).put("contact_id", contact_id);
                LogUtils.debug("client_custom_id.equals(client_custom_id2)=" + client_custom_id + "*****" + client_custom_id2 + "&&&&" + client_custom_id2);
                if (!client_custom_id2.equals(client_custom_id)) {
                    continue;
                }

                // This switch uses the layout type passed in by configList, which is the same
                // parsed "type" value as dataType.
                switch (type) {
                    case TYPE_DATE:
                        ictvContent.setText("" + inputDataMap.get(i).get("option_text"));
                        break;
                    case TYPE_IDENTITY:
                        etType3Val.setText("" + inputDataMap.get(i).get("option_text"));
                        break;
                    case TYPE_CHAIN_ARCH: {
                        ArrayList selectOptions = new ArrayList();
                        if (inputDataMap.get(i).containsKey("select_option")) {
                            selectOptions = (ArrayList) inputDataMap.get(i).get("select_option");
                        }
                        // The ids are stored comma-joined, the same form receiveEvent writes and
                        // the save step splits for type "27".
                        saveMap.put(client_custom_id, StringUtil.arrayListToStringDot(selectOptions));
                        ictvContent.setText("" + inputDataMap.get(i).get("option_text"));
                    }
                    break;
                    // A single select restores by finding the option whose id is in select_option.
                    // When is_custom is "1", ids and labels come from client_custom_options_id and
                    // option_val, otherwise from id and value. The id String goes into saveMap and
                    // the view tag, which singleDialog and the save step read. If several ids
                    // match, the last one shown wins.
                    case TYPE_RADIO_SELECT: {


                        ArrayList selectOptions = new ArrayList();
                        if (inputDataMap.get(i).containsKey("select_option")) {
                            selectOptions = (ArrayList) inputDataMap.get(i).get("select_option");
                        }

                        LogUtils.debug(selectOptions + "______________");
                        ArrayList optionsList = (ArrayList) data.get("optionsList");
                        for (int j = 0; j < optionsList.size(); j++) {
                            String is_custom = "" + data.get("is_custom");
                            Map peek = (Map) optionsList.get(j);
                            String id = "";
                            String value = "";

                            if ("1".equals(is_custom)) {

                                id = "" + peek.get("client_custom_options_id");
                                value = "" + peek.get("option_val");
                            } else {
                                id = "" + peek.get("id");
                                value = "" + peek.get("value");
                            }
                            if (selectOptions.contains(id)) {
                                saveMap.put(client_custom_id2, id);
                                ictvContent.setText(value);
                                ictvContent.setTag(id);
                            }


                        }
                    }
                    break;
                    // A multi-select restore collects the matching option indexes and comma-joins
                    // their ids and labels. Example: options A (id "10"), B ("11") and C ("12")
                    // with select_option ["10","12"] give indexes [0,2], ids "10,12" and text
                    // "A,C".
                    case TYPE_MULTIPLE_SELECT: {

                        ArrayList selectOptions = new ArrayList();
                        if (inputDataMap.get(i).containsKey("select_option")) {
                            selectOptions = (ArrayList) inputDataMap.get(i).get("select_option");
                        }
                        LogUtils.debug(selectOptions + "______________");

                        ArrayList optionsList = (ArrayList) data.get("optionsList");
                        ArrayList list = new ArrayList<>();
                        String ids = "";
                        String content1 = "";
                        for (int j = 0; j < optionsList.size(); j++) {
                            String is_custom = "" + data.get("is_custom");
                            Map peek = (Map) optionsList.get(j);
                            String id = "";
                            String value = "";

                            if ("1".equals(is_custom)) {

                                id = "" + peek.get("client_custom_options_id");
                                value = "" + peek.get("option_val");
                            } else {
                                id = "" + peek.get("id");
                                value = "" + peek.get("value");
                            }

                            if (selectOptions.contains(id)) {
                                list.add(j);
                                if (StringUtil.isEmpty(content1)) {
                                    content1 = value;
                                    ids = id;
                                } else {
                                    content1 += "," + value;
                                    ids += "," + id;
                                }
                            }
                        }

                        // The indexes are stored only when something matched, so multipleDialog
                        // pre-checks nothing for a row without saved choices.
                        if (list.size() > 0) {
                            saveMap.put(client_custom_id, list);
                        }
                        if (StringUtil.isNotEmpty(ids)) {
                            IdValModel idValModel = new IdValModel();
                            idValModel.setId(ids);
                            idValModel.setValue(content1);
                            saveMultiSelectMap.put(client_custom_id, idValModel);
                        }
                        ictvContent.setText(content1);
                    }
                    break;
                    // radioSelect restores radio groups later in this method.
                    case TYPE_RADIO_BTN:
                        break;
                    case TYPE_TEL: {
                        // option_text holds a small JSON object with "tel" and "telCode", the same
                        // shape the save step writes for type "6".
                        String tel = "" + inputDataMap.get(i).get("option_text");
                        String telNum = JsonUtils.getJsonElement(JsonUtils.init(tel), "tel");
                        String areaCode = JsonUtils.getJsonElement(JsonUtils.init(tel), "telCode");
                        etType6AreaCode.setText(areaCode);
                        etType6TelNum.setText(telNum);
                    }
                    break;
                    case TYPE_SINGLE_TEXT:
                    case TYPE_MULTIPLE_TEXT:
                        etType3Val.setText("" + inputDataMap.get(i).get("option_text"));
                        break;

                }
            }
        }

        // Every row first gets this listener, which dispatches on the layout type. Multi-line text
        // and identity rows remove it again below, so taps there go straight to the edit text.
        itemLayout.setOnClickListener(new ItemClickListener(this, type, ictvContent, position, title, dataType, isRequired, client_custom_id, etType3Val, data));
        switch (type) {
            case TYPE_SINGLE_TEXT:
                etType3Val.setHint(!StringUtil.isNotEmpty(tipWords) ? ResUtils.getString(R.string.click_write) : tipWords);
                // character_long defaults to "0". When character_type is a comma list, only its
                // first entry is passed to EditUtils1.setDigits, together with the length.
                String length = StringUtil.isEmpty("" + data.get("character_long")) ? "0" : "" + data.get("character_long");
                if (StringUtil.isNotEmpty("" + data.get("character_type"))) {
                    if (("" + data.get("character_type")).contains(",")) {
                        EditUtils1.setDigits(etType3Val, ("" + data.get("character_type")).split(",")[0], StringUtil.parseInt(length));
                    } else {
                        EditUtils1.setDigits(etType3Val, "" + data.get("character_type"), StringUtil.parseInt(length));
                    }
                }

                // The limit on the SensitiveEditText counter is set only for a positive length
                // here. The multi-line case below sets it even when the length is 0.
                if (set_crm_item_create_file_type3_val != null && StringUtil.parseInt(length) > 0) {
                    set_crm_item_create_file_type3_val.setMax(StringUtil.parseInt(length));
                }
                etType3Val.setSingleLine(true);
                break;
            case TYPE_MULTIPLE_TEXT:
                etType3Val.setHint(!StringUtil.isNotEmpty(tipWords) ? ResUtils.getString(R.string.click_write) : tipWords);
                String length1 = StringUtil.isEmpty("" + data.get("character_long")) ? "0" : "" + data.get("character_long");
                if (StringUtil.isNotEmpty("" + data.get("character_type"))) {
                    if (("" + data.get("character_type")).contains(",")) {
                        EditUtils1.setDigits(etType3Val, ("" + data.get("character_type")).split(",")[0], StringUtil.parseInt(length1));
                    } else {
                        EditUtils1.setDigits(etType3Val, "" + data.get("character_type"), StringUtil.parseInt(length1));
                    }
                }
                if (set_crm_item_create_file_type3_val != null) {
                    set_crm_item_create_file_type3_val.setMax(StringUtil.parseInt(length1));
                }
                itemLayout.setOnClickListener(null);
                etType3Val.setSingleLine(false);
                break;
            case TYPE_DATE:
                // The date text is filled later by dateSelector, which ItemClickListener opens
                // with the row's date_format.
                ictvContent.setHint(R.string.click_choose);

                ictvNext.setVisibility(View.VISIBLE);
                break;
            case TYPE_IDENTITY:
                final AppCompatEditText etType3Val1 = etType3Val;
                etType3Val1.setHint(!StringUtil.isNotEmpty(tipWords) ? ResUtils.getString(R.string.click_write) : tipWords);
                // Identity numbers get the EditUtils1 rule "6" with at most 18 characters, the
                // same 18-character limit as the sensitive field's counter.
                EditUtils1.setDigits(etType3Val1, "6", 18);
                if (set_crm_item_create_file_type3_val != null) {
                    set_crm_item_create_file_type3_val.setMax(18);
                }
                // Losing focus only warns with a toast and does not clear the text. The save step
                // checks the number again and refuses to finish while it is invalid.
                etType3Val1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (!hasFocus) {
                            String trim = etType3Val1.getText() + "";
                            if (!StringUtil.isCardId(trim)) {
                                ToastUtils.normal("请输入正确的身份证号");
                            }
                        }
                    }
                });
                itemLayout.setOnClickListener(null);
                etType3Val1.setSingleLine(false);
                break;
            case TYPE_MULTIPLE_SELECT:
                ictvContent.setHint(!StringUtil.isNotEmpty(tipWords) ? ResUtils.getString(R.string.click_choose) : tipWords);
                ictvNext.setVisibility(View.VISIBLE);
                break;
            case TYPE_RADIO_SELECT:
                ictvContent.setHint(!StringUtil.isNotEmpty(tipWords) ? ResUtils.getString(R.string.click_choose) : tipWords);
                ictvNext.setVisibility(View.VISIBLE);
                break;
            case TYPE_RADIO_BTN:

                pgBtn.setIsNeed("1".equals(isRequired));
                pgBtn.setTitleText(title);
                pgBtn.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
                // radioSelect builds the buttons and records a default choice in saveMap, so the
                // row has a value even if it is never tapped.
                radioSelect(pgBtn, position, inputDataMap);

                break;
            case TYPE_TEL:
                break;

            case TYPE_CHAIN_ARCH:
                ictvContent.setHint(!StringUtil.isNotEmpty(tipWords) ? ResUtils.getString(R.string.click_choose) : tipWords);
                ictvNext.setVisibility(View.VISIBLE);
                break;

            default:
                // Any other type falls back to a label-only row. The title is set again here, as
                // it already was above for all types except 5.
                ictvTitle.setTextRight(title);
                break;

        }
    }

    /**
     * The method shows a date picker whose columns follow date_format: "1" gives year and month,
     * "2" gives a full date, "3" adds hour and minute, and any other value gives a full date. The
     * keyboard is hidden first so it does not cover the picker. The picker opens at the current
     * time within the ViewUtils range, and on confirm writes the formatted text into tv.
     */
    final void dateSelector(String selectedDate, final IconTextView tv) {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        boolean[] type = new boolean[6];
        switch (selectedDate) {
            case "1":
                //年月
                type = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                //年月日
                type = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                //年月日 时分
                type = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                type = new boolean[]{true, true, true, false, false, false};
                break;

        }

        Calendar calendar = Calendar.getInstance();
        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();

        final String finalSelectedDate = selectedDate;
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv.setText(getTime(date, finalSelectedDate));

            }
        })
                .setType(type)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))
                .build();

        pvTime.show();
    }

    /**
     * The same date_format keys pick the SimpleDateFormat pattern, and unknown keys keep
     * "yyyy-MM-dd" so they match the picker's default columns. For example, "1" formats as
     * "yyyy-MM" and "3" as "yyyy-MM-dd HH:mm".
     */
    private String getTime(Date date, String selectedDate) {
        Log.d("getTime()", "choice date millis: " + date.getTime());

        String pattern = "yyyy-MM-dd";
        switch (selectedDate) {
            case "1":
                //年月
                pattern = "yyyy-MM";
                break;
            case "2":
                //年月日
                pattern = "yyyy-MM-dd";
                break;
            case "3":
                //年月日 时分
                pattern = "yyyy-MM-dd HH:mm";
                break;
        }
        SimpleDateFormat mFormat = new SimpleDateFormat(pattern);
        return mFormat.format(date);
    }

    final void multipleLineText(AppCompatEditText et) {


    }

    final void singleLineText(AppCompatEditText et) {


    }

    /**
     * The save step calls this for every row, but only types "2" and "5" fill the bundle. It
     * returns ids and labels from saveMultiSelectMap for multi-selects, and from the IdValModel
     * that radioSelect stored in saveMap for radio groups. Any other case returns an empty bundle,
     * which the caller turns into empty strings.
     */
    public Bundle getUserInputData(String type, String client_custom_id) {
        Bundle bundle = new Bundle();
        if ("2".equals(type)) {

            if (saveMultiSelectMap.containsKey(client_custom_id)) {
                IdValModel idValModel = (IdValModel) saveMultiSelectMap.get(client_custom_id);
                bundle.putString("selectId", idValModel.getId());
                bundle.putString("selectVal", idValModel.getValue());
            }

        }
        if ("5".equals(type)) {
            if (saveMap.containsKey(client_custom_id)) {

                IdValModel idValModel = (IdValModel) saveMap.get(client_custom_id);
                bundle.putString("selectId", idValModel.getId());
                bundle.putString("selectVal", idValModel.getValue());
            }
        }
        return bundle;

    }


    /**
     * This is replaced in initData by the parsed "model" extra. It starts as an empty list so rows
     * bind without saved values.
     */
    private List<Map<String, Object>> inputDataMap = new ArrayList<>();


    /**
     * The method builds the radio buttons for one row and records its initial choice. It uses the
     * select_option of the last saved entry whose client_custom_id matches. Options whose ids
     * appear in it are flagged selected; without such an entry, only the first option is selected.
     * The chosen IdValModel goes into saveMap right away, and each later tap replaces it.
     */
    private void radioSelect(P2PSGroupButton pgbtn, final int position, List<Map<String, Object>> inputDataMap) {
        ArrayList<SelectorModel> list = new ArrayList<>();

        String json = JsonUtils.gsonString(mSon.get(position));
        LogUtils.debug(JsonUtils.gsonString(mSon));
        Map data = JsonUtils.jsonToMap(json);
        ArrayList optionsList = JsonUtils.getArray(data, "optionsList");
        ArrayList selectOptions = null;
        String is_custom = "" + data.get("is_custom");
        final String client_custom_id = "" + data.get("client_custom_id");

        if (inputDataMap != null && inputDataMap.size() > 0) {
            for (int i = 0; i < inputDataMap.size(); i++) {
                // The last matching saved entry wins. The exact match follows the same rule as
                // onBindChildViewHolder.
                if (!("" + inputDataMap.get(i).get("client_custom_id")).equals(client_custom_id)) {
                    continue;
                }
                selectOptions = (ArrayList) inputDataMap.get(i).get("select_option");
            }
        }
        // If select_option exists but matches no option, this empty IdValModel is what gets saved.
        IdValModel item = new IdValModel();
        for (int i = 0; i < optionsList.size(); i++) {
            IdValModel idValModel = new IdValModel();
            // Here only "0" selects the plain id/value keys, and any other value uses the custom
            // keys. The other option builders test for "1" instead.
            if ("0".equals(is_custom)) {
                idValModel.setId("" + ((Map) optionsList.get(i)).get("id"));
                idValModel.setValue("" + ((Map) optionsList.get(i)).get("value"));
            } else {
                idValModel.setId("" + ((Map) optionsList.get(i)).get("client_custom_options_id"));
                idValModel.setValue("" + ((Map) optionsList.get(i)).get("option_val"));
            }
            // With several matching ids, all are flagged on the buttons, but the last match
            // becomes the saved choice.
            if (selectOptions != null) {

                if (selectOptions.contains(idValModel.getId())) {
                    idValModel.setIsselect(true);
                    item = idValModel;
                }
            } else {
                if (i == 0) {
                    idValModel.setIsselect(true);
                    item = idValModel;
                }
            }
            list.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
        }
        //没有已选数据时默认选择第一个
        selectVal = item.getValue();
        selectId = item.getId();
        saveMap.put(client_custom_id, item);
        pgbtn.setGroupBtnData(list);
        pgbtn.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle bundle) {

                // The group button reports the tapped option under "title" and "id". An IdValModel
                // is stored so getUserInputData("5") can read it.
                selectVal = bundle.getString("title");
                selectId = "" + bundle.getString("id");
                IdValModel idValModel = new IdValModel();
                idValModel.setId(selectId);
                idValModel.setValue(selectVal);
                saveMap.put(client_custom_id, idValModel);
            }
        });
    }

    /**
     * The method opens a single-choice dialog for a select row. The option whose id equals the
     * String in saveMap is pre-checked, which works because the restore step and this dialog both
     * store the bare id. On OK, the id goes into saveMap and the view tag, and the label into the
     * text. The dialog is dismissed whether or not OK was pressed.
     */
    final void singleDialog(final IconTextView ictvContent, int position, String title, final int type, String isRequired, final String client_custom_id) {
        ArrayList<SelectorModel> list = new ArrayList<>();
        String json = JsonUtils.gsonString(mSon.get(position));
        Map data = JsonUtils.jsonToMap(json);
        ArrayList optionsList = (ArrayList) data.get("optionsList");
        for (int i = 0; i < optionsList.size(); i++) {
            Map peek = JsonUtils.jsonToMap(JsonUtils.gsonString(optionsList.get(i)));
            IdValModel idValModel = new IdValModel();
            if ("1".equals("" + data.get("is_custom"))) {
                idValModel.setId("" + peek.get("client_custom_options_id"));
                idValModel.setValue("" + peek.get("option_val"));
            } else {
                idValModel.setId("" + peek.get("id"));
                idValModel.setValue("" + peek.get("value"));
            }

            if (saveMap.containsKey(client_custom_id) && ("" + saveMap.get(client_custom_id)).equals(idValModel.getId())) {
                idValModel.setIsselect(true);
            }
            list.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
        }

        AppCompatDialog dialog = new SingleDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle bundle) {
                if (isOk) {
                    String title = bundle.getString("title");
                    String id = bundle.getString("id");
                    saveMap.put(client_custom_id, id);
                    ictvContent.setText(title);
                    ictvContent.setTag(id);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true);
        dialog.show();

    }

    /**
     * The method opens a multi-choice dialog. Options are pre-checked by index from the ArrayList
     * in saveMap, and the instanceof test skips the pre-check when nothing or another shape is
     * stored. On OK, the index list replaces the saved one, and the labels and ids of those
     * indexes are comma-joined into the text and saveMultiSelectMap. Example: indexes [0,2] over A
     * ("10"), B ("11") and C ("12") give "A,C" and "10,12".
     */
    final void multipleDialog(final IconTextView ictvContent, int position, final String client_custom_id) {
        final ArrayList<SelectorModel> list = new ArrayList<>();
        String json = JsonUtils.gsonString(mSon.get(position));
        Map data = JsonUtils.jsonToMap(json);
        ArrayList optionsList = (ArrayList) data.get("optionsList");
        String is_custom = "" + data.get("is_custom");

        for (int i = 0; i < optionsList.size(); i++) {
            Map peek = JsonUtils.jsonToMap(JsonUtils.gsonString(optionsList.get(i)));
            IdValModel idValModel = new IdValModel();
            if ("1".equals(is_custom)) {
                idValModel.setId("" + peek.get("client_custom_options_id"));
                idValModel.setValue("" + peek.get("option_val"));
            } else {
                idValModel.setId("" + peek.get("id"));
                idValModel.setValue("" + peek.get("value"));
            }


            if (saveMap.containsKey(client_custom_id)) {


                if (saveMap.get(client_custom_id) instanceof ArrayList) {
                    ArrayList selectedIndexes = (ArrayList) saveMap.get(client_custom_id);
                    for (int j = 0; j < selectedIndexes.size(); j++) {
                        if (((Integer) selectedIndexes.get(j)) == i) {
                            idValModel.setIsselect(true);
                        }
                    }

                }
            }

            list.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
        }

        AppCompatDialog dialog = new MultipleDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle bundle) {
                if (isOk) {
                    multipleSelectPostion = bundle.getIntegerArrayList("index_list");
                    // The raw bundle value is stored before the null replacement below. A null
                    // stored here makes the next dialog's instanceof check fail, so nothing is
                    // pre-checked.
                    saveMap.put(client_custom_id, multipleSelectPostion);

                    if (multipleSelectPostion == null) {
                        multipleSelectPostion = new ArrayList<>();
                    }


                    String content = "";
                    String ids = "";
                    for (int i = 0; i < multipleSelectPostion.size(); i++) {
                        if (StringUtil.isNotEmpty(content)) {


                            content += "," + list.get(multipleSelectPostion.get(i)).getTitle();

                            ids += "," + list.get(multipleSelectPostion.get(i)).getId();
                        } else {
                            content = list.get(multipleSelectPostion.get(i)).getTitle();
                            ids = list.get(multipleSelectPostion.get(i)).getId();
                        }


                    }
                    multiSelectContent = content;
                    multiSelectId = ids;

                    IdValModel idValModel = new IdValModel();
                    idValModel.setId(multiSelectId);
                    idValModel.setValue(multiSelectContent);
                    saveMultiSelectMap.put(client_custom_id, idValModel);
                    ictvContent.setText(content);
                    LogUtils.debug("选择的下标=" + multipleSelectPostion + " 选择的内容" + content);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true);
        dialog.show();

    }

    /**
     * Several types share the label-value-arrow layout type_0, and identity rows reuse the
     * single-line text layout. Unknown types also get type_0.
     */
    private int createViewByType(int type) {
        switch (type) {
            case TYPE_RADIO_SELECT:
                return R.layout.item_create_file_type_0;
            case TYPE_MULTIPLE_SELECT:
                return R.layout.item_create_file_type_0;
            case TYPE_SINGLE_TEXT:
                return R.layout.item_create_file_type_3;
            case TYPE_MULTIPLE_TEXT:
                return R.layout.item_create_file_type_4;
            case TYPE_RADIO_BTN:

                return R.layout.item_create_file_type_5;
            case TYPE_TEL:
                return R.layout.item_create_file_type_6;
            case TYPE_IDENTITY:
                return R.layout.item_create_file_type_3;
            case TYPE_DATE:
                return R.layout.item_create_file_type_0;
            case TYPE_CHAIN_ARCH:
                return R.layout.item_create_file_type_0;
            default:
                return R.layout.item_create_file_type_0;

        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration lets receiveEvent get the organization picker's results, which come back as
        // events rather than an activity result.
        return true;
    }

    /**
     * The handler takes results from the organization picker that ItemClickListener opened with
     * EC.CRM.CHAIN_ARCH_CONTACT. The event object is the row's client_custom_id, and the data is a
     * map of chosen structures. Structure names are joined with newlines for display and ids with
     * commas into saveMap. Events for a row not on this form are ignored.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.CHAIN_ARCH_CONTACT) {
            Map listMap = (Map) event.getData();
            String client_custom_id = event.getObject() + "";
            if (itemWidget.containsKey("chain_arch" + client_custom_id)) {
                IconTextView ictv_chain_arch = (IconTextView) itemWidget.get("chain_arch" + client_custom_id);

                StringBuffer sb = new StringBuffer();
                StringBuffer sbId = new StringBuffer();
                for (Iterator iterator = listMap.keySet().iterator(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    Map map = JsonUtils.getMap(listMap, key);
                    String information = JsonUtils.getMapStr(map, "structure_name_tree");
                    StringUtil.append(sb, information, "\n");
                    String client_organization_structure_id = JsonUtils.getMapStr(map, "client_organization_structure_id");
                    StringUtil.append(sbId, client_organization_structure_id, ",");
                }
                // The raw selection map is kept in mData under "selectMap" plus the custom id.
                // saveMap gets the id string the save step splits.
                mData.put("selectMap" + client_custom_id, listMap);
                saveMap.put(client_custom_id, sbId.toString());
                ictv_chain_arch.setText(sb);

            }
        }


    }

    /**
     * The handler validates and collects every row in mSon order, reading widgets from the child
     * at the same index. The first required field left empty, or a non-empty invalid identity
     * number, shows a toast and stops without finishing. Otherwise one JSON object per row goes
     * into a local array, which shadows the field of the same name. It is returned as "selectData"
     * with the original "index", and the activity finishes.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        SoftKeyboardUtil.hideSoftKeyboard(this);
        JsonArray mJsonArray = new JsonArray();
        for (int i = 0; i < mSon.size(); i++) {

            String json = JsonUtils.gsonString(mSon.get(i));
            Map data = JsonUtils.jsonToMap(json);

            String title = "" + data.get("title");
            String field = "" + data.get("field");
            String isRequired = "" + data.get("is_required");
            String type = "" + data.get("type");
            String customClientId = "" + data.get("client_custom_id");

            // contact_id was copied into the definition while binding and defaults to "0" when
            // empty.
            String contactId = StringUtil.isEmpty("" + data.get("contact_id")) ? "0" : "" + data.get("contact_id");


            View childAt = llAddContact.getChildAt(i);
            // Rows without a child view are skipped, so they add nothing to the result.
            if (childAt == null) continue;
            IconTextView ictvContent = childAt.findViewById(R.id.ictv_crm_item_create_file_type0_val);
            AppCompatEditText etType3Val = childAt.findViewById(R.id.et_crm_item_create_file_type3_val);
            P2PSGroupButton pgBtn = childAt.findViewById(R.id.pgbtn_create_file);
            AppCompatEditText etType6AreaCode = childAt.findViewById(R.id.et_crm_item_create_flie_type6_area_code);
            AppCompatEditText etType6TelNum = childAt.findViewById(R.id.et_crm_item_create_flie_type6_tel_num);

            // Each required check applies only to widgets the row's layout actually has. Label
            // rows are checked by their text, and text rows by their input.
            if (ictvContent != null && "1".equals(isRequired) && StringUtil.isEmpty("" + ictvContent.getText())) {
                ToastUtils.normal(title + "为必填项");
                return;
            }


            if (etType3Val != null && "1".equals(isRequired) && StringUtil.isEmpty("" + etType3Val.getText())) {
                ToastUtils.normal(title + "为必填项");
                return;
            }

            // A required phone row needs both the area code and the number.
            if (etType6AreaCode != null && "1".equals(isRequired) && (StringUtil.isEmpty("" + etType6AreaCode.getText()) || StringUtil.isEmpty("" + etType6TelNum.getText()))) {
                ToastUtils.normal(title + "为必填项");
                return;
            }
            // Identity numbers are checked even on optional rows, but only when something was
            // typed.
            if (type.equals("22") && StringUtil.isNotEmpty("" + etType3Val.getText()) && !StringUtil.isCardId("" + etType3Val.getText())) {
                ToastUtils.normal("请输入正确的身份证号");
                return;
            }

            Bundle userInputData = getUserInputData("" + type, customClientId);
            String selectId1 = userInputData.getString("selectId");
            String selectVal1 = userInputData.getString("selectVal");

            selectId1 = StringUtil.isEmpty(selectId1) ? "" : selectId1;
            selectVal1 = StringUtil.isEmpty(selectVal1) ? "" : selectVal1;


            // Each case writes client_custom_id, title, type, contact_id, is_required and
            // option_text. Select-like types also write a select_option array. Types without a
            // case add nothing to the result.
            switch (type) {
                case "1":
                    JsonObject jsonObject = new JsonObject();
                    JsonArray array = new JsonArray();
                    // The option id comes from the view tag, which the restore step and
                    // singleDialog set.
                    array.add(StringUtil.isEmpty("" + ictvContent.getTag()) ? "" : "" + ictvContent.getTag());
                    jsonObject.addProperty("client_custom_id", customClientId);
                    jsonObject.addProperty("option_text", StringUtil.isEmpty("" + ictvContent.getText()) ? "" : "" + ictvContent.getText());
                    jsonObject.addProperty("title", title);
                    jsonObject.addProperty("type", type);
                    jsonObject.addProperty("contact_id", contactId);
                    jsonObject.add("select_option", array);
                    jsonObject.addProperty("is_required", isRequired);
                    mJsonArray.add(jsonObject);
                    break;
                case "2":
                    array = new JsonArray();
                    jsonObject = new JsonObject();
                    // Comma-joined ids are split into array entries. For example, "10,12" gives
                    // ["10","12"], and no selection gives [""].
                    if (selectId1 != null && selectId1.contains(",")) {
                        String[] split = selectId1.split(",");
                        for (int j = 0; j < split.length; j++) {
                            array.add(split[j]);
                        }

                    } else {
                        array.add(selectId1);
                    }
                    jsonObject.addProperty("client_custom_id", customClientId);
                    jsonObject.addProperty("option_text", selectVal1);
                    jsonObject.addProperty("title", title);
                    jsonObject.addProperty("type", type);
                    jsonObject.addProperty("contact_id", contactId);
                    jsonObject.add("select_option", array);
                    jsonObject.addProperty("is_required", isRequired);
                    mJsonArray.add(jsonObject);
                    break;
                case "22":
                case "3":
                    jsonObject = new JsonObject();
                    jsonObject.addProperty("client_custom_id", customClientId);
                    jsonObject.addProperty("option_text", etType3Val.getText() + "");
                    jsonObject.addProperty("title", title);
                    jsonObject.addProperty("type", type);
                    jsonObject.addProperty("contact_id", contactId);
                    jsonObject.addProperty("is_required", isRequired);
                    mJsonArray.add(jsonObject);
                    break;
                case "4":
                    jsonObject = new JsonObject();
                    jsonObject.addProperty("client_custom_id", customClientId);
                    jsonObject.addProperty("option_text", etType3Val.getText() + "");
                    jsonObject.addProperty("title", title);
                    jsonObject.addProperty("type", type);
                    jsonObject.addProperty("contact_id", contactId);
                    jsonObject.addProperty("is_required", isRequired);
                    mJsonArray.add(jsonObject);
                    break;
                case "5":
                    array = new JsonArray();
                    /*选择的id*/
                    selectId1 = StringUtil.isEmpty(selectId1) ? "" : selectId1;
                    array.add(selectId1);


                    jsonObject = new JsonObject();
                    jsonObject.addProperty("client_custom_id", customClientId);
                    jsonObject.addProperty("title", title);
                    jsonObject.addProperty("is_required", isRequired);
                    jsonObject.addProperty("type", type);
                    selectVal1 = StringUtil.isEmpty(selectVal1) ? "" : selectVal1;
                    jsonObject.addProperty("option_text", selectVal1);
                    jsonObject.addProperty("contact_id", contactId);
                    jsonObject.add("select_option", array);
                    mJsonArray.add(jsonObject);

                    break;
                case "6":
                    jsonObject = new JsonObject();
                    JsonObject telJsonObject = new JsonObject();
                    // The phone value is saved as a JSON string with "telCode" and "tel", which
                    // the restore step parses back.
                    telJsonObject.addProperty("telCode", "" + etType6AreaCode.getText());
                    telJsonObject.addProperty("tel", "" + etType6TelNum.getText());
                    jsonObject.addProperty("client_custom_id", customClientId);
                    jsonObject.addProperty("option_text", telJsonObject.toString());
                    jsonObject.addProperty("title", title);
                    jsonObject.addProperty("type", type);
                    jsonObject.addProperty("contact_id", contactId);
                    jsonObject.addProperty("is_required", isRequired);
                    mJsonArray.add(jsonObject);
                    break;
                case "8":
                    jsonObject = new JsonObject();
                    jsonObject.addProperty("client_custom_id", customClientId);
                    jsonObject.addProperty("option_text", StringUtil.isEmpty("" + ictvContent.getText()) ? "" : "" + ictvContent.getText());
                    jsonObject.addProperty("title", title);
                    jsonObject.addProperty("type", type);
                    jsonObject.addProperty("contact_id", contactId);
                    jsonObject.addProperty("is_required", isRequired);
                    mJsonArray.add(jsonObject);
                    break;
                case "27":
                    JsonArray select_option = new JsonArray();
                    // The organization ids come from the comma string in saveMap. For example,
                    // "5,9" becomes ["5","9"], and an absent value becomes [""].
                    String client_organization_structure_ids = JsonUtils.getMapStr(saveMap, customClientId);
                    if (StringUtil.isNotEmpty(client_organization_structure_ids) && client_organization_structure_ids.contains(",")) {
                        String[] split = client_organization_structure_ids.split(",");
                        ArrayList<String> strings = StringUtil.strArrayToList(split);
                        for (int j = 0; j < strings.size(); j++) {
                            select_option.add(strings.get(j));
                        }
                    } else {
                        client_organization_structure_ids = StringUtil.isEmpty(client_organization_structure_ids) ? "" : client_organization_structure_ids;
                        select_option.add(client_organization_structure_ids);
                    }
                    jsonObject = new JsonObject();
                    jsonObject.addProperty("client_custom_id", customClientId);
                    jsonObject.addProperty("option_text", StringUtil.isEmpty("" + ictvContent.getText()) ? "" : "" + ictvContent.getText());
                    jsonObject.addProperty("title", title);
                    jsonObject.addProperty("type", type);
                    jsonObject.add("select_option", select_option);


                    jsonObject.addProperty("contact_id", contactId);
                    jsonObject.addProperty("is_required", isRequired);

                    mJsonArray.add(jsonObject);
                    break;

            }
        }
        Intent intent = new Intent();
        String s = mJsonArray.toString();
        intent.putExtra("selectData", s);
        intent.putExtra("index", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the contact pick that ContactPickClickListener starts.
        switch (requestCode) {
            case 0:

                if (data == null) {
                    break;
                }
                Uri uri = data.getData();

                String[] phoneContacts = SystemUtil.getPhoneContacts(uri, getContentResolver());
                // getPhoneContacts must return exactly two entries, a name and a number, or the
                // result is ignored.
                if (phoneContacts.length != 2) {
                    break;
                }
                // The name fills the first text row, and the number fills the phone-titled row,
                // when such rows were registered during binding.
                if (itemWidget.containsKey("name")) {
                    AppCompatEditText name = ((AppCompatEditText) itemWidget.get("name"));
                    name.setText(phoneContacts[0]);
                }
                if (itemWidget.containsKey("phone")) {
                    AppCompatEditText phone = ((AppCompatEditText) itemWidget.get("phone"));
                    phone.setText(phoneContacts[1]);
                }

                break;
        }
    }
}
