/*
 * Builds one block of a dynamic form from a list of field maps, and keeps the user's answers
 * inside those same maps. bindData stores the list in mSon. The grouped adapter then shows one
 * header and one row per field, and in create mode one extra trailing row whose view type,
 * mLastItemStyle, selects the add/delete layout. onBindChildViewHolder reads each field's type,
 * wires the matching widget, prefills it from inputDataMap, and attaches listener classes that
 * pass through the repeat-click aspect before calling back into the pickers here. Every answer
 * ends in saveVal, which writes USRVAL and USRVAL_ID into the field map and fires the item-click
 * callback unless isfirst is true.
 */
package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.IdValModel;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every override here ignores groupPosition, so the rows come only from mSon, mode and
 * mLastItemStyle.
 */
public class CurrentFormItemAdapter extends BaseAdapter2 {
    /**
     * Field type codes, read from each field map's type value. There is no code 7, so a type-7
     * field gets createViewByType's default layout and no type-specific wiring.
     */
    private final int TYPE_RADIO_SELECT = 1;
    private final int TYPE_MULTIPLE_SELECT = 2;
    private final int TYPE_SINGLE_TEXT = 3;
    private final int TYPE_MULTIPLE_TEXT = 4;
    private final int TYPE_RADIO_BTN = 5;
    private final int TYPE_TEL = 6;
    private final int TYPE_DATE = 8;
    /**
     * Trailing-row style codes that also serve as that row's view type, so they must not equal any
     * field type code, or a field row would get the add layout.
     */
    public static int STYLE_DEL = 33;
    public static int STYLE_NEW = 21;
    public static int STYLE_NEW_DEL = 22;
    /**
     * Current style of the trailing row. It is used as that row's view type and decides which of
     * its add and delete controls are visible.
     */
    private int mLastItemStyle = STYLE_NEW;
    /**
     * The list passed to bindData is kept, not copied, so saveVal writes answers straight into the
     * caller's field maps.
     */
    List<Map<String, Object>> mSon;

    /**
     * Prefill answers keyed by field id, matched against each field's id value. The six-argument
     * bindData replaces this map and may set it to null, which skips the prefill.
     */
    private Map<String, Object> inputDataMap = new HashMap<>();
    LinearLayout llRecycler;

    /**
     * Index of this block among its sibling blocks. The header shows it plus one, and
     * StatementClickListener passes it on.
     */
    int fromIndex;
    // mode=1 创建；mode=2 查看详情
    private int mode;
    private String title;
    /**
     * While true, saveVal stores values without firing the item-click callback. It starts false
     * and this class only ever sets it to false, so it silences callbacks only after outside code
     * sets it to true.
     */
    public boolean isfirst;
    // 当前独立组的position，即第几个块
    int parent_childPosition = 0;

    // 多选保存选中下标,单选直接存id
    public HashMap<String, Object> saveMap = new HashMap<>();
    /**
     * For each field id, an IdValModel holding the comma-joined ids and labels of the current
     * multi-choice answer. Once an entry is present, later binds show its text and do not parse
     * inputDataMap again.
     */
    public HashMap<String, Object> saveMultiSelectMap = new HashMap<>();
    /**
     * Used for navigation, the soft keyboard and the sensitive-word dialogs.
     */
    BaseActivity mBaseActivity;

    public CurrentFormItemAdapter(Context context) {
        super(context);
        // The cast means the adapter must be built with a BaseActivity; any other Context throws
        // ClassCastException here.
        mBaseActivity = (BaseActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be a List of field maps. This overload leaves inputDataMap,
        // title, fromIndex, mode and the block index as they were.
        mSon = (List<Map<String, Object>>) data;
        LogUtils.debug(JsonUtils.gsonString(mSon));
        // Rebinds every row from the new list.
        notifyDataChanged();
        return data;
    }

    public <T> T bindData(T data, Map<String, Object> inputDataMap, String title, int fromIndex, int mode, int parent_childPosition) {
        // Sets up a whole block in one call: the field list, the prefill map, the header title,
        // the block index and the mode, all stored before the refresh.
        mSon = (List<Map<String, Object>>) data;
        this.inputDataMap = inputDataMap;
        this.fromIndex = fromIndex;
        this.mode = mode;
        this.title = title;
        this.parent_childPosition = parent_childPosition;
        LogUtils.debug(JsonUtils.gsonString(mSon));
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        // This callback is fired by saveVal after each answer change; it is not a per-row click
        // handler.
        this.mOnItemClickListener2 = onItemClickListener;
    }

    public void setOnItemDelClickListener(OnItemClickListener2 onItemDelClickListener) {
        this.mOnItemDelClickListener2 = onItemDelClickListener;
    }

    public void setOnItemAddClickListener(OnItemClickListener2 onItemAddClickListener2) {
        this.mOnItemAddClickListener2 = onItemAddClickListener2;
    }

    private OnItemClickListener2 mOnItemClickListener2;
    private OnItemClickListener2 mOnItemDelClickListener2;
    /**
     * Package-private so that AddClickListener can read it directly.
     */
    OnItemClickListener2 mOnItemAddClickListener2;

    /**
     * Takes one of the STYLE_ codes. It does not refresh the view, so the change shows only when
     * the trailing row is next bound.
     */
    public void updateLastItemStyle(int style) {
        this.mLastItemStyle = style;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // mode=2 查看详情
        if (mode == 2) {
            // View mode shows only the fields, with no trailing row; with no list bound it shows
            // nothing.
            return mSon == null ? 0 : mSon.size();
        }
        // Create mode adds one trailing row: 4 fields give 5 rows, and an unbound list gives just
        // the trailing row.
        return (mSon == null ? 1 : mSon.size() + 1);
    }

    private int createViewByType(int type) {
        // Checked before the switch, so the trailing row's style code always maps to the
        // add/delete layout.
        if (type == mLastItemStyle) {
            return R.layout.item_type_13_add;
        }
        switch (type) {
            case TYPE_MULTIPLE_SELECT:
            case TYPE_RADIO_SELECT:
            case TYPE_DATE:
                // In view mode every non-text type uses the read-only detail layout type 0; the
                // two text types use detail layout type 3.
                return mode == 1 ? R.layout.item_create_file_type_0 : R.layout.item_create_file_detail_type_0;
            case TYPE_SINGLE_TEXT:
                return mode == 1 ? R.layout.item_create_file_type_3 : R.layout.item_create_file_detail_type_3;
            case TYPE_MULTIPLE_TEXT:
                return mode == 1 ? R.layout.item_create_file_type_4 : R.layout.item_create_file_detail_type_3;
            case TYPE_RADIO_BTN:
                return mode == 1 ? R.layout.item_create_file_type_5 : R.layout.item_create_file_detail_type_0;
            case TYPE_TEL:
                return mode == 1 ? R.layout.item_create_file_type_6 : R.layout.item_create_file_detail_type_0;
        }
        // Any other type, such as 7, falls back to the create-mode selector layout, even in view
        // mode.
        return R.layout.item_create_file_type_0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.widget_item_textmodel;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        // Hides the header's trailing icon and numbers the title from one; for example, fromIndex
        // 0 gives "title(1)".
        holder.setVisible(R.id.ictv_widget_textmodel_next, View.GONE);
        holder.setText(R.id.ictv_widget_textmodel_title, this.title + "(" + (fromIndex + 1) + ")");
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The position just past the last field is the trailing row, and so is any position when
        // no list is bound.
        if (mSon == null || childPosition == mSon.size()) {
            return mLastItemStyle;
        }

        // Round-trips the field map through JSON and parses its type text as the view type.
        return StringUtil.parseInt(JsonUtils.jsonToMap(JsonUtils.gsonString(mSon.get(childPosition))).get("type") + "");
    }

    @Override
    public int getChildLayout(int viewType) {
        return createViewByType(viewType);
    }

    private JsonObject singleLinejsonObject = new JsonObject();
    /**
     * Scratch state shared by all rows. selectVal and selectId hold the last radio-button choice,
     * and multiSelectContent and multiSelectId hold the last multi-choice result; each row handled
     * overwrites them.
     */
    private String selectVal, selectId;
    private int singleSelectPostion = -1;
    private JsonObject singleSelectjsonObject = new JsonObject();
    private JsonArray mJsonArray = new JsonArray();
    private ArrayList<Integer> multipleSelectPostion = new ArrayList<>();
    private String multiSelectContent, multiSelectId;

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // In view mode every position is a field; in create mode every position except the
        // trailing one is.
        if (mode == 2 || (mSon != null && childPosition != mSon.size())) {
            // Reads from a JSON copy of the field map; writes go through saveVal to the real mSon
            // entry.
            final String jsonStr = JsonUtils.gsonString(mSon.get(childPosition));
            Map data = JsonUtils.jsonToMap(jsonStr);
            // A missing key reads as the string "null" here, which matches neither "0" nor "1" in
            // the checks below.
            final String title = data.get("title") + "";
            final String field = data.get("field") + "";
            final String isRequired = data.get("is_required") + "";
            // Integer.parseInt throws if type is missing or is not an integer string.
            final int type = Integer.parseInt(data.get("type") + "");
            final String tipWords = data.get("tip_words") + "";
            final String isFilterWords = data.get("is_filter_words") + "";
            LogUtils.debug("title=" + title + " ,type=" + type + " ,isRequired=" + isRequired + ",data.get(\"is_required\")==" + data.get("is_required") + " ,field=" + field);
            // Recomputed from mSon by getChildViewType; for a field row it comes from the same
            // type value.
            final int childViewType = getChildViewType(groupPosition, childPosition);
            LinearLayout ll_crm_item_create_file = holder.get(R.id.ll_crm_item_create_file);
            //右边内容是否显示icon
            IconTextView ictvRight = holder.get(R.id.ictv_crm_item_create_file_next);

            // Radio-button rows in create mode skip this, because P2PSGroupButton gets its own
            // title and required flag below. Every other row needs the title view, and binding
            // stops at once if the layout lacks it.
            if (childViewType != TYPE_RADIO_BTN || childViewType == TYPE_RADIO_BTN && mode == 2) {
                IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type0_title);
                if (ictvTitle == null) return;
                ictvTitle.setTextRight(title);
                //左边*
                isRequired(isRequired, ictvTitle);
            }
            // Views are looked up as if any layout were inflated; those missing from the actual
            // layout may be null, and only the switch branch for this type uses them.
            IconTextView ictvContent = holder.get(R.id.ictv_crm_item_create_file_type0_val);
            SensitiveEditText set_crm_item_create_file_type3_val = holder.get(R.id.set_crm_item_create_file_type3_val);
            AppCompatEditText et_type3_val;
            // The sensitive-word wrapper supplies its inner edit text; layouts without the wrapper
            // provide a plain edit text under another id.
            if (set_crm_item_create_file_type3_val != null) {
                et_type3_val = set_crm_item_create_file_type3_val.getInput();
            } else {
                et_type3_val = holder.get(R.id.et_crm_item_create_file_type3_val);
            }
            P2PSGroupButton pgbtn = holder.get(R.id.pgbtn_create_file);
            AppCompatEditText et_crm_item_type6_country_code = holder.get(R.id.et_crm_item_create_flie_type6_area_code);
            AppCompatEditText et_crm_item_type6_phone = holder.get(R.id.et_crm_item_create_flie_type6_tel_num);
            LogUtils.debug("*********" + JsonUtils.gsonString(inputDataMap));
            LogUtils.debug("jsonStr=" + jsonStr);
            // Any flag value other than "0", including a missing one read as "null", loads the
            // app-wide sensitive word list into the wrapper.
            if (!"0".equals(isFilterWords) && set_crm_item_create_file_type3_val != null) {
                set_crm_item_create_file_type3_val.setSensitiveWords(BaseApplication.getInstance().wordArray);
            }
            switch (childViewType) {
                case TYPE_RADIO_SELECT:
                    if (mode != 2) {
                        ictvContent.setHint(StringUtil.isNotEmpty(tipWords) ? tipWords : ResUtils.getString(R.string.click_choose));
                    }
                    // The arrow icon shows only where the row opens a picker, which happens in
                    // create mode.
                    ictvRight.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
                    break;
                case TYPE_MULTIPLE_SELECT:
                    if (mode != 2) {
                        ictvContent.setHint(StringUtil.isNotEmpty(tipWords) ? tipWords : ResUtils.getString(R.string.click_choose));
                    }
                    ictvRight.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
                    break;
                case TYPE_SINGLE_TEXT:
                    et_type3_val.setSingleLine(true);
                    // An empty character_long gives 0, and setMax is applied only in create mode.
                    int length = StringUtil.isEmpty(data.get("character_long") + "") ? 0 : Integer.parseInt(data.get("character_long") + "");
                    if (set_crm_item_create_file_type3_val != null && mode == 1) {
                        set_crm_item_create_file_type3_val.setMax(length);
                    }

                    String type3signString = "";
                    // Only the first comma-separated entry of character_type restricts the allowed
                    // characters; for example, "2,5" uses "2", together with the length limit.
                    if (StringUtil.isNotEmpty(data.get("character_type") + "")) {
                        if ((data.get("character_type") + "").contains(",")) {
                            type3signString = (data.get("character_type") + "").split(",")[0];
                            EditUtils1.setDigits(et_type3_val, type3signString, length);
                        } else {
                            type3signString = data.get("character_type") + "";
                            EditUtils1.setDigits(et_type3_val, type3signString, length);
                        }
                    }
                    // When focus is lost, the trimmed text is checked and saved. Text caught by
                    // the sensitive-word dialog is not saved; text that is too short only triggers
                    // a toast and is still saved.
                    et_type3_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                String targetVal = (et_type3_val.getText() + "").trim();
                                isfirst=false;
                                //敏感词过滤
                                if ("1".equals(isFilterWords) && DialogUtils.judgeSensitiveWords(mBaseActivity, targetVal, data.get("title") + "")) {
                                    return;
                                }
                                // For example, min_character 5 and input "abc" shows the toast but
                                // still saves "abc"; empty input skips the length check.
                                int minNum = JsonUtils.getMapInt(data, "min_character");
                                if (StringUtil.isNotEmpty(targetVal) && targetVal.length() < minNum) {
                                    ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + minNum);
                                }
                                // Text answers store the same string as both value and id.
                                saveVal(childPosition, targetVal, targetVal);
                            }
                            // Runs whether focus was gained or lost, and blocks descendant focus
                            // again until the next tap reopens it.
                            if (llRecycler != null) {
                                llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            }
                        }
                    });
                    // The tap handler unblocks the container, focuses this field and shows the
                    // keyboard.
                    et_type3_val.setOnClickListener(new Type3ClickListener(this, et_type3_val));
                    if (mode != 2) {
                        et_type3_val.setHint(StringUtil.isNotEmpty(tipWords) ? tipWords : ResUtils.getString(R.string.click_write));
                    } else {
                        // View mode only disables the field; the prefill pass below still fills in
                        // its text.
                        et_type3_val.setEnabled(false);
                    }
                    break;
                case TYPE_MULTIPLE_TEXT:
                    // Cleared here, but in create mode the row gets an ItemClickListener again
                    // after the prefill pass.
                    ll_crm_item_create_file.setOnClickListener(null);
                    int maxLength = StringUtil.isEmpty(data.get("character_long") + "") ? 0 : StringUtil.parseInt(data.get("character_long") + "");
                    if (set_crm_item_create_file_type3_val != null && mode == 1) {
                        set_crm_item_create_file_type3_val.setMax(maxLength);
                    }
                    String typeSpecialstring = "";
                    if (StringUtil.isNotEmpty(data.get("character_type") + "")) {
                        if ((data.get("character_type") + "").contains(",")) {
                            String[] typeSpecial = (data.get("character_type") + "").split(",");
                            // Guards against an empty split result; for example, character_type
                            // "," splits into no entries, and the type becomes empty.
                            typeSpecialstring = typeSpecial.length > 0 ? typeSpecial[0] : "";
                            EditUtils1.setDigits(et_type3_val, typeSpecialstring, maxLength);
                        } else {
                            typeSpecialstring = JsonUtils.getMapStr(data, "character_type");
                            EditUtils1.setDigits(et_type3_val, typeSpecialstring, maxLength);
                        }
                    }
                    // Same save rules as the single-line field: sensitive words block the save,
                    // and a short text only triggers a toast.
                    et_type3_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                String targetVal = (et_type3_val.getText() + "").trim();
                                isfirst=false;
                                //敏感词过滤
                                if ("1".equals(isFilterWords) && DialogUtils.judgeSensitiveWords(mBaseActivity, targetVal, data.get("title") + "")) {
                                    return;
                                }
                                int minNum = JsonUtils.getMapInt(data, "min_character");
                                if (StringUtil.isNotEmpty(targetVal) && targetVal.length() < minNum) {
                                    ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + minNum);
                                }
                                saveVal(childPosition, targetVal, targetVal);
                            }
                            if (llRecycler != null) {
                                llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            }
                        }
                    });
                    // The multi-line tap handler, which reopens focus on the container just as the
                    // single-line one does.
                    et_type3_val.setOnClickListener(new Type4ClickListener(this, et_type3_val));
                    if (mode != 2) {
                        et_type3_val.setHint(StringUtil.isNotEmpty(tipWords) ? tipWords : ResUtils.getString(R.string.click_write));
                    } else {
                        et_type3_val.setEnabled(false);
                        et_type3_val.setBackgroundResource(R.drawable.shape_round_white_8);
                    }
                    // The custom-statement link appears only when is_custom is "1". It exists only
                    // in the create layout and gets the same first character type and maximum
                    // length used for the input filter.
                    String is_custom = JsonUtils.getMapStr(data, "is_custom");
                    if (mode == 1) {
                        TextView tv_crm_custom_statement = holder.get(R.id.tv_crm_custom_statement);
                        tv_crm_custom_statement.setVisibility("1".equals(is_custom) ? View.VISIBLE : View.GONE);
                        tv_crm_custom_statement.setOnClickListener(new StatementClickListener(this, typeSpecialstring, data, maxLength));
                    }
                    et_type3_val.setSingleLine(false);
                    break;
                case TYPE_DATE:
                    if (mode != 2) {
                        // Date rows always use the generic choose hint; tip_words is not read for
                        // them.
                        ictvContent.setHint(R.string.click_choose);
                    }
                    ictvRight.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
                    break;
                case TYPE_RADIO_BTN:
                    // Radio buttons are built from the options only in create mode; view mode
                    // shows the chosen text through the prefill pass instead.
                    if (mode == 1) {
                        pgbtn.setIsNeed("1".equals(isRequired));
                        pgbtn.setTitleText(title);
                        pgbtn.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
                        // May save default options at once, which fires the item-click callback
                        // unless isfirst is true.
                        radioSelect(pgbtn, childPosition);
                    }
                    break;
            }
            // Prefill pass: each inputDataMap entry whose key equals this field's id is applied by
            // type. Text types copy the value in; choice types match it against option ids.
            String client_custom_id = data.get("id") + "";
            if (inputDataMap != null && inputDataMap.size() > 0) {
                for (String key : inputDataMap.keySet()) {
                    String inputData = inputDataMap.get(key) + "";
                    LogUtils.debug("client_custom_id.equals(client_custom_id2)=" + client_custom_id + "*****" + inputData + "&&&&" + inputData);
                    if (key.equals(client_custom_id)) {
                        switch (childViewType) {
                            case TYPE_RADIO_BTN:
                                ArrayList<Map<String, Object>> mapOption = JsonUtils.getArray(data, "options");
                                ArrayList<SelectorModel> selectorModels = new ArrayList<>();
                                // Only selectVal is reset, so in view mode a field with no
                                // matching option shows empty text.
                                selectVal = "";
                                if (mapOption != null) {
                                    for (int i = 0; i < mapOption.size(); i++) {
                                        IdValModel idValModel = new IdValModel();
                                        String optionId = (mapOption.get(i).get("id") + "");
                                        idValModel.setId(optionId);
                                        idValModel.setValue(mapOption.get(i).get("option_val") + "");
                                        // A prefill value must equal an option id exactly. With no
                                        // prefill value, the option whose is_default is "1" is
                                        // chosen instead. Each match is saved at once, and if
                                        // several match, the last one stays in selectVal.
                                        if (StringUtil.isNotEmpty(inputData)) {
                                            if (optionId.equals(inputData)) {
                                                idValModel.setIsselect(true);
                                                selectVal = idValModel.getValue();
                                                selectId = idValModel.getId();
                                                saveVal(childPosition, selectVal, selectId);
                                            }
                                        } else {
                                            if ("1".equals(JsonUtils.getMapStr(mapOption.get(i), "is_default"))) {
                                                idValModel.setIsselect(true);
                                                selectVal = idValModel.getValue();
                                                selectId = idValModel.getId();
                                                saveVal(childPosition, selectVal, selectId);
                                            }
                                        }
                                        selectorModels.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
                                    }
                                }
                                if (mode == 2) {
                                    ictvContent.setText(selectVal);
                                } else {
                                    // Replaces the buttons radioSelect built earlier in this bind,
                                    // now with the prefill or default choice marked.
                                    pgbtn.setGroupBtnData(selectorModels);
                                }
                                break;
                            case TYPE_MULTIPLE_SELECT:
                                // The prefill is parsed only once per field id. After that, the
                                // stored IdValModel wins, so a later dialog choice still shows
                                // after the row is rebound.
                                if (!saveMultiSelectMap.containsKey(client_custom_id)) {
                                    ArrayList<Map<String, Object>> mapOption2 = JsonUtils.getArray(data, "options");
                                    ArrayList<String> saveMultiselect = new ArrayList<>();
                                    ArrayList<Integer> corsorIndex = new ArrayList<>();
                                    // Comma-separated ids: for example, "3,7" selects the options
                                    // with ids 3 and 7. Labels and ids are joined in option order,
                                    // not in input order.
                                    if (inputData.contains(",")) {
                                        saveMultiselect.addAll(Arrays.asList((inputData.split(","))));
                                    } else {
                                        saveMultiselect.add(inputData);
                                    }
                                    String contentVal = "";
                                    String contentId = "";
                                    for (int i = 0; i < mapOption2.size(); i++) {
                                        Map<String, Object> optionMap = mapOption2.get(i);
                                        String optionId = (optionMap.get("id") + "");
                                        String optionVal = (optionMap.get("option_val") + "");
                                        if (saveMultiselect.contains(optionId)) {
                                            //默认选中选项的下标
                                            corsorIndex.add(Integer.valueOf(i));
                                            if (StringUtil.isEmpty(contentVal)) {
                                                contentVal = optionVal;
                                                contentId = optionId;
                                            } else {
                                                contentVal = contentVal + "," + optionVal;
                                                contentId = contentId + "," + optionId;
                                            }
                                        }
                                    }
                                    ictvContent.setText(contentVal);
                                    // The index list is stored only when something matched;
                                    // multipleDialog reads it to pre-check options.
                                    if (corsorIndex.size() > 0)
                                        saveMap.put(client_custom_id, corsorIndex);
                                    if (StringUtil.isNotEmpty(contentId)) {
                                        IdValModel idValModel = new IdValModel();
                                        idValModel.setId(contentId);
                                        idValModel.setValue(contentVal);
                                        saveMultiSelectMap.put(client_custom_id, idValModel);
                                    }
                                    // Saved even when nothing matched, storing an empty value and
                                    // an empty id.
                                    saveVal(childPosition, contentVal, contentId);
                                } else {
                                    ictvContent.setText(((IdValModel) saveMultiSelectMap.get(client_custom_id)).getValue());
                                }
                                break;
                            case TYPE_SINGLE_TEXT:
                                et_type3_val.setText(inputData);
                                saveVal(childPosition, inputData, inputData);
                                break;
                            case TYPE_MULTIPLE_TEXT:
                                et_type3_val.setText(inputData);
                                saveVal(childPosition, inputData, inputData);
                                break;
                            case TYPE_RADIO_SELECT:
                                // The same once-per-field rule as multi-select, keyed in saveMap
                                // by the option id. If no option id matches, nothing is stored,
                                // and the next bind tries again.
                                if (!saveMap.containsKey(client_custom_id)) {
                                    ArrayList<Map<String, Object>> mapOption1 = JsonUtils.getArray(data, "options");
                                    for (int i = 0; i < mapOption1.size(); i++) {
                                        Map<String, Object> optionMap = mapOption1.get(i);
                                        String optionId = (optionMap.get("id") + "");
                                        String optionVal = (optionMap.get("option_val") + "");
                                        // The prefill must equal the option id exactly.
                                        if (inputData.equals(optionId)) {
                                            saveMap.put(client_custom_id, optionId);
                                            ictvContent.setText(optionVal);
                                            saveVal(childPosition, optionVal, optionId);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // View mode attaches no row click, so no picker opens there. The listener receives the
            // JSON copy of the field map.
            if (mode != 2)
                ll_crm_item_create_file.setOnClickListener(new ItemClickListener(this, childViewType, ictvContent, childPosition, title, type, isRequired, client_custom_id,
                        et_type3_val, data));

        } else {
            final LinearLayout llAdd = (LinearLayout) holder.get(R.id.ll_current_add_form);
            P2PSTextView ptvDel = (P2PSTextView) holder.get(R.id.ptv_current_from_del);
            // The trailing row's style sets which controls are visible. Any other code leaves
            // whatever visibility the recycled view already had.
            if (mLastItemStyle == STYLE_DEL) {
                llAdd.setVisibility(View.GONE);
                ptvDel.setVisibility(View.VISIBLE);
            }
            if (mLastItemStyle == STYLE_NEW) {
                llAdd.setVisibility(View.VISIBLE);
                ptvDel.setVisibility(View.GONE);
            }
            if (mLastItemStyle == STYLE_NEW_DEL) {
                llAdd.setVisibility(View.VISIBLE);
                ptvDel.setVisibility(View.VISIBLE);
            }
            // Here childPosition equals mSon.size(), or 0 with no list, so both callbacks get the
            // position just past the last field.
            ptvDel.setOnClickListener(new DelClickListener(this, childPosition));
            llAdd.setOnClickListener(new AddClickListener(this, childPosition));
        }
    }

    /**
     * A star is shown only for required fields in create mode; otherwise a space is set, so a
     * recycled view never keeps an old star.
     */
    private void isRequired(String mIsRequired, IconTextView ictvRequired) {
        if ("1".equals(mIsRequired)) {
            if (mode != 2) {
                ictvRequired.setTextLeft("*");
            } else {
                ictvRequired.setTextLeft(" ");
            }

        } else {
            ictvRequired.setTextLeft(" ");
        }
    }

    /**
     * The cancel button is labelled with the del string and the OK button with the cancel string,
     * so the delete callback fires when confirm is false. Either button dismisses the dialog.
     */
    final void showConfirmDelDialog(final View view, final int childPosition, final List<Map<String, Object>> data) {
        new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (!confirm) {
                    if (mOnItemDelClickListener2 != null) {
                        mOnItemDelClickListener2.onItemClick(view, childPosition, mSon);
                    }
                }
                dialog.dismiss();
            }
        }).setDialogContent("确认要删除吗").
                setCancelText(ResUtils.getString(R.string.del)).
                setOkText(ResUtils.getString(R.string.cancel)).
                show();
    }

    /**
     * Called by ItemClickListener for single-line rows; its body is empty.
     */
    final void singleLineText(AppCompatEditText text) {

    }

    /**
     * Called by ItemClickListener for multi-line rows; its body is empty.
     */
    final void multipleLineText(AppCompatEditText textEdit) {
    }

    /**
     * Builds the choices from the live mSon entry and marks the option whose id saveMap holds for
     * this field. On confirm, it stores the chosen id in saveMap, shows the label with the id as
     * the view's tag, and saves both.
     */
    final void singleDialog(final IconTextView ictvContent, final int childPosition, final String title, final int type, String required, final String client_custom_id) {
        ArrayList<SelectorModel> list = new ArrayList<>();
        // Round-trips through JSON, so each option can be read as a plain map whatever type the
        // list holds.
        Map stringStringMap = JsonUtils.jsonToMap(JsonUtils.gsonString(mSon.get(childPosition)));
        ArrayList options = (ArrayList) stringStringMap.get("options");

        for (int i = 0; i < options.size(); i++) {
            Map optionMap = JsonUtils.jsonToMap(JsonUtils.gsonString(options.get(i)));
            IdValModel idValModel = new IdValModel();
            idValModel.setId(optionMap.get("id") + "");
            idValModel.setValue(optionMap.get("option_val") + "");
            // Selection is matched by the saved id; for example, saveMap holding "12" marks the
            // option whose id is 12.
            if (saveMap.containsKey(client_custom_id) && (saveMap.get(client_custom_id) + "").equals(idValModel.getId())) {
                idValModel.setIsselect(true);
            }
            list.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
        }
        new SingleDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, Bundle bundle) {
                if (confirm) {
                    String title = bundle.getString("title");
                    final String id = bundle.getString("id");
                    saveMap.put(client_custom_id, id);
                    ictvContent.setText(title);
                    ictvContent.setTag(id);
                    isfirst=false;
                    saveVal(childPosition, title, id);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    /**
     * date_format "1" gives year-month and "3" adds hours and minutes. Any other value, including
     * "null", gives year-month-day. The format uses the device's default locale and time zone.
     */
    private String getTime(Date date, String date_format) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat sdf = null;
        switch (date_format) {
            case "1"://yyyy-MM
                sdf = new SimpleDateFormat("yyyy-MM");
                break;
            case "2"://yyyy-MM-dd
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case "3"://yyyy-MM-dd HH:mm
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            default:
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                break;
        }
        return sdf.format(date);
    }

    /**
     * The single write path for answers. It stores the display value under USRVAL and the id under
     * USRVAL_ID in the live mSon map, then fires the item-click callback unless isfirst is true.
     * That callback gets a new empty View and zeros, so it carries no details of the change.
     */
    private void saveVal(int position, String val, Object id) {
        Map<String, Object> map = mSon.get(position);
        map.put(BaseConstants.USRVAL, val);
        map.put(BaseConstants.USRVAL_ID, id);
        if (mOnItemClickListener2 != null && !isfirst) {
            mOnItemClickListener2.onItemClick(new View(mContext), 0, 0);
        }
    }

    /**
     * Pre-checks each option whose index is in the list saveMap holds for this field. A plain id
     * string stored there fails the instanceof check and checks nothing.
     */
    final void multipleDialog(final IconTextView ictvContent, final int childPosition, final String client_custom_id) {
        ArrayList<SelectorModel> listFromDb = new ArrayList<>();
        ArrayList mapOption = (ArrayList) mSon.get(childPosition).get("options");
        for (int i = 0; i < mapOption.size(); i++) {
            Map optionMap = JsonUtils.jsonToMap(JsonUtils.gsonString(mapOption.get(i)));
            IdValModel idValModel = new IdValModel();
            idValModel.setId(optionMap.get("id") + "");
            idValModel.setValue(optionMap.get("option_val") + "");

            if (saveMap.containsKey(client_custom_id) && saveMap.get(client_custom_id) instanceof ArrayList) {
                ArrayList<Integer> corsorIndex = (ArrayList<Integer>) saveMap.get(client_custom_id);
                for (int k = 0; k < corsorIndex.size(); k++) {
                    if (corsorIndex.get(k).intValue() == i) {
                        idValModel.setIsselect(true);
                    }
                }
            }
            listFromDb.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
        }
        new MultipleDialog(mContext, R.style.dialog, listFromDb, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, Bundle bundle) {

                // On confirm, the dialog's index list replaces saveMap's entry and is mapped back
                // to labels and ids joined by commas in list order. For example, indexes [0,2]
                // over options A,B,C give "A,C". The result goes to saveMultiSelectMap and is
                // saved.
                if (confirm) {
                    //保存下标
                    multipleSelectPostion = bundle.getIntegerArrayList("index_list");
                    // Stored before the null check, so a null list can stay in saveMap; the
                    // instanceof check above then treats it as no selection.
                    saveMap.put(client_custom_id, multipleSelectPostion);
                    if (multipleSelectPostion == null) {
                        multipleSelectPostion = new ArrayList<>();
                    }
                    String contentStr = "";
                    String contentId = "";
                    for (int i = 0; i < multipleSelectPostion.size(); i++) {
                        if (StringUtil.isNotEmpty(contentStr)) {
                            // The indexes refer to listFromDb, so they match the right options
                            // only while the options keep their order.
                            contentStr = contentStr + "," + listFromDb.get(multipleSelectPostion.get(i)).getTitle();
                            contentId = contentId + "," + listFromDb.get(multipleSelectPostion.get(i)).getId();
                        } else {
                            contentStr = listFromDb.get(multipleSelectPostion.get(i)).getTitle();
                            contentId = listFromDb.get(multipleSelectPostion.get(i)).getId();
                        }
                    }
                    multiSelectContent = contentStr;
                    multiSelectId = contentId;
                    ictvContent.setText(contentStr);
                    IdValModel idValModel = new IdValModel();
                    idValModel.setId(contentId);
                    idValModel.setValue(contentStr);
                    saveMultiSelectMap.put(client_custom_id, idValModel);
                    isfirst=false;
                    saveVal(childPosition, multiSelectContent, multiSelectId);
                    LogUtils.debug("选择的下标=" + multipleSelectPostion + " 选择的内容" + contentStr);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    /**
     * Builds the buttons from the live options and saves every option whose is_default is "1" at
     * once. The button listener then saves each tap as the current choice.
     */
    private void radioSelect(P2PSGroupButton pgbtn, final int childPosition) {
        ArrayList<SelectorModel> list = new ArrayList<>();
        ArrayList options = (ArrayList) mSon.get(childPosition).get("options");
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                IdValModel idValModel = new IdValModel();
                idValModel.setId((((Map) options.get(i)).get("id") + "") + "");
                idValModel.setValue((((Map) options.get(i)).get("option_val") + "") + "");
                // Evaluates to "1" exactly when is_default reads as "1".
                String isDefault = "1".equals((((Map) options.get(i)).get("is_default") + "") + "") ? "1" : (((Map) options.get(i)).get("is_default") + "") + "";
                if ("1".equals(isDefault)) {
                    idValModel.setIsselect(true);
                    selectVal = idValModel.getValue();
                    selectId = idValModel.getId();
                    saveVal(childPosition, selectVal, selectId);
                }
                list.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
            }
        }
        pgbtn.setGroupBtnData(list);

        pgbtn.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle bundle) {
                selectVal = bundle.getString("title");
                // Appending "" turns a missing id into the string "null" rather than a null value.
                selectId = bundle.getString("id") + "";
                isfirst=false;
                saveVal(childPosition, selectVal, selectId);
            }
        });
    }

    /**
     * Returns the live list, with USRVAL and USRVAL_ID filled in by saveVal, so later edits show
     * up in it too.
     */
    public List<Map<String, Object>> getUserInputData() {
        return mSon;
    }

    /**
     * The container whose descendant focus the text fields toggle; without it, taps on the text
     * fields do nothing.
     */
    public void setLinearLayout(LinearLayout llRecycler) {
        this.llRecycler = llRecycler;
    }


    /**
     * Hides the keyboard, then opens a time picker whose columns follow date_format. It starts at
     * the current time and is limited to the range from ViewUtils. A chosen time is formatted by
     * getTime and saved as both value and id.
     */
    final void dateSelector(String date_format, final IconTextView ictvContent, final int childPosition) {
        SoftKeyboardUtil.hideSoftKeyboard(mBaseActivity);
        //是否显示 年月日时分
        boolean[] typeBoolean;
        //处理string对应的现实内容

        switch (date_format) {
            case "1"://yyyy-MM
                // The flags stand for year, month, day, hour, minute and second; for example, "1"
                // shows only the year and month columns.
                typeBoolean = new boolean[]{true, true, false, false, false, false};
                break;
            case "2"://yyyy-MM-dd
                typeBoolean = new boolean[]{true, true, true, false, false, false};
                break;
            case "3"://yyyy-MM-dd HH:mm
                typeBoolean = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                typeBoolean = new boolean[]{true, true, true, false, false, false};
                break;
        }
        Calendar selectCal = Calendar.getInstance();

        Calendar startDate = ViewUtils.getDateStartCalendar();

        Calendar endDate = ViewUtils.getDateEndCalendar();
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ictvContent.setText(getTime(date, date_format));
                isfirst=false;
                // The date is formatted separately each time, but all calls give the same text, so
                // the value and id match the displayed text.
                saveVal(childPosition, getTime(date, date_format), getTime(date, date_format));
            }
        }).setType(typeBoolean)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(selectCal)
                .setRangDate(startDate, endDate)
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))
                .build();
        pvTime.show();
    }
}
