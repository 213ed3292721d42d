/*
 * Builds the rows of a contact-creation form from a list of field definitions. Each definition's
 * numeric "type" picks the row's layout, its tap behaviour and how earlier input is shown again.
 * bindData must run first: it sets the definitions and, optionally, earlier answers matched to
 * rows by client_custom_id. Binding a row, or confirming a dialog, records choices in saveMap and
 * saveMultiSelectMap, keyed by client_custom_id. getUserInputData later reads those maps back, so
 * it only sees fields whose rows have been bound or edited.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.AddContactActivity;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 新建档案适配器
 */
public class AddContactAdapter extends BaseAdapter {

    /**
     * Field definitions in display order; the child position indexes this list directly, whatever
     * the group position. Entries carry keys such as title, field, is_required, type, tip_words,
     * client_custom_id, is_custom and optionsList.
     */
    private List<Map<String, Object>> mSon;
    /**
     * Kept so the date picker can hide the soft keyboard of this activity before it opens.
     */
    private AddContactActivity mAddContactActivity;

    /**
     * 单选
     */
    private final int TYPE_RADIO_SELECT = 1;
    /**
     * 多选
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
     * radio按钮
     */
    private final int TYPE_RADIO_BTN = 5;
    /**
     * 电话
     */
    private final int TYPE_TEL = 6;
    /**
     * 日期
     */
    private final int TYPE_DATE = 8;

    /**
     * Earlier answers, each holding client_custom_id plus select_option (a list of option ids) or
     * option_text. It starts empty, so a first bind shows no earlier values.
     */
    private List<Map<String, Object>> inputDataMap = new ArrayList<Map<String, Object>>();
    /**
     * Choices per client_custom_id, whose value type depends on the row. Single select stores the
     * option id as a String, multi-select stores an ArrayList<Integer> of option indexes, and
     * radio buttons store an IdValModel. getUserInputData casts the entry to IdValModel only for
     * type "5".
     */
    private HashMap<String, Object> saveMap = new HashMap<>();
    // --------保存已经选择的数据--------------
    // 单选
    private int singleSelectPostion = -1;
    private JsonObject singleSelectjsonObject = new JsonObject();
    private JsonArray mJsonArray = new JsonArray();
    //多选
    private ArrayList<Integer> multipleSelectPostion = new ArrayList<Integer>();
    //多选的时候 键值对的对象（id和value）
    private HashMap<String, Object> saveMultiSelectMap = new HashMap<String, Object>();

    //单行文本
    private JsonObject singleLinejsonObject = new JsonObject();


    //radio按钮选择的内容
    private String selectVal;
    /**
     * With selectVal, these hold the most recent radio choice from any row; each radioSelect call
     * and each tap overwrites them.
     */
    private String selectId;
    //多选的内容
    private String multiSelectContent;
    /**
     * With multiSelectContent, these hold the comma-joined ids and titles from the last confirmed
     * multi-select dialog of any row.
     */
    private String multiSelectId;

    /**
     * The activity is passed up as the context used for dialogs and kept for the date picker.
     */
    public AddContactAdapter(AddContactActivity mAddContactActivity) {
        super(mAddContactActivity);
        this.mAddContactActivity = mAddContactActivity;
    }


    /**
     * 绑定\更换 数据<br/>
     * @return
     */
    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: a non-List argument fails here with ClassCastException, and the element
        // type is never checked. inputDataMap keeps its earlier contents.
        mSon = (List<Map<String, Object>>) data;
        LogUtils.debug(JsonUtils.gsonString(mSon));
        // Refreshes the rows so they are rebuilt from the new definitions.
        notifyDataChanged();
        return data;
    }

    /**
     *
     * @param data
     * @param inputDataMap 需要显示选中的数据
     * @param <T>
     * @return
     */
    public <T> T bindData(T data, List<Map<String, Object>> inputDataMap) {
        // Same as bindData(T), but also swaps in the earlier answers that rows show again on their
        // next bind.
        mSon = (List<Map<String, Object>>) data;
        // A null list is accepted, because onBindChildViewHolder and radioSelect both check for
        // null before reading it.
        this.inputDataMap = inputDataMap;
        LogUtils.debug(JsonUtils.gsonString(mSon));
        notifyDataChanged();
        return data;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Before any bindData call mSon is null, so no rows are shown.
        return mSon == null ? 0 : mSon.size();
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        //动态计算数据中的类型
        Map<String, Object> map = JsonUtils.jsonToMap(JsonUtils.gsonString(mSon.get(childPosition)));
        // The definition goes through JSON into a map, so every value is read the same way. For
        // example, a "type" of 2 yields view type 2, which is multi-select.
        int getdatatype = StringUtil.parseInt(map.get("type")+"");
        return getdatatype;
    }

    /**
     * 根据类型返回布局
     * @param viewType
     * @return
     */
    private int createViewByType(int viewType) {
        // Types 1, 2 and 8, and any value without its own case, share the type_0 layout with its
        // value text and arrow icon. Text, radio button and telephone rows get their own layouts.
        switch (viewType){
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
            case TYPE_DATE:
                return R.layout.item_create_file_type_0;
            default:
                return R.layout.item_create_file_type_0;
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        // The view type from getChildViewType is the field's "type" value, so this maps it
        // straight to a layout resource.
        return createViewByType(viewType);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Rows are not recycled, so each keeps the listeners and text set here for its own
        // position. A reused view would otherwise keep another row's listeners, which capture
        // final values.
        holder.setIsRecyclable(false);

        //得到对应position的数据
        String jsonStr = JsonUtils.gsonString(mSon.get(childPosition));
        //jsonStr转Map 为了解析数据
        final Map<String, Object> data = JsonUtils.jsonToMap(jsonStr);

        //标题
        final String title = data.get("title") + "";
        // Appending "" to a missing key gives the string "null", not null, so these strings are
        // never null.
        final String field = data.get("field") + "";
        final String isRequiredValue = data.get("is_required") + "";
        final int type = StringUtil.parseInt(data.get("type") + "");
        final String tipWords = data.get("tip_words") + "";
        //------------------------------

        LogUtils.debug("title=" + title + " ,type=" + type + " ,isRequired=" + isRequiredValue+",data.get(\"is_required\")=="+data.get("is_required")+" ,field="+field);

        // This is the same "type" value as above, parsed again; the switches below branch on this
        // copy.
        final int childViewType = getChildViewType(groupPosition, childPosition);
        //局部控件实例化*************************************************************************
        //根布局
        final LinearLayout layout = holder.get(R.id.ll_crm_item_create_file);
        //标题后右侧箭头
        final IconTextView nextIcon = holder.get(R.id.ictv_crm_item_create_file_next);
        //标题栏
        final IconTextView titleView = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        // Radio button rows draw their own title and required mark through groupButton; all other
        // rows show them in titleView.
        if (childViewType!=TYPE_RADIO_BTN) {
            //仅title右侧显示
            titleView.setTextRight(title);
            //为必填项
            isRequired(isRequiredValue,titleView);
        }
        //通用内容栏
        final IconTextView valView = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        /***获取type3的控件*/
        final AppCompatEditText typeThreeVal = holder.get(R.id.et_crm_item_create_file_type3_val);
        // Every row looks up all of these ids, but each type branch below touches only the views
        // its own layout has.
        final P2PSGroupButton groupButton = holder.get(R.id.pgbtn_create_file);

        //检测类型 展示上次选中的内容********************************************************************
        //没有数据 或者 数据少于0 不进入数据操作
        AppCompatEditText etTelCode = holder.get(R.id.et_crm_item_create_flie_type6_area_code);
        AppCompatEditText etTelNumber = holder.get(R.id.et_crm_item_create_flie_type6_tel_num);
        //第一次打开的inputDataMap为空 不进入
        LogUtils.debug("*********" + JsonUtils.gsonString(inputDataMap));
        LogUtils.debug("jsonStr=" + jsonStr);

        //radio按钮不需要单选 多选等之类的判断 所以提取出来
        final String client_custom_id = data.get("client_custom_id") + "";
        // Refills the row from earlier answers whose client_custom_id equals this field's.
        if (inputDataMap != null && inputDataMap.size() > 0) {
            for (int i = 0; i < inputDataMap.size(); i++) {
                //用client_custom_id做筛选 填入选中的数据
                final String client_custom_id2 = inputDataMap.get(i).get("client_custom_id") + "";
                LogUtils.debug("client_custom_id.equals(client_custom_id2)=" + client_custom_id + "*****" + client_custom_id2 + "&&&&" + client_custom_id2);
                // An exact match on the id: an entry whose id equals this field's id belongs to
                // it, and a later matching entry overwrites an earlier one.
                if (client_custom_id2.equals(client_custom_id)) {
                    switch (childViewType) {
                        case TYPE_RADIO_SELECT:
                            //单选 需求select_option里的id 跟options的id作比较 展现出数据
                            ArrayList select_option = inputDataMap.get(i).get("select_option") == null ? null : (ArrayList) inputDataMap.get(i).get("select_option");
                            //当前详情也状态 select_option 为null
                            LogUtils.debug(select_option + "______________");
                            // The definition must carry optionsList. Which keys hold id and label
                            // depends on is_custom: "1" reads client_custom_options_id and
                            // option_val, any other value reads id and value.
                            ArrayList radioOptions = (ArrayList) data.get("optionsList");
                            //查找选择字段的下标

                            for (int k = 0; k < radioOptions.size(); k++) {
                                String isCustom = data.get("is_custom") + "";
                                Map<String, Object> map = (Map<String, Object>) radioOptions.get(k);
                                String idVal;
                                String optionTitle;
                                if ("1".equals(isCustom)) {
                                    idVal = map.get("client_custom_options_id") + "";
                                    optionTitle = map.get("option_val") + "";
                                } else {
                                    idVal = map.get("id") + "";
                                    optionTitle = map.get("value") + "";
                                }
                                // contains compares each entry with a String through equals, so
                                // only string entries in select_option can match. When several
                                // options match, the last one decides the text and tag.
                                if (select_option != null && select_option.contains(idVal)) {
                                    // The id is stored as a String, the same form singleDialog
                                    // compares against when it pre-selects an option.
                                    saveMap.put(client_custom_id2, idVal);
                                    valView.setText(optionTitle);
                                    valView.setTag(idVal);
                                }
                            }
                            break;

                        case TYPE_MULTIPLE_SELECT:
                            //多选 需求select_option里的id 跟options的id作比较 展现出数据
                            ArrayList select_option1 = inputDataMap.get(i).get("select_option") == null ? null : (ArrayList) inputDataMap.get(i).get("select_option");
                            //当前详情也状态 select_option 为null
                            LogUtils.debug(select_option1 + "______________");
                            final ArrayList multipleOptions = (ArrayList) data.get("optionsList");

                            // Collects matched option indexes and joins ids and titles in option
                            // order. Example: options A(id 3), B(id 5), C(id 9) with select_option
                            // ["3","9"] give temp [0,2], idVal "3,9" and selectTitle "A,C".
                            ArrayList<Integer> temp = new ArrayList<Integer>();
                            String idVal = "";
                            String selectTitle = "";
                            for (int k = 0; k < multipleOptions.size(); k++) {
                                String isCustom = data.get("is_custom") + "";
                                Map<String, Object> map = (Map<String, Object>) multipleOptions.get(k);

                                String tempt1;
                                String temp2;
                                if ("1".equals(isCustom)) {
                                    tempt1 = map.get("client_custom_options_id") + "";
                                    temp2 = map.get("option_val") + "";
                                } else {
                                    tempt1 = map.get("id") + "";
                                    temp2 = map.get("value") + "";
                                }

                                if (select_option1 != null && select_option1.contains(tempt1)) {
                                    temp.add(k);
                                    if (StringUtil.isEmpty(selectTitle)) {
                                        idVal = tempt1;
                                        selectTitle = temp2;
                                    } else {
                                        selectTitle = selectTitle + "," + temp2;
                                        idVal = idVal + "," + tempt1;
                                    }
                                }
                            }

                            // Stores indexes, not ids, because multipleDialog pre-checks options
                            // by their position in optionsList.
                            if (temp.size() > 0) {
                                //避免用户不选择的话  默认往里面 添加null的数据
                                saveMap.put(client_custom_id, temp);
                            }
                            // Seeds the id/value pair that getUserInputData returns for type "2",
                            // so earlier choices are kept even if the dialog is never opened.
                            if (StringUtil.isNotEmpty(idVal)) {
                                IdValModel idValModel = new IdValModel();
                                idValModel.setId(idVal);
                                idValModel.setValue(selectTitle);
                                //初始化值
                                saveMultiSelectMap.put(client_custom_id , idValModel);
                            }

                            // Runs even when nothing matched, and then sets empty text.
                            valView.setText(selectTitle);
                            break;
                        case TYPE_SINGLE_TEXT:
                        case TYPE_MULTIPLE_TEXT:
                            // Both text types show the earlier option_text as it is.
                            typeThreeVal.setText(inputDataMap.get(i).get("option_text") + "");
                            break;
                        case TYPE_TEL:
                            //拿到区号和号码 然后填入视图
                            String option_text = inputDataMap.get(i).get("option_text") + "";
                            // option_text is a JSON string with "tel" for the number and "telCode"
                            // for the area code; it is parsed once for each key.
                            String jsonElement = JsonUtils.getJsonElement(JsonUtils.init(option_text), "tel");
                            String telCode = JsonUtils.getJsonElement(JsonUtils.init(option_text), "telCode");
                            etTelCode.setText(telCode);
                            etTelNumber.setText(jsonElement);
                            break;
                        case TYPE_DATE:
                            valView.setText(inputDataMap.get(i).get("option_text") + "");
                            break;
                    }
                }
            }
        }
        // Telephone and radio button rows have no case here, so tapping the row itself does
        // nothing for them.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断布局 文本/多行文本/事件执行
                switch (childViewType) {
                    case TYPE_RADIO_SELECT:
                        singleDialog(valView, childPosition, title, type, isRequiredValue, client_custom_id);
                        break;
                    case TYPE_MULTIPLE_SELECT:
                        multipleDialog(valView, childPosition, client_custom_id);
                        break;
                    case TYPE_SINGLE_TEXT:
                        singleLineText(typeThreeVal);
                        break;
                    case TYPE_MULTIPLE_TEXT:
                        multipleLineText(typeThreeVal);
                        break;
                    case TYPE_DATE:
                        // The format code is read at tap time and passed to the picker, which uses
                        // it for both the picker columns and the result text.
                        String date_format = data.get("date_format")+"";
                        dateSelector(date_format,valView);
                        break;
                }

            }
        });


        //=======================================
        //类型展现
        switch (childViewType) {
            case TYPE_RADIO_SELECT:
                // A non-empty tip_words becomes the hint; otherwise the generic "click to choose"
                // string is used.
                valView.setHint(StringUtil.isNotEmpty(tipWords)?tipWords: ResUtils.getString(R.string.click_choose));
                nextIcon.setVisibility(View.VISIBLE);
                break;
            case TYPE_MULTIPLE_SELECT:
                valView.setHint(StringUtil.isNotEmpty(tipWords)?tipWords: ResUtils.getString(R.string.click_choose));
                nextIcon.setVisibility(View.VISIBLE);
                break;
            case TYPE_SINGLE_TEXT:
                typeThreeVal.setHint(StringUtil.isNotEmpty(tipWords)?tipWords:ResUtils.getString(R.string.click_write));
                // An empty character_long becomes "0". When character_type lists several values,
                // such as "1,2", only the first ("1") is passed to EditUtils1.setDigits together
                // with the length.
                String singgelong = StringUtil.isEmpty(""+data.get("character_long"))?"0":""+data.get("character_long");
                if (StringUtil.isNotEmpty(""+data.get("character_type"))){
                    String[] characterType;
                    if ((""+data.get("character_type")).contains(",")){
                        characterType = (""+data.get("character_type")).split(",");
                        EditUtils1.setDigits(typeThreeVal, characterType[0], StringUtil.parseInt(singgelong));
                    }else {
                        EditUtils1.setDigits(typeThreeVal, (""+data.get("character_type")), StringUtil.parseInt(singgelong));
                    }
                }
                // Single-line text rows keep their input on one line.
                typeThreeVal.setSingleLine(true);
                break;
            case TYPE_MULTIPLE_TEXT:
                typeThreeVal.setHint(StringUtil.isNotEmpty(tipWords)?tipWords:ResUtils.getString(R.string.click_write));
                // This length goes through Integer.parseInt, so character_long must be numeric
                // text here or a NumberFormatException is thrown.
                String mymultlong = StringUtil.isEmpty(""+data.get("character_long"))?"0":""+data.get("character_long");
                if (StringUtil.isNotEmpty(""+data.get("character_type"))){
                    String[] characterType;
                    if ((""+data.get("character_type")).contains(",")){
                        characterType = (""+data.get("character_type")).split(",");
                        EditUtils1.setDigits(typeThreeVal, characterType[0], Integer.parseInt(mymultlong));
                    }else {
                        EditUtils1.setDigits(typeThreeVal, (""+data.get("character_type")), Integer.parseInt(mymultlong));
                    }
                }
                //点击无反应
                layout.setOnClickListener(null);
                typeThreeVal.setSingleLine(false);
                break;
            case TYPE_RADIO_BTN:
                // Only "1" marks the group as required. radioSelect then fills the options and
                // records the current or default choice.
                groupButton.setIsNeed("1".equals(isRequiredValue));
                groupButton.setTitleText(title);
                groupButton.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
                //点击选项
                radioSelect(groupButton, childPosition,inputDataMap);
                break;
            case TYPE_TEL:

                // Telephone rows need no setup here; their values come only from the refill step
                // above.
                break;
            case TYPE_DATE:
                // Date rows always use the generic hint and ignore tip_words.
                valView.setHint(R.string.click_choose);
                nextIcon.setVisibility(View.VISIBLE);
                break;

            default:
                // Unknown types get their title again; titleView already showed it in the step
                // above, because only radio button rows skip that step.
                titleView.setTextRight(title);
                break;
        }


    }




    /**
     * 判断是否为 必填项
     * @param isRequired
     * @param view
     */
    private void isRequired(String isRequired,IconTextView view){
        // Only the string "1" counts as required; any other value, including "null" from a missing
        // key, gets a blank instead of the star.
        if ("1".equals(isRequired)) {
            view.setTextLeft("*");
        }else {
            view.setTextLeft(" ");
        }
    }

    /**
     * 单选的dialog
     * @param ictv_crm_item_create_file_type0_val 需要展示的view
     * @param childPosition 当前位置
     * @param title 对应的title
     * @param type 类型
     * @param isRequired 是否必填
     * @param client_custom_id 对应客户自定义id
     */
    final void singleDialog(final IconTextView ictv_crm_item_create_file_type0_val, final int childPosition,
                      final String title, final int type, final String isRequired,final String client_custom_id) {

        //1. 找到数据源
        ArrayList<SelectorModel> dialogList = new ArrayList<SelectorModel>();
        // The definition is read again from mSon at tap time instead of using values captured at
        // bind time.
        String jsonStr1 = JsonUtils.gsonString(mSon.get(childPosition));
        Map<String, Object> option = JsonUtils.jsonToMap(jsonStr1);
        ArrayList optionsList = (ArrayList) option.get("optionsList");
        for (int i = 0; i < optionsList.size(); i++) {
            Map<String, Object> oneOption = JsonUtils.jsonToMap(JsonUtils.gsonString(optionsList.get(i)));
            IdValModel idValModel = new IdValModel();
            String isCustom = option.get("is_custom") + "";
            if ("1".equals(isCustom)) {
                idValModel.setId(oneOption.get("client_custom_options_id") + "");
                idValModel.setValue(oneOption.get("option_val") + "");
            } else {
                idValModel.setId(oneOption.get("id") + "");
                idValModel.setValue(oneOption.get("value") + "");
            }

            // Pre-selects the option whose id equals the stored String for this field; a value
            // stored in another form still compares through its string text.
            if (saveMap.containsKey(client_custom_id)) {
                if ( (saveMap.get(client_custom_id)+"").equals(idValModel.getId())) {
                    idValModel.setIsselect(true);
                }
            }

            // The dialog gets one SelectorModel per option, in optionsList order, with label,
            // selected flag and id.
            dialogList.add(new SelectorModel(idValModel.getValue(),idValModel.isIsselect(),idValModel.getId()));
        }

        //2. 展示dialog给用来选择
        new SingleDialog(mContext, R.style.dialog, dialogList, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isPositiveBtn, Bundle data) {
                if (isPositiveBtn) {
                    //被选择后的返回处理
                    String title = data.getString("title");
                    String id = data.getString("id");
                    saveMap.put(client_custom_id, id);
                    ictv_crm_item_create_file_type0_val.setText(title);
                    ictv_crm_item_create_file_type0_val.setTag(id);
                }
                dialog.dismiss();
            }
        })
                .setTitle(ResUtils.getString(R.string.please_choose))
                .setDialogCancelable(true)
                .show();
    }

    /**
     * 多选的dialog
     * @param ictv_crm_item_create_file_type0_val 需要展示的view
     * @param childPosition 当前位置
     * @param client_custom_id 对应客户自定义id
     */

    final void multipleDialog(final IconTextView ictv_crm_item_create_file_type0_val, final int childPosition,final String client_custom_id) {


        //1. 找到数据源
        String jsonStr1 = JsonUtils.gsonString(mSon.get(childPosition));
        // The multi-select dialog is built the same way as the single one, but the checked state
        // comes from stored option indexes.
        final Map<String, Object> option = JsonUtils.jsonToMap(jsonStr1);

        //数据源
        final ArrayList<SelectorModel> memberList = new ArrayList<SelectorModel>();

        ArrayList optionsList = (ArrayList) option.get("optionsList");
        // is_custom is read once here, since it applies to every option of this field.
        String isCustom = option.get("is_custom") + "";
        IdValModel idValModel = null;
        for (int i = 0; i < optionsList.size(); i++) {
            String string = JsonUtils.gsonString(optionsList.get(i));

            Map<String, Object> oneOption = JsonUtils.jsonToMap(string);
            idValModel = new IdValModel();

            if ("1".equals(isCustom)) {
                idValModel.setId(oneOption.get("client_custom_options_id") + "");
                idValModel.setValue(oneOption.get("option_val") + "");
            } else {
                idValModel.setId(oneOption.get("id") + "");
                idValModel.setValue(oneOption.get("value") + "");
            }

            if (saveMap.containsKey(client_custom_id)) {
                // Only a list, stored at refill time or by an earlier confirm, can pre-check
                // options; any other value leaves all options unchecked.
                if (saveMap.get(client_custom_id) instanceof ArrayList) {
                    ArrayList saveList = (ArrayList) saveMap.get(client_custom_id);
                    //选中项
                    for (int j = 0; j < saveList.size(); j++) {
                        // Entries must be Integer indexes. Index i is the option's position in
                        // optionsList, so stored indexes stay valid only while that order does not
                        // change.
                        if ((Integer) saveList.get(j) == i) {
                            idValModel.setIsselect(true);
                        }
                    }
                }
            }
            memberList.add(new SelectorModel(idValModel.getValue(),idValModel.isIsselect(),idValModel.getId()));
        }

        //2. 展示dialog给用来选择
        new MultipleDialog(mContext, R.style.dialog, memberList, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isPositiveBtn, Bundle data) {
                if (isPositiveBtn) {
                    //被选择后的返回处理
                    multipleSelectPostion = data.getIntegerArrayList("index_list");
                    //选择的下标列表
                    //用来遍历用

                    saveMap.put(client_custom_id, multipleSelectPostion);

                    if (multipleSelectPostion == null) multipleSelectPostion = new ArrayList<Integer>();

                    String selectTitle = "";
                    String selectId = "";
                    // Joins titles and ids in the order the dialog returned them. Example:
                    // index_list [2,0] over options A, B, C gives "C,A", with the matching ids in
                    // the same order.
                    for (int i = 0; i < multipleSelectPostion.size(); i++) {
                        if (StringUtil.isNotEmpty(selectTitle)) {
                            selectTitle = selectTitle + "," + memberList.get(multipleSelectPostion.get(i)).getTitle();
                            selectId = selectId + "," + memberList.get(multipleSelectPostion.get(i)).getId();
                        } else {
                            selectTitle = memberList.get(multipleSelectPostion.get(i)).getTitle();
                            selectId = memberList.get(multipleSelectPostion.get(i)).getId();
                        }
                    }

                    multiSelectContent = selectTitle;
                    multiSelectId = selectId;

                    IdValModel multiSelectModel1 = new IdValModel();
                    multiSelectModel1.setId(multiSelectId);
                    multiSelectModel1.setValue(multiSelectContent);

                    // Replaces the pair that getUserInputData returns for type "2" with the
                    // confirmed choice.
                    saveMultiSelectMap.put(client_custom_id , multiSelectModel1);
                    ictv_crm_item_create_file_type0_val.setText(selectTitle);
                    LogUtils.debug("选择的下标=" + multipleSelectPostion + " 选择的内容" + selectTitle);
                }
                dialog.dismiss();
            }
        })
                .setTitle(ResUtils.getString(R.string.please_choose))
                .setDialogCancelable(true)
                .show();
    }

    /**
     * radio按钮选择
     * @param radioGroupButton
     * @param childPosition 当前位置
     * @param inputDataMap 数据源
     */
    private void radioSelect(P2PSGroupButton radioGroupButton, int childPosition,List<Map<String, Object>> inputDataMap) {

        ArrayList<SelectorModel> optionList = new ArrayList<SelectorModel>();

        // Reads the field definition for this row to build the group button's options.
        String jsonStr1 = JsonUtils.gsonString(mSon.get(childPosition));
        LogUtils.debug(JsonUtils.gsonString(mSon));
        final Map<String, Object> option = JsonUtils.jsonToMap(jsonStr1);
        ArrayList optionsList = (ArrayList) option.get("optionsList");

        String op_id;
        String op_value;

        String isCustom = option.get("is_custom")+"";
        final String client_custom_id = option.get("client_custom_id")+"";

        // Stays null when no earlier answer matches. The option loop below then selects the first
        // option by default.
        ArrayList select_option = null;
        //拿到 选中数据
        if(inputDataMap!=null&&inputDataMap.size()>0){

            for (int i = 0; i < inputDataMap.size(); i++){
                String clientCustomId =inputDataMap.get(i).get("client_custom_id")+"";
                // The same exact match as in onBindChildViewHolder; the last matching entry
                // decides select_option.
                if (clientCustomId.equals(client_custom_id)){
                    // The last matching entry wins. Its select_option is cast to ArrayList, and it
                    // may be null.
                    select_option =(ArrayList) inputDataMap.get(i).get("select_option");
                }
            }

        }

        IdValModel idValModel = null;
        //被选中的选项
        IdValModel selectedModel = null;
        for (int i = 0; i < optionsList.size(); i++) {
            op_id = "";
            op_value = "";
            idValModel = new IdValModel();
            // This test is on "0": is_custom "0" reads id and value, and any other value reads the
            // client_custom_options_id and option_val keys.
            if ("0".equals(isCustom)) {
                op_id = ((Map) optionsList.get(i)).get("id") + "";
                op_value = ((Map) optionsList.get(i)).get("value") + "";
            } else {
                op_id = ((Map) optionsList.get(i)).get("client_custom_options_id") + "";
                op_value = ((Map) optionsList.get(i)).get("option_val") + "";
            }
            idValModel.setId(op_id);
            idValModel.setValue(op_value);

            //显示选中的
            if(select_option!=null){
                if (select_option.contains(op_id)){
                    idValModel.setIsselect(true);

                    idValModel.setId(op_id);
                    idValModel.setValue(op_value);
                    selectedModel = idValModel;
                }
            //默认首个选中
            }else if (i == 0) {
                //设为默认选项
                idValModel.setIsselect(true);

                idValModel.setId(op_id);
                idValModel.setValue(op_value);
                selectedModel = idValModel;
            }
            optionList.add(new SelectorModel(idValModel.getValue(),idValModel.isIsselect(),idValModel.getId()));
        }

        // Stores an IdValModel, the type getUserInputData casts to for "5". Binding the row alone
        // therefore records the earlier or default choice, even if the user never taps.
        if (selectedModel != null) {
            selectVal = selectedModel.getValue();
            selectId = selectedModel.getId();
            saveMap.put(client_custom_id , selectedModel);
        }


        radioGroupButton.setGroupBtnData(optionList);
        //选中是哪个
        radioGroupButton.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Bundle bundle) {
                selectVal = bundle.getString("title");
                selectId =  bundle.getString("id") + "";

                IdValModel idValModel = new IdValModel();
                idValModel.setId(selectId);
                idValModel.setValue(selectVal);

                saveMap.put(client_custom_id , idValModel);
            }
        });
    }


    /**
     * 点击需要触发的事件
     * @param ictv_create_file
     */
    final void multipleLineText(final AppCompatEditText ictv_create_file) {


    }

    /**
     * 点击需要触发的事件
     * @param ictv_create_file
     */
    final void singleLineText(final AppCompatEditText ictv_create_file) {

    }



    /**
     * 选择日期 根据类型 年月/年月日/年月日时分
     * @param date_format
     * @param ictv_create_file_type0_val
     */
    final void dateSelector(final String date_format, final IconTextView ictv_create_file_type0_val) {
        // Closes any open keyboard before the picker is shown.
        SoftKeyboardUtil.hideSoftKeyboard(mAddContactActivity);
        boolean[] type;
        // The picker's boolean array switches on year, month, day, hour, minute and second columns
        // in that order. Code "1" shows year and month, "3" adds hour and minute, and "2" or any
        // other code shows year, month and day.
        switch (date_format){
            case "1":
                //yyyy-mm
                type = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                //yyy-mm-dd
                type = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                //yyyy-mm-dd hh:mm
                type = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                type = new boolean[]{true, true, true, false, false, false};
        }

        // The picker opens at the current time, and its range comes from the ViewUtils start and
        // end calendars.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        //设置默认开始时间
        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();

        TimePickerBuilder pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is formatted with the same format code that chose the picker
                // columns, so the text matches the visible fields.
                ictv_create_file_type0_val.setText(getTime(date,date_format));
            }
        });

        pvTime.setType(type)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))
                .build().show();

    }

    private String getTime(Date date, String date_format) {
        // Logs the picked instant in milliseconds for debugging.
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format;
        // The codes map to patterns as in dateSelector: "1" gives year-month, "3" gives date plus
        // 24-hour time, and "2" or any other code gives year-month-day. The default locale and
        // time zone of SimpleDateFormat apply.
        switch (date_format){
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
     * 提供可以保存的数据
     * @return
     */
    public Bundle getUserInputData(String type,String client_customer_id){
        // Returns "selectId" and "selectVal" for multi-select (type "2") and radio button (type
        // "5") fields only. Any other type, or a field with no recorded choice, gets an empty
        // Bundle.
        Bundle bundle = new Bundle();
        //多选处理
        if ("2".equals(type)) {

            // Filled from earlier answers during bind or by a confirmed multi-select dialog.
            if (saveMultiSelectMap.containsKey(client_customer_id)) {
                IdValModel tempIdValModel = (IdValModel) saveMultiSelectMap.get(client_customer_id);
                String selectId = tempIdValModel.getId();
                String selectVal = tempIdValModel.getValue();
                bundle.putString("selectId", selectId);
                bundle.putString("selectVal", selectVal);
            }
        }

        //radio按钮处理 ，单选 选项
        if ("5".equals(type)) {
            if (saveMap.containsKey(client_customer_id)) {
                // For type "5" rows, radioSelect and its tap listener always store an IdValModel,
                // which is what this cast needs.
                IdValModel tempIdValModel = (IdValModel) saveMap.get(client_customer_id);
                String selectId = tempIdValModel.getId();
                String selectVal = tempIdValModel.getValue();

                bundle.putString("selectId", selectId);
                bundle.putString("selectVal", selectVal);
            }
        }


        return bundle;
    }






    /**
     * The override is empty, so a listener passed here is never stored or called; taps are handled
     * by the listeners set in onBindChildViewHolder.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

}
