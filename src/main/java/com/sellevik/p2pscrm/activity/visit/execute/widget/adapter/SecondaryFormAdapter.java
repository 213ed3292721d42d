/*
 * Shows a form of question rows as the children of a grouped adapter and records the answers.
 * bindData supplies mSon, a list of row maps, plus optional prefill. onBindChildViewHolder picks a
 * layout from each row's "type", sets hints and input limits, and applies the prefill. It also
 * attaches a ChildClickListener, whose taps call back into singleDialog, multipleDialog or
 * dateSelector. Answers go into the row maps through saveVal; dialog choices are also held in
 * saveMap and saveMultiSelectMap, keyed by row id. getUserInputData gathers everything into one
 * id-to-value map, or returns null when a required row is empty.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.execute.widget.SecondaryFormActivity;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.IdValModel;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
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
import java.util.Set;

public class SecondaryFormAdapter extends BaseAdapter2 {
    /**
     * Row maps set by bindData; saveVal writes each row's answer into its own map, so these maps
     * also serve as the answer store.
     */
    private List<Map<String, Object>> mSon;
    /**
     * Values of each row's "type"; createViewByType and the switches in onBindChildViewHolder use
     * these, while ChildClickListener dispatches on the WidgetConstant.Type constants instead.
     */
    private final int TYPE_RADIO_SELECT = 1;//单选
    private final int TYPE_MULTIPLE_SELECT = 2;//多选
    private final int TYPE_SINGLE_TEXT = 3;//单行文本
    private final int TYPE_MULTIPLE_TEXT = 4;//多行文本
    private final int TYPE_RADIO_BTN = 5;//单选按钮
    private final int TYPE_TEL = 6;//电话
    private final int TYPE_DATE = 8;//日期
    /**
     * Prefilled answers: only element 0 is read, and its keys are matched against row ids
     * exactly.
     */
    private List<Map<String, Object>> inputDataMap = new ArrayList<>();

    /**
     * The context must be a SecondaryFormActivity, or the cast fails; the activity is kept for
     * hiding the soft keyboard in dateSelector.
     */
    public SecondaryFormAdapter(Context context) {
        super(context);
        mAddContactActivity = (SecondaryFormActivity) context;
    }

    /**
     * Replaces only the rows; inputDataMap, saveMap and saveMultiSelectMap stay, so a row id seen
     * in earlier data keeps its dialog choice and skips prefill.
     */
    @Override
    public <T> T bindData(T data) {
        this.mSon = (List<Map<String, Object>>) data;
        LogUtils.debug(JsonUtils.gsonString(mSon));
        notifyDataChanged();
        return data;
    }

    /**
     * Also replaces the prefill list; a null or empty list turns prefill off on later binds.
     */
    public <T> T bindData(T data, List<Map<String, Object>> inputDataMap) {
        this.mSon = (List<Map<String, Object>>) data;
        this.inputDataMap = inputDataMap;
        LogUtils.debug(JsonUtils.gsonString(mSon));
        notifyDataChanged();
        return data;
    }

    private int singleSelectPostion = -1;//已选择的下标
    private JsonObject singleSelectjsonObject = new JsonObject();
    private JsonArray mJsonArray = new JsonArray();

    @Override
    public int getChildrenCount(int groupPosition) {
        // Before any bindData call mSon is null, and the count is 0.
        return null == mSon ? 0 : mSon.size();
    }

    /**
     * Single select, multiple select, date and any unlisted type, such as 7, share
     * item_create_file_type_0; text, radio-button and phone rows each get their own layout.
     */
    private int createViewByType(int type) {
        int layout;
        switch (type) {
            case TYPE_RADIO_SELECT://单选
                layout = R.layout.item_create_file_type_0;
                break;
            case TYPE_MULTIPLE_SELECT://多选
                layout = R.layout.item_create_file_type_0;
                break;
            case TYPE_SINGLE_TEXT:
                layout = R.layout.item_create_file_type_3;
                break;
            case TYPE_MULTIPLE_TEXT:
                layout = R.layout.item_create_file_type_4;
                break;
            case TYPE_RADIO_BTN:
                layout = R.layout.item_create_file_type_5;
                break;
            case TYPE_TEL:
                layout = R.layout.item_create_file_type_6;
                break;
            case TYPE_DATE:
                layout = R.layout.item_create_file_type_0;
                break;
            default:
                layout = R.layout.item_create_file_type_0;
                break;
        }
        return layout;
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        // Copies the row through JSON before reading "type"; the value must print as a plain
        // integer, because a missing key gives "null" and Integer.parseInt throws.
        String data = JsonUtils.gsonString(mSon.get(childPosition));
        Map<String, Object> map = JsonUtils.jsonToMap(data);
        String type = map.get("type") + "";
        return Integer.parseInt(type);
    }

    @Override
    public int getChildLayout(int childViewType) {
        return createViewByType(childViewType);
    }

    private HashMap<String, Object> saveMap = new HashMap<>();
    private String selectVal;
    private String selectId;
    private ArrayList<Integer> multipleSelectPostion = new ArrayList<>();
    private String multiSelectContent;
    private String multiSelectId;
    private HashMap<String, Object> saveMultiSelectMap = new HashMap<>();
    SecondaryFormActivity mAddContactActivity;
    private JsonObject singleLinejsonObject = new JsonObject();

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        Map<String, Object> data = mSon.get(childPosition);
        final String title = data.get("title") + "";        //名称
        final String field = data.get("field") + "";        //字段
        final String isRequired = data.get("is_required") + "";    //是否必填
        // type is parsed from the raw row, while childViewType below comes from the JSON copy;
        // ChildClickListener receives both.
        final int type = Integer.parseInt(data.get("type") + "");
        // Like the other reads here, a missing key becomes the string "null" through the + ""
        // conversion.
        String tipWords = data.get("tip_words") + "";

        LogUtils.debug("title=" + title + " ,type=" + type + " ,isRequired=" + isRequired + ",data.get(\"is_required\")==" + data.get("is_required") + " ,field=" + field);
        int childViewType = getChildViewType(groupPosition, childPosition);
        //控件
        final LinearLayout linearLayout = holder.get(R.id.ll_crm_item_create_file);    //父布局
        final IconTextView ictvNext = holder.get(R.id.ictv_crm_item_create_file_next);//三个都有的右边箭头

        final IconTextView ictvTitle = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        // Radio-button rows put the title and the required mark on the P2PSGroupButton instead, in
        // the TYPE_RADIO_BTN case below.
        if (childViewType != TYPE_RADIO_BTN) {
            ictvTitle.setTextRight(title);
            isRequired(isRequired, ictvTitle);
        }
        final IconTextView ictvContent = holder.get(R.id.ictv_crm_item_create_file_type0_val);  //内容显示
        AppCompatEditText etVal = holder.get(R.id.et_crm_item_create_file_type3_val);    //输入内容的
        P2PSGroupButton rgBtn = holder.get(R.id.pgbtn_create_file);
        AppCompatEditText etCode = holder.get(R.id.et_crm_item_create_flie_type6_area_code);    //电话型的区号
        AppCompatEditText etTelNum = holder.get(R.id.et_crm_item_create_flie_type6_tel_num);    //电话型的电话号码
        LogUtils.debug("*********" + JsonUtils.gsonString(inputDataMap));
        switch (childViewType) {
            case TYPE_RADIO_SELECT://单选
                ictvContent.setHint(StringUtil.isNotEmpty(tipWords) ? tipWords : ResUtils.getString(R.string.click_choose));
                ictvNext.setVisibility(View.VISIBLE);//设置显示箭头
                break;
            case TYPE_MULTIPLE_SELECT://多选
                ictvContent.setHint(StringUtil.isNotEmpty(tipWords) ? tipWords : ResUtils.getString(R.string.click_choose));
                ictvNext.setVisibility(View.VISIBLE);//设置显示箭头
                break;
            case TYPE_SINGLE_TEXT:
                etVal.setHint(StringUtil.isNotEmpty(tipWords) ? tipWords : ResUtils.getString(R.string.click_write));
                etVal.setSingleLine(true);
                int len2;
                // An absent or empty "character_long" gives len2 = 0.
                if (StringUtil.isEmpty(data.get("character_long") + "")) {
                    len2 = 0;
                } else {
                    len2 = Integer.parseInt(data.get("character_long") + "");
                }
                // Only the part before the first comma of character_type is passed on, so "a,b"
                // applies "a" together with the length len2.
                if (StringUtil.isNotEmpty(data.get("character_type") + "")) {
                    if ((data.get("character_type") + "").contains(",")) {
                        EditUtils1.setDigits(etVal, (data.get("character_type") + "").split(",")[0], len2);
                    } else {
                        EditUtils1.setDigits(etVal, data.get("character_type") + "", len2);
                    }
                }
                // A recycled EditText drops its previous watcher before the new one is added. The
                // watcher writes to the childPosition captured when it was added.
                EditUtils1.replaceTextWatcher(etVal, R.id.et_crm_item_create_file_type3_val, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String inputStr = s.toString().trim();
                        // Saves the trimmed text as both the display value and the id of this row.
                        saveVal(childPosition, inputStr, inputStr);
                    }
                });
                break;
            case TYPE_MULTIPLE_TEXT://多行文本
                etVal.setHint(StringUtil.isNotEmpty(tipWords) ? tipWords : ResUtils.getString(R.string.click_write));
                linearLayout.setOnClickListener(null);
                int len1;
                // Same length and character rules as the single-line case, with len1 in place of
                // len2.
                if (StringUtil.isEmpty(data.get("character_long") + "")) {
                    len1 = 0;
                } else {
                    len1 = Integer.parseInt(data.get("character_long") + "");
                }

                if (StringUtil.isNotEmpty(data.get("character_type") + "")) {
                    if ((data.get("character_type") + "").contains(",")) {
                        EditUtils1.setDigits(etVal, (data.get("character_type") + "").split(",")[0], len1);
                    } else {
                        EditUtils1.setDigits(etVal, data.get("character_type") + "", len1);
                    }
                }
                EditUtils1.replaceTextWatcher(etVal, R.id.et_crm_item_create_file_type3_val, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String inputStr = s.toString().trim();
                        saveVal(childPosition, inputStr, inputStr);
                    }
                });
                // Turned off after the watcher is set, so the field takes several lines.
                etVal.setSingleLine(false);
                break;
            case TYPE_RADIO_BTN:
                //设置是否是必填项
                rgBtn.setIsNeed("1".equals(isRequired));
                rgBtn.setTitleText(title);
                rgBtn.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
                // Fills the buttons from the row's options and its saved or default answer; a
                // matching prefill further down rebuilds them.
                radioSelect(rgBtn, childPosition);
                break;
            case TYPE_TEL://电话类型
                break;
            case TYPE_DATE:
                // Date rows always use the fixed hint, ignoring tip_words.
                ictvContent.setHint(R.string.click_choose);
                ictvNext.setVisibility(View.VISIBLE);//设置显示箭头
                break;
            default:
                // Unlisted types, such as 7, only get their title set.
                ictvTitle.setTextRight(title);
                break;
        }

        // Row id used as the key into saveMap and saveMultiSelectMap, and as the id matched
        // against prefill keys.
        final String client_custom_id = data.get("id") + "";

        // Prefill runs on every bind. The guards on saveMap and saveMultiSelectMap stop a dialog
        // choice from being overwritten by the prefill again. Text rows keep a saved value over
        // the prefill; radio-button rows have no such guard and are reset to the prefill.
        if (null != inputDataMap && inputDataMap.size() > 0) {
            Map<String, Object> map = inputDataMap.get(0);
            Set<String> keySet = map.keySet();
            //遍历集合
            for (String key : keySet) {
                // Each prefill value is read as a string, so it is compared with option ids and
                // text as it prints.
                String inputVal = map.get(key) + "";
                LogUtils.debug("client_custom_id.equals(client_custom_id2)=" + client_custom_id + "*****" + inputVal + "&&&&" + inputVal);
                // Keys must equal the row id exactly, so row id "1" does not match key "12".
                if (key.equals(client_custom_id)) {
                    switch (childViewType) {
                        case TYPE_RADIO_SELECT://单选
                            // Picks the option whose id equals the prefill; on a match its id goes
                            // to saveMap, which singleDialog reads to mark the option and which
                            // stops later binds from prefilling this row again. With no match
                            // nothing is saved, and the prefill is tried again on the next bind.
                            if (!saveMap.containsKey(client_custom_id)) {
                                List<Map<String, Object>> options = (ArrayList<Map<String, Object>>) data.get("options");
                                for (int j = 0; j < options.size(); j++) {
                                    String id = options.get(j).get("id") + "";
                                    String option_val = options.get(j).get("option_val") + "";
                                    // The prefill must equal the option id exactly.
                                    if (inputVal.equals(id)) {
                                        saveMap.put(client_custom_id, id);
                                        ictvContent.setText(option_val);
                                        saveVal(childPosition, option_val, id);
                                    }
                                }
                            }
                            break;
                        case TYPE_MULTIPLE_SELECT://多选
                            if (!saveMultiSelectMap.containsKey(client_custom_id)) {
                                List<Map<String, Object>> options = (ArrayList<Map<String, Object>>) data.get("options");
                                String str = "";
                                String strId = "";
                                List<Integer> postions = new ArrayList<>();
                                //已经选中的集合
                                List<String> idList = new ArrayList<>();
                                // Splits the prefill on commas: "3,5" against options with ids
                                // "3", "4" and "5" gives positions [0, 2], strId "3,5", and str as
                                // the first and third option_val joined by a comma.
                                if (inputVal.contains(",")) {
                                    String[] split = inputVal.split(",");
                                    idList.addAll(Arrays.asList(split));
                                } else {
                                    idList.add(inputVal);
                                }
                                for (int j = 0; j < options.size(); j++) {
                                    Map<String, Object> option = options.get(j);
                                    String id = option.get("id") + "";
                                    String option_val = option.get("option_val") + "";
                                    if (idList.contains(id)) {
                                        postions.add(j);
                                        // The first match starts both strings and later matches
                                        // append with a comma, so the order follows the options,
                                        // not the prefill.
                                        if (StringUtil.isEmpty(str)) {
                                            strId = id;
                                            str = option_val;
                                        } else {
                                            str = str + "," + option_val;
                                            strId = strId + "," + id;
                                        }
                                    }
                                }
                                // Set even when nothing matched, which shows an empty string.
                                ictvContent.setText(str);
                                if (postions.size() > 0)
                                    saveMap.put(client_custom_id, postions);
                                // This IdValModel is what getUserInputData returns for the row;
                                // neither this branch nor multipleDialog calls saveVal.
                                if (StringUtil.isNotEmpty(strId)) {
                                    IdValModel idValModel = new IdValModel();
                                    idValModel.setId(strId);
                                    idValModel.setValue(str);
                                    saveMultiSelectMap.put(client_custom_id, idValModel);
                                }
                            }
                            break;
                        case TYPE_SINGLE_TEXT:
                            // An answer already in the row takes precedence over the prefill.
                            // setText also fires the watcher set above, which saves the trimmed
                            // text; the saveVal after it then stores textVal untrimmed.
                            String textVal = null != data.get(BaseConstants.USRVAL_ID) ? data.get(BaseConstants.USRVAL_ID) + "" : inputVal;
                            etVal.setText(textVal);
                            saveVal(childPosition, textVal, textVal);
                            break;
                        case TYPE_MULTIPLE_TEXT://多行文本
                            String multiTextVal = null != data.get(BaseConstants.USRVAL_ID) ? data.get(BaseConstants.USRVAL_ID) + "" : inputVal;
                            etVal.setText(multiTextVal);
                            saveVal(childPosition, multiTextVal, multiTextVal);
                            break;
                        case TYPE_RADIO_BTN:
                            // Rebuilds the buttons with the prefill as the selection, replacing
                            // what radioSelect set above. selectVal and selectId are adapter-wide
                            // and keep the last selection made in any row.
                            List<Map<String, Object>> options = (ArrayList<Map<String, Object>>) data.get("options");
                            ArrayList<SelectorModel> selectorModels = new ArrayList<>();
                            if (options != null) {
                                for (int j = 0; j < options.size(); j++) {
                                    IdValModel idValModel = new IdValModel();
                                    String id = options.get(j).get("id") + "";
                                    idValModel.setId(id);
                                    idValModel.setValue(options.get(j).get("option_val") + "");
                                    if (id.equals(inputVal)) {
                                        idValModel.setIsselect(true);
                                        selectVal = idValModel.getValue();
                                        selectId = idValModel.getId();
                                        saveVal(childPosition, selectVal, selectId);
                                    }
                                    selectorModels.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
                                }
                            }
                            rgBtn.setGroupBtnData(selectorModels);
                            break;
                        case TYPE_TEL://电话类型
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        //设置点击事件
        linearLayout.setOnClickListener(new ChildClickListener(this, childViewType,
                ictvContent, childPosition, title, type, isRequired, client_custom_id, etVal, data));
    }

    /**
     * Only the exact string "1" marks a row as required; anything else, including "null" for a
     * missing key, gets a blank left text.
     */
    private void isRequired(String isRequired, IconTextView ictvTitle) {
        if ("1".equals(isRequired)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
    }

    /**
     * Both overloads ignore the listener passed in; taps are handled per row through
     * ChildClickListener.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 mOnItemClickListener) {
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
    }

    /**
     * 单选对话框
     *
     * @param ictvContent
     * @param position
     * @param title
     * @param type
     * @param isRequired
     * @param client_custom_id
     */
    final void singleDialog(final IconTextView ictvContent, final int position, String title, int type, String isRequired, final String client_custom_id) {
        // Each option is copied through JSON into a plain map before id and option_val are read.
        // The option whose id equals the string saved in saveMap for this row is marked as
        // selected. The row's options must not be null.
        ArrayList<SelectorModel> selectorModels = new ArrayList<>();
        ArrayList<Map<String, Object>> options = (ArrayList<Map<String, Object>>) mSon.get(position).get("options");
        for (int j = 0; j < options.size(); j++) {
            Map<String, Object> stringMap = JsonUtils.jsonToMap(JsonUtils.gsonString(options.get(j)));
            IdValModel idValModel = new IdValModel();
            idValModel.setId(stringMap.get("id") + "");
            idValModel.setValue(stringMap.get("option_val") + "");
            if (saveMap.containsKey(client_custom_id)) {
                String s = saveMap.get(client_custom_id) + "";
                if (s.equals(idValModel.getId())) {
                    idValModel.setIsselect(true);
                }
            }
            selectorModels.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
        }
        new SingleDialog(mContext, R.style.dialog, selectorModels, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, Bundle bundle) {
                // Cancelling only dismisses. Confirming writes the choice to saveMap, the content
                // view, its tag and the row map, so reopening the dialog shows it marked.
                if (confirm) {
                    String title = bundle.getString("title");
                    String id = bundle.getString("id");
                    saveMap.put(client_custom_id, id);
                    ictvContent.setText(title);
                    ictvContent.setTag(id);
                    saveVal(position, title, id);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose))
                .setDialogCancelable(true).show();

    }

    /**
     * 多选对话框
     *
     * @param ictvContent
     * @param position
     * @param client_custom_id
     */
    final void multipleDialog(final IconTextView ictvContent, final int position, final String client_custom_id) {
        // The positions returned in index_list refer to this list, which is why it is final and
        // read inside the callback.
        final ArrayList<SelectorModel> selectorModels = new ArrayList<>();
        ArrayList<Map<String, Object>> options = (ArrayList<Map<String, Object>>) mSon.get(position).get("options");
        for (int j = 0; j < options.size(); j++) {
            Map<String, Object> stringMap = JsonUtils.jsonToMap(JsonUtils.gsonString(options.get(j)));
            IdValModel idValModel = new IdValModel();
            idValModel.setId(stringMap.get("id") + "");
            idValModel.setValue(stringMap.get("option_val") + "");
            if (saveMap.containsKey(client_custom_id)) {
                // Only a list value counts; saved positions are compared with j after unboxing, so
                // [0, 2] marks the first and third options.
                if (saveMap.get(client_custom_id) instanceof ArrayList) {//判断多选
                    ArrayList<Integer> strings = (ArrayList<Integer>) saveMap.get(client_custom_id);
                    for (int k = 0; k < strings.size(); k++) {
                        if (strings.get(k) == j) {
                            idValModel.setIsselect(true);
                        }
                    }
                }
            }
            selectorModels.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
        }
        new MultipleDialog(mContext, R.style.dialog, selectorModels, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, Bundle bundle) {
                if (confirm) {
                    // index_list holds positions into selectorModels, and is stored in saveMap as
                    // returned.
                    multipleSelectPostion = bundle.getIntegerArrayList("index_list");
                    saveMap.put(client_custom_id, multipleSelectPostion);
                    if (null == multipleSelectPostion) {
                        multipleSelectPostion = new ArrayList<>();
                    }
                    String str = "";
                    String strId = "";
                    // Titles and ids are joined in index_list order: with option ids "3", "4" and
                    // "5", [2, 0] gives ids "5,3".
                    for (int i1 = 0; i1 < multipleSelectPostion.size(); i1++) {
                        if (StringUtil.isNotEmpty(str)) {
                            str += "," + selectorModels.get(multipleSelectPostion.get(i1)).getTitle();
                            strId += "," + selectorModels.get(multipleSelectPostion.get(i1)).getId();
                        } else {
                            str = selectorModels.get(multipleSelectPostion.get(i1)).getTitle();
                            strId = selectorModels.get(multipleSelectPostion.get(i1)).getId();
                        }
                    }
                    // These adapter-wide fields keep the last confirmed multiple selection of any
                    // row.
                    multiSelectContent = str;
                    multiSelectId = strId;
                    ictvContent.setText(str);
                    IdValModel idValModel = new IdValModel();
                    idValModel.setId(strId);
                    idValModel.setValue(str);
                    // This is where getUserInputData finds the answer for rows of type "2",
                    // replacing the row map value.
                    saveMultiSelectMap.put(client_custom_id, idValModel);
                    LogUtils.debug("选择的下标=" + multipleSelectPostion + " 选择的内容" + str);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose))
                .setDialogCancelable(true).show();
    }

    /**
     * 单选按钮
     *
     * @param rgBtn
     * @param childPosition
     */
    private void radioSelect(P2PSGroupButton rgBtn, final int childPosition) {

        ArrayList<SelectorModel> selectorModels = new ArrayList<SelectorModel>();
        List<Map<String, Object>> options = (ArrayList<Map<String, Object>>) mSon.get(childPosition).get("options");
        // Read before the loop: a value saved by an earlier bind or tap decides the selection, so
        // rebinding does not reset the user's choice back to the default.
        final Object savedId = mSon.get(childPosition).get(BaseConstants.USRVAL_ID);
        if (null != options) {
            for (int j = 0; j < options.size(); j++) {
                IdValModel idValModel = new IdValModel();
                String id = options.get(j).get("id") + "";
                idValModel.setId(id);
                idValModel.setValue(options.get(j).get("option_val") + "");
                // A saved answer is shown again on rebind; otherwise is_default options are
                // written as the answer. A later default replaces an earlier one in the saved value.
                if (null != savedId ? id.equals(savedId + "") : "1".equals(options.get(j).get("is_default") + "")) {
                    idValModel.setIsselect(true);
                    selectVal = idValModel.getValue();
                    selectId = idValModel.getId();
                    saveVal(childPosition, selectVal, selectId);
                }
                selectorModels.add(new SelectorModel(idValModel.getValue(), idValModel.isIsselect(), idValModel.getId()));
            }
        }
        rgBtn.setGroupBtnData(selectorModels);
        // A tap saves the tapped option's title and id into the row map; saveMap is not touched.
        rgBtn.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle bundle) {
                selectVal = bundle.getString("title");
                selectId = bundle.getString("id") + "";
                saveVal(childPosition, selectVal, selectId);
            }
        });
    }

    /**
     * Taps on text rows reach here through ChildClickListener and end; the text itself is saved by
     * the watcher added in onBindChildViewHolder.
     */
    final void multipleLineText(AppCompatEditText etVal) {

    }

    final void singleLineText(AppCompatEditText etVal) {

    }

    /**
     * Hides the keyboard, then shows a picker. The six flags in type select the year, month, day,
     * hour, minute and second columns of the pickerview TimePickerBuilder. So "1" shows year and
     * month, "3" shows year to minute, and "2" or any other value shows year to day, matching the
     * patterns in getTime.
     */
    final void dateSelector(final String date_format, final IconTextView ictvContent, final int position) {
        SoftKeyboardUtil.hideSoftKeyboard(mAddContactActivity);//隐藏键盘
        boolean[] type = null;
        switch (date_format) {
            case "1":
                type = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                type = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                type = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                type = new boolean[]{true, true, true, false, false, false};
                break;
        }
        // The picker opens at the current time, limited to the range given by ViewUtils.
        Calendar calendar = Calendar.getInstance();
        Calendar startCalendar = ViewUtils.getDateStartCalendar();
        Calendar endCalendar = ViewUtils.getDateEndCalendar();
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // All three getTime calls use the same date and format, so the same string is
                // shown and saved as both value and id.
                ictvContent.setText(getTime(date, date_format));
                saveVal(position, getTime(date, date_format), getTime(date, date_format));
            }
        }).setType(type)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(calendar)
                .setRangDate(startCalendar, endCalendar)
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))
                .build();

        pvTime.show();
    }

    /**
     * date_format "1", "2" and "3" map through cls to "yyyy-MM", "yyyy-MM-dd" and "yyyy-MM-dd
     * HH:mm". Any other string, such as "null" from a missing key, leaves cls at -1 and keeps
     * "yyyy-MM-dd". SimpleDateFormat uses the default locale and time zone.
     */
    private String getTime(Date date, String date_format) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        String format = "yyyy-MM-dd";
        int cls = -1;
        switch (date_format) {
            case "1":
                cls = 0;
                break;
            case "2":
                cls = 1;
                break;
            case "3":
                cls = 2;
                break;
        }
        switch (cls) {
            case 0: {
                format = "yyyy-MM";
                break;
            }
            case 1: {
                format = "yyyy-MM-dd";
                break;
            }
            case 2: {
                format = "yyyy-MM-dd HH:mm";
                break;
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Writes into the row map in mSon itself: the display text under USRVAL and the id under
     * USRVAL_ID. radioSelect, the text prefill and getUserInputData read USRVAL_ID back. position
     * must be a valid index into mSon.
     */
    private void saveVal(int position, String selectString, Object otherString) {
        Map<String, Object> map = mSon.get(position);
        map.put(BaseConstants.USRVAL, selectString);
        map.put(BaseConstants.USRVAL_ID, otherString);
    }

    /**
     * Walks every row and collects id to answer in one HashMap, so rows with the same id overwrite
     * each other and the later row wins. The first required row with no answer shows a toast
     * naming its title and returns null, skipping the remaining rows. Otherwise the map is
     * returned as a one-element list.
     */
    public ArrayList<Map<String, Object>> getUserInputData() {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < mSon.size(); i++) {
            Map<String, Object> map = mSon.get(i);
            String title = map.get("title") + "";           //字段
            String isRequired = map.get("is_required") + ""; //是否必填
            String id = map.get("id") + "";                 //字段id
            // An unanswered row gives the string "null", which StringUtil.isEmpty treats as empty,
            // so the required check catches it.
            String userVal = map.get(BaseConstants.USRVAL_ID) + "";       //值
            String type = map.get("type") + "";
            String client_custom_id = map.get("id") + "";   //键
            data.put(id, userVal);
            // Multiple-select answers are the comma-joined ids from saveMultiSelectMap, replacing
            // the row's own value.
            if ("2".equals(type)) {
                if (saveMultiSelectMap.containsKey(client_custom_id)) {
                    IdValModel idValModel = (IdValModel) saveMultiSelectMap.get(client_custom_id);
                    data.put(id, idValModel.getId());
                    userVal = idValModel.getId();
                }
            }
            // For type "5", an entry in saveMap, if there is one, is cast to IdValModel and its id
            // replaces the row's value.
            if ("5".equals(type)) {
                if (saveMap.containsKey(client_custom_id)) {
                    IdValModel idValModel = (IdValModel) saveMap.get(client_custom_id);
                    data.put(id, idValModel.getId());
                    userVal = idValModel.getId();
                }
            }
            // A row with a missing or non-"1" is_required is optional and is never checked.
            if ("1".equals(isRequired)) {
                if (StringUtil.isEmpty(userVal)) {
                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                    return null;
                }
            }
        }
        ArrayList<Map<String, Object>> inputData = new ArrayList<>();
        inputData.clear();
        inputData.add(data);
        return inputData;
    }
}
