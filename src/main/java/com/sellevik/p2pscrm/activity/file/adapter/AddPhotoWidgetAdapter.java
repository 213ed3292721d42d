/*
 * The adapter behind the photo form. It shows a list of field definitions as the child rows of one
 * group; each definition is a map with a type, title, options, limits and saved values. What the
 * user enters is written back into the same maps under BaseConstants.USRVAL and USRVAL_ID.
 * bindData installs the list, and its longer overload also adds earlier input keyed by field id
 * and the doctor, client and photo context. onBindChildViewHolder picks widgets by type, restores
 * values and attaches AddPhotoWidgetAdapter$3/$4. Every editor path ends in saveVal, which updates
 * the live map and notifies the OnItemClickListener2, and getUserInputData returns that list.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.AddPhotoActivity;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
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

public class AddPhotoWidgetAdapter extends BaseAdapter2 {
    /**
     * Field definitions in display order, addressed by child position. saveVal writes into these
     * maps in place, so the list also carries the user's answers.
     */
    private List<Map<String, Object>> mSon;
    /**
     * The optional listener that AddPhotoWidgetAdapter$4 calls after a goods-row click.
     */
    View.OnClickListener mOnClickListener;
    private OnItemClickListener2 mOnItemClickListener2;
    /**
     * selectVal and selectId hold the last radio title and id set by radioSelect or the restore
     * code. They are shared by all rows, so they only hold the most recent one.
     */
    private String selectVal;
    private String selectId;
    /**
     * While isfirst is true, saveVal stores values without notifying mOnItemClickListener2. Inside
     * this class it is only ever set to false.
     */
    public boolean isfirst;
    /**
     * Earlier input keyed by field id, with goods labels under "goods" plus the field id. The
     * second bindData overload replaces it, possibly with null, which the restore step checks.
     */
    private Map<String, Object> inputDataMap = new HashMap<>();
    /**
     * doctorid and client_id are read when a goods row is tapped, not when it is bound, so the
     * latest bindData values are used.
     */
    String doctorid = "";
    String client_id = "";
    /**
     * photoIndex is sent to CustomStatement as fromIndex and to goods selection as photoIndex.
     */
    int photoIndex = 0;
    private JsonObject singleLinejsonObject = new JsonObject();

    AddPhotoActivity mPhotoActivity;


    public AddPhotoWidgetAdapter(Context context) {
        super(context);
        // The context must be an AddPhotoActivity, because navigation and hiding the keyboard go
        // through it; any other context makes this cast throw ClassCastException.
        mPhotoActivity = (AddPhotoActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        // An unchecked cast: data must be a List<Map<String, Object>> whose maps accept puts. The
        // reference is kept, so saveVal's writes appear in the caller's list.
        mSon = ((List<Map<String, Object>>) data);
        LogUtils.debug(JsonUtils.gsonString(mSon));
        notifyDataChanged();
        return data;
    }


    /**
     * Same as bindData(T), and also sets the restore map and the context read by the row
     * listeners; later calls replace all four values.
     */
    public <T> T bindData(T data, Map<String, Object> inputDataMap, String doctorid, String client_id, int photoIndex) {
        mSon = ((List<Map<String, Object>>) data);
        this.inputDataMap = inputDataMap;
        this.doctorid = doctorid;
        this.client_id = client_id;
        this.photoIndex = photoIndex;
        LogUtils.debug(JsonUtils.gsonString(mSon));
        LogUtils.debug(JsonUtils.gsonString(mSon));
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.mOnClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // All fields are the children of a single group, and a null list shows no rows.
        return mSon == null ? 0 : mSon.size();
    }

    /**
     * Chooses the row layout from the type code. Codes 0, 1, 2, 7 and 9 and any code not listed,
     * for example 8 (date) and 18 (goods), use item_create_file_type_0; codes 3 to 6 each have
     * their own layout.
     */
    private int createViewByType(int type) {
        int ret = R.layout.item_create_file_type_0;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 7:
            case 9:
                break;
            case 3:
                ret = R.layout.item_create_file_type_3;
                break;
            case 4:
                ret = R.layout.item_create_file_type_4;
                break;
            case 5:
                ret = R.layout.item_create_file_type_5;
                break;
            case 6:
                ret = R.layout.item_create_file_type_6;
                break;

        }
        return ret;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Turns the row map into JSON and back before reading type, then parses the string form.
        // The same number drives getChildLayout and every switch in onBindChildViewHolder.
        int type = StringUtil.parseInt("" + JsonUtils.jsonToMap(JsonUtils.gsonString(mSon.get(childPosition))).get("type"));
        return type;//  1=>单选 2=>多选 3=>单行文本 4=>多行文本 5=>单选按钮 6=>联系方式 8=>时间选择 18=>商品选择
    }

    @Override
    public int getChildLayout(int viewType) {
        int layout = createViewByType(viewType);
        return layout;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // data is a separate copy built through JSON, so puts into it never reach mSon; values
        // that must persist go through saveVal, which writes to mSon directly.
        String jsonStr = JsonUtils.gsonString(mSon.get(childPosition));
        Map<String, Object> data = JsonUtils.jsonToMap(jsonStr);
        // Once a row holds a value, rebinding shows that value rather than the restored input.
        // AddHospitalPhotoAdapter seeds every row with an empty USRVAL_ID, so only a non-empty
        // one counts.
        final boolean hasLiveVal = StringUtil.isNotEmpty(getUSRVAL_ID(mSon.get(childPosition)));
        final String title = data.get("title") + "";
        final String field = data.get("field") + "";
        String isRequired = data.get("is_required") + "";//是否必填
        String isFilterWords = data.get("is_filter_words") + "";//是否过滤敏感词
        // Integer.parseInt throws NumberFormatException when type is missing, because it arrives
        // as "null", or when it is not a whole-number string.
        int type = Integer.parseInt(data.get("type") + "");//类型
        final String tip_words = data.get("tip_words") + "";//输入框提示语句
        LogUtils.debug("title=" + title + " ,type=" + type
                + " ,isRequired=" + isRequired
                + ",data.get(\"is_required\")==" + data.get("is_required")
                + " ,field=" + field
        );
        final int childViewType = getChildViewType(groupPosition, childPosition);
        LinearLayout item = holder.get(R.id.ll_crm_item_create_file);
        IconTextView ictv_next = holder.get(R.id.ictv_crm_item_create_file_next);
        IconTextView ictv_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        if (childViewType != 5) {//P2PSGroupButton布局把ictv_crm_item_create_file_type0_title算到里面去了
            // A layout without the title view ends binding here, so that row gets no hint, no
            // restored value and no click listener.
            if (ictv_type0_title == null) return;
            ictv_type0_title.setTextRight(title);
            /**
             * 是否为必填
             */
            isRequired(isRequired, isFilterWords, ictv_type0_title);
        }

        IconTextView ictv_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);

        SensitiveEditText set_type3_val = holder.get(R.id.set_crm_item_create_file_type3_val);//有敏感词的输入框
        AppCompatEditText et_type3_val = holder.get(R.id.et_crm_item_create_file_type3_val);//普通输入框

        // In the sensitive-word layout, the wrapper's inner input replaces the plain edit text, so
        // the text cases below handle both layouts the same way.
        if (set_type3_val != null) {
            et_type3_val = set_type3_val.getInput();
            // Any is_filter_words other than "0", including a missing one, loads the app's
            // sensitive word list into the field.
            if (!"0".equals(isFilterWords)) {
                set_type3_val.setSensitiveWords(BaseApplication.getInstance().wordArray);//sets the hotWords
            }
        }
        P2PSGroupButton pgbtn_create_file = holder.get(R.id.pgbtn_create_file);//单选按钮
        final AppCompatEditText et_area_code = holder.get(R.id.et_crm_item_create_flie_type6_area_code);//联系方式=>区号
        final AppCompatEditText et_tel_num = holder.get(R.id.et_crm_item_create_flie_type6_tel_num);//联系方式=>号码

        /**
         * 根据用户之前输入的值来显示
         */
        LogUtils.debug("*********" + JsonUtils.gsonString(inputDataMap));
        LogUtils.debug("jsonStr=" + jsonStr);

        // The first row is reset to empty values whenever its copy has no USRVAL_ID. This goes
        // through saveVal, so it also notifies the listener unless isfirst is true.
        if (childPosition == 0 && StringUtil.isEmpty(getUSRVAL_ID(data)))
            saveVal(childPosition, "", "");


        switch (childViewType) {
            case 1://=>单选
            case 2://=>多选
                ictv_type0_val.setHint(StringUtil.isNotEmpty(tip_words) ? tip_words : ResUtils.getString(R.string.click_choose));
                ictv_next.setVisibility(View.VISIBLE);
                break;
            case 3://=>单行文本
                et_type3_val.setHint(StringUtil.isNotEmpty(tip_words) ? tip_words : ResUtils.getString(R.string.click_write));
                et_type3_val.setSingleLine(true);
         final AppCompatEditText inputView = et_type3_val;
            et_type3_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The value is committed only when focus leaves the field. A too-short
                        // entry still gets saved: with min_character 5, "abc" shows the toast and
                        // is stored as "abc". An empty entry skips the length check and is saved
                        // as empty.
                        if (!hasFocus) {
                            String s = (inputView.getText() + "").trim();
                            isfirst = false;
                            int min_character = JsonUtils.getMapInt(data, "min_character");
                            if (StringUtil.isNotEmpty(s) && s.length() < min_character) {
                                ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                            }
                            saveVal(childPosition, s, s);
                        }
                    }
                });
                // databaseLong stays 0 unless character_long is present, and the same limit goes
                // to setMax and setDigits.
                int databaseLong = 0;

                if (StringUtil.isNotEmpty(data.get("character_long") + ""))
                    databaseLong = StringUtil.parseInt(data.get("character_long") + "");

                if (set_type3_val != null) {
                    set_type3_val.setMax(databaseLong);
                }

                if (StringUtil.isNotEmpty(data.get("character_type") + "")) {
                    // For a comma-separated character_type only the first entry is used; for
                    // example "2,3" applies "2".
                    if ((data.get("character_type") + "").contains(",")) {
                        String[] split = (data.get("character_type") + "").split(",");
                        String character_type = split[0];
                        EditUtils1.setDigits(et_type3_val, character_type, databaseLong);
                    } else {
                        String character_type = data.get("character_type") + "";
                        EditUtils1.setDigits(et_type3_val, character_type, databaseLong);
                    }
                }
                break;

            case 4://=>多行文本
                final TextView tv_statement_content0 = holder.get(com.sellevik.p2pscomp.R.id.tv_crm_custom_statement);
                String is_custom = JsonUtils.getMapStr(data, "is_custom");

                et_type3_val.setHint(StringUtil.isNotEmpty(tip_words) ? tip_words : ResUtils.getString(R.string.click_write));

                // The custom-statement link is shown only when is_custom is "1", and its click is
                // handled by the AddPhotoWidgetAdapter$3 set below.
                tv_statement_content0.setVisibility("1".equals(is_custom) ? View.VISIBLE : View.GONE);

                item.setOnClickListener(null);
        final AppCompatEditText inputView2 = et_type3_val;
    et_type3_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String s = (inputView2.getText() + "").trim();
                            isfirst = false;
                            int min_character = JsonUtils.getMapInt(data, "min_character");
                            if (StringUtil.isNotEmpty(s) && s.length() < min_character) {
                                ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                            }
                            saveVal(childPosition, s, s);
                        }
                    }
                });
                int databaseLong2 = 0;

                if (StringUtil.isNotEmpty(data.get("character_long") + ""))
                    databaseLong2 = StringUtil.parseInt(data.get("character_long") + "");

                if (set_type3_val != null) {
                    set_type3_val.setMax(databaseLong2);
                }

                String character_type2 = "";
                if (StringUtil.isNotEmpty(data.get("character_type") + "")) {
                    if ((data.get("character_type") + "").contains(",")) {
                        String[] split = (data.get("character_type") + "").split(",");
                        if (split.length > 0) {
                            character_type2 = split[0];
                        }
                        EditUtils1.setDigits(et_type3_val, character_type2, databaseLong2);
                    } else {
                        character_type2 = JsonUtils.getMapStr(data, "character_type");
                        EditUtils1.setDigits(et_type3_val, character_type2, databaseLong2);
                    }
                }
                // Final copies that AddPhotoWidgetAdapter$3 captures and sends to the statement
                // screen as character_type and character_long.
                final String finalCharacter_type = character_type2;
                final int finalDatabaseLong = databaseLong2;
                tv_statement_content0.setOnClickListener(new AddPhotoWidgetAdapter$3(this, childPosition, data, finalCharacter_type, finalDatabaseLong));

                // Multi-line rows reuse the single-line input setup but turn single-line mode off
                // after the digit filter is applied.
                et_type3_val.setSingleLine(false);
                break;
            case 5://=>单选按钮

                pgbtn_create_file.setIsNeed("1".equals(isRequired));
                pgbtn_create_file.setTitleText(title);
                pgbtn_create_file.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);

                // The saved option, or else the default, is saved during every bind, and the
                // change listener fires because radioSelect clears isfirst.
                radioSelect(pgbtn_create_file, childPosition);
                break;
            case 6://=>联系方式
                break;
            case 8://=>时间选择
                ictv_type0_val.setHint(StringUtil.isNotEmpty(tip_words) ? tip_words : ResUtils.getString(R.string.click_choose));
                ictv_next.setVisibility(View.VISIBLE);
                break;
            case 18://=>商品选择
                ictv_type0_val.setHint(StringUtil.isNotEmpty(tip_words) ? tip_words : ResUtils.getString(R.string.click_choose));
                ictv_next.setVisibility(View.VISIBLE);

                break;

            default:
                ictv_type0_title.setTextRight(title);
                break;
        }


        // Restores earlier input for the row whose field id is a key of inputDataMap. If the row
        // already holds a non-empty USRVAL_ID (hasLiveVal), that live value is used instead, so
        // changes made since the last bind are not overwritten by older input.
        if (this.inputDataMap != null && inputDataMap.size() > 0) {
            String client_custom_id = data.get("id") + "";
            // The loop visits every saved key but acts only on the one equal to this row's id, so
            // at most one key applies to each row.
            for (String client_custom_id2 : inputDataMap.keySet()) {
                String savedValue = hasLiveVal ? getUSRVAL_ID(mSon.get(childPosition)) : inputDataMap.get(client_custom_id2) + "";
                LogUtils.debug("client_custom_id.equals(client_custom_id2)=" + client_custom_id + "*****" + savedValue + "&&&&" + savedValue);

                if (client_custom_id2.equals(client_custom_id)) {
                    // Date rows are skipped during restoring, so their text is set only by the
                    // picker.
                    if (childViewType != 8) {//childViewType=>8 时间选择

                        switch (childViewType) {
                            case 1://=>单选
                                ArrayList<Map<String, Object>> opList = (ArrayList<Map<String, Object>>) data.get("options");
                                for (int j = 0; j < opList.size(); j++) {
                                    Map<String, Object> map = opList.get(j);
                                    String id = map.get("id") + "";
                                    String option_val = map.get("option_val") + "";
                                    // The match uses contains, so every option whose id appears
                                    // inside the saved string counts. With several matches, the
                                    // last option in list order is shown and saved.
                                    if (savedValue.contains(id)) {//savedValue==>id  option_val== tv
                                        ictv_type0_val.setText(option_val);//type0_val  显示的textview
                                        saveVal(childPosition, option_val, id);
                                    }
                                }
                                break;
                            case 2://=>多选
                                ArrayList<Map<String, Object>> arrayMap = JsonUtils.getArray(data, "options");
                                ArrayList<String> array = new ArrayList<>();
                                // The saved ids are split on commas: "3,5" selects the options
                                // with ids 3 and 5 in option order and saves their titles and ids
                                // as comma-joined strings. A saved id with no matching option is
                                // dropped.
                                if (savedValue.contains(",")) {
                                    array.addAll(Arrays.asList(savedValue.split(",")));
                                } else {
                                    array.add(savedValue);
                                }


                                StringBuffer stringBuffer = new StringBuffer();
                                StringBuffer stringBuffer2 = new StringBuffer();
                                for (int j = 0; j < arrayMap.size(); j++) {
                                    Map<String, Object> map = arrayMap.get(j);
                                    String id = map.get("id") + "";
                                    String title1 = map.get("option_val") + "";

                                    if (array.contains(id)) {
                                        StringUtil.append(stringBuffer, title1, ",");
                                        StringUtil.append(stringBuffer2, id, ",");
                                    }
                                }
                                ictv_type0_val.setText(stringBuffer);
                                saveVal(childPosition, stringBuffer.toString(), stringBuffer2.toString());
                                break;
                            case 3://=>单行文本
                            case 4://=>多行文本
                                et_type3_val.setText(savedValue);
                                // The restored text is also saved, so the row map holds it even if
                                // the field never gains and loses focus.
                                saveVal(childPosition, savedValue, savedValue);
                                break;
                            case 5://=>单选按钮
                                // Rebuilds the radio group and replaces the data radioSelect set
                                // earlier in this bind. is_default still updates selectVal and
                                // selectId, but setSelect is overwritten with isIsselect before
                                // each model is added, so only the option equal to the saved id
                                // shows as checked.
                                ArrayList<Map<String, Object>> options = (ArrayList<Map<String, Object>>) data.get("options");
                                ArrayList<SelectorModel> array3 = new ArrayList<>();
                                if (options != null) {
                                    for (int j = 0; j < options.size(); j++) {
                                        IdValModel idValModel = new IdValModel();
                                        SelectorModel selectorModel = new SelectorModel();
                                        String s = "" + options.get(j).get("id");
                                        idValModel.setId(s);
                                        idValModel.setValue("" + options.get(j).get("option_val"));
                                        if ("1".equals("" + options.get(j).get("is_default"))) {
                                            selectorModel.setSelect(true);
                                            selectVal = idValModel.getValue();
                                            selectId = idValModel.getId();
                                        } else {
                                            selectorModel.setSelect(false);
                                        }

                                        if (s.equals(savedValue)) {
                                            idValModel.setIsselect(true);
                                            selectVal = idValModel.getValue();
                                            selectId = idValModel.getId();
                                            saveVal(childPosition, selectVal, selectId);
                                        }

                                        selectorModel.setTitle(idValModel.getValue());
                                        selectorModel.setSelect(idValModel.isIsselect());
                                        selectorModel.setId(idValModel.getId());
                                        array3.add(selectorModel);
                                    }
                                }
                                pgbtn_create_file.setGroupBtnData(array3);
                                break;
                            case 6://=>联系方式
                                break;
                            case 18://=>商品选择
                                LogUtils.debug("data==" + JsonUtils.gsonString(data));


                                // When the row has a live value, the label comes from its USRVAL
                                // and the id from its USRVAL_ID. Otherwise the label comes from
                                // the saved entry "goods" plus the field id and the id from the
                                // saved entry for the field id. checkVal is applied to the label
                                // before it is shown and saved.
                                String goodsLabel = hasLiveVal ? mSon.get(childPosition).get(BaseConstants.USRVAL) + "" : this.inputDataMap.get("goods" + client_custom_id2) + "";
                                ictv_type0_val.setText(StringUtil.checkVal(goodsLabel));
                                saveVal(childPosition, StringUtil.checkVal(goodsLabel), hasLiveVal ? mSon.get(childPosition).get(BaseConstants.USRVAL_ID) : this.inputDataMap.get(client_custom_id2));

                                break;

                            default:
                                break;
                        }


                    }
                }
            }
        }


        // Each bind attaches a new AddPhotoWidgetAdapter$4 holding this bind's views and data
        // copy, so a tap always acts on the views the row is currently bound to.
        item.setOnClickListener(new AddPhotoWidgetAdapter$4(this, childViewType, ictv_type0_val, childPosition, title, type, isRequired, et_type3_val, data));


    }

    private void isRequired(String isRequired, String isFilterWords, IconTextView ictv_type0_title) {
        // Both flags are stored on the title view under their own tag ids. The left text is "*"
        // when isRequired is "1" and a space in every other case.
        ictv_type0_title.setTag(R.id.widget_is_required, isRequired);
        ictv_type0_title.setTag(R.id.widget_is_filter_word, isFilterWords);
        if ("1".equals(isRequired)) {
            ictv_type0_title.setTextLeft("*");
        } else {
            ictv_type0_title.setTextLeft(" ");
        }
    }

    /*****1=>单选****
     * 单选弹框
     *
     * @param ictvContent
     * @param childPosition1
     * @param title
     * @param type1
     * @param isRequired
     */
    final void singleDialog(final IconTextView ictvContent, final int childPosition1, final String title, final int type1, final String isRequired) {
        // Builds one selector model per option and marks the one whose id equals the row's saved
        // USRVAL_ID. It reads a JSON copy of the row, so nothing changes until the user confirms.
        ArrayList<SelectorModel> mList = new ArrayList<>();

        Map<String, Object> map = JsonUtils.jsonToMap(JsonUtils.gsonString(mSon.get(childPosition1)));
        ArrayList<Map<String, Object>> opList = JsonUtils.getArray(map, "options");
        for (int i = 0; i < opList.size(); i++) {
            Map<String, Object> option = JsonUtils.jsonToMap(JsonUtils.gsonString(opList.get(i)));
            IdValModel idValModel = new IdValModel();
            String mapStr = JsonUtils.getMapStr(option, "id");
            idValModel.setId(mapStr);
            idValModel.setValue(JsonUtils.getMapStr(option, "option_val"));

            if (getUSRVAL_ID(map).equals(mapStr)) {
                idValModel.setIsselect(true);
            }

            mList.add(new SelectorModel(idValModel.getValue(),
                    idValModel.isIsselect(),
                    idValModel.getId()));
        }


        SingleDialog singleDialog = new SingleDialog(mContext, R.style.dialog, mList, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog alertDialog, boolean isOK, Bundle data) {
                // Only a confirmed choice updates the text, the view tag and the row. Cancelling
                // just dismisses the dialog. isfirst is cleared first so that saveVal notifies the
                // listener.
                if (isOK) {
                    String title = data.getString("title");
                    String id = data.getString("id");
                    ictvContent.setText(title);
                    ictvContent.setTag(id);
                    isfirst = false;
                    saveVal(childPosition1, title, id);
                }
                alertDialog.dismiss();
            }
        });
        singleDialog.setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    /********2=>多选****多选弹框********/
    final void multipleDialog(final IconTextView ictvContent, final int childPosition1) {
        ArrayList<SelectorModel> mList = new ArrayList<>();
        Map<String, Object> map = mSon.get(childPosition1);
        // Saved ids are split on commas; for example "2,4" pre-checks the options whose ids are 2
        // and 4.
        String[] array = getUSRVAL_ID(map).split(",");
        ArrayList<Map<String, Object>> opList = JsonUtils.getArray(map, "options");
        for (int i = 0; i < opList.size(); i++) {
            Map<String, Object> option = JsonUtils.jsonToMap(JsonUtils.gsonString(opList.get(i)));
            IdValModel idValModel = new IdValModel();
            String mapStr = JsonUtils.getMapStr(option, "id");
            idValModel.setId(mapStr);
            idValModel.setValue(option.get("option_val") + "");

            for (int j = 0; j < array.length; j++) {
                if (array[j].equals(mapStr)) {
                    idValModel.setIsselect(true);
                }
            }

            mList.add(new SelectorModel(idValModel.getValue(),
                    idValModel.isIsselect(),
                    idValModel.getId()));
        }


        MultipleDialog multipleDialog = new MultipleDialog(mContext, R.style.dialog, mList, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOK, Bundle data) {
                if (isOK) {
                    // index_list holds positions in mList, and a null list counts as no selection,
                    // which saves empty title and id strings. For example, indices [0,2] over
                    // titles A, B, C with ids 7, 8, 9 give "A,C" and "7,9".
                    ArrayList<Integer> mIntegerList = data.getIntegerArrayList("index_list");

                    if (mIntegerList == null)
                        mIntegerList = new ArrayList<>();

                    String titleBuilder = "";
                    String idBuilder = "";
                    for (int i = 0; i < mIntegerList.size(); i++) {
                        if (StringUtil.isNotEmpty(titleBuilder)) {
                            titleBuilder = titleBuilder + "," + mList.get(mIntegerList.get(i)).getTitle();
                            idBuilder = idBuilder + "," + mList.get(mIntegerList.get(i)).getId();
                        } else {
                            titleBuilder = mList.get(mIntegerList.get(i)).getTitle();
                            idBuilder = mList.get(mIntegerList.get(i)).getId();
                        }
                    }
                    ictvContent.setText(titleBuilder);
                    isfirst = false;
                    saveVal(childPosition1, titleBuilder, idBuilder);
                    LogUtils.debug("选择的下标=" + mIntegerList + " 选择的内容" + titleBuilder);
                }
                dialog.dismiss();
            }
        });
        multipleDialog.setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }


    /********5=>单选按钮********/
    private void radioSelect(P2PSGroupButton pgbtn_create_file, final int childPosition) {


        ArrayList<SelectorModel> mList = new ArrayList<>();
        ArrayList<Map<String, Object>> options = (ArrayList<Map<String, Object>>) mSon.get(childPosition).get("options");
        String savedId = getUSRVAL_ID(mSon.get(childPosition));
        if (options != null) {
            for (int j = 0; j < options.size(); j++) {
                IdValModel idValModel = new IdValModel();
                idValModel.setId("" + options.get(j).get("id"));
                idValModel.setValue("" + options.get(j).get("option_val"));
                // With no saved id, options whose is_default is "1" are selected; otherwise the
                // option whose id equals the saved id is selected. If several options are
                // defaults, each is saved in turn and the last one stays in the row.
                if (StringUtil.isEmpty(savedId) ? "1".equals("" + options.get(j).get("is_default")) : savedId.equals(idValModel.getId())) {
                    idValModel.setIsselect(true);
                    selectVal = idValModel.getValue();
                    selectId = idValModel.getId();
                    isfirst = false;
                    saveVal(childPosition, selectVal, selectId);
                }
                mList.add(new SelectorModel(idValModel.getValue(),
                        idValModel.isIsselect(),
                        idValModel.getId()));
            }
        }


        pgbtn_create_file.setGroupBtnData(mList);
        // A tap saves immediately without changing isfirst, so it notifies the listener only while
        // isfirst is false.
        pgbtn_create_file.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, Bundle data) {
                selectVal = data.getString("title");
                selectId = data.getString("id") + "";
                saveVal(childPosition, selectVal, selectId);
            }
        });

    }


    /**
     * 时间选择
     *
     * @param date_format
     * @param ictvContent
     * @param childPosition
     */
    final void dateSelector(String date_format, final IconTextView ictvContent, final int childPosition) {
        SoftKeyboardUtil.hideSoftKeyboard(mPhotoActivity);

        // date_format "1", "2" and "3" map to picker modes 0 to 2. Any other value leaves form at
        // -1 and keeps the default year, month and day columns.
        int form = -1;
        //date_format 1：年月 2：年月日 3：年月日时分
        switch (date_format) {
            case "1"://       年月选择列表
                form = 0;
                break;
            case "2"://       年月日选择列表
                form = 1;
                break;
            case "3"://       年月日时分选择列表
                form = 2;
                break;
        }
        //控制时间显示,默认显示年月日
        boolean[] booleans = {true, true, true, false, false, false};//参数依次为年月日时分秒


        switch (form) {
            case 0:
                booleans = new boolean[]{true, true, false, false, false, false};//参数依次为年月日时分秒
                break;
            case 1:
                booleans = new boolean[]{true, true, true, false, false, false};//参数依次为年月日时分秒
                break;
            case 2:
                booleans = new boolean[]{true, true, true, true, true, false};//参数依次为年月日时分秒
                break;
        }
        //获取当前时间
        Calendar startDate = Calendar.getInstance();
        //设置起始时间
        Calendar startCalendar = ViewUtils.getDateStartCalendar();
        //设置终止时间
        Calendar endCalendar = ViewUtils.getDateEndCalendar();

        TimePickerBuilder builder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The formatted string is used for the shown text, the saved value and the saved
                // id, so a date row stores the same text in USRVAL and USRVAL_ID.
                ictvContent.setText(getTime(date, date_format));
                isfirst = false;
                saveVal(childPosition, getTime(date, date_format), getTime(date, date_format));


            }
        });

        // The picker opens on the current time and allows only dates between
        // ViewUtils.getDateStartCalendar and getDateEndCalendar.
        builder.setType(booleans)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))

                .setDate(startDate)
                .setRangDate(startCalendar, endCalendar)

                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color));


        builder.build().show();
    }


    //date_format 1：yyyy-MM 2：yyyy-MM-dd 3：yyyy-MM-dd HH:mm，其他按 yyyy-MM-dd
    private String getTime(Date date, String date_format) {

        // The default yyyy-MM-dd pattern covers any date_format without its own case.
        // SimpleDateFormat uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Log.d("getTime()", "choice date millis: " + date.getTime());
        switch (date_format) {
            case "1"://       年月
                format = new SimpleDateFormat("yyyy-MM");
                break;
            case "2"://       年月日
                format = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case "3"://      年月日时分
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            default:
                break;
        }
        return format.format(date);
    }


    private void saveVal(int childPosition, String val, Object id) {

        // Writes the display value and the id straight into the live row, where getUserInputData
        // returns them. Unless isfirst is true, it then reports the change with a new View, the
        // position and the whole list.
        Map<String, Object> map = mSon.get(childPosition);
        map.put(BaseConstants.USRVAL, val);
        map.put(BaseConstants.USRVAL_ID, id);
        if (!isfirst && mOnItemClickListener2 != null) {
            mOnItemClickListener2.onItemClick(new View(mContext), childPosition, mSon);
        }
    }

    private String getUSRVAL_ID(Map<String, Object> map) {
        // Turns the stored id of any type into a string through StringUtil.checkVal. A multiple
        // choice row keeps its ids as one comma-joined string.
        return StringUtil.checkVal(map.get(BaseConstants.USRVAL_ID) + "");
    }


    final void multipleLineText(AppCompatEditText et_type3_val) {

    }

    final void singleLineText(AppCompatEditText et_type3_val) {

    }

    public void ddd() {
        int childrenCount = getChildrenCount(0);


        for (int i = 0; i < mSon.size(); i++) {
            String s = mSon.get(i).get("is_required") + "";

        }
    }

    public List<Map<String, Object>> getUserInputData() {
        // Returns the live list that bindData received, including the USRVAL and USRVAL_ID entries
        // written by saveVal.
        return mSon;
    }
}
