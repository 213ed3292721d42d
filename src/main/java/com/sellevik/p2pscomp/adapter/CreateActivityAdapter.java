package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.ess.filepicker.FilePicker;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.http.net.PublicNet;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.adapter.adapter.PhotoSelectWidgetAdapter;
import com.sellevik.p2pswidget.adapter.ListFileAdapter;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a single group whose children are the fields in fieldlist. Every notify call uses
 * group 0, and a child index equals the field's index in that list, which is why
 * allTemplateFieldId is kept in the same order. Field maps are shared, mutable state: binders,
 * dialogs and text watchers write into them directly, and later binds read what earlier ones
 * wrote.
 */
public class CreateActivityAdapter extends BaseAdapter2 {
    /**
     * type为8是日期单选，为11是日期多选
     * date_format 	  1-年月 2-年月日 3-年月日时分
     * is_duration_limit 	  时长是否有限制 0 否 1 是
     * duration 	限制时长
     */
    private int visit_activity_type = 1;
    /**
     * Receives taps on the type-4 custom-statement button, with the row's character_type and
     * character_long limit in a Bundle and the child position as the index.
     */
    OnItemClickListener2 listener2;
    /**
     * When 11, photo uploads are tagged PhotoEntity.SELF_REPORT, and type-15 rows whose
     * choose_client_type is "5" show a doctor list instead of a plain value; set by the second
     * constructor or by the five-argument bindData.
     */
    int module_int = 0;
    /**
     * Container whose descendant focusability the text rows toggle: after reporting on focus loss
     * they block descendant focus, and a tap on an input allows it again; every use is skipped
     * while this is null.
     */
    LinearLayout llRecycler;
    /**
     * Main change callback. Each report passes a Bundle holding custom_json plus field
     * identifiers. It also gates some saves: several handlers store the new value only when this
     * listener is set.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * type3 文本框实时监听输入
     */
    private OnItemClickListener2 inputLingerListener;
    /**
     * Called after a type-10 attachment is removed, with the child position and the list that
     * remains; the removal itself only happens while this is set.
     */
    public OnItemClickListener2 onDelFileItemClickListener;
    /**
     * Fetched lazily the first time a type-9 row binds.
     */
    protected DbConfig mDbConfig;
    /**
     * The list this adapter is shown in. clickHideWidget returns at once while it is null;
     * otherwise it is used to check isComputingLayout and to post delayed row refreshes.
     */
    private P2PSRecyclerView mPrclVisitWidgetList;
    /**
     * The fields, one map per child row. Keys read here include id, type, title, is_required,
     * tip_words, options, son and click; binders add USRVAL, USRVAL_ID, USRVAL2, fieldMap and
     * others in place.
     */
    private ArrayList<Map<String, Object>> fieldlist = new ArrayList<>();
    /**
     * Maps with a "date" entry. During end-date selection with date_format "2" and
     * visit_activity_type 3, a range that covers any of these dates is refused.
     */
    private ArrayList<Map<String, Object>> calanderDateList = new ArrayList<>();
    String leaveId = "";


    /**
     * groupPosition2 goes into the type-9 photo Bundle and into the type-15 cache key; is_multiple
     * and max_count are only stored by the five-argument bindData.
     */
    int groupPosition2 = 0, is_multiple = 0, max_count = 0;
    /**
     * Ids of fields currently hidden by display rules. It starts as the list from displayRules,
     * and clickHideWidget adds and removes ids; hidden fields are skipped by validation and by
     * every getCustom_json method.
     */
    private ArrayList<String> hideList = new ArrayList<>();
    /**
     * Rule groups: each element is itself a list of condition maps carrying template_field_id,
     * logical, template_field_options_name_list and showControlList, and clickHideWidget writes
     * is_satisfy into each condition. While this is empty, hideWidget and clickHideWidget do
     * nothing.
     */
    private ArrayList<Map<String, Object>> ruleList = new ArrayList<>();
    /**
     * Field ids in fieldlist order, so indexOf(id) gives the child position to refresh after a
     * visibility change.
     */
    private ArrayList<String> allTemplateFieldId = new ArrayList<>();
    /**
     * Per field id, whether a bind may run clickHideWidget. Filled with true for ids not initially
     * hidden, then set to false for every id at the start of each clickHideWidget run, so
     * bind-time evaluation happens once and later runs come from user actions that pass true.
     */
    Map<String, Object> allTemplateFieldIdMap = new LinkedHashMap<>();

    /**
     * Photo lists keyed by child position as a string, filled by bindPhotoData or from a type-9
     * field's fieldMap.
     */
    private Map<String, Object> mPhotoMaps = new LinkedHashMap<>();
    /**
     * unclick is reloaded from the field's click entry on every bind, and the value "unclick"
     * makes that row read-only. fromType "0" is the only value for which hideWidget applies
     * display rules; nested type-27 adapters get "27-<position>".
     */
    String unclick, fromType;
    ArrayList<String> selectFileId = new ArrayList<>();
    /**
     * Replaced on every type-9 bind, so it refers to the last type-9 row bound.
     */
    private ListPhotoAdapter mListPhotoAdapter;
    /**
     * Set through updateData's optional flag. While true, the next type-3 or type-4 text-watcher
     * callback leaves USRVAL and USRVAL_ID untouched and then clears the flag, so a value pushed
     * by the host is not overwritten with the displayed text when the row rebinds and calls
     * setText.
     */
    private boolean isStatementUpdate = false;

    /**
     * Index of the option last confirmed in a single-select dialog, taken from the dialog's
     * index_list entry.
     */
    private int singleSelectPostion = -1;
    /**
     * Title and id of the last type-5 button tapped.
     */
    private String selectVal = "", selectId = "";
    /**
     * Per type-5 field id, the last reported choice (custom_json, template_id, template_field_id,
     * is_fill_sign); filled only when mOnItemClickListener is set.
     */
    public HashMap<String, Object> radioMap = new HashMap<>();

    /**
     * The context cast to BaseActivity, used for navigation, permission checks, dialogs and system
     * services; both constructors throw ClassCastException for any other kind of context.
     */
    BaseActivity mCreateActivityActivity;

    /**
     * type12 已选地址，key 为 childPosition
     */
    Map<String, Object> saveAddress = new HashMap<String, Object>();

    private ArrayList<TextModel> mTextModels = new ArrayList<>();

    /**
     * type13 子模板数据 记录
     */
    private Map<String, Object> save_13_AllSon = new LinkedTreeMap<String, Object>();
    /**
     * Values of the last type-14 row bound, parsed from its USRVAL_ID; overwritten on every
     * type-14 bind.
     */
    ArrayList<Map<String, Object>> formMaps;
    /**
     * Nested adapters created by showSonWidget, keyed "27-<childPosition>"; a new selection in the
     * same row replaces the earlier adapter under that key.
     */
    public Map<String, Object> type27_adapter = new HashMap<>();

    /**
     * Ids of hidden type-27 fields found by tips during the current checkIsRequired pass; cleared
     * at the start of each pass.
     */
    private Map<String, String> hideABid = new LinkedHashMap<>();
    /**
     * When not empty the form is being edited: type-27 rows take their selection from USRVAL2, and
     * showSonWidget fills nested fields through type27_custom.
     */
    String mActivityId = "";
    /**
     * Stored with mActivityId; the value "1" makes restored type-27 sub-fields read-only.
     */
    String progress_type = "";

    /**
     * visit_activity_type chooses the photo category and, at 3, enables the leave-date conflict
     * check; fromType "0" enables display rules.
     */
    public CreateActivityAdapter(Context mContext, int visit_activity_type, String fromType) {
        super(mContext);
        this.fromType = fromType;
        this.visit_activity_type = visit_activity_type;
        this.mCreateActivityActivity = (BaseActivity) mContext;
    }

    /**
     * Same as the three-argument constructor but also sets module_int, which changes photo tagging
     * and type-15 rows when it is 11.
     */
    public CreateActivityAdapter(Context mContext, int visit_activity_type, String fromType, int module_int) {
        super(mContext);
        this.fromType = fromType;
        this.module_int = module_int;
        this.visit_activity_type = visit_activity_type;
        this.mCreateActivityActivity = (BaseActivity) mContext;
    }

    /**
     * Only the type-4 custom-statement button calls this listener.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.listener2 = listener2;
    }

    /**
     * Sets the listener that rows report committed values to.
     */
    public void setInputCallBack(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Sets the listener that type-3 rows call after every text change, with the child position and
     * a map of input, type, character_type, template_id and template_field_id.
     */
    public void setInputingCallBack(OnItemClickListener2 inputLingerListener) {
        this.inputLingerListener = inputLingerListener;
    }

    /**
     * Replaces the field list through an unchecked cast, so data must be an ArrayList of maps.
     * Nothing is refreshed here; the caller notifies the adapter afterwards. The return value is
     * always null.
     */
    @Override
    public <T> T bindData(T data) {
        this.fieldlist = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    /**
     * Like bindData(data) but also records the group index, module and two counts; the return
     * value is always null.
     */
    public <T> T bindData(T data, int groupPosition2, int module_int,
                          int is_multiple, int max_count) {
        this.fieldlist = (ArrayList<Map<String, Object>>) data;
        this.groupPosition2 = groupPosition2;
        this.module_int = module_int;
        this.is_multiple = is_multiple;
        this.max_count = max_count;
        return null;
    }
    /**
     * Binds the fields and, when displayRules is non-empty, installs the display rules: "hideList" is the
     * initial hidden set and "list" the rule groups. displayRules must hold an ArrayList<String> under
     * "hideList", or the loop below fails on a null or miscast list.
     */
    public <T> T bindData(T data, Map<String, Object> displayRules) {
        // fieldlist is set first because the loop below walks it to index the ids.
        this.bindData(data);
        if (displayRules!=null&&displayRules.size()>0){
            // hideList is the object taken from displayRules by a direct cast, so later additions
            // and removals by clickHideWidget change that same list.
            hideList=  (ArrayList<String>)  displayRules.get("hideList");
            ruleList= JsonUtils.getArray(displayRules,"list");
            // 所有模板分类id
            allTemplateFieldId.clear();
            allTemplateFieldIdMap.clear();
            // Example: fields with ids 7, 9 and 12 and a hideList holding 9 give
            // allTemplateFieldId [7, 9, 12] and flags {7=true, 9=false, 12=true}; field 9 will not
            // run rule evaluation when it binds.
            for (int i = 0; i < fieldlist.size(); i++) {
                String id=JsonUtils.getMapStr(fieldlist.get(i),"id");
                allTemplateFieldId.add(id);
                allTemplateFieldIdMap.put(id,!hideList.contains(id));
            }

        }
        return null;
    }
    /**
     * Sets the leave dates checked during end-date selection, together with an id that is only
     * stored.
     */
    public void setCalanderDateList(ArrayList<Map<String, Object>> calanderDateList,String leaveId) {
        this.calanderDateList = calanderDateList;
        this.leaveId = leaveId;
    }
    /**
     * Gives the container whose focusability the text rows toggle; type-13 rows also pass it to
     * their nested adapter.
     */
    public void setLinearLayout(LinearLayout llRecycler) {
        this.llRecycler = llRecycler;
    }

    /**
     * Every group reports all fields; the rest of the adapter addresses rows as group 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return fieldlist == null ? 0 : fieldlist.size();
    }

    /**
     * The field's type string is parsed as the view type, for example "22" gives 22;
     * onBindChildViewHolder uses the same value to choose the binder.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return StringUtil.parseInt("" + fieldlist.get(childPosition).get("type"));
    }

    @Override
    public int getChildLayout(int viewType) {
        return createViewByType(viewType);
    }

    /**
     * Stores the photo list under the row position, then writes key and key2 as display value and
     * id and refreshes the row; the type-9 binder reads the stored list back.
     */
    public void bindPhotoData(ArrayList<Map<String, Object>> photoMaps, int childPosition, String key, String key2) {
        mPhotoMaps.put(childPosition + "", photoMaps);
        updateData(childPosition, key, key2);
    }

    public void setSelectFileId(ArrayList<String> selectFileId) {
        this.selectFileId = selectFileId;
    }

    /**
     * Writes a value the host obtained elsewhere into the field at childPosition and refreshes
     * that row, returning the field's id as a string. Passing true as the optional flag tells the
     * next type-3/4 watcher callback not to overwrite what was just saved.
     */
    public String updateData(int childPosition, String usrVal, Object usrValId, boolean... isStatementUpdateBool) {
        if (isStatementUpdateBool != null && isStatementUpdateBool.length > 0) {
            this.isStatementUpdate = isStatementUpdateBool[0];
        }
        Map map = fieldlist.get(childPosition);
        saveVal(map, usrVal, usrValId);
        notifyChildChanged(0, childPosition);
        return "" + map.get("id");
    }

    /**
     * Stores server data under fieldMap, which the type-9, 15, 19, 27 and 34 binders read to
     * restore saved values.
     */
    public void updateField(Map<String, Object> map, int childPosition) {
        fieldlist.get(childPosition).put("fieldMap", map);
    }

    /**
     * Stores the chosen study materials for a type-34 row and refreshes it; returns the field id.
     */
    public String updateDataMaterial(int childPosition, Map<String, Object> map) {
        Map field = fieldlist.get(childPosition);
        field.put("select_study_material", map);
        notifyChildChanged(0, childPosition);
        return "" + field.get("id");
    }

    /**
     * Copies a leave record into the form. Every field's click_tipsStr is cleared; the first
     * type-11 field takes the custom_value of the first type-11 entry in map's custom list as both
     * display value and id, and keeps map under oapage. Two flags stop the copy after that first
     * match. The whole list is refreshed and "" is returned.
     */
    public String updateDataOAPage(Map<String, Object> map) {
        boolean b = true, bb = true;
        for (int i = 0; i < fieldlist.size(); i++) {
            Map<String, Object> field = fieldlist.get(i);
            field.put("click_tipsStr", "");
            String type = JsonUtils.getMapStr(field, "type");
            if (type.equals("11") && b) {
                ArrayList<Map<String, Object>> custom = JsonUtils.getArray(map, "custom");
                for (int j = 0; j < custom.size(); j++) {
                    String type1 = JsonUtils.getMapStr(custom.get(j), "type");
                    if (type1.equals("11") && bb) {
                        String text = JsonUtils.getMapStr(custom.get(j), "custom_value");
                        saveVal(field, text, text);
                        field.put("oapage", map);
                        bb = false;
                    }
                }
                b = false;
            }
        }
        notifyDataChanged();
        return "";
    }

    /**
     * Like updateData without the flag, but first stores usrVal2 under USRVAL2. Type-15 and
     * type-19 rows show it as their doctor list when it is an ArrayList, and type-27 rows read
     * USRVAL2 as the selected option in edit mode.
     */
    public String updateData2(int childPosition, String usrVal, Object usrValId, Object usrVal2) {
        Map map = fieldlist.get(childPosition);
        map.put(BaseConstants.USRVAL2, usrVal2);
        saveVal(map, usrVal, usrValId);
        notifyChildChanged(0, childPosition);
        return "" + map.get("id");
    }

    /**
     * Maps a field type to its row layout. Many types share the generic item_create_file_type_0
     * row, 9 and 10 share the picture/attachment row, 19 and 34 share one, and any type not listed
     * falls back to the generic row.
     */
    private static int createViewByType(int viewType) {
        // 根据 viewType 找到对应的 Layout
        switch (viewType) {
            case 1:
                return R.layout.item_create_file_type_0;
            case 2:
                return R.layout.item_create_file_type_0;
            case 3:
                // 单行输入框
                return R.layout.item_create_file_type_3;
            case 4:
                // 多行输入框
                return R.layout.item_create_file_type_4;
            case 5:
                // 单选 横排
                return R.layout.item_create_file_type_5;
            case 6:
                // 电话号码
                return R.layout.item_create_file_type_6;
            case 7:
                return R.layout.item_create_file_type_0;
            case 8:
                // 日期单选
                return R.layout.item_create_file_type_0;
            case 11:
                // 日期多选
                return R.layout.item_create_file_type_11;
            case 9:
                // 拍照
                return R.layout.item_create_file_type_9;
            case 10:
                // 附件
                return R.layout.item_create_file_type_9;
            case 12:
                return R.layout.item_create_file_type_0;
            case 13:
                return R.layout.item_create_file_type_13;
            case 14:
                // 当前表单
                return R.layout.item_create_file_type_0;
            case 15:
                return R.layout.item_create_file_type_0;
            case 16:
                // 关联联系人
                return R.layout.item_create_file_type_0;
            case 17:
                return R.layout.item_create_file_type_17;
            case 18:
                // 关联产品
                return R.layout.item_create_file_type_0;
            case 19:
                // 关联医生
                return R.layout.item_create_file_type_19;
            case 20:
                return R.layout.item_create_file_type_0;

            // 22 and 23 use a bare container layout; addType inflates the real content into it at
            // bind time.
            case 22:
                // 单选列表
            case 23:
                // 多选列表
                return R.layout.linearlayout;
            case 24:
            case 25:
                // 图文模板
                return R.layout.item_create_file_type_25;
            case 26:
                return R.layout.item_create_file_type_26;
            case 27:
                // 同级单选 B
                return R.layout.item_create_file_type_27;
            case 34:
                // 学习资料
                return R.layout.item_create_file_type_19;
            case 36:
                //审批申请
                return R.layout.item_create_file_type_0;
            case 105:
                return R.layout.item_create_file_type_0;

            default:
                return R.layout.item_create_file_type_0;
        }
    }

    /**
     * Dispatches to a per-type binder. unclick is reloaded from the field before dispatch so each
     * binder sees this row's own read-only state; 23 reuses the type-22 binder, 24 the type-25
     * binder, and unknown types the type-1 binder.
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        int viewType = this.getChildViewType(groupPosition, childPosition);
        unclick = StringUtil.checkVal("" + fieldlist.get(childPosition).get("click"));
        switch (viewType) {
            case 1:
                childViewHolderForType1(holder, groupPosition, childPosition);
                break;
            case 2:
                childViewHolderForType2(holder, groupPosition, childPosition);
                break;
            case 3:
                childViewHolderForType3(holder, groupPosition, childPosition);
                break;
            case 4:
                childViewHolderForType4(holder, groupPosition, childPosition);
                break;
            case 5:
                childViewHolderForType5(holder, groupPosition, childPosition);
                break;
            case 6:
                childViewHolderForType6(holder, groupPosition, childPosition);
                break;
            case 7:
                childViewHolderForType7(holder, groupPosition, childPosition);
                break;
            case 8:
                childViewHolderForType8(holder, groupPosition, childPosition);
                break;
            case 11:
                childViewHolderForType11(holder, groupPosition, childPosition);
                break;
            case 9:
                childViewHolderForType9(holder, groupPosition, childPosition);
                break;
            case 10:
                childViewHolderForType10(holder, groupPosition, childPosition);
                break;
            case 12:
                childViewHolderForType12(holder, groupPosition, childPosition);
                break;
            case 13:
                childViewHolderForType13(holder, groupPosition, childPosition);
                break;
            case 14:
                childViewHolderForType14(holder, groupPosition, childPosition);
                break;
            case 15:
                childViewHolderForType15(holder, groupPosition, childPosition);
                break;
            case 16:
                childViewHolderForType16(holder, groupPosition, childPosition);
                break;
            case 17:
                childViewHolderForType17(holder, groupPosition, childPosition);
                break;
            case 18:
                childViewHolderForType18(holder, groupPosition, childPosition);
                break;
            case 19:
                childViewHolderForType19(holder, groupPosition, childPosition);
                break;
            case 20:
                childViewHolderForType20(holder, groupPosition, childPosition);
                break;
            case 22:
                childViewHolderForType22(holder, groupPosition, childPosition);
                break;
            case 23:
                childViewHolderForType22(holder, groupPosition, childPosition);
                break;
            case 24:
                childViewHolderForType25(holder, groupPosition, childPosition);
                break;
            case 25:
                childViewHolderForType25(holder, groupPosition, childPosition);
                break;
            case 26:
                childViewHolderForType26(holder, groupPosition, childPosition);
                break;
            case 27:
                childViewHolderForType27(holder, groupPosition, childPosition);
                break;
            case 34:
                childViewHolderForType34(holder, groupPosition, childPosition);
                break;
            case 36:
                childViewHolderForType36(holder, groupPosition, childPosition);
                break;
            case 105:
                childViewHolderForType105(holder, groupPosition, childPosition);
                break;

            default:
                childViewHolderForType1(holder, groupPosition, childPosition);
                break;
        }
    }

    /**
     * Applies display rules to one row, only when fromType is "0" and rules exist. Type 22/23 rows
     * toggle their ll_container, other rows collapse the whole item view. A hidden field also
     * loses USRVAL_ID, USRVAL, USRVAL2 and fieldMap, so it comes back empty if rules later show it
     * again.
     */
    private void hideWidget(BaseViewHolder holder, Map<String, Object> map) {
        if ("0".equals(fromType)) {
            if (ruleList.size()>0){
                // 隐藏组件内容
                String id =JsonUtils.getMapStr(map,"id");
                int type = JsonUtils.getMapInt(map, "type");
                if (type == 22 || type == 23) {
                    holder.setVisible(R.id.ll_container, !hideList.contains(id));
                } else {
                    hideShowItemView(holder, !hideList.contains(id));
                }
                if (hideList.contains(id)) {
                    JsonUtils.delMapElement(map, BaseConstants.USRVAL_ID);
                    JsonUtils.delMapElement(map, BaseConstants.USRVAL);
                    JsonUtils.delMapElement(map, BaseConstants.USRVAL2);
                    JsonUtils.delMapElement(map, "fieldMap");
                }
            }
        }
    }

    /**
     * Hiding sets GONE and also replaces the layout params with 0 by 0 so the recycled row takes
     * no space; showing restores MATCH_PARENT by WRAP_CONTENT and VISIBLE.
     */
    private void hideShowItemView(BaseViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called for display rules to take effect, since clickHideWidget returns at once while
     * the list is null.
     */
    public void setRecyclerView(P2PSRecyclerView mPrclVisitWidgetList) {
        this.mPrclVisitWidgetList = mPrclVisitWidgetList;
    }

    /**
     * 根据规则列表，计算各模板分类需显示/隐藏的微件并刷新
     *
     * @param usrVal
     */
    final void clickHideWidget(BaseViewHolder holder, Map<String, Object> field, String usrVal,
                               boolean boolRef) {
        String type = JsonUtils.getMapStr(field, "type");
        // Only selections of types 1, 2, 5, 18, 22 and 23 trigger evaluation; a boolRef of false,
        // an empty rule list or no attached list also ends the call here.
        List<String> typeList = Arrays.asList("1", "2", "5", "18", "22", "23");
        if (!typeList.contains(type) || ruleList.size() <= 0
                || mPrclVisitWidgetList == null || !boolRef) {
            return;
        }

        // Closes the bind-time gate for every field: later binds pass these false flags as boolRef
        // and return early, so only user actions, which pass true, run the rules again.
        for (String key : allTemplateFieldIdMap.keySet()) {
            allTemplateFieldIdMap.put(key, false);
        }
        // key 为有默认选项的模板分类id，value 为其满足规则时所控制的模板分类id
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // key 为字段下标，value 为各规则的 is_all_satisfy 及 showControlList
        Map<String, Object> fieldGroupResults = new LinkedHashMap<String, Object>();

        // Each field is evaluated on its own: first its effective selection, then whether each
        // rule condition naming it is satisfied, then one combined result per rule group.
        for (int i = 0; i < fieldlist.size(); i++) {
            Map usr = fieldlist.get(i);
            String templateFieldId = "" + JsonUtils.getMapStr(usr, "id");
            String type1 = JsonUtils.getMapStr(usr, "type");
            ArrayList<Map<String, Object>> ops = (ArrayList<Map<String, Object>>) usr.get("options");
            // The stored selection as text; a list value becomes its bracketed text form, which is
            // why brackets are stripped before the comparison below.
            String usrVal_id = StringUtil.checkVal("" + getUSRVAL_ID(usr));
            // 当前没点击，也是有默认值
            for (int j = 0; j < ops.size(); j++) {
                // With nothing stored, the first default option's id is used as the selection, and
                // the field is recorded in map as one that has a default; its entry there is
                // replaced by a control list when a rule group is satisfied.
                if ("1".equals("" + ops.get(j).get("is_default"))) {
                    if (StringUtil.isEmpty(usrVal_id)) {
                        usrVal_id = JsonUtils.getMapStr(ops.get(j), "id");
                    }
                    map.put(templateFieldId, "");
                }
            }

            // is_satisfy  true是选中的   false不是选中的
            for (int n = 0; n < ruleList.size(); n++) {
                ArrayList<Map<String, Object>> rule = (ArrayList) ruleList.get(n);
                for (int m = 0; m < rule.size(); m++) {
                    Map condition = rule.get(m);
                    String template_field_id = JsonUtils.getMapStr(condition, "template_field_id");
                    if (template_field_id.equals(templateFieldId)) {
                        // Rule options are identified by goods_id when they have one, otherwise by
                        // id, and the ids are joined with commas; for example [{id:5},{id:8}]
                        // gives "5,8".
                        ArrayList<Map<String, Object>> options = JsonUtils.getArray(condition, "template_field_options_name_list");
                        StringBuffer sb = new StringBuffer();
                        for (int j = 0; j < options.size(); j++) {
                            String option_id = "goods_id";
                            Map<String, Object> option = options.get(j);
                            if (!option.containsKey("goods_id")) {
                                option_id = "id";
                            }
                            StringUtil.append(sb, JsonUtils.getMapStr(options.get(j), option_id), ",");
                        }

                        // The joined option ids are compared with StringUtil.checkStringEquals
                        // against the selection with brackets removed; for example a stored "[5]"
                        // becomes "5" before the comparison.
                        condition.put("is_satisfy", StringUtil.checkStringEquals(sb.toString(), usrVal_id.replace("[", "").replace("]", "")));
                    }
                }
            }
            // Folds this field's conditions in each rule group into one result; conditions naming
            // other fields are skipped, so the result reflects this field alone.
            Map<String, Object> groupResults = new LinkedHashMap<String, Object>();
            for (int i1 = 0; i1 < ruleList.size(); i1++) {
                ArrayList<Map<String, Object>> rule = (ArrayList) ruleList.get(i1);
                boolean is_all_or = false;
                for (int i2 = 0; i2 < rule.size(); i2++) {
                    Map condition = rule.get(i2);
                    // 判断 当前模板分类是否有用到此规则
                    if (templateFieldId.equals(JsonUtils.getMapStr(condition, "template_field_id"))) {
                        // 与或 2.且
                        int logical = JsonUtils.getMapInt(condition, "logical");
                        boolean is_all = JsonUtils.getMapBool(condition, "is_satisfy");
                        ArrayList<Map<String, Object>> list = JsonUtils.getArray(condition, "showControlList");
                        // logical 2 combines as AND: at the group's first entry the result becomes
                        // that condition's is_satisfy, and later it stays true only if it was true
                        // and this condition is true. Other values combine as OR: a satisfied
                        // condition sets true and nothing resets it. Example with logical 2 over
                        // two entries for this field: true then false ends false.
                        if (logical == 2) {
                            if (is_all_or || i2 != 0) {
                                if (is_all_or && is_all) {
                                    is_all_or = true;
                                } else {
                                    is_all_or = false;
                                }
                            } else {
                                if (is_all) {
                                    is_all_or = true;
                                } else {
                                    is_all_or = false;
                                }
                            }
                        } else {
                            if (is_all) {
                                is_all_or = true;
                            }
                        }

                        // A field that has a default and satisfies the group records the group's
                        // control list in map, which the cascade steps below use.
                        if (is_all_or && map.containsKey(templateFieldId)) {
                            map.put(templateFieldId, list);
                        }

                        // The stored result is the one after the last condition in the group
                        // naming this field, paired with that condition's showControlList.
                        Map<String, Object> groupResult = new LinkedHashMap<String, Object>();
                        groupResult.put("is_all_satisfy", is_all_or);
                        groupResult.put("showControlList", list);
                        // Keyed by rule-group index; groupResults is made anew for each field, so
                        // each fieldGroupResults entry holds only that field's groups.
                        groupResults.put("" + i1, groupResult);
                    }
                }

                // Only choice-type fields contribute results, so a rule naming a field of another
                // type never shows or hides anything.
                if (Arrays.asList("1", "2", "5", "18", "22", "23").contains(type1)) {
                    fieldGroupResults.put("" + i, groupResults);
                }
            }

        }


        // 此处通过所有模板数据，判断哪些是可显示的、哪些是隐藏
        Map<String, Object> showIds = new LinkedHashMap<String, Object>();
        // A control id listed by a satisfied group goes into showIds and one listed by an
        // unsatisfied group into hideIds; an id can end up in both.
        Map<String, Object> hideIds = new LinkedHashMap<String, Object>();
        for (String key : fieldGroupResults.keySet()) {
            Map<String, Object> groupResults = JsonUtils.getMap(fieldGroupResults, key);
            for (String key1 : groupResults.keySet()) {
                Map<String, Object> groupResult = JsonUtils.getMap(groupResults, key1);
                boolean ischeck = JsonUtils.getMapBool(groupResult, "is_all_satisfy");
                ArrayList list = JsonUtils.getArray(groupResult, "showControlList");
                // true是符合条件
                if (ischeck) {
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        showIds.put(list.get(i1) + "", "");
                    }
                } else {
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        hideIds.put(list.get(i1) + "", "");
                    }
                }
            }
        }


        // 调用隐藏
        for (String hide_id : hideIds.keySet()) {
            // Hides are applied before shows, so an id in both sets ends visible: the show loop
            // removes it from hideList again.
            if (!hideList.contains(hide_id)) {
                hideList.add(hide_id);
            }
            // RecyclerView refuses notifications while computing layout by throwing
            // IllegalStateException, so the refresh is then posted 1000 ms later; the position
            // comes from allTemplateFieldId.
            if (!mPrclVisitWidgetList.isComputingLayout()) {
                notifyChildChanged(0, allTemplateFieldId.indexOf(hide_id));
            } else {
                mPrclVisitWidgetList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyChildChanged(0, allTemplateFieldId.indexOf(hide_id));
                    }
                }, 1000);
            }
        }

        // 调用显示
        for (String show_id : showIds.keySet()) {
            // Only ids that were actually hidden are removed and refreshed.
            if (hideList.contains(show_id)) {
                hideList.remove(show_id);
                if (!mPrclVisitWidgetList.isComputingLayout()) {
                    notifyChildChanged(0, allTemplateFieldId.indexOf(show_id));
                } else {
                    mPrclVisitWidgetList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyChildChanged(0, allTemplateFieldId.indexOf(show_id));
                        }
                    }, 1000);
                }
            }
        }


        // 被隐藏的分类，其所控制的分类也一并隐藏
        for (String key : hideIds.keySet()) {
            // One level of cascade: a hidden field that recorded a control list in map has those
            // controlled fields hidden too; fields controlled further down are not followed.
            if (map.containsKey(key)) {
                ArrayList controlledIds = JsonUtils.getArray(map, key);
                for (int i = 0; i < controlledIds.size(); i++) {
                    String id = controlledIds.get(i) + "";
                    if (!hideList.contains(id)) {
                        hideList.add(id);
                        if (!mPrclVisitWidgetList.isComputingLayout()) {
                            notifyChildChanged(0, allTemplateFieldId.indexOf(id));
                        } else {
                            mPrclVisitWidgetList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyChildChanged(0, allTemplateFieldId.indexOf(id));
                                }
                            }, 1000);
                        }
                    }
                }
            }
        }

        // The same one-level cascade for shown fields: their recorded controlled fields are
        // removed from hideList and refreshed.
        for (String key : showIds.keySet()) {
            if (map.containsKey(key)) {
                ArrayList controlledIds = JsonUtils.getArray(map, key);
                for (int i = 0; i < controlledIds.size(); i++) {
                    String id = controlledIds.get(i) + "";
                    if (hideList.contains(id)) {
                        hideList.remove(id);
                        if (!mPrclVisitWidgetList.isComputingLayout()) {
                            notifyChildChanged(0, allTemplateFieldId.indexOf(id));
                        } else {
                            mPrclVisitWidgetList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyChildChanged(0, allTemplateFieldId.indexOf(id));
                                }
                            }, 1000);
                        }
                    }
                }
            }
        }

    }

    /**
     * Single-choice row (type 1, and any type without its own binder): shows title, required mark
     * and hint, opens singleDialog on tap unless read-only, and runs display rules at bind time
     * through the gate flag.
     */
    private void childViewHolderForType1(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type1");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        // A saved value may arrive as a list; it is reduced to its first element as text so
        // singleDialog can compare it with option ids. Example: ["12","15"] becomes "12", while an
        // empty list is left unchanged.
        if (getUSRVAL_ID(field) != null) {
            if (field.get(BaseConstants.USRVAL_ID) instanceof String) {
                field.put(BaseConstants.USRVAL_ID, JsonUtils.getMapStr(field, BaseConstants.USRVAL_ID));
            } else {
                ArrayList list_id = (ArrayList) getUSRVAL_ID(field);
                if (list_id.size() > 0) {
                    field.put(BaseConstants.USRVAL_ID, "" + list_id.get(0));
                }
            }
        }

        // The arrow is shown on every bind and hidden again for read-only rows, because the holder
        // may have been used by a read-only field before.
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    singleDialog(holder, etVal, field);
                }
            });
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
        String k = JsonUtils.getMapStr(field, "id");
        etVal.setText(getUSRVAL(field));
        // The bind-time gate from allTemplateFieldIdMap; it is true only between binding display
        // rules and the first clickHideWidget run.
        boolean isBool = JsonUtils.getMapBool(allTemplateFieldIdMap, k);
        String usrVal_id = "" + JsonUtils.getMapStr(field, BaseConstants.USRVAL_ID);
        clickHideWidget(holder, field, usrVal_id, isBool);

    }


    /**
     * Lists the field's options with the one whose id equals the saved USRVAL_ID pre-selected. On
     * confirm, title and id are saved, rules run with boolRef true, and the host is told; the
     * dialog's own Bundle is extended and passed on. The dialog is dismissed whether confirmed or
     * not.
     */
    final void singleDialog(BaseViewHolder holderx, TextView etVal, Map<String, Object> field) {
        ArrayList<SelectorModel> list = new ArrayList<>();
        ArrayList<Map<String, Object>> options2 = JsonUtils.getArray(field, "options");
        for (int i = 0; i < options2.size(); i++) {
            String id = JsonUtils.getMapStr(options2.get(i), "id");
            boolean isSelect = ("" + getUSRVAL_ID(field)).equals(id);
            list.add(new SelectorModel("" + options2.get(i).get("option_val"), isSelect, id));
        }
        SingleDialog dialog = new SingleDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle bundle) {
                if (isOk) {
                    String usrVal = bundle.getString("title");
                    singleSelectPostion = bundle.getInt("index_list");
                    String id = bundle.getString("id");
                    etVal.setText(usrVal);
                    saveVal(field, usrVal, id);
                    clickHideWidget(holderx, field, id, true);

                    if (mOnItemClickListener != null) {
                        LogUtils.debug("singleDialog");
                        bundle.putString("custom_json", "" + id);
                        bundle.putString("type", field.get("type") + "");
                        bundle.putString("template_id", "" + field.get("template_id"));
                        bundle.putString("template_field_id", "" + field.get("id"));
                        bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                        mOnItemClickListener.onItemClick(etVal, 0, bundle);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    /**
     * Multiple-choice row: a saved list is turned into one comma-joined string before display, and
     * multipleDialog splits it again. Example: a saved ["3","8"] becomes "3,8"; a string is kept
     * as it is.
     */
    private void childViewHolderForType2(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type2");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        StringBuffer sb_usrValid = new StringBuffer();

        if (getUSRVAL_ID(field) != null) {
            if (field.get(BaseConstants.USRVAL_ID) instanceof String) {
                sb_usrValid.append(JsonUtils.getMapStr(field, BaseConstants.USRVAL_ID));
            } else {
                ArrayList list_id = (ArrayList) getUSRVAL_ID(field);
                for (int i = 0; i < list_id.size(); i++) {
                    StringUtil.append(sb_usrValid, "" + list_id.get(i), ",");
                }
            }
            // The normalized string replaces the saved value only when one existed.
            field.put(BaseConstants.USRVAL_ID, sb_usrValid.toString());
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    multipleDialog(holder, etVal, field);
                }
            });
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
        String k = JsonUtils.getMapStr(field, "id");
        etVal.setText(getUSRVAL(field));
        boolean isBool = JsonUtils.getMapBool(allTemplateFieldIdMap, k);
        String usrVal_id = "" + JsonUtils.getMapStr(field, BaseConstants.USRVAL_ID);
        clickHideWidget(holder, field, usrVal_id, isBool);

    }

    /**
     * Each option whose id appears among the comma-split saved ids starts selected.
     */
    final void multipleDialog(BaseViewHolder holderx, TextView etVal, Map<String, Object> field) {
        ArrayList<Map<String, Object>> options2 = JsonUtils.getArray(field, "options");
        ArrayList<SelectorModel> list = new ArrayList<>();
        String[] usrValId = ("" + getUSRVAL_ID(field)).split(",");
        for (int i = 0; i < options2.size(); i++) {
            SelectorModel selectorModel = new SelectorModel();
            selectorModel.setTitle("" + options2.get(i).get("option_val"));
            String selectorId = "" + options2.get(i).get("id");
            selectorModel.setId(selectorId);
            for (int j = 0; j < usrValId.length; j++) {
                if (usrValId[j].equals(selectorId)) {
                    selectorModel.setSelect(true);
                }
            }

            list.add(selectorModel);
        }
        MultipleDialog dialog = new MultipleDialog(mContext, R.style.dialog, list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle bundle) {
                if (isOk) {
                    // The dialog returns chosen positions; a missing list counts as no selection,
                    // which saves empty strings.
                    ArrayList<Integer> indexList = bundle.getIntegerArrayList("index_list");
                    if (indexList == null) {
                        indexList = new ArrayList<>();
                    }
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sb_id = new StringBuilder();

                    // Titles and ids are joined in the order of the returned positions. Example:
                    // positions [0, 2] over options A (id 1), B (id 2), C (id 3) give "A,C" and
                    // "1,3".
                    for (int i = 0; i < indexList.size(); i++) {
                        if (sb.length() == 0) {
                            sb.append(list.get(indexList.get(i)).getTitle());
                            sb_id.append(list.get(indexList.get(i)).getId());
                        } else {
                            sb.append(",");
                            sb.append(list.get(indexList.get(i)).getTitle());
                            sb_id.append(",");
                            sb_id.append(list.get(indexList.get(i)).getId());
                        }
                    }
                    etVal.setText(sb);
                    saveVal(field, sb + "", sb_id + "");
                    clickHideWidget(holderx, field, sb_id + "", true);

                    if (mOnItemClickListener != null) {
                        LogUtils.debug("multipleDialog");
                        bundle.putString("custom_json", "" + sb_id);
                        bundle.putString("type", field.get("type") + "");
                        bundle.putString("template_id", "" + field.get("template_id"));
                        bundle.putString("template_field_id", "" + field.get("id"));
                        bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                        mOnItemClickListener.onItemClick(etVal, 0, bundle);
                    }
                    LogUtils.debug("选择的下标=" + indexList + " 选择的内容" + sb);
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    /**
     * Single-line text row (type 3). Sensitive-word filtering, length limit and allowed characters
     * come from the field; each text change is saved into the field and sent to
     * inputLingerListener, while the committed value goes to mOnItemClickListener when the input
     * loses focus.
     */
    private void childViewHolderForType3(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type3");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        SensitiveEditText etBlock = (SensitiveEditText) holder.get(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText etVal = etBlock.getInput();
        LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        final String is_filter_words = "" + field.get("is_filter_words");
        // Any value other than "0", including a missing is_filter_words, enables the
        // sensitive-word list.
        if (!"0".equals(is_filter_words)) {
            etBlock.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }

        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }

        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        // Used when character_long is absent or not an integer; otherwise character_long is the
        // limit for both setMax and setDigits.
        int max = 122;
        if (StringUtil.isInteger("" + field.get("character_long"))) {
            max = StringUtil.parseInt("" + field.get("character_long"));
        }
        etBlock.setMax(max);
        if (StringUtil.isNotEmpty("" + field.get("character_type"))) {
            // Only the first comma-separated entry of character_type is applied.
            if (("" + field.get("character_type")).contains(",")) {
                EditUtils1.setDigits(etVal, ("" + field.get("character_type")).split(",")[0], max);
            } else {
                EditUtils1.setDigits(etVal, "" + field.get("character_type"), max);
            }
        }
        etVal.setSingleLine(true);
        // The watcher from an earlier bind of this reused EditText is removed before a new one is
        // added. The temp check stops a repeat of the same text from writing again.
        TextWatcher textWatcher = new TextWatcher() {
            // Last text this watcher handled, starting empty; repeats of the same text are
            // ignored, so an empty first text is ignored too.
            String temp = "";

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (temp.equals(editable.toString())) {
                    return;
                }
                // Text becomes both display value and id. When isStatementUpdate is set, the host
                // has just saved a value through updateData and this callback comes from the
                // rebind's setText, so the field keeps what was saved.
                if (!isStatementUpdate) {
                    field.put(BaseConstants.USRVAL, editable.toString());
                    field.put(BaseConstants.USRVAL_ID, editable.toString());
                }
                temp = editable.toString();
                if (inputLingerListener != null) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("input", temp);
                    map.put("type", field.get("type") + "");
                    map.put("character_type", field.get("character_type") + "");
                    map.put("template_id", "" + field.get("template_id"));
                    map.put("template_field_id", "" + field.get("template_field_id"));
                    inputLingerListener.onItemClick(null, childPosition, map);
                }
                // The flag covers a single text change, so later typing is saved normally.
                isStatementUpdate = false;
            }
        };
        EditUtils1.replaceTextWatcher(etVal, R.id.set_crm_item_create_file_type3_val, textWatcher);
        // Read-only rows disable the input; editable rows hide the arrow.
        if ("unclick".equals(unclick)) {
            etVal.setEnabled(false);
        } else {
            etVal.setEnabled(true);
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);
        }

        etVal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点获取文本
                if (!hasFocus) {
                    // The value is reported only while a listener exists. For filtered fields a
                    // sensitive-word hit cancels the report and leaves focusability as it is;
                    // otherwise the container blocks descendant focus after reporting.
                    if (mOnItemClickListener != null) {
                        LogUtils.debug("setKeyboardShowOrHide");
                        Bundle bundle = new Bundle();
                        String s = etVal.getText() + "".trim();
                        bundle.putString("custom_json", s);
                        bundle.putString("type", field.get("type") + "");
                        bundle.putString("template_id", "" + field.get("template_id"));
                        bundle.putString("template_field_id", "" + field.get("id"));
                        bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                        if (!"0".equals(is_filter_words)) {
                            if (DialogUtils.judgeSensitiveWords(mCreateActivityActivity, s, field.get("title") + "")) {
                                return;
                            }
                        }
                        mOnItemClickListener.onItemClick(llItemView, 0, bundle);

                        if (llRecycler != null) {
                            llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        }
                    }
                }
            }
        });
        // A tap allows descendant focus again, which the focus-loss handler blocked, and requests
        // focus explicitly.
        etVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新允许子控件获取焦点
                if (llRecycler != null) {
                    llRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                etVal.requestFocus();
            }
        });
        // Set after the watcher is installed, so this bind's text passes through afterTextChanged
        // like typed text.
        etVal.setText(getUSRVAL(field));

    }

    /**
     * Multi-line text row (type 4). It behaves like type 3 but sends no per-keystroke updates, and
     * when is_custom is "1" it shows a button that hands the row's limits to listener2.
     */
    private void childViewHolderForType4(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type4");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        TextView tvCustomStatement = (TextView) holder.get(R.id.tv_crm_custom_statement);
        SensitiveEditText etBlock = (SensitiveEditText) holder.get(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText etVal = etBlock.getInput();
        LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        final String is_filter_words = "" + field.get("is_filter_words");
        String is_custom = JsonUtils.getMapStr(field, "is_custom");
        if (!"0".equals(is_filter_words)) {
            etBlock.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        tvCustomStatement.setVisibility("1".equals(is_custom) ? View.VISIBLE : View.GONE);
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }
        String character_type = "";

        // Same limit rule as type 3, but parsed with Integer.parseInt after the isInteger check.
        int max = 122;
        if (StringUtil.isInteger("" + field.get("character_long"))) {
            max = Integer.parseInt("" + field.get("character_long"));
        }
        etBlock.setMax(max);
        // The first comma-separated entry is kept in character_type so the statement button can
        // send the same value the input was limited with.
        if (StringUtil.isNotEmpty("" + field.get("character_type"))) {
            if (("" + field.get("character_type")).contains(",")) {
                String[] arr = ("" + field.get("character_type")).split(",");
                if (arr.length > 0) {
                    character_type = arr[0];
                }
                EditUtils1.setDigits(etVal, character_type, max);
            } else {
                character_type = JsonUtils.getMapStr(field, "character_type");
                EditUtils1.setDigits(etVal, character_type, max);
            }
        }
        TextWatcher textWatcher = new TextWatcher() {
            String temp = "";

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (temp.equals(editable.toString())) {
                    return;
                }
                // Same saving rule as type 3: text becomes both display value and id unless
                // isStatementUpdate marks a value the host just pushed.
                if (!isStatementUpdate) {
                    field.put(BaseConstants.USRVAL, editable.toString());
                    field.put(BaseConstants.USRVAL_ID, editable.toString());
                }
                temp = editable.toString();

                isStatementUpdate = false;
            }
        };
        EditUtils1.replaceTextWatcher(etVal, R.id.set_crm_item_create_file_type3_val, textWatcher);
        if ("unclick".equals(unclick)) {
            etVal.setEnabled(false);
        } else {
            etVal.setEnabled(true);
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
        etVal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点获取文本
                if (!hasFocus) {
                    if (mOnItemClickListener != null) {
                        LogUtils.debug("childViewHolderForType6");
                        Bundle bundle = new Bundle();
                        String s = etVal.getText() + "".trim();
                        bundle.putString("custom_json", s);
                        bundle.putString("template_id", "" + field.get("template_id"));
                        bundle.putString("type", field.get("type") + "");
                        bundle.putString("template_field_id", "" + field.get("id"));
                        bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                        if (!"0".equals(is_filter_words)) {
                            if (DialogUtils.judgeSensitiveWords(mCreateActivityActivity, s, field.get("title") + "")) {
                                return;
                            }
                        }
                        mOnItemClickListener.onItemClick(llItemView, 0, bundle);
                        if (llRecycler != null) {
                            llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        }
                    }
                }
            }
        });

        etVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新允许子控件获取焦点
                if (llRecycler != null) {
                    llRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                etVal.requestFocus();
            }
        });
        // Copied into effectively final locals so the button listener can send them.
        String finalCharacter_type1 = character_type;
        int finalMax = max;
        tvCustomStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends character_type and the character_long limit, with the child position as
                // the index.
                if (listener2 != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("character_type", finalCharacter_type1);
                    mBundle.putInt("character_long", finalMax);
                    listener2.onItemClick(v, childPosition, mBundle);
                }
            }
        });
        // The text is set after the watcher is installed, then the input is switched to
        // multi-line.
        etVal.setText(getUSRVAL(field));
        etVal.setSingleLine(false);
    }

    /**
     * Radio-button row (type 5). Options come from the field's options list; with no display value
     * saved, default options are pre-selected and a default id is written to USRVAL_ID, and an
     * option whose option_val equals USRVAL is selected too. Taps save the choice, run rules and
     * report it.
     */
    private void childViewHolderForType5(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type5");
        P2PSGroupButton psGroupButton = (P2PSGroupButton) holder.get(R.id.pgbtn_create_file);
        final Map field = fieldlist.get(childPosition);
        psGroupButton.setIsNeed("1".equals(field.get("is_required") + ""));
        final String k = "" + field.get("id");
        psGroupButton.setTitleText("" + field.get("title"));
        psGroupButton.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
        ArrayList<SelectorModel> list = new ArrayList<>();
        final ArrayList<Map<String, Object>> options2 = (ArrayList<Map<String, Object>>) field.get("options");

        for (int i = 0; i < options2.size(); i++) {
            SelectorModel selectorModel = new SelectorModel();
            String options_val = JsonUtils.getMapStr(options2.get(i), "option_val");
            String options_id = JsonUtils.getMapStr(options2.get(i), "id");
            selectorModel.setTitle(options_val);
            selectorModel.setId(options_id);

            // Checked per option: while USRVAL is empty, each option's selection follows
            // is_default and a default writes its id; with several defaults the last one's id
            // remains.
            if (StringUtil.isEmpty(getUSRVAL(field))) {
                if ("1".equals("" + options2.get(i).get("is_default"))) {
                    selectorModel.setSelect(true);
                    field.put(BaseConstants.USRVAL_ID, options_id);
                } else {
                    selectorModel.setSelect(false);
                }
            }
            // Runs rules inside the option loop; only the first call in a bind can pass the gate,
            // because that call sets every gate flag to false.
            if (field.containsKey(BaseConstants.USRVAL_ID)) {
                clickHideWidget(holder, field, JsonUtils
                                .gsonString(getUSRVAL_ID(field)),
                        JsonUtils.getMapBool(allTemplateFieldIdMap, k));
            }
            // Matching is by display text, so a saved USRVAL selects the option with the same
            // option_val.
            if (("" + options2.get(i).get("option_val")).equals(field.get(BaseConstants.USRVAL))) {
                selectorModel.setSelect(true);
            }
            list.add(selectorModel);
        }
        psGroupButton.setGroupBtnData(list);
        if (!"unclick".equals(unclick)) {
            psGroupButton.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                    // The choice is saved before rules run, so clickHideWidget reads the new
                    // selection from the field.
                    selectVal = bundle.getString("title");
                    selectId = bundle.getString("id") + "";
                    saveVal(field, selectVal, selectId);
                    clickHideWidget(holder, field, JsonUtils
                            .gsonString(getUSRVAL_ID(field)), true);
                    if (mOnItemClickListener != null) {
                        LogUtils.debug("psGroupButton");
                        bundle.putString("custom_json", "" + selectId);
                        bundle.putString("type", field.get("type") + "");
                        bundle.putString("template_id", "" + field.get("template_id"));
                        bundle.putString("template_field_id", "" + field.get("id"));
                        bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                        mOnItemClickListener.onItemClick(view, position, bundle);
                        // radioMap keeps the reported choice per field id, and only when the
                        // listener exists.
                        HashMap<String, Object> radioMap2 = new HashMap<>();
                        radioMap2.put("custom_json", "" + selectId);
                        radioMap2.put("template_id", "" + field.get("template_id"));
                        radioMap2.put("template_field_id", "" + field.get("id"));
                        radioMap2.put("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                        radioMap.put(k, radioMap2);
                    }
                    LogUtils.debug("position=" + position + " title=" + selectVal);
                }
            });
        } else {
            // Read-only rows drop the listener and disable the buttons.
            psGroupButton.setOnItemClickListener(null);
            psGroupButton.setClick(false);
        }
        // 必须放在点击隐藏微件后面
        hideWidget(holder, field);

    }

    /**
     * Telephone row (type 6): an area-code input and a number input saved together as
     * "area-number", for example "12" and "345" give "12-345". Both inputs save on each change and
     * report on focus loss.
     */
    private void childViewHolderForType6(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type6");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        AppCompatEditText et_crm_item_create_flie_type6_area_code = (AppCompatEditText) holder.get(R.id.et_crm_item_create_flie_type6_area_code);
        AppCompatEditText et_crm_item_create_flie_type6_tel_num = (AppCompatEditText) holder.get(R.id.et_crm_item_create_flie_type6_tel_num);
        LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));

        TextWatcher areaWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = et_crm_item_create_flie_type6_tel_num.getText() + "".trim();
                // Saving happens only when either part has text, so clearing both inputs leaves
                // the previous combined value in the field.
                if (StringUtil.isNotEmpty(s.toString()) || StringUtil.isNotEmpty(ss)) {
                    saveVal(field, s.toString() + "-" + ss, s.toString() + "-" + ss);
                }
            }

        };
        EditUtils1.replaceTextWatcher(et_crm_item_create_flie_type6_area_code, R.id.et_crm_item_create_flie_type6_area_code, areaWatcher);

        TextWatcher telWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = et_crm_item_create_flie_type6_area_code.getText() + "".trim();
                if (StringUtil.isNotEmpty(s.toString()) || StringUtil.isNotEmpty(ss)) {
                    saveVal(field, ss + "-" + s.toString(), ss + "-" + s.toString());
                }
            }
        };
        EditUtils1.replaceTextWatcher(et_crm_item_create_flie_type6_tel_num, R.id.et_crm_item_create_flie_type6_tel_num, telWatcher);
        // A saved value without a dash goes entirely into the number input.
        if (getUSRVAL(field).contains("-")) {
            // 保留空段，区号或号码为空时也能取到两段
            String[] arr = getUSRVAL(field).split("-", -1);
            // Example: "12-345" fills 12 and 345; "-345" fills an empty area code and 345. Setting
            // these texts fires the watchers, and after both are set the field again holds the
            // combined value.
            et_crm_item_create_flie_type6_area_code.setText(arr[0]);
            et_crm_item_create_flie_type6_tel_num.setText(arr[1]);

        } else {
            et_crm_item_create_flie_type6_tel_num.setText(getUSRVAL(field));
        }
        if (!"unclick".equals(unclick)) {
            et_crm_item_create_flie_type6_area_code.setEnabled(true);
            et_crm_item_create_flie_type6_tel_num.setEnabled(true);
        } else {
            et_crm_item_create_flie_type6_area_code.setEnabled(false);
            et_crm_item_create_flie_type6_tel_num.setEnabled(false);
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);

        }

        // On losing focus a non-empty combination is reported; when a listener exists, descendant
        // focus is blocked afterwards even if nothing was reported.
        et_crm_item_create_flie_type6_area_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点获取文本
                if (!hasFocus) {
                    if (mOnItemClickListener != null) {
                        String ss = et_crm_item_create_flie_type6_tel_num.getText() + "".trim();
                        String s = et_crm_item_create_flie_type6_area_code.getText() + "".trim();
                        if (StringUtil.isNotEmpty(s) || StringUtil.isNotEmpty(ss)) {
                            if (mOnItemClickListener != null) {
                                LogUtils.debug("childViewHolderForType6");
                                Bundle bundle = new Bundle();
                                bundle.putString("custom_json", s + "-" + ss);
                                bundle.putString("type", field.get("type") + "");
                                bundle.putString("template_id", "" + field.get("template_id"));
                                bundle.putString("template_field_id", "" + field.get("id"));
                                bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                                mOnItemClickListener.onItemClick(llItemView, 0, bundle);
                            }
                        }
                        if (llRecycler != null) {
                            llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        }
                    }
                }
            }
        });
        // A tap allows descendant focus again and focuses the area-code input.
        et_crm_item_create_flie_type6_area_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新允许子控件获取焦点
                if (llRecycler != null) {
                    llRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                et_crm_item_create_flie_type6_area_code.requestFocus();
            }
        });
        // Same reporting rule for the number input.
        et_crm_item_create_flie_type6_tel_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点获取文本
                if (!hasFocus) {
                    if (mOnItemClickListener != null) {
                        String ss = et_crm_item_create_flie_type6_tel_num.getText() + "".trim();
                        String s = et_crm_item_create_flie_type6_area_code.getText() + "".trim();

                        if (StringUtil.isNotEmpty(s) || StringUtil.isNotEmpty(ss)) {
                            if (mOnItemClickListener != null) {
                                LogUtils.debug("childViewHolderForType6");
                                Bundle bundle = new Bundle();
                                bundle.putString("custom_json", s + "-" + ss);
                                bundle.putString("type", field.get("type") + "");
                                bundle.putString("template_id", "" + field.get("template_id"));
                                bundle.putString("template_field_id", "" + field.get("id"));
                                bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                                mOnItemClickListener.onItemClick(llItemView, 0, bundle);
                            }

                        }
                        if (llRecycler != null) {
                            llRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        }
                    }
                }
            }
        });
        et_crm_item_create_flie_type6_tel_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新允许子控件获取焦点
                if (llRecycler != null) {
                    llRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                et_crm_item_create_flie_type6_tel_num.requestFocus();
            }
        });
    }

    /**
     * Generic tap row (type 7): shows title, hint and saved value, and installs a tap listener
     * only when the row is editable.
     */
    private void childViewHolderForType7(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType7");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        etVal.setText(getUSRVAL(field));
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateActivityAdapter$23(this));
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
    }

    /**
     * Single-date row (type 8): a tap opens dateSelector with no end view, which writes the picked
     * date as both display value and id and reports it.
     */
    private void childViewHolderForType8(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType8");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateSelector(field, etVal, null, null, "8");
                }
            });
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
        etVal.setText(getUSRVAL(field));

    }


    /**
     * @param etVal                 开始时间
     * @param itemType1_start_etVal 结束时间，为 null 时选择开始时间
     * @param ictvDateNum           时间差
     * @param type                  8 或 11
     */
    final void dateSelector(final Map<String, Object> field, final TextView etVal, final IconTextView itemType1_start_etVal, final IconTextView ictvDateNum, final String type) {

        // date_format drives the picker columns, the text pattern and the interval unit; any value
        // other than "1", "2" or "3" behaves like "2".
        String date_format = JsonUtils.getMapStr(field, "date_format");

        // Picking an end date needs a start date first; with an empty start the user gets a toast
        // and no picker.
        if (StringUtil.isEmpty("" + etVal.getText()) && itemType1_start_etVal != null) {
            ToastUtils.normal(R.string.select_start_date);
            return;
        }
        String leave_start_date = "";
        String leave_end_date = "";
        // A field carrying a leave record (stored by updateDataOAPage) only accepts dates inside
        // that record's window. The window comes from the first type-11 custom entry, "start,end";
        // the start is parsed with its inferred pattern and reformatted to this field's
        // date_format, and on any failure both parts are used as they are.
        if (field.containsKey("oapage")) {
            Map oapage = JsonUtils.getMap(field, "oapage");
            ArrayList<Map<String, Object>> custom = JsonUtils.getArray(oapage, "custom");
            for (int i = 0; i < custom.size(); i++) {
                String type1 = JsonUtils.getMapStr(custom.get(i), "type");
                if (type1.equals("11")) {
                    String text = JsonUtils.getMapStr(custom.get(i), "custom_value");
                    if (text.contains(",")) {
                        try {
                            leave_start_date = text.split(",")[0];
                            // 获取时间的毫秒
                            long mills = DayUtils.stringToDate(leave_start_date, getDateFormat2(leave_start_date)).getTime();
                            // 按照需销假的设置格式转换
                            leave_start_date = DayUtils.formatTOString(mills, getDateFormat(date_format));
                            leave_end_date = text.split(",")[1];
                        } catch (Exception e) {
                            leave_start_date = text.split(",")[0];
                            leave_end_date = text.split(",")[1];
                        }
                    }
                    // Only the first type-11 entry is considered; a value without a comma leaves
                    // the window empty.
                    break;
                }
            }
        }

        // Picker columns are year, month, day, hour, minute, second: format 1 shows year and
        // month, 2 adds the day, 3 adds hour and minute.
        boolean[] booleans = {true, true, true, false, false, false};
        // 年月日时分秒   date_format 1-年月 2-年月日 3-年月日时分
        switch (date_format) {
            case "1":
                booleans = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                booleans = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                booleans = new boolean[]{true, true, true, true, true, false};
                break;
        }

        // 时间选择器
        Calendar selectedDate = Calendar.getInstance();
        String finalLeave_start_date = leave_start_date;
        String finalLeave_end_date = leave_end_date;
        TimePickerBuilder pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Dates outside the leave window are refused with a toast; the check uses the
                // picked day in yyyy-MM-dd form.
                if (field.containsKey("oapage")) {
                    if (!DayUtils.twoDateContainsDate(finalLeave_start_date, finalLeave_end_date, TimeUtils.date2String(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.normal("请在请假时间内调整销假时间");
                        return;
                    }
                }
                // End-date branch: the end may not be earlier than the start, parsed with this
                // field's pattern.
                if (itemType1_start_etVal != null) {
                    long mills = getMills(etVal.getText() + "", date_format);
                    if (date.getTime() < mills) {
                        ToastUtils.normal(R.string.start_date_more_than_end_date);
                        return;
                    }
                    boolean checkType12 = field.containsKey("oapage");

                    // 与已有请假日期冲突时不可选择
                    if ("2".equals(date_format) && visit_activity_type == 3 && !checkType12) {
                        // Applies only to day-format dates in visit type 3 without a leave record:
                        // if any known leave date lies between the start and the picked end, the
                        // pick is refused.
                        for (int i = 0; i < calanderDateList.size(); i++) {
                            String date2 = JsonUtils.getMapStr(calanderDateList.get(i), "date");
                            if (DayUtils.twoDateContainsDate("" + etVal.getText(), TimeUtils.date2String(date, "yyyy-MM-dd"), date2, "yyyy-MM-dd")) {
                                ToastUtils.normal(date2 + "已有请假记录，请修改后再提交！");
                                return;
                            }
                        }
                    }
                    // The range is saved as "start,end" for both display value and id; later steps
                    // may replace the id with one that also carries the length.
                    itemType1_start_etVal.setText(getTime(date, date_format));
                    saveVal(field, etVal.getText() + "," + itemType1_start_etVal.getText(), etVal.getText() + "," + itemType1_start_etVal.getText());
                } else {
                    // Start-date branch: only the start is filled and saved; for type 11 nothing
                    // is reported until the end is picked.
                    etVal.setText(getTime(date, date_format));
                    saveVal(field, etVal.getText() + "", etVal.getText() + "");
                }

                boolean is_get_gettimeInterval = false;
                boolean is_work_day_request = false;
                // Length of a type-11 range: requested from the server as working days when
                // is_relation_work is "1" and the format is not hourly, otherwise computed
                // locally. The unit label is hours for format 3 and days otherwise.
                if ("11".equals(type) && itemType1_start_etVal != null) {
                    String is_relation_work = field.get("is_relation_work") + "";
                    String start = etVal.getText() + "", end = itemType1_start_etVal.getText() + "";
                    if ("1".equals(is_relation_work) && !"3".equals(date_format)) {
                        is_work_day_request = true;
                        HashMap<String, Object> requestParams = new HashMap<>();
                        requestParams.put("start_date", start);
                        requestParams.put("end_date", end);
                        // The request is asynchronous; saving the id with the length and reporting
                        // happen in onNext, and errors are ignored.
                        new PublicNet().getWorkDay(mContext, requestParams, new IHttpCallback() {
                            @Override
                            public void onNext(int code, String msg, String returnStr) {

                                // Example: start S, end E and workDay 3 save "S,E" as display
                                // value and "S,E,3" as id; an empty workDay is sent as 0. This
                                // saving and reporting only happen when ictvDateNum and
                                // mOnItemClickListener are both set.
                                Map result = JsonUtils.jsonToMap(returnStr);
                                String workDay = "" + result.get("workDay");
                                if (ictvDateNum != null) {
                                    ictvDateNum.setTextLeft(StringUtil.checkVal(workDay));
                                    if (mOnItemClickListener != null && (itemType1_start_etVal != null || "8".equals(type))) {
                                        String usrVal = "";
                                        if ("8".equals(type)) {
                                            usrVal = etVal.getText() + "";
                                        } else {
                                            usrVal = etVal.getText() + "," + itemType1_start_etVal.getText() + "," + (StringUtil.isEmpty(workDay) ? "0" : workDay);
                                        }
                                        LogUtils.debug("dateSelector");

                                        Bundle bundle = new Bundle();
                                        bundle.putString("custom_json", usrVal);
                                        bundle.putString("type", "" + field.get("type"));
                                        bundle.putString("template_id", "" + field.get("template_id"));
                                        bundle.putString("template_field_id", "" + field.get("id"));
                                        bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                                        // 超时判断
                                        if ("11".equals(type) && "1".equals("" + field.get("is_duration_limit"))) {
                                            // When is_duration_limit is "1", duration and the
                                            // shown count are parsed as numbers; a count above the
                                            // limit, such as 4 against 3, clears the end and count
                                            // views and shows a toast, returning before the id
                                            // with the length is saved and reported.
                                            double duration = Double.parseDouble("" + field.get("duration"));
                                            String num = "" + ictvDateNum.gettextLeft();
                                            double myNum = Double.parseDouble("" + num);
                                            if (duration < myNum) {
                                                itemType1_start_etVal.setTextLeft("");
                                                ictvDateNum.setTextLeft("");
                                                ictvDateNum.setTextRight("");

                                                ToastUtils.normal("时长需小于" + duration + ictvDateNum.gettextRight() + "！");
                                                return;
                                            }
                                        }
                                        saveVal(field, etVal.getText() + "," + itemType1_start_etVal.getText(), usrVal);
                                        mOnItemClickListener.onItemClick(v, 0, bundle);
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
                    } else {
                        // Local length computed from the two texts by gettimeInterval.
                        String timeInterval = gettimeInterval(start, end, date_format);
                        ictvDateNum.setTextLeft(timeInterval);
                        is_get_gettimeInterval = true;
                    }

                    if ("3".equals(date_format)) {
                        ictvDateNum.setTextRight("小时");
                    } else {
                        ictvDateNum.setTextRight("天");
                    }
                }
                // After a working-day request the value is reported only from the server result.
                if (mOnItemClickListener != null && !is_work_day_request && (itemType1_start_etVal != null || "8".equals(type))) {
                    // For type 8 the id is the single date; for type 11 it is "start,end,length"
                    // with the locally computed length.
                    String usrVal = "";
                    if ("8".equals(type)) {
                        usrVal = etVal.getText() + "";
                    } else {
                        usrVal = etVal.getText() + "," + itemType1_start_etVal.getText() + "," + gettimeInterval(etVal.getText() + "", itemType1_start_etVal.getText() + "", date_format);
                    }
                    LogUtils.debug("dateSelector");
                    Bundle bundle = new Bundle();
                    bundle.putString("custom_json", usrVal);
                    bundle.putString("type", "" + field.get("type"));
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                    // 超时判断
                    if ("11".equals(type) && is_get_gettimeInterval && "1".equals("" + field.get("is_duration_limit"))) {
                        // Same limit rule for a locally computed length; for example duration 2
                        // with a length of 2.5 is refused.
                        double duration = Double.parseDouble("" + field.get("duration"));
                        String num = "" + ictvDateNum.gettextLeft();
                        double myNum = Double.parseDouble("" + num);
                        if (duration < myNum) {
                            itemType1_start_etVal.setTextLeft("");
                            ictvDateNum.setTextLeft("");
                            ictvDateNum.setTextRight("");
                            ToastUtils.normal("时长需小于" + duration + ictvDateNum.gettextRight() + "！");
                            return;
                        }
                    }
                    // The display value is the start plus ",end" when an end view exists; the id
                    // is the value built above.
                    saveVal(field, etVal.getText() + "" + (itemType1_start_etVal != null ? "," + itemType1_start_etVal.getText() : ""), usrVal);
                    mOnItemClickListener.onItemClick(v, 0, bundle);
                }
            }
        }).setType(booleans).setTextColorCenter(ResUtils.getColor(R.color.base_text_color)).setBgColor(ResUtils.getColor(R.color.white)).setDate(selectedDate).setRangDate(ViewUtils.getDateStartCalendar(), ViewUtils.getDateEndCalendar()).setTitleText(ResUtils.getString(itemType1_start_etVal == null ? R.string.select_start_date : R.string.select_end_date)).setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color));

        // The picker is shown, then the soft keyboard is hidden using the date view's window
        // token.
        pvTime.build().show();
        InputMethodManager imm = null;
        if (Build.VERSION.SDK_INT >= 3) {
            imm = (InputMethodManager) mCreateActivityActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(etVal.getWindowToken(), 0);
        }

    }

    /**
     * 计算时间差，date_format 为 3 时按小时，否则按天
     *
     * @param start
     * @param end
     * @param date_format
     * @return
     */

    private String gettimeInterval(String start, String end, String date_format) {
        // Pattern for date_format: "1" gives yyyy-MM, "2" yyyy-MM-dd, "3" yyyy-MM-dd HH:mm,
        // anything else yyyy-MM-dd; getTime, getDateFormat and getMills use the same mapping.
        String date1 = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                date1 = "yyyy-MM";
                break;
            case "2":
                date1 = "yyyy-MM-dd";
                break;
            case "3":
                date1 = "yyyy-MM-dd HH:mm";
                break;
        }
        // Both texts are parsed with that pattern, and DayUtils.millTOHour_Date is asked for hours
        // (1) with format 3 and for days (2) otherwise.
        Long mills1 = TimeUtils.string2Millis(start, date1);
        Long mills2 = TimeUtils.string2Millis(end, date1);
        String usrVal = "";
        if ("3".equals(date_format)) {
            usrVal = DayUtils.millTOHour_Date(mills1, mills2, 1);
        } else {
            usrVal = DayUtils.millTOHour_Date(mills1, mills2, 2);

        }
        return usrVal;

    }

    /**
     * 根据类型返回对应格式的日期
     */
    private String getTime(Date date, String date_format) {
        // Formats a picked date with the pattern for date_format; a new SimpleDateFormat with the
        // default locale is built on each call.
        LogUtils.debug("getTime()");
        String date1 = "yyyy-MM-dd";

        switch (date_format) {
            case "1":
                date1 = "yyyy-MM";
                break;
            case "2":
                date1 = "yyyy-MM-dd";
                break;
            case "3":
                date1 = "yyyy-MM-dd HH:mm";
                break;
        }
        return new SimpleDateFormat(date1).format(date);
    }


    /**
     * Returns only the pattern for date_format, used to reformat stored dates for display.
     */
    private String getDateFormat(String date_format) {
        String date1 = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                date1 = "yyyy-MM";
                break;
            case "2":
                date1 = "yyyy-MM-dd";
                break;
            case "3":
                date1 = "yyyy-MM-dd HH:mm";
                break;
        }
        return date1;
    }

    /**
     * 根据日期字符串推断日期格式
     *
     * @param usrVal
     * @return
     */
    private String getDateFormat2(String usrVal) {
        // Infers a pattern from stored text: a dash and a colon give yyyy-MM-dd HH:mm, exactly two
        // dash-separated parts give yyyy-MM, anything else yyyy-MM-dd. This lets a value saved
        // under one format be shown under another.
        String date1 = "yyyy-MM-dd";
        if (usrVal.contains("-") && usrVal.contains(":")) {
            date1 = "yyyy-MM-dd HH:mm";
        } else if (usrVal.contains("-") && usrVal.split("-").length == 2) {
            date1 = "yyyy-MM";
        }
        return date1;
    }

    /**
     * 转换为毫秒
     */
    private long getMills(String usrVal, String date_format) {
        // Parses text with the pattern for date_format into epoch milliseconds via
        // TimeUtils.string2Millis, used to compare a picked end with the start.
        LogUtils.debug("getMills()");
        String date1 = "yyyy-MM-dd";
        switch (date_format) {
            case "1":
                date1 = "yyyy-MM";
                break;
            case "2":
                date1 = "yyyy-MM-dd";
                break;
            case "3":
                date1 = "yyyy-MM-dd HH:mm";
                break;
        }
        return TimeUtils.string2Millis(usrVal, date1);
    }

    /**
     * Photo row (type 9): a four-column grid with an add tile that opens the photo screen and taps
     * that preview; the grid gets a fresh ListPhotoAdapter on every bind.
     */
    private void childViewHolderForType9(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType9");
        if (mDbConfig == null) {
            mDbConfig = DbInitialize.getDatabaseConfig();
        }
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        P2PSRecyclerView prcl_crm_create_file_photo = (P2PSRecyclerView) holder.get(R.id.prcl_crm_create_file_photo);
        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);

        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        prcl_crm_create_file_photo.setLayoutManager(new GridLayoutManager(mCreateActivityActivity, 4));
        prcl_crm_create_file_photo.setAdapter(mListPhotoAdapter);
        ArrayList<Map<String, Object>> photoMaps_all = new ArrayList<>();
        // Photos from bindPhotoData win. The server list in fieldMap's file_information is used
        // only when none are stored and fieldMap's crm_template_field_id equals this field's id;
        // it is then cached in mPhotoMaps.
        ArrayList<Map<String, Object>> photoMaps = (ArrayList<Map<String, Object>>) mPhotoMaps.get(childPosition + "");
        if (photoMaps == null) {
            photoMaps = new ArrayList<>();
        }
        if (field.containsKey("fieldMap") && photoMaps.size() == 0) {
            Map<String, Object> fieldMap = (Map<String, Object>) field.get("fieldMap");
            String crm_template_field_id = fieldMap.get("crm_template_field_id") + "";
            photoMaps_all = (ArrayList<Map<String, Object>>) fieldMap.get("file_information");
            if (crm_template_field_id.equals(field.get("id") + "") && photoMaps_all != null) {
                mPhotoMaps.put(childPosition + "", photoMaps_all);
                photoMaps = photoMaps_all;
            }

        }
        // Editable rows bind the list normally; read-only rows bind it with mode 2.
        if (!"unclick".equals(unclick)) {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
            mListPhotoAdapter.bindData(photoMaps);
        } else {
            mListPhotoAdapter.bindData(photoMaps, 2);
        }

        // Holds whatever file_information held when it was read, or an empty list when it was not
        // read; it is sent as allData.
        final ArrayList<Map<String, Object>> finalAll = photoMaps_all;

        final ArrayList<Map<String, Object>> finalPhotosMaps = photoMaps;
        mListPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {

                ArrayList<Map<String, Object>> son = (ArrayList<Map<String, Object>>) field.get("son");
                bundle.putString("title", field.get("title") + "");
                bundle.putString("class", "0");
                bundle.putString("upload_type", field.get("upload_type") + "");
                bundle.putInt("childPosition", childPosition);
                bundle.putInt("groupPosition2", groupPosition2);
                bundle.putString("taskid", groupPosition2 + "");
                bundle.putString("fromType", fromType);
                bundle.putString("fieldid", field.get("id") + "");
                bundle.putSerializable("son", son);

                bundle.putSerializable("allData", finalAll);
                // Photo category: SELF_REPORT when module_int is 11, otherwise by
                // visit_activity_type, where 1 is VISIT_PHOTO, 2 ACTIVITY_PHOTO and any other
                // value FLOW_PHOTO.
                if (module_int == 11) {
                    bundle.putString("type", PhotoEntity.SELF_REPORT);
                } else {
                    bundle.putString("type", visit_activity_type == 1 ? PhotoEntity.VISIT_PHOTO : visit_activity_type == 2 ? PhotoEntity.ACTIVITY_PHOTO : PhotoEntity.FLOW_PHOTO);
                }
                bundle.putString("from", "/p2pscrm/activity/activity/create/CreateActivity");
                // Navigation happens only when the location permission check passes; the Bundle
                // carries title, upload type, positions, field id, son, photo category and the
                // from route.
                if (PermissionUtil.checkPermissions(mCreateActivityActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION)) {
                    mCreateActivityActivity.navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", bundle);
                }
            }
        });

        // Preview uses the list chosen at bind time.
        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                PictureUtils.previewBigImg(mContext, position, finalPhotosMaps);
            }
        });
    }

    /**
     * Attachment row (type 10): files listed from USRVAL_ID, an add tile that opens a single-file
     * picker, a close button per file, and taps that open a viewer after a storage permission
     * check.
     */
    private void childViewHolderForType10(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType10");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        P2PSRecyclerView prcl_crm_create_file_photo = (P2PSRecyclerView) holder.get(R.id.prcl_crm_create_file_photo);
        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        ListFileAdapter listPhotoAdapter = new ListFileAdapter(mCreateActivityActivity, 1);
        listPhotoAdapter.setIs_show_close(true);
        prcl_crm_create_file_photo.setAdapter(listPhotoAdapter);
        ArrayList<String> usrVal = new ArrayList<>();
        // Only an ArrayList saved value is shown; any other saved value shows an empty list.
        if (field.get(BaseConstants.USRVAL_ID) instanceof ArrayList) {
            usrVal = (ArrayList<String>) field.get(BaseConstants.USRVAL_ID);
            if (usrVal == null) {
                usrVal = new ArrayList<>();
            }
        }

        listPhotoAdapter.bindData(usrVal);
        listPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // Picks one file of type doc, xls, pdf, txt or ppt, passing request code 393 and
                // the child position as clickIndex.
                FilePicker
                        .from(mCreateActivityActivity)
                        .chooseForMimeType()
                        .setMaxCount(1)
                        .setFileTypes("doc", "xls", "pdf", "txt", "ppt")
                        .isSingle().requestCode(393).clickIndex(childPosition).start();
            }
        });
        ArrayList<String> finalArrayList = usrVal;
        listPhotoAdapter.setOnClosePhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                if (onDelFileItemClickListener != null) {
                    // When USRVAL_ID held a list, this removes from that same list object, so the
                    // field changes before the host is told; nothing is removed while
                    // onDelFileItemClickListener is unset.
                    finalArrayList.remove(position);

                    onDelFileItemClickListener.onItemClick(view, childPosition, finalArrayList);
                }
            }
        });
        listPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                if (PermissionUtil.checkPermissions(mCreateActivityActivity, 0, R.drawable.del_dialog, ResUtils.getString(R.string.permission_storage), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.STORAGE)) {
                    mCreateActivityActivity.navigateTo("/p2pscomp/annex/X5Webview", bundle);
                }
            }
        });

    }

    public void setOnDelFileItemClickListener(OnItemClickListener2 onDelFileItemClickListener) {
        this.onDelFileItemClickListener = onDelFileItemClickListener;
    }

    /**
     * Date-range row (type 11): start and end views plus a length row that is hidden for month
     * format. Taps go to dateSelector, which writes "start,end" back; a saved range is shown again
     * in the field's date_format.
     */
    private void childViewHolderForType11(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType11");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_item_type11_title);
        IconTextView ictvStartDate = (IconTextView) holder.get(R.id.ictv_crm_item_type11_start_date);
        IconTextView ictvEndDate = (IconTextView) holder.get(R.id.ictv_crm_item_type11_end_date);
        IconTextView ictvDateNum = (IconTextView) holder.get(R.id.ictv_crm_item_type11_date_num);
        LinearLayout ll_crm_item_type11_date_num = (LinearLayout) holder.get(R.id.ll_crm_item_type11_date_num);
        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        String date_format = "" + field.get("date_format");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        if ("1".equals(date_format)) {
            ll_crm_item_type11_date_num.setVisibility(View.GONE);
        } else {
            ll_crm_item_type11_date_num.setVisibility(View.VISIBLE);

        }
        ictvTitle.setTextRight("" + field.get("title"));
        String tip_words = "" + field.get("tip_words");
        if (StringUtil.isNotEmpty(tip_words)) {
            // tip_words "a,b" gives the start hint a and the end hint b; without a comma no hints
            // are set.
            if (tip_words.contains(",")) {
                String[] arr = tip_words.split(",");
                ictvStartDate.setHint(arr[0]);
                ictvEndDate.setHint(arr[1]);
            }
        }

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start view passes no end view, so dateSelector sets the start; the end view
                // passes both, so it checks order and works out the length.
                if (v.getId() == R.id.ictv_crm_item_type11_start_date) {
                    dateSelector(field, ictvStartDate, null, ictvDateNum, "11");
                } else if (v.getId() == R.id.ictv_crm_item_type11_end_date) {
                    dateSelector(field, ictvStartDate, ictvEndDate, ictvDateNum, "11");
                }
            }
        };

        if (!"unclick".equals(unclick)) {
            ictvStartDate.setOnClickListener(onClickListener);
            ictvEndDate.setOnClickListener(onClickListener);
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }

        // Each saved part's pattern is inferred and the part reformatted to date_format; the third
        // part, the length, is shown only for fields carrying a leave record. Any parse failure or
        // missing part leaves the views as they were.
        if (getUSRVAL(field).contains(",")) {
            String[] arr = getUSRVAL(field).split(",");
            try {
                String date1 = arr[0];
                String date2 = arr[1];
                Date date = DayUtils.stringToDate(date1, getDateFormat2(date1));
                Date date3 = DayUtils.stringToDate(date2, getDateFormat2(date2));
                date1 = DayUtils.formatTOString(date.getTime(), getDateFormat(date_format));
                date2 = DayUtils.formatTOString(date3.getTime(), getDateFormat(date_format));
                ictvStartDate.setText(date1);
                ictvEndDate.setText(date2);
                if (field.containsKey("oapage")) {
                    ictvDateNum.setTextLeft(arr[2]);
                    if ("3".equals(date_format)) {
                        ictvDateNum.setTextRight("小时");
                    } else {
                        ictvDateNum.setTextRight("天");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the region Bundle for the row named by its childPosition entry; type-12 binding then
     * no longer seeds that row from the saved JSON.
     */
    public void updateRegionId(Bundle bundle) {
        int childPosition = bundle.getInt("childPosition");
        saveAddress.put(childPosition + "", bundle);
    }

    /**
     * Address row (type 12). Editable rows show location and address from the saved JSON and seed
     * saveAddress once per row; read-only rows show the saved id JSON's name, else its address.
     */
    private void childViewHolderForType12(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType12");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateActivityAdapter$32(this, field, childPosition, etVal));
            // 此处判断是否已定位获取详情
            if (("" + getUSRVAL(field)).contains("address")) {

                // A display value containing "address" is parsed as JSON and shown as "location
                // address" plus two spaces; otherwise the raw text is shown.
                Map addressLocate = JsonUtils.jsonToMap(
                        "" + getUSRVAL(field));
                if (addressLocate != null) {
                    etVal.setTextLeft(
                            (addressLocate.containsKey("address") ?
                                    StringUtil.checkVal2(
                                            JsonUtils.getMapStr(addressLocate, "location") + " " + JsonUtils.getMapStr(addressLocate, "address")) : "")
                                    + "  ");
                }
            } else {
                etVal.setText(getUSRVAL(field));
            }

            String usrVal = "" + getUSRVAL(field);
            // Seeds saveAddress from the saved JSON the first time this row binds with a value,
            // with region, address, pid, cid, aid, lat and lng; an existing entry, such as one
            // from updateRegionId, is never replaced here.
            if (StringUtil.isNotEmpty(usrVal) && !saveAddress.containsKey("" + childPosition)) {
                Bundle bundle = new Bundle();
                Map addressLocate = JsonUtils.jsonToMap(usrVal);
                if (addressLocate != null) {
                    String address = (addressLocate.containsKey("address") ? StringUtil.checkVal2(JsonUtils.getMapStr(addressLocate, "location") + " " + JsonUtils.getMapStr(addressLocate, "address")) : "") + "  ";
                    String pid = JsonUtils.getMapStr(addressLocate, "pid");
                    String cid = JsonUtils.getMapStr(addressLocate, "cid");
                    String aid = JsonUtils.getMapStr(addressLocate, "aid");
                    String lat = JsonUtils.getMapStr(addressLocate, "lat");
                    String lng = JsonUtils.getMapStr(addressLocate, "lng");
                    String location = JsonUtils.getMapStr(addressLocate, "location");
                    String address1 = JsonUtils.getMapStr(addressLocate, "address");
                    bundle.putString("region", location);
                    bundle.putString("address", address1);
                    bundle.putString("pid", pid);
                    bundle.putString("cid", cid);
                    bundle.putString("aid", aid);
                    bundle.putString("lat", lat);
                    bundle.putString("lng", lng);
                    etVal.setTextLeft(address);
                }
                saveAddress.put(childPosition + "", bundle);
            }
        } else {
            // Read-only text prefers name, then address, then nothing, always followed by two
            // spaces.
            Map addressLocate = JsonUtils.jsonToMap(
                    "" + getUSRVAL_ID(field));
            if (addressLocate != null) {
                etVal.setTextLeft(
                        (addressLocate.containsKey("name") ?
                                StringUtil.checkVal2(
                                        addressLocate.get("name") + "") :
                                addressLocate.containsKey("address") ?
                                        StringUtil.checkVal2(
                                                addressLocate.get("address") + "") :
                                        "") + "  ");
            }
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
    }

    /**
     * 表单微件，子模板列表
     *
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    private void childViewHolderForType13(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Sub-template row (type 13). The saved entries and the field's son template go to a
        // nested CurrentFormAdapter, and the per-entry field maps are also kept in save_13_AllSon
        // so tips can validate them.
        LogUtils.debug("childViewHolderForType13");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);

        P2PSRecyclerView prcl_crm_type13 = (P2PSRecyclerView) holder.get(R.id.prcl_crm_type13);
        ArrayList<Map<String, Object>> usrValId = new ArrayList<>();
        // The saved value may be a JSON string or an already parsed list.
        if (field.get(BaseConstants.USRVAL_ID) instanceof String) {
            usrValId = JsonUtils.jsonToList2("" + field.get(BaseConstants.USRVAL_ID));
        } else {
            usrValId = (ArrayList<Map<String, Object>>) field.get(BaseConstants.USRVAL_ID);
        }
        String is_required = field.get("is_required") + "";
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        CurrentFormAdapter createadapter = new CurrentFormAdapter(mCreateActivityActivity);
        final ArrayList<Map<String, Object>> son = (ArrayList<Map<String, Object>>) field.get("son");
        Map<String, Object> map = new HashMap<>();

        // One shallow copy of each son template map per saved entry, keyed by entry index.
        // Example: two entries give {"0": copies, "1": copies}; no entries give {"0": son} holding
        // the template maps themselves.
        if (usrValId != null && usrValId.size() > 0) {
            for (int k = 0; k < usrValId.size(); k++) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < son.size(); i++) {
                    Map<String, Object> fieldCopy = new HashMap<>(son.get(i));
                    list.add(fieldCopy);
                }
                map.put(k + "", list);
            }
        } else {
            map.put("0", son);
        }


        // Keyed by this row's position; tips looks the entry up by the position it is given.
        save_13_AllSon.put(childPosition + "", map);

        createadapter.bindData(usrValId, map, field.get("title") + "", 1, childPosition);
        if (llRecycler != null) {
            createadapter.setLinearLayout(llRecycler);
        }
        prcl_crm_type13.setAdapter(createadapter);
        createadapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // The nested adapter's result is reported and then saved as JSON text; both happen
                // only while mOnItemClickListener is set.
                if (mOnItemClickListener != null) {
                    LogUtils.debug("childViewHolderForType13");
                    Bundle bundle = new Bundle();
                    bundle.putString("custom_json", JsonUtils.gsonString(object));
                    bundle.putString("type", field.get("type") + "");
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                    mOnItemClickListener.onItemClick(ictvTitle, 0, bundle);
                    saveVal(field, JsonUtils.gsonString(object), JsonUtils.gsonString(object));
                }
            }

        });
    }

    /**
     * 当前表单微件
     *
     * @param holder
     * @param groupPosition
     * @param childPosition
     */

    private void childViewHolderForType14(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Current-form row (type 14): shows "已填写" when the saved list is non-empty and nothing
        // otherwise; the tap listener is installed whatever the read-only state.
        LogUtils.debug("childViewHolderForType14");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        // A JSON string is parsed; any other value is cast to a list.
        if ((field.get(BaseConstants.USRVAL_ID)) instanceof String) {
            formMaps = JsonUtils.jsonToList2("" + field.get(BaseConstants.USRVAL_ID));
        } else {
            formMaps = (ArrayList<Map<String, Object>>) field.get(BaseConstants.USRVAL_ID);
        }
        String is_required = field.get("is_required") + "";
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint(field.get("tip_words") + "");
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateActivityAdapter$34(this, field, childPosition));
        etVal.setText(formMaps != null && formMaps.size() != 0 ? "已填写" : "");
    }

    /**
     * Type-15 row with two modes: with module_int 11 and choose_client_type "5" it lists the
     * chosen doctors, otherwise it shows the plain value and caches the saved id under a key.
     */
    private void childViewHolderForType15(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType15");

        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll_goods_template = (LinearLayout) holder.get(R.id.ll_goods_template);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        String title =JsonUtils.getMapStr(field,"title");
        ictvTitle.setTextRight(title);
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        final String is_choose_client_type = "" + field.get("choose_client_type");
        // select_by is read into choose_client_type and passed to the tap handler along with the
        // string choose_client_type.
        final int choose_client_type = JsonUtils.getMapInt(field, "select_by");
        Object usrVal2 ;
        ArrayList<Map<String, Object>> mapList = new ArrayList<>();
        if (module_int == 11 && "5".equals(is_choose_client_type)) {
            usrVal2 = field.get(BaseConstants.USRVAL2);
            // The doctor list comes from USRVAL2 when that is an ArrayList (set by updateData2),
            // otherwise from fieldMap's doctor_list.
            if (usrVal2 != null && usrVal2 instanceof ArrayList) {
                mapList = (ArrayList<Map<String, Object>>) usrVal2;
            } else if (field.containsKey("fieldMap")) {
                Map<String, Object> map = JsonUtils.getMap(field, "fieldMap");
                mapList = JsonUtils.getArray(map, "doctor_list");
            }
            ll_goods_template.removeAllViews();
            // One inflated line per doctor: only the first shows the count header and the arrow,
            // and all but the last show a divider. Example: three doctors give one header
            // formatted with the count 3 and two dividers.
            if (mapList.size() > 0) {
                etVal.setVisibility(View.GONE);
                holder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);
                ll_goods_template.setVisibility(View.VISIBLE);
                for (int i = 0; i < mapList.size(); i++) {
                    View vald = View.inflate(mCreateActivityActivity, R.layout.item_select_doctor_widget, null);
                    IconTextView ictv_item_doctor_name = vald.findViewById(R.id.ictv_item_doctor_name);
                    TextView tv_client_name = vald.findViewById(R.id.tv_client_name);
                    View line_view = vald.findViewById(R.id.line_view);
                    TextView tv_select_doctor_num = vald.findViewById(R.id.tv_select_doctor_num);
                    LinearLayout ll_select_doctor_num = vald.findViewById(R.id.ll_select_doctor_num);
                    if (i == 0) {
                        ll_select_doctor_num.setVisibility(View.VISIBLE);
                        tv_select_doctor_num.setText(ResUtils.formatString(R.string.select_doctor_format, mapList.size() + ""));
                    } else {
                        ll_select_doctor_num.setVisibility(View.GONE);
                    }
                    String doctor_name = JsonUtils.getMapStr(mapList.get(i), "doctor_name");
                    ictv_item_doctor_name.setTextLeft(doctor_name);
                    String doctor_position = JsonUtils.getMapStr(mapList.get(i), "doctor_position");
                    String doctor_title = JsonUtils.getMapStr(mapList.get(i), "doctor_title");
                    String standard_name = JsonUtils.getMapStr(mapList.get(i), "standard_name");

                    ictv_item_doctor_name.setTextRight("  " + doctor_position + "  " + doctor_title + "【" + standard_name + "】");
                    String client_name = JsonUtils.getMapStr(mapList.get(i), "client_name");
                    tv_client_name.setText(client_name);

                    IconTextView view_crm_item_create_file_next = (IconTextView) vald.findViewById(R.id.ictv_crm_item_create_file_next);
                    view_crm_item_create_file_next.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                    line_view.setVisibility(i == mapList.size() - 1 ? View.GONE : View.VISIBLE);
                    // Read-only rows also hide the first line's arrow.
                    if ("unclick".equals(unclick)) {
                        view_crm_item_create_file_next.setVisibility(View.GONE);
                    }
                    ll_goods_template.addView(vald);
                }
            } else {
                etVal.setText(getUSRVAL(field));
            }
        } else {
            // The saved id is put into DataHolder under title, groupPosition2 and field id
            // concatenated, for example title A, group 0 and id 7 give "A07", and that key is
            // added once to a list kept in SharedPreferences.
            String fieldId = JsonUtils.getMapStr(field, "id");
            DataHolder.getInstance().setData(title + groupPosition2 + fieldId, getUSRVAL_ID(field));
            ArrayList<String> int_val_15 = SharePreUtil.getArrayList("activity_type_15_cache_key", mCreateActivityActivity, "activity_type_15_cache_key");
            if (int_val_15 == null) {
                int_val_15 = new ArrayList<>();
            }
            if (!int_val_15.contains(title + groupPosition2 + fieldId)) {
                int_val_15.add(title + groupPosition2 + fieldId);
            }
            SharePreUtil.putArrayList("activity_type_15_cache_key", mCreateActivityActivity, "activity_type_15_cache_key", int_val_15);
            etVal.setText(getUSRVAL(field));

        }

        final ArrayList<Map<String, Object>> finalMapList = mapList;
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateActivityAdapter$35(this, is_choose_client_type, field, childPosition, choose_client_type, finalMapList));
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
    }

    /**
     * Contact row (type 16): with no display value, names come from contacts: each contact_json
     * list is searched for entries titled "姓名", and their option_text values are joined with line
     * breaks and saved as USRVAL.
     */
    private void childViewHolderForType16(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType16");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }
        // 无显示值时，从 contacts 中取联系人姓名
        if (StringUtil.isEmpty(getUSRVAL(field)) && field.containsKey("contacts")) {
            ArrayList<Map<String, Object>> contacts = JsonUtils.getArray(field, "contacts");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < contacts.size(); i++) {
                ArrayList<Map<String, Object>> contact_json = JsonUtils.jsonToList2(JsonUtils.getMapStr(contacts.get(i), "contact_json"));
                for (int j = 0; j < contact_json.size(); j++) {
                    if ("姓名".equals(JsonUtils.getMapStr(contact_json.get(j), "title"))) {
                        StringUtil.append(sb, JsonUtils.getMapStr(contact_json.get(j), "option_text"), "\n");
                    }
                }
            }
            field.put(BaseConstants.USRVAL, sb.toString());
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateActivityAdapter$36(this, field, childPosition));
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
        etVal.setText(getUSRVAL(field));
    }

    /**
     * Type 17 only logs; the row keeps its inflated layout.
     */
    private void childViewHolderForType17(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType17");
    }

    /**
     * Product row (type 18): shows the saved value and, when an id is saved, runs display rules at
     * bind time through the gate flag.
     */
    private void childViewHolderForType18(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType18");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        final String is_required = "" + field.get("is_required");
        final String is_choose_categories = JsonUtils.getMapStr(field, "is_choose_categories");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        final String k = JsonUtils.getMapStr(field, "id");
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }
        final String is_product_alias = "" + field.get("is_product_alias");

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateActivityAdapter$37(this, field, k, childPosition, is_product_alias, is_choose_categories));
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
        etVal.setText(getUSRVAL(field));
        if (field.containsKey(BaseConstants.USRVAL_ID)) {
            clickHideWidget(holder, field, JsonUtils
                            .gsonString(getUSRVAL_ID(field)),
                    JsonUtils.getMapBool(allTemplateFieldIdMap, k));
        }

    }

    /**
     * Doctor row (type 19): lists the chosen doctors like type 15 when USRVAL2 or fieldMap's
     * doctor_list has entries, otherwise shows the plain value. The value, arrow and list
     * visibility are reset first because holders are reused.
     */
    private void childViewHolderForType19(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType19");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll_crm_type19_add_val = (LinearLayout) holder.get(R.id.ll_crm_type19_add_val);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        ll_crm_type19_add_val.setVisibility(View.GONE);
        etVal.setVisibility(View.VISIBLE);

        final String is_required = "" + field.get("is_required");

        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }
        Object usrVal2 = field.get(BaseConstants.USRVAL2);
        ArrayList<Map<String, Object>> mapList = new ArrayList<>();
        if (usrVal2 != null && usrVal2 instanceof ArrayList) {
            mapList = (ArrayList<Map<String, Object>>) usrVal2;
        } else if (field.containsKey("fieldMap")) {
            Map<String, Object> map = JsonUtils.getMap(field, "fieldMap");
            mapList = JsonUtils.getArray(map, "doctor_list");
        }
        ll_crm_type19_add_val.removeAllViews();
        if (mapList.size() > 0) {
            etVal.setVisibility(View.GONE);
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);
            ll_crm_type19_add_val.setVisibility(View.VISIBLE);
            for (int i = 0; i < mapList.size(); i++) {
                View vald = View.inflate(mCreateActivityActivity, R.layout.item_select_doctor_widget, null);
                IconTextView ictv_item_doctor_name = vald.findViewById(R.id.ictv_item_doctor_name);
                TextView tv_client_name = vald.findViewById(R.id.tv_client_name);
                View line_view = vald.findViewById(R.id.line_view);
                TextView tv_select_doctor_num = vald.findViewById(R.id.tv_select_doctor_num);
                LinearLayout ll_select_doctor_num = vald.findViewById(R.id.ll_select_doctor_num);
                if (i == 0) {
                    ll_select_doctor_num.setVisibility(View.VISIBLE);
                    tv_select_doctor_num.setText(ResUtils.formatString(R.string.select_doctor_format, mapList.size() + ""));
                } else {
                    ll_select_doctor_num.setVisibility(View.GONE);
                }
                ictv_item_doctor_name.setTextLeft(JsonUtils.getMapStr(mapList.get(i), "doctor_name"));
                String doctor_position = JsonUtils.getMapStr(mapList.get(i), "doctor_position");
                String doctor_title = JsonUtils.getMapStr(mapList.get(i), "doctor_title");
                String standard_name = JsonUtils.getMapStr(mapList.get(i), "standard_name");
                ictv_item_doctor_name.setTextRight("  " + doctor_position + "  " + doctor_title + "【" + standard_name + "】");
                tv_client_name.setText(JsonUtils.getMapStr(mapList.get(i), "client_name"));

                IconTextView view_crm_item_create_file_next = (IconTextView) vald.findViewById(R.id.ictv_crm_item_create_file_next);
                view_crm_item_create_file_next.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                line_view.setVisibility(i == mapList.size() - 1 ? View.GONE : View.VISIBLE);
                ll_crm_type19_add_val.addView(vald);
            }
        } else {
            etVal.setText(getUSRVAL(field));
        }

        final String multi_select = "" + field.get("multi_select");
        final ArrayList<Map<String, Object>> finalMapList = mapList;
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateActivityAdapter$38(this, field, childPosition, multi_select, finalMapList));
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
    }

    /**
     * Type 20 only navigates to the visit-point screen with type "20"; it sets no value and its
     * tap works on read-only rows too.
     */
    private void childViewHolderForType20(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType20");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "20");
                mCreateActivityActivity.navigateTo("/p2pscrm/activity/activity/create/SelectVisitPoint", bundle);
            }
        });
    }

    /**
     * type 22/23 单选、多选列表
     *
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    private void childViewHolderForType22(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Single/multiple list row: the container is emptied and refilled on every bind.
        LinearLayout ll_container = (LinearLayout) holder.get(R.id.ll_container);
        Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String type = "" + field.get("type");
        ll_container.removeAllViews();
        addType(R.layout.item_create_file_type_22, ll_container, field, type, holder, false);

    }

    /**
     * type 22/23 微件
     *
     * @param layoutResID       item.xml
     * @param container         Linearlayout
     * @param field             当前字段
     * @param type              22 单选 23 多选
     * @param holdery
     * @param customSizeMachine
     */
    final void addType(int layoutResID, final LinearLayout container, final Map<String, Object> field, final String type, final BaseViewHolder holdery, boolean customSizeMachine) {
        // Builds one list block: a header, an optional picture grid from file_list, then one line
        // per option. Type "22" behaves as single choice and any other type as multiple choice.
        View container_view = View.inflate(mContext, layoutResID, null);
        IconTextView ictvTitle = (IconTextView) container_view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        LinearLayout ll_option = (LinearLayout) container_view.findViewById(R.id.ll_option);
        TextView tv_position = (TextView) container_view.findViewById(R.id.tv_position);
        TextView tv_red_need = (TextView) container_view.findViewById(R.id.tv_red_need);
        IconTextView tvTips = (IconTextView) container_view.findViewById(R.id.tv_tips);

        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            tv_red_need.setText("*");
        } else {
            tv_red_need.setText(" ");
        }
        String k = JsonUtils.getMapStr(field, "id");
        // The bind-time rule gate for this field.
        boolean isBool = JsonUtils.getMapBool(allTemplateFieldIdMap, k);
        ictvTitle.setTextLeft("" + field.get("title"));
        if (!StringUtil.isEmpty("" + field.get("tip_words"))) {
            String tip_words = JsonUtils.getMapStr(field, "tip_words");
            ictvTitle.setTextRight((StringUtil.isEmpty(tip_words) ? "" : "(" + tip_words + ")"));
        }

        // 图文数据
        Object file_list = field.get("file_list");
        // file_list entries become file_url maps shown in a three-column grid bound in mode 2; a
        // tap previews them.
        if (file_list instanceof ArrayList) {
            ll_option.removeAllViews();
            ArrayList<String> file_list2 = (ArrayList<String>) file_list;
            final ArrayList<Map<String, Object>> mPhotoModels2 = new ArrayList<>();

            for (int j = 0; j < file_list2.size(); j++) {
                Map<String, Object> map = new HashMap<>();
                map.put("file_url", file_list2.get(j));
                mPhotoModels2.add(map);
            }
            View recyclerview = View.inflate(mContext, R.layout.recyclerview_margin2, null);
            P2PSRecyclerView prcl_margin = recyclerview.findViewById(R.id.prcl_margin);
            prcl_margin.setLayoutManager(new GridLayoutManager(mContext, 3));
            ListPhotoAdapter adapter2 = new ListPhotoAdapter(mContext);
            prcl_margin.setAdapter(adapter2);
            adapter2.bindData(mPhotoModels2, 2);
            adapter2.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                    PictureUtils.previewBigImg(mContext, position, mPhotoModels2);
                }
            });
            ll_option.addView(recyclerview);
        }

        ArrayList<Map<String, Object>> options2 = (ArrayList<Map<String, Object>>) field.get("options");
        // 没有已选项时使用默认选项
        boolean dufult = true;
        // When no option has is_select "1", default options are promoted below: is_default is
        // cleared and is_select set on the option map itself, so the next bind finds a selection
        // and skips promotion.
        for (int i = 0; i < options2.size(); i++) {
            if ("1".equals("" + options2.get(i).get("is_select"))) {
                dufult = false;
            }
        }
        for (int i = 0; i < options2.size(); i++) {
            final Map<String, Object> map = options2.get(i);
            View view = View.inflate(mContext, R.layout.item_more_select, null);
            TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
            IconTextView tv_title = (IconTextView) view.findViewById(R.id.tv_title);
            ImageView img_select = (ImageView) view.findViewById(R.id.img_select);
            // The option number is set but kept invisible.
            tv_code.setText((i + 1) + ".");
            tv_code.setVisibility(View.INVISIBLE);
            tv_title.setTextRightColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            tv_title.setTextRight("" + map.get("option_val"));

            // Single choice: each icon follows is_select, or is_default while promoting.
            if ("22".equals(type)) {
                if (!dufult) {
                    if ("1".equals("" + map.get("is_select"))) {
                        img_select.setImageResource(R.drawable.icon_single_ok);
                    } else {
                        img_select.setImageResource(R.drawable.icon_single_cancel);
                    }
                } else {
                    if ("1".equals("" + map.get("is_default"))) {
                        map.put("is_default", "0");
                        map.put("is_select", "1");
                        img_select.setImageResource(R.drawable.icon_single_ok);
                    } else {
                        if ("1".equals("" + map.get("is_select"))) {
                            img_select.setImageResource(R.drawable.icon_single_ok);
                        } else {
                            img_select.setImageResource(R.drawable.icon_single_cancel);
                        }
                    }
                }
                // Each selected option saves itself, so if several are selected the last one's
                // value and id remain; rules then run through the bind-time gate.
                if ("1".equals("" + map.get("is_select"))) {
                    saveVal(field, "" + map.get("option_val"), "" + map.get("id"));
                    clickHideWidget(holdery, field, "" + map.get("id"), isBool);
                }
                final ArrayList<Map<String, Object>> finalOptions = options2;
                final int finalI = i;
                // 单选点击后重建列表
                view.findViewById(R.id.ll_click_option).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap clears every selection, marks this option and rebuilds the whole
                        // block by calling addType again; this choice is not sent to
                        // mOnItemClickListener.
                        for (int j = 0; j < finalOptions.size(); j++) {
                            finalOptions.get(j).put("is_select", "0");
                        }
                        finalOptions.get(finalI).put("is_default", "0");
                        finalOptions.get(finalI).put("is_select", "1");
                        container.removeAllViews();
                        addType(layoutResID, container, field, type, holdery, false);
                    }
                });
            } else {
                // Multiple choice: the same icon rules with checkbox drawables.
                if (!dufult) {
                    if ("1".equals("" + map.get("is_select"))) {
                        img_select.setImageResource(R.drawable.icon_button_selection);
                    } else {
                        img_select.setImageResource(R.drawable.icon_button_unchecked);
                    }
                } else {
                    if ("1".equals("" + map.get("is_default"))) {
                        map.put("is_default", "0");
                        map.put("is_select", "1");
                        img_select.setImageResource(R.drawable.icon_button_selection);
                    } else {
                        if ("1".equals("" + map.get("is_select"))) {
                            img_select.setImageResource(R.drawable.icon_button_selection);
                        } else {
                            img_select.setImageResource(R.drawable.icon_button_unchecked);
                        }
                    }
                }

                // The current selection is saved at bind time as comma-joined titles and ids, for
                // example options A and C with ids 1 and 3 give "A,C" and "1,3". Passing false
                // makes clickHideWidget return at once.
                StringBuffer sb = new StringBuffer();
                StringBuffer sb_id = new StringBuffer();
                for (int j = 0; j < options2.size(); j++) {
                    Map<String, Object> option = options2.get(j);
                    if ("1".equals("" + option.get("is_select"))) {
                        StringUtil.append(sb, "" + option.get("option_val"), ",");
                        StringUtil.append(sb_id, "" + option.get("id"), ",");
                    }
                }
                saveVal(field, sb.toString(), sb_id.toString());
                clickHideWidget(holdery, field, "" + sb_id.toString(), false);
                view.findViewById(R.id.ll_click_option).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap toggles only this option in place, then saves and reports the new
                        // joined values; the titles, not the ids, go out as custom_json.
                        if ("1".equals("" + map.get("is_select"))) {
                            img_select.setImageResource(R.drawable.icon_button_unchecked);
                            map.put("is_select", "0");
                            map.put("is_default", "0");
                        } else {
                            img_select.setImageResource(R.drawable.icon_button_selection);
                            map.put("is_select", "1");
                        }

                        StringBuffer sb = new StringBuffer();
                        StringBuffer sb_id = new StringBuffer();
                        for (int j = 0; j < options2.size(); j++) {
                            Map<String, Object> option = options2.get(j);
                            if ("1".equals("" + option.get("is_select"))) {
                                StringUtil.append(sb, "" + option.get("option_val"), ",");
                                StringUtil.append(sb_id, "" + option.get("id"), ",");
                            }
                        }
                        saveVal(field, sb.toString(), sb_id.toString());
                        clickHideWidget(holdery, field, sb_id.toString(), false);
                        if (mOnItemClickListener != null) {
                            LogUtils.debug("22");
                            Bundle bundle = new Bundle();
                            bundle.putString("custom_json", sb.toString());
                            bundle.putString("type", "" + field.get("type"));
                            bundle.putString("template_id", "" + field.get("template_id"));
                            bundle.putString("template_field_id", "" + field.get("id"));
                            bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                            mOnItemClickListener.onItemClick(v, 0, bundle);
                        }
                    }
                });
            }
            ll_option.addView(view);
        }

        container.addView(container_view);
    }


    /**
     * type=24/25  图文
     *
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    private void childViewHolderForType25(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Picture-choice row (types 24 and 25): PhotoSelectWidgetAdapter shows the field in a
        // two-column grid, and each selection change sends the selected keys joined by commas as
        // both value and id.
        LinearLayout ll_crm_item_create_file = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        IconTextView tvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type25_title);
        IconTextView ictv_crm_item_create_file_type25_val = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type25_val);
        final P2PSRecyclerView mRecyclerView = (P2PSRecyclerView) holder.get(R.id.prcl_crm_type25);

        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            tvTitle.setTextLeft("*");
        } else {
            tvTitle.setTextLeft(" ");
        }
        tvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            ictv_crm_item_create_file_type25_val.setHint("(" + field.get("tip_words") + ")");
        }

        String type2 = JsonUtils.getMapStr(field, "type");
        final PhotoSelectWidgetAdapter photoSelectWidgetAdapter = new PhotoSelectWidgetAdapter(mCreateActivityActivity);
        photoSelectWidgetAdapter.bindData(field, type2, "1");
        mRecyclerView.setLayoutManager(new GridLayoutManager(mCreateActivityActivity, 2));
        mRecyclerView.setAdapter(photoSelectWidgetAdapter);
        photoSelectWidgetAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Map selection = (Map) o;
                Bundle bundle = new Bundle();
                if (mOnItemClickListener != null) {
                    StringBuffer sb = new StringBuffer();
                    // The keys of the returned map are the selection; saving and reporting happen
                    // only while mOnItemClickListener is set.
                    for (Object key : selection.keySet()) {
                        StringUtil.append(sb, key + "", ",");
                    }
                    bundle.putString("custom_json", "" + sb.toString());
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
                    saveVal(field, sb.toString(), sb.toString());
                    mOnItemClickListener.onItemClick(view, 0, bundle);
                }
            }
        });
    }

    /**
     * type=26  二维码
     *
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    private void childViewHolderForType26(BaseViewHolder holder, int groupPosition, int childPosition) {
        // QR-code row (type 26): shows a fixed link text and, on every bind, reports the field's
        // title to mOnItemClickListener with a new View as the source.
        LinearLayout ll_crm_item_create_file = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView tv_right = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        final String is_write = "" + field.get("is_write");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        tv_right.setText("查看二维码");
        tv_right.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        ll_crm_item_create_file.setOnClickListener(new CreateActivityAdapter$44(this, field, is_write));
        if (mOnItemClickListener != null) {
            LogUtils.debug("childViewHolderForType26");
            Bundle bundle = new Bundle();
            bundle.putString("type", "26");
            bundle.putString("custom_json", StringUtil.checkVal(field.get("title") + ""));
            bundle.putString("questionnaire_template_id", field.get("questionnaire_template_id") + "");
            bundle.putString("template_id", field.get("template_id") + "");
            bundle.putString("template_field_id", field.get("id") + "");
            bundle.putInt("is_fill_sign", getIs_fill_sign(field.get("status") + ""));
            mOnItemClickListener.onItemClick(new View(mCreateActivityActivity), 0, bundle);
        }
    }

    /**
     * type=27  同级单选 B，选中项下显示其子微件
     */
    private void childViewHolderForType27(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Type-27 row: a button group whose options are the field's son entries; the selected
        // option's own son fields are shown in a nested CreateActivityAdapter below it.
        LogUtils.debug("type5");
        P2PSGroupButton psGroupButton = (P2PSGroupButton) holder.get(R.id.pgbtn_create_file);
        P2PSRecyclerView prcl_ab_widget = (P2PSRecyclerView) holder.get(R.id.prcl_ab_widget);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        psGroupButton.setIsNeed("1".equals("" + field.get("is_required")));
        psGroupButton.setTitleText("" + field.get("title"));
        psGroupButton.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
        ArrayList<SelectorModel> list = new ArrayList<>();
        final ArrayList<Map<String, Object>> options = JsonUtils.getArray(field, "son");
        // Saved sub-field values to fill into the nested adapter; empty unless fieldMap supplies
        // them.
        ArrayList<Map<String, Object>> oasons = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            SelectorModel selectorModel = new SelectorModel();
            String option_title = JsonUtils.getMapStr(options.get(i), "title");
            String option_id = JsonUtils.getMapStr(options.get(i), "id");
            selectorModel.setTitle(option_title);
            selectorModel.setId(option_id);
            // With no saved id, default options are selected, their sub-fields shown and their id
            // saved.
            if (StringUtil.isEmpty("" + getUSRVAL_ID(field))) {
                if ("1".equals("" + options.get(i).get("is_default"))) {
                    selectorModel.setSelect(true);
                    showSonWidget(prcl_ab_widget, oasons, options, option_id, childPosition);
                    field.put(BaseConstants.USRVAL_ID, option_id);
                } else {
                    selectorModel.setSelect(false);
                }
            }
            // In edit mode the selection is read from USRVAL2 instead, which type27_custom fills
            // from the saved option id.
            String usrVal_id = "" + getUSRVAL_ID(field);
            if (StringUtil.isNotEmpty(mActivityId)) {
                usrVal_id = JsonUtils.getMapStr(field, BaseConstants.USRVAL2);
            }
            if (option_id.equals(usrVal_id)) {
                selectorModel.setSelect(true);
                showSonWidget(prcl_ab_widget, oasons, options, option_id, childPosition);
            }
            list.add(selectorModel);
        }
        psGroupButton.setGroupBtnData(list);
        // With server data, the nested fields for the saved option are shown and filled from
        // fieldMap's son, a list of lists whose first map's son holds the values, and the buttons
        // are locked.
        if (field.containsKey("fieldMap")) {
            Map<String, Object> fieldMap = JsonUtils.getMap(field, "fieldMap");
            ArrayList option_ids = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
            String option_id = option_ids.size() > 0 ? "" + option_ids.get(0) : "";
            oasons.clear();
            ArrayList fieldSon = (ArrayList) fieldMap.get("son");
            if (fieldSon == null) {
                fieldSon = new ArrayList<>();
            }
            showSonWidget(prcl_ab_widget,
                    fieldSon.size() > 0 ? JsonUtils.getArray((Map) ((ArrayList) fieldSon.get(0)).get(0), "son") : oasons,
                    options, option_id, childPosition);
            psGroupButton.setClick(false);
        }
        if (!"unclick".equals(unclick)) {
            psGroupButton.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                    String title = bundle.getString("title");
                    String id = "" + bundle.getString("id");
                    saveVal(field, title, id);
                    // Changing the choice clears the sub-field values of every type-27 field
                    // containing this option, then shows the new option's fields with no saved
                    // values.
                    checkType27Clear(id);
                    ArrayList<Map<String, Object>> emptySons = new ArrayList<>();
                    showSonWidget(prcl_ab_widget, emptySons, options, id, childPosition);
                    LogUtils.debug("position=" + position + " title=" + title);
                }
            });
        }
    }

    /**
     * 显示 type27 选中项下的子微件
     */
    private void showSonWidget(P2PSRecyclerView recyclerView, ArrayList<Map<String, Object>> oasons,
                               ArrayList<Map<String, Object>> options, String optionId, int childPosition) {
        // Finds the option with optionId; if several match, the last wins, and with no match the
        // nested list is left as it was.
        Map<String, Object> option = null;
        for (Map<String, Object> map : options) {
            if (optionId.equals(JsonUtils.getMapStr(map, "id"))) {
                option = map;
            }
        }
        if (option != null) {
            ArrayList<Map<String, Object>> son = JsonUtils.getArray(option, "son");
            String key = "27-" + childPosition;
            // The nested adapter's fromType is "27-<position>", which is not "0", so display rules
            // never hide its rows; it is registered in type27_adapter under the same key.
            CreateActivityAdapter adapter = new CreateActivityAdapter(mCreateActivityActivity, visit_activity_type, key);
            type27_adapter.put("" + key, adapter);
            recyclerView.setAdapter(adapter);
            adapter.bindData(son);
            // In edit mode, saved values are merged into the son fields before refreshing.
            if (StringUtil.isNotEmpty(mActivityId)) {
                type27_custom(son, oasons, adapter, true);
            } else {
                adapter.notifyDataChanged();
            }
        }
    }

    /**
     * 把已保存的数据回填到 type27 的子微件
     */
    protected void type27_custom(ArrayList<Map<String, Object>> usrVal, ArrayList<Map<String, Object>> oasons, CreateActivityAdapter createactivityadapter, boolean isCustomJson) {
        // For each nested field, every saved entry whose crm_template_field_id equals the field id
        // is copied in: create_value to USRVAL_ID and custom_value to USRVAL by default, then
        // adjusted per type.
        if (isCustomJson) {
            for (int n = 0; n < usrVal.size(); n++) {
                String k = usrVal.get(n).get("id") + "";
                // progress_type "1" makes every nested field read-only.
                if ("1".equals(progress_type)) {
                    usrVal.get(n).put("click", "unclick");
                }
                for (int i = 0; i < oasons.size(); i++) {
                    ArrayList<Map<String, Object>> oason = (ArrayList) oasons.get(i);
                    for (int j = 0; j < oason.size(); j++) {
                        Map<String, Object> sonData = oason.get(j);
                        // 找到数据绑定的微件
                        if (k.equals(sonData.get("crm_template_field_id") + "")) {
                            Object create_value = sonData.get("create_value");
                            Object custom_value = sonData.get("custom_value");
                            String type = sonData.get("type") + "";
                            usrVal.get(n).put(BaseConstants.USRVAL_ID, create_value);
                            usrVal.get(n).put(BaseConstants.USRVAL, custom_value);
                            switch (type) {
                                case "1":
                                case "2": {
                                    // Types 1 and 2 store the option id list from
                                    // crm_template_field_option_id as USRVAL_ID.
                                    ArrayList<Map<String, Object>> crm_template_field_option_id = JsonUtils.getArray(sonData, "crm_template_field_option_id");
                                    usrVal.get(n).put(BaseConstants.USRVAL, custom_value);
                                    usrVal.get(n).put(BaseConstants.USRVAL_ID, crm_template_field_option_id);
                                    break;
                                }
                                case "15":
                                case "19": {
                                    // Types 15 and 19 store the whole entry as fieldMap,
                                    // client_name as display value and client_ids as id.
                                    usrVal.get(n).put("fieldMap", sonData);
                                    Object client_name = sonData.get("client_name");
                                    usrVal.get(n).put(BaseConstants.USRVAL, client_name);
                                    usrVal.get(n).put(BaseConstants.USRVAL_ID, sonData.get("client_ids"));
                                    break;
                                }
                                case "16": {
                                    // 关联联系人
                                    usrVal.get(n).put(BaseConstants.USRVAL_ID, sonData.get("contacts_ids"));
                                    // Type 16 stores contacts_ids as id and keeps the contacts
                                    // list, from which the type-16 binder reads names.
                                    usrVal.get(n).put("contacts", sonData.get("contacts"));
                                    break;
                                }
                                case "18": {
                                    // 关联产品
                                    Object goods_name = sonData.get("goods_name");
                                    usrVal.get(n).put(BaseConstants.USRVAL, goods_name);
                                    usrVal.get(n).put(BaseConstants.USRVAL_ID, sonData.get("goods_ids"));
                                    break;
                                }
                                case "12": {
                                    // Type 12 ends with USRVAL_ID as a JSON string of address, lng
                                    // and lat, replacing the parsed map set first, keeps
                                    // create_value as display value and also copies lat and lng
                                    // onto the field.
                                    usrVal.get(n).put(BaseConstants.USRVAL_ID, JsonUtils
                                            .jsonToMap("" + create_value));
                                    usrVal.get(n).put(BaseConstants.USRVAL, create_value);
                                    HashMap regionAddress = new HashMap<>();
                                    regionAddress.put("address", JsonUtils.getMapStr(sonData, "address"));
                                    regionAddress.put("lng", JsonUtils.getMapStr(sonData, "lng"));
                                    regionAddress.put("lat", JsonUtils.getMapStr(sonData, "lat"));
                                    String customJson = JsonUtils.gsonString(regionAddress);
                                    usrVal.get(n).put(BaseConstants.USRVAL_ID, customJson);
                                    usrVal.get(n).put("fieldMap", sonData);
                                    String lat = "" + sonData.get("lat");
                                    String lng = "" + sonData.get("lng");
                                    usrVal.get(n).put("lat", lat);
                                    usrVal.get(n).put("lng", lng);
                                    break;
                                }
                                case "27": {
                                    // 同级单选 B
                                    ArrayList crm_template_field_option_id2 = JsonUtils.getArray(sonData, "crm_template_field_option_id");
                                    // A nested type 27 stores its first saved option id in
                                    // USRVAL2, which its binder reads in edit mode.
                                    String firstOptionId = crm_template_field_option_id2.size() > 0 ? "" + crm_template_field_option_id2.get(0) : "";
                                    usrVal.get(n).put(BaseConstants.USRVAL2, firstOptionId);
                                    usrVal.get(n).put("fieldMap", sonData);
                                    break;
                                }
                                case "9": {
                                    // 图片
                                    usrVal.get(n).put("fieldMap", sonData);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }


        // Binding and refreshing happen whether or not isCustomJson is set.
        createactivityadapter.bindData(usrVal);
        createactivityadapter.notifyDataChanged();
    }

    /**
     * Clears user values of all sub-fields under every option of each type-27 field whose options
     * include usrVal_id, so the new choice starts its fields empty and values under other options
     * are dropped.
     */
    public void checkType27Clear(String usrVal_id) {
        for (int i = 0; i < fieldlist.size(); i++) {
            Map<String, Object> field = fieldlist.get(i);
            String type = JsonUtils.getMapStr(field, "type");
            if ("27".equals(type)) {
                ArrayList<Map<String, Object>> son = JsonUtils.getArray(field, "son");
                boolean is_ok = false;
                for (int j = 0; j < son.size(); j++) {
                    if (usrVal_id.equals(JsonUtils.getMapStr(son.get(j), "id"))) {
                        is_ok = true;

                    }
                }
                // 选项属于该 type27 时，清空其所有子微件的数据
                if (is_ok) {
                    for (int m = 0; m < son.size(); m++) {
                        ArrayList<Map<String, Object>> son_son = JsonUtils.getArray(son.get(m), "son");
                        for (int l = 0; l < son_son.size(); l++) {
                            Map<String, Object> map = son_son.get(l);
                            JsonUtils.delMapElement(map, BaseConstants.USRVAL_ID);
                            JsonUtils.delMapElement(map, BaseConstants.USRVAL);
                            JsonUtils.delMapElement(map, BaseConstants.USRVAL2);
                            JsonUtils.delMapElement(map, "fieldMap");
                        }
                    }
                }
            }
        }
    }

    /**
     * type34 学习资料
     */


    private void childViewHolderForType34(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Study-material row (type 34): titles of chosen materials are shown one per line, and
        // fieldMap's study_material_list seeds the selection while none is stored.
        LogUtils.debug("type34");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        LinearLayout ll_crm_type19_add_val = (LinearLayout) holder.get(R.id.ll_crm_type19_add_val);


        String is_required = JsonUtils.getMapStr(field, "is_required") + "";
        String title = "" + JsonUtils.getMapStr(field, "title");
        String study_material = "" + JsonUtils.getMapStr(field, "study_material");
        final ArrayList<Map<String, Object>> study_material_type = JsonUtils.getArray(field, "study_material_type");
        final Map<String, Object> select_study_material = JsonUtils.getMap(field, "select_study_material");
        Map<String, Object> fieldMap = JsonUtils.getMap(field, "fieldMap");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight(title);

        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        // Seeding happens only while select_study_material is empty: ids and titles are joined
        // with commas, each entry is put into select_study_material by its id, and the titles are
        // saved as display value with the ids as id.
        if (fieldMap.containsKey("study_material_list") && select_study_material.size() == 0) {
            ArrayList<Map<String, Object>> select_study_material2 = JsonUtils.getArray(fieldMap, "study_material_list");

            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            for (int j = 0; j < select_study_material2.size(); j++) {
                String study_material_id = JsonUtils.getMapStr(select_study_material2.get(j), "study_material_id");
                String select_study_material_title = JsonUtils.getMapStr(select_study_material2.get(j), "title");
                StringUtil.append(sb1, study_material_id, ",");
                StringUtil.append(sb2, select_study_material_title, ",");
                select_study_material.put(study_material_id, select_study_material2.get(j));
            }
            // sb2 为资料标题  sb1 为id
            saveVal(field, sb2.toString(), sb1.toString());
        }


        // The tap handler receives the title, position, available types, current selection and
        // study_material, and is installed whatever the read-only state.
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateActivityAdapter$46(this, title, childPosition, study_material_type, select_study_material, study_material));

        // 清空view
        ll_crm_type19_add_val.removeAllViews();
        // Splitting always yields at least one part, so this branch always runs; an empty value
        // shows one empty line.
        String[] arr = getUSRVAL(field).split(",");
        if (arr.length > 0) {
            etVal.setVisibility(View.GONE);
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.GONE);

            ll_crm_type19_add_val.setVisibility(View.VISIBLE);
            for (int j = 0; j < arr.length; j++) {
                View vald = View.inflate(mCreateActivityActivity, R.layout.widget_item_text_ver_center3_next, null);
                TextView tv_widget_list_ver_center_text = vald.findViewById(R.id.tv_widget_list_ver_center_text);
                View v_widget_line = vald.findViewById(R.id.v_widget_line);
                IconTextView view_crm_item_create_file_next = (IconTextView) vald.findViewById(R.id.ictv_crm_item_create_file_next);
                // Only the first line shows an arrow, and the last has no divider.
                view_crm_item_create_file_next.setVisibility(j == 0 ? View.VISIBLE : View.GONE);
                v_widget_line.setVisibility(j == arr.length - 1 ? View.GONE : View.VISIBLE);
                tv_widget_list_ver_center_text.setText(arr[j]);
                ll_crm_type19_add_val.addView(vald);
            }
        }


    }

    /**
     * type36 审批申请
     */

    private void childViewHolderForType36(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Approval row (type 36): shows the saved value; getCustom_json_map also returns its id as
        // crm_oa_link_id.
        LogUtils.debug("type36");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);

        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));

        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new CreateActivityAdapter$47(this, childPosition, field));
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        }
        etVal.setText(getUSRVAL(field));

    }

    /**
     * type105
     */

    private void childViewHolderForType105(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Type-105 row: a tap opens the association screen with the row position, field
        // identifiers, the two will_show lists as text and is_multiple false.
        LogUtils.debug("childViewHolderForType105");
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView etVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll_goods_template = (LinearLayout) holder.get(R.id.ll_goods_template);
        final Map field = fieldlist.get(childPosition);
        hideWidget(holder, field);
        String is_required = "" + field.get("is_required");
        if ("1".equals(is_required)) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight("" + field.get("title"));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            etVal.setHint("" + field.get("tip_words"));
        }

        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        etVal.setText(getUSRVAL(field));
        if (!"unclick".equals(unclick)) {
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("childPosition", childPosition);
                    bundle.putString("type105", "" + field.get("type"));
                    bundle.putString("template_id", "" + field.get("template_id"));
                    bundle.putString("template_field_id", "" + field.get("id"));
                    bundle.putBoolean("is_multiple", false);
                    bundle.putString("will_show_info_type_list", "" + field.get("will_show_info_type_list"));
                    bundle.putString("will_show_field_list", "" + field.get("will_show_field_list"));

                    mCreateActivityActivity.navigateTo("/p2pscrm/activity/activity/create/AssociatePro", bundle);
                }
            });
        } else {
            holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);

        }
    }

    /**
     * 校验必填项，有未通过的返回 true
     */
    public boolean checkIsRequired() {
        // Validates rows in order and stops at the first failure, returning true; tips shows the
        // message.
        hideABid.clear();
        for (int i = 0; i < fieldlist.size(); i++) {
            boolean istips = tips(fieldlist.get(i), i);
            if (istips) {
                return true;
            }
            // The hidden check comes after tips, so a type-27 field that tips recorded for this
            // same row is already in hideABid.
            String id = JsonUtils.getMapStr(fieldlist.get(i), "id");
            // A hidden type-27 field: its options' sub-fields are not checked, the fields after it are.
            if (ruleList.size() > 0 && hideABid.containsKey(id)) {
                continue;
            }
            String type234 = JsonUtils.getMapStr(fieldlist.get(i), "type");
            if ("27".equals(type234)) {
                // For a visible type-27 field only the selected option's sub-fields are checked,
                // each passed its index within that option.
                String usrVal_id = "" + getUSRVAL_ID(fieldlist.get(i));
                // 只校验当前选中项下的子微件
                ArrayList<Map<String, Object>> son = JsonUtils.getArray(fieldlist.get(i), "son");
                for (int j = 0; j < son.size(); j++) {
                    Map<String, Object> map = son.get(j);
                    if (JsonUtils.getMapStr(map, "id").equals(usrVal_id)) {
                        ArrayList<Map<String, Object>> datas = JsonUtils.getArray(map, "son");
                        for (int k = 0; k < datas.size(); k++) {
                            istips = tips(datas.get(k), k);
                            if (istips) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断必填项
     */
    private boolean tips(Map<String, Object> map, int position) {
        // Checks one field: sensitive words when is_filter_words is "1", nested type-13 entries,
        // then required and length rules. Returns true when judgeSensitiveWords reports a hit or
        // after a failing rule shows its toast.
        String type2 = JsonUtils.getMapStr(map, "type");
        final String is_required = "" + JsonUtils.getMapStr(map, "is_required");
        final String title = "" + JsonUtils.getMapStr(map, "title");
        String is_filter_words = "" + JsonUtils.getMapStr(map, "is_filter_words");
        String usrVal = "" + JsonUtils.getMapStr(map, BaseConstants.USRVAL);
        if ("1".equals(is_filter_words) && DialogUtils.judgeSensitiveWords(mCreateActivityActivity, usrVal, "" + JsonUtils.getMapStr(map, "title"))) {
            return true;
        }
        if ("13".equals(type2)) {
            // Type 13 looks up save_13_AllSon by the given position and checks every field map in
            // every entry.
            Map<String, Object> sonGroups = JsonUtils.getMap(save_13_AllSon, "" + position);
            for (String key : sonGroups.keySet()) {
                ArrayList<Map<String, Object>> list = JsonUtils.getArray(sonGroups, key);
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> btn_list = list.get(i);
                    boolean istips = tips(btn_list, i);
                    if (istips) {
                        return true;
                    }
                }
            }
        }

        // Type 10 is checked by its file list: a visible required field with no files fails, for
        // example is_required "1" and USRVAL_ID [].
        if ("10".equals(type2)) {
            ArrayList<Map<String, Object>> arr = JsonUtils.getArray(map, BaseConstants.USRVAL_ID);
            if ("1".equals(is_required) && arr.size() == 0 && !hideList.contains(JsonUtils.getMapStr(map, "id"))) {
                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                return true;
            }
            return false;
        } else {
            // A hidden type-27 field is noted in hideABid so checkIsRequired skips its sub-fields.
            if ("27".equals(type2)) {
                if (hideList.contains(JsonUtils.getMapStr(map, "id"))) {
                    hideABid.put(JsonUtils.getMapStr(map, "id"), "");
                }
            }

            // Required rules apply only to visible fields; a required type-11 range fails unless
            // its value holds a comma, as when a start has no end.
            if (!hideList.contains(JsonUtils.getMapStr(map, "id"))) {
                // 时间微件需有开始和结束
                if ("11".equals(type2) && "1".equals(is_required)
                        && (StringUtil.isEmpty(usrVal) || !usrVal.contains(","))) {
                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                    return true;

                } else if ("1".equals(is_required) && StringUtil.isEmpty(usrVal)) {
                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                    return true;
                }
            }
            // type3、4 不可少于最少字符数
            if (("3".equals(type2) || "4".equals(type2)) && StringUtil.isNotEmpty(usrVal)) {
                // Non-empty text shorter than min_character fails; for example min_character 5
                // with "abc" shows the length message.
                int min_character = JsonUtils.getMapInt(map, "min_character");
                if (usrVal.length() < min_character) {
                    ToastUtils.normal("\"" + title + "\"输入字符长度需不少于" + min_character);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 获取输入的数据，隐藏的微件不提交
     */

    public String getCustom_json() {
        // Builds a JSON object of field id to saved USRVAL_ID for visible fields, in list order. A
        // type-27 field adds a second entry keyed by its selected option id, holding the JSON text
        // of a one-element list that maps sub-field ids to their ids. Example: field 5 with option
        // 9 and sub-field 11 saved "x" gives {"5":"9","9":"[{\"11\":\"x\"}]"}.
        Map<String, Object> map_all = new LinkedTreeMap<>();
        for (int i = 0; i < fieldlist.size(); i++) {
            if (!hideList.contains(JsonUtils.getMapStr(fieldlist.get(i), "id"))) {
                map_all.put("" + fieldlist.get(i).get("id"), getUSRVAL_ID(fieldlist.get(i)));
                if ("27".equals(JsonUtils.getMapStr(fieldlist.get(i), "type"))) {
                    String usrVal_id = "" + getUSRVAL_ID(fieldlist.get(i));
                    ArrayList<Map<String, Object>> son = JsonUtils.getArray(fieldlist.get(i), "son");
                    ArrayList<Map<String, Object>> son_same_id_son = new ArrayList<>();
                    Map<String, Object> map = new LinkedTreeMap<>();
                    for (int j = 0; j < son.size(); j++) {
                        Map<String, Object> option = son.get(j);
                        if (JsonUtils.getMapStr(option, "id").equals(usrVal_id)) {
                            ArrayList<Map<String, Object>> son_son = JsonUtils.getArray(option, "son");
                            for (int k = 0; k < son_son.size(); k++) {
                                map.put("" + son_son.get(k).get("id"), son_son.get(k).get(BaseConstants.USRVAL_ID));
                            }
                        }
                    }
                    son_same_id_son.add(map);
                    map_all.put("" + getUSRVAL_ID(fieldlist.get(i)), JsonUtils.gsonString(son_same_id_son));
                }
            }

        }
        String json = JsonUtils.gsonString(map_all);
        return json;
    }

    /**
     * 获取输入的数据，隐藏的微件不提交
     */
    public String getCustom_json2() {
        // Builds a JSON list of {template_field_id, custom_json} for visible fields. Type 18 wraps
        // the id as {goods_ids: id}; type 27 sets custom_json to the JSON text of its selected
        // option's sub-field values instead of the option id.
        ArrayList<Map<String, Object>> list_all = new ArrayList<>();
        for (int i = 0; i < fieldlist.size(); i++) {
            String id = JsonUtils.getMapStr(fieldlist.get(i), "id");
            String type = JsonUtils.getMapStr(fieldlist.get(i), "type");
            if (!hideList.contains(id)) {
                Map<String, Object> map = new LinkedTreeMap<>();
                map.put("template_field_id", id);
                // type18 需包一层 goods_ids
                if ("18".equals(type)) {
                    HashMap<String, Object> map_type18 = new HashMap<>();
                    map_type18.put("goods_ids", getUSRVAL_ID(fieldlist.get(i)));
                    map.put("custom_json", map_type18);
                } else {
                    map.put("custom_json", getUSRVAL_ID(fieldlist.get(i)));
                }

                if ("27".equals(type)) {
                    String usrVal_id = "" + getUSRVAL_ID(fieldlist.get(i));
                    ArrayList<Map<String, Object>> son = JsonUtils.getArray(fieldlist.get(i), "son");
                    ArrayList<Map<String, Object>> son_same_id_son = new ArrayList<>();
                    Map<String, Object> sonValues = new LinkedTreeMap<>();
                    for (int j = 0; j < son.size(); j++) {
                        Map<String, Object> option = son.get(j);
                        if (JsonUtils.getMapStr(option, "id").equals(usrVal_id)) {
                            ArrayList<Map<String, Object>> son_son = JsonUtils.getArray(option, "son");
                            for (int k = 0; k < son_son.size(); k++) {
                                sonValues.put("" + son_son.get(k).get("id"), son_son.get(k).get(BaseConstants.USRVAL_ID));
                            }
                        }
                    }
                    son_same_id_son.add(sonValues);
                    map.put("template_field_id", id);
                    map.put("custom_json", JsonUtils.gsonString(son_same_id_son));
                }
                list_all.add(map);
            }
        }
        return JsonUtils.gsonString(list_all);
    }

    public Map<String, Object> getCustom_json_map() {
        // Same entries as getCustom_json, returned in a map whose data key holds the JSON text; a
        // visible type-36 field's id is also returned under crm_oa_link_id, the last such field
        // winning.
        Map<String, Object> map_all = new LinkedTreeMap<>();
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < fieldlist.size(); i++) {
            if (!hideList.contains(JsonUtils.getMapStr(fieldlist.get(i), "id"))) {
                map_all.put("" + fieldlist.get(i).get("id"), getUSRVAL_ID(fieldlist.get(i)));
                String type = JsonUtils.getMapStr(fieldlist.get(i), "type");
                if ("36".equals(type)){
                    result.put("crm_oa_link_id", getUSRVAL_ID(fieldlist.get(i)));
                }
                if ("27".equals(type)) {
                    String usrVal_id = "" + getUSRVAL_ID(fieldlist.get(i));
                    ArrayList<Map<String, Object>> son = JsonUtils.getArray(fieldlist.get(i), "son");
                    ArrayList<Map<String, Object>> son_same_id_son = new ArrayList<>();
                    Map<String, Object> sonValues = new LinkedTreeMap<>();
                    for (int j = 0; j < son.size(); j++) {
                        Map<String, Object> option = son.get(j);
                        if (JsonUtils.getMapStr(option, "id").equals(usrVal_id)) {
                            ArrayList<Map<String, Object>> son_son = JsonUtils.getArray(option, "son");
                            for (int k = 0; k < son_son.size(); k++) {
                                sonValues.put("" + son_son.get(k).get("id"), son_son.get(k).get(BaseConstants.USRVAL_ID));
                            }
                        }
                    }
                    son_same_id_son.add(sonValues);
                    map_all.put("" + getUSRVAL_ID(fieldlist.get(i)), JsonUtils.gsonString(son_same_id_son));
                }
            }

        }

        result.put("data", JsonUtils.gsonString(map_all));
        return result;
    }

    /*************************************** 方法扩展  ***************************************/
    final String getUSRVAL(Map<String, Object> map) {
        // Display value as text: the entry is concatenated with "" and passed through
        // StringUtil.checkVal, so a missing key reaches checkVal as "null".
        return StringUtil.checkVal("" + map.get(BaseConstants.USRVAL));
    }

    final Object getUSRVAL_ID(Map<String, Object> map) {
        return map.get(BaseConstants.USRVAL_ID);
    }

    /**
     * Writes display value and id together; dialogs, pickers and host updates use it, while text
     * watchers write the same keys directly.
     */
    final void saveVal(Map<String, Object> map, String usrVal, Object usrVal_id) {
        map.put(BaseConstants.USRVAL, usrVal);
        map.put(BaseConstants.USRVAL_ID, usrVal_id);
    }


    /**
     * status 为 2 时返回 1，其余返回 0
     */
    public int getIs_fill_sign(String activity_status) {
        // Callers concatenate status with "", so a missing status arrives as "null" and gives 0.
        switch (activity_status) {
            case "2":
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Switches type-27 rows to edit-mode restoring; call before rows bind, since binders read
     * these values at bind time.
     */
    public void setActivityId(String mActivityId, String progress_type) {
        this.mActivityId = mActivityId;
        this.progress_type = progress_type;
    }
}
