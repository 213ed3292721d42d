/*
 * Builds and saves a dynamic sub-form whose rows are the maps in the "son" list from the launch
 * bundle. In mode 1 each row is inflated by type, bound by onBindChildViewHolder and prefilled
 * from the first map of inputDataMap. saveVal writes answers back into the row maps, while saveMap
 * and saveMultiSelectMap keep dialog selections per field id so they survive a rebuild. Any other
 * mode hands son and inputDataMap to a read-only detail adapter. The toolbar's right button
 * validates through getUserInputData and posts a field-id-to-value map as an EC.CRM.SECONDARY_FROM
 * event; a CUSTOM_STATEMENT_2 event stores returned text and rebuilds all rows.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.execute.widget.adapter.SecondaryFormAdapter;
import com.sellevik.p2pscrm.activity.visit.execute.widget.adapter.SecondaryFromDetailAdapter;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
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
import java.util.Map;
import java.util.Set;

@Route(path = "/p2pscrm/activity/visit/execute/widget/SecondaryForm")
public class SecondaryFormActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mPrclScondaryFrom;
    /**
     * Read from the bundle with a default of 1. The toolbar shows Save for any value but 2, while
     * initList builds editable rows only for exactly 1 and uses the detail adapter otherwise.
     */
    private int mode = 1;//1,创建,2，查看
    /**
     * Previously stored answers. Only the map at index 0 is read; it is keyed by field id, and
     * each value is an option id, comma-joined option ids or plain text.
     */
    private ArrayList<Map<String, Object>> inputDataMap;
    /**
     * Keyed by field id. The value is the chosen option id as a String after a single-choice pick,
     * or an ArrayList<Integer> of option positions for multiple choice. Entries are never removed,
     * so they outlive initList rebuilds and stop that field from being prefilled again.
     */
    private HashMap<String, Object> saveMap = new HashMap<>();
    /**
     * Keyed by field id, each value an IdValModel with comma-joined option ids and titles. For
     * type 2 rows getUserInputData submits its id instead of the row's USRVAL_ID.
     */
    private HashMap<String, Object> saveMultiSelectMap = new HashMap<>();
    /**
     * Positions from the last confirmed multiple-choice dialog, shared by all rows and replaced on
     * each confirm.
     */
    private ArrayList<Integer> multipleSelectPostion = new ArrayList<>();  //多选选中内容集合
    /**
     * Scratch copies of the most recent radio-button choice. The row map holds the answer, not
     * these fields.
     */
    private String selectVal;
    private String selectId;
    private String multiSelectContent;//多选的内容
    private String multiSelectId;
    private String title;
    /**
     * Row definitions, each with keys such as title, type, id, options and is_required. saveVal
     * writes answers into these same maps, so they are also the answer store that rebuilds and
     * saving read back.
     */
    private ArrayList<Map<String, Object>> son;
    private SecondaryFormAdapter mAdapter;
    private LinearLayout llAddForm;
    /**
     * Position from the launch bundle, sent back unchanged in the save event's bundle.
     */
    private int childPosition;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_secondary_from;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        //设置沉浸式状态栏并变成黑色字体
        setImmersiveStatusBar(this, true);

        // findView must run first because initData passes mLlBaseTopBg to the toolbar setup.
        findView();
        initData();
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mPrclScondaryFrom = f(R.id.prcl_scondary_from);

    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            childPosition = bundle.getInt("childPosition");
            inputDataMap = (ArrayList<Map<String, Object>>) bundle.getSerializable("val");
            title = bundle.getString("title");
            // A missing mode key gives 1, the create mode.
            mode = bundle.getInt("mode", 1);
            son = (ArrayList<Map<String, Object>>) bundle.getSerializable("son");
        }

        // View mode gets an empty right-button text and every other mode gets Save.
        if (2 == mode) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "", "", mLlBaseTopBg);
        } else {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, getString(R.string.save), "", mLlBaseTopBg);
        }
        initList();
    }

    private void initList() {

        llAddForm = (LinearLayout) findViewById(R.id.ll_add_form);
        // Clearing first matters because receiveEvent calls initList again; without it every row
        // would be added a second time.
        llAddForm.removeAllViews();
        if (mode == 1) {
            for (int i = 0; i < son.size(); i++) {
                // The row is copied through JSON only to read its type; binding below still uses
                // son's own map. A missing type becomes the string "null", and that or any
                // non-integer value makes parseInt throw NumberFormatException.
                Map<String, Object> data = JsonUtils.jsonToMap(JsonUtils.gsonString(son.get(i)));
                int type = Integer.parseInt("" + data.get("type"));
                // The layout comes from createViewByType, and the row is bound before it is added
                // to the container.
                View view = View.inflate(mContext, createViewByType(type), null);
                onBindChildViewHolder(i, view, type);
                llAddForm.addView(view);
            }

        } else {
            SecondaryFromDetailAdapter secondaryFromDetailAdapter = new SecondaryFromDetailAdapter(this);
            secondaryFromDetailAdapter.bindData(son,inputDataMap);
            mPrclScondaryFrom.setAdapter(secondaryFromDetailAdapter);
            // The right button is hidden here as well, so a mode that is neither 1 nor 2 gets the
            // Save text from initData but no visible button.
            mTvRightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Configures one inflated row from son at the given position. It looks up every view id a row
     * layout may hold, sets hints, limits and listeners by type, restores a prior answer from
     * inputDataMap, and finally attaches an ItemClickListener to the row container. The parameter
     * hides the childPosition field, so listeners here capture the row position, not the launch
     * one.
     */
    private void onBindChildViewHolder(int childPosition, View view, int type) {
        final int childPosition1 = childPosition;
        Map<String, Object> data = son.get(childPosition1);
        String title = JsonUtils.getMapStr(data, "title");
        String field = "" + JsonUtils.getMapStr(data, "field");
        final String isRequired = "" + JsonUtils.getMapStr(data, "is_required");
        final String tipWords = "" + JsonUtils.getMapStr(data, "tip_words");
        LogUtils.debug("title=" + title + " ,type=" + type + " ,isRequired=" + isRequired + ",data.get(\"is_required\")==" + data.get("is_required") + " ,field=" + field);

        // findViewById returns null for ids the inflated layout lacks, so which of these views
        // exist depends on the layout createViewByType chose for the type.
        LinearLayout ll_crm_item_create_file = (LinearLayout) view.findViewById(R.id.ll_crm_item_create_file);
        IconTextView ictv_crm_item_create_file_next = (IconTextView) view.findViewById(R.id.ictv_crm_item_create_file_next);
        IconTextView ictv_crm_item_create_file_type0_title = (IconTextView) view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        // Radio-button rows show the title and required mark inside P2PSGroupButton instead.
        if (type != TYPE_RADIO_BTN) {
            ictv_crm_item_create_file_type0_title.setTextRight(title);
            isRequired(isRequired, ictv_crm_item_create_file_type0_title);
        }
        IconTextView ictv_crm_item_create_file_type0_val = (IconTextView) view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        SensitiveEditText setv_crm_item_create_file_type3_val = (SensitiveEditText) view.findViewById(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText et_crm_item_create_file_type3_val = (AppCompatEditText) view.findViewById(R.id.et_crm_item_create_file_type3_val);
        // When the row uses SensitiveEditText, its inner input replaces the plain edit text, so
        // the hints, limits and watchers below go to the wrapper's input.
        if (setv_crm_item_create_file_type3_val != null) {
            et_crm_item_create_file_type3_val = setv_crm_item_create_file_type3_val.getInput();
        }
        P2PSGroupButton pgbtn_create_file = (P2PSGroupButton) view.findViewById(R.id.pgbtn_create_file);
        AppCompatEditText et_crm_item_create_flie_type6_area_code = (AppCompatEditText) view.findViewById(R.id.et_crm_item_create_flie_type6_area_code);
        AppCompatEditText et_crm_item_create_flie_type6_tel_num = (AppCompatEditText) view.findViewById(R.id.et_crm_item_create_flie_type6_tel_num);
        int max = 0;
        LogUtils.debug("*********" + JsonUtils.gsonString(inputDataMap));
        // An answer already in the row means it is being rebuilt, so that answer is shown again.
        String savedId = JsonUtils.getMapStr(data, BaseConstants.USRVAL_ID);

        switch (type) {
            case TYPE_RADIO_SELECT:
                //单选
                String hint;
                // Tip words from the row config take priority, and the shared click-to-choose text
                // is the fallback.
                if (StringUtil.isNotEmpty(tipWords)) {
                    hint = tipWords;
                } else {
                    hint = ResUtils.getString(R.string.click_choose);
                }
                ictv_crm_item_create_file_type0_val.setHint(hint);
                ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
                break;
            case TYPE_MULTIPLE_SELECT:
                //多选
                String hint2;
                if (StringUtil.isNotEmpty(tipWords)) {
                    hint2 = tipWords;
                } else {
                    hint2 = ResUtils.getString(R.string.click_choose);
                }
                ictv_crm_item_create_file_type0_val.setHint(hint2);
                ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
                break;
            case TYPE_SINGLE_TEXT:
                String hint1;
                if (StringUtil.isNotEmpty(tipWords)) {
                    hint1 = tipWords;
                } else {
                    hint1 = ResUtils.getString(R.string.click_write);
                }
                et_crm_item_create_file_type3_val.setHint(hint1);    //输入提示
                et_crm_item_create_file_type3_val.setSingleLine(true);    //只支持单行输入
                //限制预计、输入字符最大长度
                int num;
                // An empty character_long gives 0, which is passed on as the limit to setMax and
                // setDigits.
                if (StringUtil.isEmpty(data.get("character_long") + "")) {
                    num = 0;
                } else {
                    num = StringUtil.parseInt(data.get("character_long") + "");
                }
                if (setv_crm_item_create_file_type3_val != null) {
                    setv_crm_item_create_file_type3_val.setMax(num);
                }

                // Only the part before the first comma of character_type is used; for "a,b"
                // setDigits receives "a".
                if (StringUtil.isNotEmpty(data.get("character_type") + "")) {
                    if ((data.get("character_type") + "").contains(",")) {
                        String type1[] = (data.get("character_type") + "").split(",");
                        //最小长度校验
                        EditUtils1.setDigits(et_crm_item_create_file_type3_val, type1[0], num);
                    } else {
                        EditUtils1.setDigits(et_crm_item_create_file_type3_val, data.get("character_type") + "", num);
                    }
                }

                // Any value other than the string "0" turns on sensitive-word filtering.
                if (!"0".equals(JsonUtils.getMapStr(data, "is_filter_words") + "")) {
                    setv_crm_item_create_file_type3_val.setSensitiveWords(BaseApplication.getInstance().wordArray);
                }

                et_crm_item_create_file_type3_val.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String va = s.toString().trim();
                        saveVal(childPosition1, va, va);
                    }
                });
                break;
            case TYPE_MULTIPLE_TEXT:
                // is_custom "1" shows a link that opens the custom statement screen for this row.
                TextView tv_crm_custom_statement = (TextView) view.findViewById(R.id.tv_crm_custom_statement);
                String is_custom = JsonUtils.getMapStr(data, "is_custom");
                String hint3;
                if (StringUtil.isNotEmpty(tipWords)) {
                    hint3 = tipWords;
                } else {
                    hint3 = ResUtils.getString(R.string.click_write);
                }
                et_crm_item_create_file_type3_val.setHint(hint3);
                if ("1".equals(is_custom)) {
                    tv_crm_custom_statement.setVisibility(View.VISIBLE);
                } else {
                    tv_crm_custom_statement.setVisibility(View.GONE);
                }
                // The ItemClickListener set at the end of this method replaces this null, so the
                // row container still gets a click listener.
                ll_crm_item_create_file.setOnClickListener(null);
                //限制预计、输入字符最大长度
                max = StringUtil.isEmpty(data.get("character_long") + "") ? 0 : Integer.parseInt(data.get("character_long") + "");
                if (setv_crm_item_create_file_type3_val != null) {
                    setv_crm_item_create_file_type3_val.setMax(max);
                }
                String type2 = "";
                if (StringUtil.isNotEmpty(data.get("character_type") + "")) {

                    if ((data.get("character_type") + "").contains(",")) {
                        String typeArr[] = (data.get("character_type") + "").split(",");
                        // The guard matters for a value of just ",": split drops trailing empty
                        // strings and returns an empty array, so type2 falls back to "".
                        if (typeArr.length > 0) {
                            type2 = typeArr[0];
                        } else {
                            type2 = "";
                        }
                        //最小长度校验
                        EditUtils1.setDigits(et_crm_item_create_file_type3_val, type2, max);
                    } else {
                        type2 = JsonUtils.getMapStr(data, "character_type");
                        EditUtils1.setDigits(et_crm_item_create_file_type3_val, type2, max);
                    }
                }
                if (!"0".equals(data.get("is_filter_words") + "")) {
                    setv_crm_item_create_file_type3_val.setSensitiveWords(BaseApplication.getInstance().wordArray);
                }

                et_crm_item_create_file_type3_val.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String va = s.toString().trim();
                        saveVal(childPosition1, va, va);
                    }
                });

                //自定义界面
                String finalType = type2;
                final int finalMax = max;
                tv_crm_custom_statement.setOnClickListener(new StatementClickListener(SecondaryFormActivity.this, childPosition1, finalType, finalMax));

                // The watcher is already attached, so this setText also fires afterTextChanged and
                // re-saves the text through saveVal. After a receiveEvent rebuild, this is how the
                // returned statement text reappears in the row.
                et_crm_item_create_file_type3_val.setText(JsonUtils.getMapStr(data, BaseConstants.USRVAL));
                et_crm_item_create_file_type3_val.setSingleLine(false);    //只支持多行输入
                break;
            case TYPE_RADIO_BTN:

                // Only the exact string "1" marks the row as required, and the group button shows
                // both the mark and the title.
                pgbtn_create_file.setIsNeed("1".equals(isRequired));
                pgbtn_create_file.setTitleText(title);
                pgbtn_create_file.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
                // radioSelect fills the buttons and may save a default into the row before the
                // prefill loop below runs.
                radioSelect(pgbtn_create_file, childPosition1);
                break;
            case TYPE_DATE:
                // Date rows use the fixed choose hint and ignore tip_words.
                ictv_crm_item_create_file_type0_val.setHint(R.string.click_choose);
                ictv_crm_item_create_file_next.setVisibility(View.VISIBLE);
                break;
            case TYPE_TEL:
                break;
            default:
                // Unknown types only get their title, and they use the type 0 layout from
                // createViewByType.
                ictv_crm_item_create_file_type0_title.setTextRight(title);
        }
        // "" + null gives "null" when the field has no id. The match below would then only
        // match the key "null".
        final String client_custom_id = "" + data.get("id");

        // Only the first map of inputDataMap is consulted; a null or empty list skips prefilling.
        if (inputDataMap != null && inputDataMap.size() > 0) {
            Map<String, Object> inputDataMap1 = inputDataMap.get(0);
            Set<String> key1s = inputDataMap1.keySet();
            // Map keys are unique, so at most one key equals the field id and enters the switch
            // below.
            for (String key2 : key1s) {
                // A null stored value becomes the string "null".
                String val = inputDataMap1.get(key2) + "";
                String client_custom_id2 = key2;
                LogUtils.debug("client_custom_id.equals(client_custom_id2)=" + client_custom_id + "*****" + val + "&&&&" + val);
                // The key must equal the field id.
                if (client_custom_id2.equals(client_custom_id)) {

                    switch (type) {
                        case TYPE_RADIO_SELECT:
                            //单选
                            if (!saveMap.containsKey(client_custom_id)) {
                                ArrayList<Object> optionlist = (ArrayList<Object>) data.get("options");
                                for (int i = 0; i < optionlist.size(); i++) {
                                    Map<String, Object> custom_selected_statement_item = (Map<String, Object>) optionlist.get(i);
                                    String id = "" + JsonUtils.getMapStr(custom_selected_statement_item, "id");
                                    String title2 = "" + JsonUtils.getMapStr(custom_selected_statement_item, "option_val");
                                    // The stored value must equal the option id.
                                    if (val.equals(id)) {
                                        saveMap.put(client_custom_id, id);
                                        ictv_crm_item_create_file_type0_val.setText(title2);
                                        saveVal(childPosition1, "" + title2, id);  // 保存用户输入内容
                                    }
                                }
                            }
                            break;
                        case TYPE_MULTIPLE_SELECT:
                            //多选
                            if (!saveMultiSelectMap.containsKey(client_custom_id)) {
                                ArrayList<Object> optionList = (ArrayList<Object>) data.get("options");
                                ArrayList<String> selectedList = new ArrayList<>();
                                ArrayList<Integer> selectedPosition = new ArrayList<>();
                                // Stored ids are split on commas, and options are then scanned in
                                // option order, so titles and ids come out in that order. For
                                // example, options A (id 15) and B (id 12) with val "12,15" give
                                // positions [0, 1], text "A,B" and ids "15,12".
                                if (val.contains(",")) {
                                    String valArray[] = val.split(",");
                                    selectedList.addAll(Arrays.asList(valArray));
                                } else {
                                    selectedList.add(val);
                                }
                                String selectTitle = "";
                                String selectId = "";
                                for (int i = 0; i < optionList.size(); i++) {
                                    Map<String, Object> custom_selected_statement_item = (Map<String, Object>) optionList.get(i);
                                    String id = "" + JsonUtils.getMapStr(custom_selected_statement_item, "id");
                                    String title2 = "" + JsonUtils.getMapStr(custom_selected_statement_item, "option_val");
                                    if (selectedList.contains(id)) {
                                        selectedPosition.add(i);
                                        if (StringUtil.isEmpty(selectTitle)) {
                                            selectTitle = title2;
                                            selectId = id;
                                        } else {
                                            selectTitle = selectTitle + "," + title2;
                                            selectId = selectId + "," + id;
                                        }
                                    }
                                }
                                ictv_crm_item_create_file_type0_val.setText(selectTitle);
                                // saveMap gets the positions so multipleDialog can pre-check them,
                                // and saveMultiSelectMap gets ids and titles for display and
                                // saving. Nothing is written to the row map for this type.
                                if (selectedPosition.size() > 0) {
                                    saveMap.put(client_custom_id, selectedPosition);
                                }
                                if (StringUtil.isNotEmpty(selectId)) {
                                    IdValModel model = new IdValModel();
                                    model.setId(selectId);
                                    model.setValue(selectTitle);
                                    saveMultiSelectMap.put(client_custom_id, model);
                                }
                            }
                            break;

                        case TYPE_SINGLE_TEXT:
                            // Text already saved in the row wins over the stored answer, so edits
                            // made before a rebuild are kept.
                            if (StringUtil.isNotEmpty(JsonUtils.getMapStr(data, BaseConstants.USRVAL))) {
                                val = StringUtil.checkVal(JsonUtils.getMapStr(data, BaseConstants.USRVAL));
                            }
                            // setText fires the watcher, which saves a trimmed copy. The explicit
                            // saveVal then stores val untrimmed, overwriting it.
                            et_crm_item_create_file_type3_val.setText(val);
                            saveVal(childPosition1, "" + val, val);  // 保存用户输入内容
                            break;
                        case TYPE_MULTIPLE_TEXT:
                            if (StringUtil.isNotEmpty(JsonUtils.getMapStr(data, BaseConstants.USRVAL))) {
                                val = StringUtil.checkVal(JsonUtils.getMapStr(data, BaseConstants.USRVAL));
                            }
                            et_crm_item_create_file_type3_val.setText(val);
                            saveVal(childPosition1, "" + val, val);  // 保存用户输入内容
                            break;
                        case TYPE_RADIO_BTN:
                            // savedId was read before radioSelect ran. A non-empty one means
                            // radioSelect already re-selected that answer. An empty one means any
                            // default radioSelect just saved is replaced below by the stored
                            // answer.
                            if (StringUtil.isNotEmpty(savedId)) {
                                break;
                            }
                            ArrayList<Object> options = (ArrayList<Object>) data.get("options");
                            ArrayList<SelectorModel> radioBtnList = new ArrayList<>();

                            if (options != null) {
                                for (int iii = 0; iii < options.size(); iii++) {
                                    IdValModel model = new IdValModel();
                                    String id = "" + ((Map) options.get(iii)).get("id");
                                    model.setId(id);
                                    model.setValue("" + ((Map) options.get(iii)).get("option_val"));
                                    if (id.equals(val)) {
                                        model.setIsselect(true);
                                        selectVal = model.getValue();
                                        selectId = model.getId();
                                        saveVal(childPosition1, "" + selectVal, selectId);  // 保存用户输入内容
                                    }
                                    radioBtnList.add(new SelectorModel(model.getValue(), model.isIsselect(), model.getId()));
                                }
                            }
                            // This replaces the button list radioSelect set, marking only the
                            // option whose id equals the stored value.
                            pgbtn_create_file.setGroupBtnData(radioBtnList);
                            break;
                        default:

                            break;
                    }

                }
            }
        }

        // This runs after the prefill loop. A radio-select row with a saved id shows its saved
        // text, which keeps a dialog choice visible after a rebuild.
        if (type == TYPE_RADIO_SELECT && StringUtil.isNotEmpty(savedId)) {
            ictv_crm_item_create_file_type0_val.setText(JsonUtils.getMapStr(data, BaseConstants.USRVAL));
        }
        // Multiple-choice rows show the joined titles kept in saveMultiSelectMap, whether they
        // came from prefill or from the dialog.
        if (type == TYPE_MULTIPLE_SELECT && saveMultiSelectMap.containsKey(client_custom_id)) {
            ictv_crm_item_create_file_type0_val.setText(((IdValModel) saveMultiSelectMap.get(client_custom_id)).getValue());
        }

        final int finalChildPosition = childPosition1;
        // The listener gets the row map itself, so dateSelector reads date_format from the same
        // map that saveVal writes.
        ll_crm_item_create_file.setOnClickListener(new ItemClickListener(this, type, ictv_crm_item_create_file_type0_val, finalChildPosition, title, isRequired, client_custom_id, data));
    }

    /**
     * Opens the date picker for a row, called from ItemClickListener with the row's date_format.
     * The chosen date is shown in the row and saved as both text and id.
     */
    final void dateSelector(String date_format, IconTextView ictv_crm_item_create_file_type0_val, int finalChildPosition) {

        //弹出下方的输入框则隐藏
        SoftKeyboardUtil.hideSoftKeyboard(SecondaryFormActivity.this);

        final int childPosition = finalChildPosition;
        final IconTextView ictvContent = ictv_crm_item_create_file_type0_val;

        // The six flags choose the picker columns year, month, day, hour, minute and second, and
        // they must stay in step with the patterns in getTime. "1" is year and month, "3" adds
        // hour and minute, and "2" or anything else is year, month and day.
        boolean typeDate[];
        switch (date_format) {
            case "1":
                typeDate = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                typeDate = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                typeDate = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                typeDate = new boolean[]{true, true, true, false, false, false};
        }

        // The picker opens at the current time, limited to the range from ViewUtils.
        Calendar now = Calendar.getInstance();
        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();
        final int finalChildPosition1 = childPosition;
        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // getTime runs once for display and twice for saving with the same date and
                // format, so the saved text and id are equal.
                ictvContent.setText(getTime(date, date_format));
                saveVal(finalChildPosition1, getTime(date, date_format), getTime(date, date_format));
            }
        })
                .setType(typeDate)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))     // 文字的颜色
                .setBgColor(ResUtils.getColor(R.color.white))   // 背景色
                .setDate(now)
                .setRangDate(startDate, endDate)
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))  // 确定按钮文字颜色
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))   // 取消按钮文字颜色
                .build()
                .show();

    }

    /**
     * Formats with a new SimpleDateFormat in the default locale and time zone. "2" and unknown
     * codes share yyyy-MM-dd, so a missing format ("null") still yields a full date.
     */
    private String getTime(Date date, String date_format) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = null;
        switch (date_format) {
            case "1":
                format = new SimpleDateFormat("yyyy-MM");
                break;
            case "2":
                format = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case "3":
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            default:
                format = new SimpleDateFormat("yyyy-MM-dd");
        }

        return format.format(date);
    }

    /**
     * Builds the multiple-choice dialog for a row from its options, pre-checking positions kept in
     * saveMap. On confirm it stores the choice in saveMap and saveMultiSelectMap and shows the
     * joined titles. The row map is not written, so the answer reaches saving only through
     * saveMultiSelectMap.
     */
    final void multipleDialog(IconTextView ictv_crm_item_create_file_type0_val, int childPosition, String client_custom_id) {
        final ArrayList<SelectorModel> models = new ArrayList<>();
        ArrayList<Object> optionlist = (ArrayList<Object>) son.get(childPosition).get("options");
        for (int i = 0; i < optionlist.size(); i++) {
            Map<String, Object> custom_selected_statement_item = JsonUtils.jsonToMap(JsonUtils.gsonString(optionlist.get(i)));
            IdValModel model = new IdValModel();
            model.setId("" + JsonUtils.getMapStr(custom_selected_statement_item, "id"));
            model.setValue("" + JsonUtils.getMapStr(custom_selected_statement_item, "option_val"));

            if (saveMap.containsKey(client_custom_id)) {
                // Only a list of positions pre-checks anything. A null entry, left by a confirm
                // that returned no index list, selects nothing.
                if (saveMap.get(client_custom_id) instanceof ArrayList) {
                    ArrayList<Integer> select_index_temp = (ArrayList<Integer>) saveMap.get(client_custom_id);
                    for (int temp = 0; temp < select_index_temp.size(); temp++) {
                        // get(temp) is an Integer compared with the int i, so it is unboxed and
                        // compared by value.
                        if (select_index_temp.get(temp) == i) {
                            model.setIsselect(true);
                        }
                    }
                }
            }
            models.add(new SelectorModel(model.getValue(), model.isIsselect(), model.getId()));

        }

        MultipleDialog dialog = new MultipleDialog(mContext, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle bundle) {
                if (isConfirm) {
                    // Positions index into models, which follow option order. The raw result goes
                    // into saveMap, possibly null, before the null check.
                    multipleSelectPostion = bundle.getIntegerArrayList("index_list");
                    saveMap.put(client_custom_id, multipleSelectPostion);
                    if (multipleSelectPostion == null) {
                        multipleSelectPostion = new ArrayList<>();
                    }

                    String title = "";
                    String id = "";
                    // Titles and ids join in the order the dialog returns positions; positions [2,
                    // 0] over options A, B, C give "C,A".
                    for (int temp = 0; temp < multipleSelectPostion.size(); temp++) {
                        if (StringUtil.isNotEmpty(title)) {
                            title = title + "," + models.get(multipleSelectPostion.get(temp)).getTitle();
                            id = id + "," + models.get(multipleSelectPostion.get(temp)).getId();
                        } else {
                            title = models.get(multipleSelectPostion.get(temp)).getTitle();
                            id = models.get(multipleSelectPostion.get(temp)).getId();
                        }
                    }
                    multiSelectContent = title;
                    multiSelectId = id;
                    ictv_crm_item_create_file_type0_val.setText(title);
                    IdValModel model = new IdValModel();
                    model.setId(id);
                    model.setValue(title);
                    saveMultiSelectMap.put(client_custom_id, model);
                    LogUtils.debug("选择的下标=" + multipleSelectPostion + " 选择的内容" + multiSelectContent);
                }
                // The dialog is dismissed on cancel too, and cancel leaves all stored state as it
                // was.
                dialog.dismiss();
            }
        });
        dialog.setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    /**
     * Builds the single-choice dialog for a row, marking the option whose id equals the String in
     * saveMap. On confirm the chosen id goes to saveMap and to the view's tag, the title is shown,
     * and both are saved into the row.
     */
    final void singleDialog(IconTextView ictv_crm_item_create_file_type0_val, final int childPosition, String title, int type, String isRequired, String client_custom_id) {
        ArrayList<Object> optionlist;
        final ArrayList<SelectorModel> models = new ArrayList<>();
        optionlist = (ArrayList<Object>) son.get(childPosition).get("options");
        for (int i = 0; i < optionlist.size(); i++) {
            Map<String, Object> custom_selected_statement_item = JsonUtils.jsonToMap(JsonUtils.gsonString(optionlist.get(i)));
            IdValModel model = new IdValModel();
            model.setId("" + JsonUtils.getMapStr(custom_selected_statement_item, "id"));
            model.setValue("" + JsonUtils.getMapStr(custom_selected_statement_item, "option_val"));
            // The entry is compared as text, so only a String option id from an earlier pick or
            // prefill can match.
            if (saveMap.containsKey(client_custom_id) && ("" + saveMap.get(client_custom_id)).equals(model.getId())) {
                model.setIsselect(true);
            }
            models.add(new SelectorModel(model.getValue(), model.isIsselect(), model.getId()));
        }

        final IconTextView ictvContent = ictv_crm_item_create_file_type0_val;
        SingleDialog dialog = new SingleDialog(mContext, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isConfirm, Bundle bundle) {
                if (isConfirm) {
                    String title = bundle.getString("title");
                    String id = bundle.getString("id");
                    saveMap.put(client_custom_id, id);
                    ictvContent.setText(title);
                    ictvContent.setTag(id);
                    saveVal(childPosition, title, id);  // 保存用户输入内容
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    //用户数据
    private void saveVal(int childPosition, String title, Object id) {
        Map<String, Object> son2 = son.get(childPosition);
        son2.put(BaseConstants.USRVAL, title);
        son2.put(BaseConstants.USRVAL_ID, id);
    }

    /**
     * 单选
     */
    private void radioSelect(P2PSGroupButton pgbtn_create_file, int childPosition2) {
        final int childPosition = childPosition2;
        ArrayList<Object> options = (ArrayList<Object>) son.get(childPosition).get("options");
        String savedId = JsonUtils.getMapStr(son.get(childPosition), BaseConstants.USRVAL_ID);
        ArrayList<SelectorModel> radioBtnList = new ArrayList<>();
        if (options != null) {
            for (int ii = 0; ii < options.size(); ii++) {
                IdValModel model = new IdValModel();
                String id = "" + ((Map) options.get(ii)).get("id");
                model.setId(id);
                model.setValue("" + ((Map) options.get(ii)).get("option_val"));
                // An answer already saved for the row is selected again. Otherwise every option
                // flagged is_default is saved in turn, so if several are flagged, the last one
                // becomes the initial answer.
                if (StringUtil.isNotEmpty(savedId) ? id.equals(savedId) : "1".equals("" + ((Map) options.get(ii)).get("is_default"))) {
                    model.setIsselect(true);
                    selectVal = model.getValue();
                    selectId = model.getId();
                    saveVal(childPosition, selectVal, selectId);  // 保存用户输入内容
                }
                radioBtnList.add(new SelectorModel(model.getValue(), model.isIsselect(), model.getId()));
            }
        }

        pgbtn_create_file.setGroupBtnData(radioBtnList);
        pgbtn_create_file.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Bundle bundle) {
                selectVal = bundle.getString("title");
                // A missing id becomes the string "null".
                selectId = bundle.getString("id") + "";
                saveVal(childPosition, selectVal, selectId);  // 保存用户输入内容
            }
        });
    }


    /**
     * Marks required rows with an asterisk. Only the exact string "1" counts as required, and
     * anything else gets a blank.
     */
    private void isRequired(String isRequired, IconTextView ictv_crm_item_create_file_type0_title) {
        if ("1".equals(isRequired)) {
            ictv_crm_item_create_file_type0_title.setTextLeft("*");
        } else {
            ictv_crm_item_create_file_type0_title.setTextLeft(" ");
        }
    }

    /**
     * These final int fields are set from constants, so Java treats them as constant expressions
     * and the switch cases can use them. getUserInputData compares the type as text with "2" to
     * "5", so those strings must match these values.
     */
    private final int TYPE_RADIO_SELECT = 1;  // 单选
    private final int TYPE_MULTIPLE_SELECT = 2;  // 多选
    private final int TYPE_SINGLE_TEXT = 3;  // 单行文本
    private final int TYPE_MULTIPLE_TEXT = 4;  // 多行文本
    private final int TYPE_RADIO_BTN = 5;  // 单选按钮
    private final int TYPE_TEL = 6;  // 电话号码
    private final int TYPE_DATE = 8;  // 日期选择框


    /**
     * Maps a row type to its layout. Types 1, 2 and 8 and any unknown type share
     * item_create_file_type_0.
     */
    private int createViewByType(int type) {
        int view;
        switch (type) {
            case TYPE_RADIO_SELECT:
                //单选
                view = R.layout.item_create_file_type_0;

                break;
            case TYPE_MULTIPLE_SELECT:
                //多选
                view = R.layout.item_create_file_type_0;
                break;
            case TYPE_SINGLE_TEXT:
                // 单行文本
                view = R.layout.item_create_file_type_3;
                break;
            case TYPE_MULTIPLE_TEXT:
                // 多行文本
                view = R.layout.item_create_file_type_4;
                break;
            case TYPE_RADIO_BTN:
                view = R.layout.item_create_file_type_5;
                break;
            case TYPE_TEL:
                view = R.layout.item_create_file_type_6;
                break;
            case TYPE_DATE:
                view = R.layout.item_create_file_type_0;
                break;
            default:
                view = R.layout.item_create_file_type_0;
        }
        return view;
    }

    /**
     * toolbar 右边点击事件
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        // A null list means validation failed and a toast was already shown, so the screen stays
        // open for correction.
        super.onToolbarRightClickListener(v);
        ArrayList<Map<String, Object>> userDataList = getUserInputData();
        if (userDataList == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", childPosition);
        // The event carries a list holding one map from field id to value, plus the launch
        // childPosition; the screen then closes.
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SECONDARY_FROM, userDataList, bundle));
        finish();
    }

    /**
     * 获取用户输入
     */
    public ArrayList<Map<String, Object>> getUserInputData() {
        String title;
        String isRequired;
        String id;
        String type;
        String isFilterWords;
        String usrVal;
        String clientCustomId;
        int minSize;
        Map<String, Object> map = new HashMap<>();

        for (int i = 0; i < son.size(); i++) {
            Map<String, Object> necessaryData = son.get(i);
            title = "" + JsonUtils.getMapStr(necessaryData, "title");
            isRequired = "" + JsonUtils.getMapStr(necessaryData, "is_required");
            id = "" + JsonUtils.getMapStr(necessaryData, "id");
            isFilterWords = "" + JsonUtils.getMapStr(necessaryData, "is_filter_words");
            usrVal = "" + JsonUtils.getMapStr(necessaryData, BaseConstants.USRVAL_ID);
            type = "" + JsonUtils.getMapStr(necessaryData, "type");
            clientCustomId = "" + JsonUtils.getMapStr(necessaryData, "id");

            // The value goes in before any check, and types 2 and 5 may overwrite it below.
            map.put(id, usrVal);

            // For example, min_character 5 with saved text "abc" shows the length toast and
            // aborts. Empty text skips this check and is left to the required check.
            minSize = JsonUtils.getMapInt(necessaryData, "min_character");

            if ("3".equals(type) || "4".equals(type)) {
                if (StringUtil.isNotEmpty(usrVal)) {
                    if (usrVal.length() < minSize) {
                        ToastUtils.normal("\"" + title + "\"" + "输入字符长度需不少于" + minSize);
                        return null;
                    }
                }
                if (!"0".equals(isFilterWords)) {
                    // A true result from the sensitive-word check aborts saving for the whole
                    // form.
                    if (DialogUtils.judgeSensitiveWords(this, usrVal, "" + necessaryData.get("title"))) {
                        return null;
                    }
                }
            }

            if ("2".equals(type)) {
                if (saveMultiSelectMap.containsKey(clientCustomId)) {
                    IdValModel idValModel = (IdValModel) saveMultiSelectMap.get(clientCustomId);
                    map.put(id, idValModel.getId());
                    usrVal = idValModel.getId();
                }
            }

            if ("5".equals(type)) {
                if (saveMap.containsKey(clientCustomId)) {
                    IdValModel idValModel = (IdValModel) saveMap.get(clientCustomId);
                    map.put(id, idValModel.getId());
                    usrVal = idValModel.getId();
                }
            }


            // Required means the string "1". For types 2 and 5 the tested value is the one taken
            // from the selection maps.
            if ("1".equals(isRequired) && StringUtil.isEmpty(usrVal)) {
                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                return null;
            }
        }
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        list.clear();
        list.add(map);
        return list;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // This is the result of the custom statement screen opened by StatementClickListener. The
        // returned content is saved into the row, and initList rebuilds every row, so the
        // multi-line row shows the content through its prefill.
        if (event.getCode() == EC.CRM.CUSTOM_STATEMENT_2) {
            Map map = (Map) event.getData();
            // The cast unboxes the position and throws if it is missing or not an Integer.
            int childPosition = (int) map.get("childPosition");
            Map custom = JsonUtils.getMap(map, "custom");
            String content = JsonUtils.getMapStr(custom, "content");
            saveVal(childPosition, content, content);  // 保存用户输入内容
            initList();
        }
    }
}
