/*
 * Form row for a multi-select field. prepareComponent binds the row's views, then fills them from
 * the "data" map and "operate" string in the arguments bundle. It builds one SelectorModel per
 * option and records the positions of options that are already chosen. A row click goes through
 * Type2Comp$1 and opens a MultipleDialog over models, and a confirmed choice replaces the chosen
 * positions, the select_option id list and the shown text. isRequired and getType2Data then report
 * on the answer, and both rely on models and multipleSelectPostion staying in step.
 */
package com.sellevik.p2pscomp.type;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.IdValModel;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Type2Comp extends BaseComponent {

    private Activity                    mActivity;
    private LinearLayout                mItemView;
    private IconTextView                mIctvNext;
    private IconTextView                mIctvTitle;
    private IconTextView                mIctvContent;
    /**
     * Replaced by the bundle's SerializableMap when one is present; the empty default means
     * initData never hands JsonUtils a null map.
     */
    private Map<String, Object>         mData                   = new LinkedTreeMap<>();
    /**
     * 1 means required: the title gets a "*" marker and isRequired may flag an empty value.
     */
    private int                         mIs_required;
    /**
     * 0 selects the id/value option keys and any other value selects the custom keys, but
     * getType2Data builds JSON only when this is exactly 1.
     */
    private int                         mIs_custom;
    private String                      mTitle;
    private String                      mField;
    /**
     * client_custom_id of the last option read in initData; stays null when there are no options
     * or the field is not custom.
     */
    private String                      mClientCustomId;
    private String                      is_keypoint;

    /**
     * One entry per option in optionsList order; multipleSelectPostion holds indexes into this
     * list.
     */
    final ArrayList<SelectorModel>      models                  = new ArrayList<>();
    private ArrayList<Integer>          multipleSelectPostion   = new ArrayList<>();
    ArrayList<HashMap<String , Object>> optionsList             = new ArrayList<>();
    /**
     * Ids of chosen options: taken from the data map at first, then rebuilt as strings after each
     * confirmed dialog.
     */
    ArrayList<Object>                   select_option           = new ArrayList<>();
    /**
     * Together with isClick "0", an operate value of "2" disables the row's click and hides its
     * arrow.
     */
    String                              mOperate;
    /**
     * Comma-joined ids from the last confirmed dialog; getType2Data builds its own local copy
     * instead of reading this.
     */
    String                              select_options_id       = "";
    String                              isClick;

    @Override public int bindLayoutID() {
        return R.layout.item_create_file_type_0;
    }

    /**
     * Does nothing, so refresh parameters have no effect on this row.
     */
    @Override public void refreshComponent(Map<String , Object> params , Boolean resetFlag) {
    }

    @Override public void prepareComponent() {
        mActivity = getComponentActivity();
        // Views must be bound before initData writes into them and before initEvent attaches the
        // listener.
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mItemView = (LinearLayout) f(mView , R.id.ll_crm_item_create_file);
        mIctvNext = (IconTextView) f(mView , R.id.ictv_crm_item_create_file_next);
        mIctvTitle = (IconTextView) f(mView , R.id.ictv_crm_item_create_file_type0_title);
        mIctvContent = (IconTextView) f(mView , R.id.ictv_crm_item_create_file_type0_val);
    }

    private void initData() {
        // With no arguments bundle nothing is read, so mOperate and isClick stay null and every
        // click opens the dialog.
        Bundle bundle = getArguments();
        if (bundle != null) {
            SerializableMap s = (SerializableMap) bundle.getSerializable("data");
            mOperate = bundle.getString("operate");
            if (s != null) mData = s.getMap();
            // The "" prefix makes each value a non-null String; a null would become the text
            // "null".
            mTitle = "" + JsonUtils.getMapStr(mData , "title");
            String tip_words = "" + JsonUtils.getMapStr(mData , "tip_words");
            mField = "" + JsonUtils.getMapStr(mData , "field");
            isClick = "" + JsonUtils.getMapStr(mData , "is_click");
            is_keypoint = "" + JsonUtils.getMapStr(mData , "is_keypoint");
            mIs_required = StringUtil.parseInt("" + JsonUtils.getMapStr(mData , "is_required"));
            mIs_custom = StringUtil.parseInt("" + JsonUtils.getMapStr(mData , "is_custom"));
            if (mIs_required == 1) mIctvTitle.setTextLeft("*");
            else mIctvTitle.setTextLeft(" ");
            mItemView.setTag(mField);
            mIctvContent.setText("" + JsonUtils.getMapStr(mData , "option_text"));
            // A missing optionsList becomes empty, so the model loop below runs zero times.
            optionsList = (ArrayList<HashMap<String , Object>>) mData.get("optionsList");
            if (optionsList == null) optionsList = new ArrayList<>();
            select_option = (ArrayList<Object>) mData.get("select_option");
            // Previously selected ids as strings, used as a set for lookups by model id; for
            // example, select_option ["7", "9"] gives keys "7" and "9".
            HashMap<String , String> tag = new HashMap<>();
            if (select_option != null && select_option != null && select_option.size() > 0) {
                for (int m = 0 ; m < select_option.size() ; m++) {
                    tag.put("" + select_option.get(m) , "" + select_option.get(m));
                }
            }
            models.clear();
            for (int j = 0 ; j < optionsList.size() ; j++) {
                // Serialising the element to JSON and reading it back yields a Map, whatever
                // concrete type the list holds.
                Map<String , Object> options = JsonUtils.jsonToMap(JsonUtils.gsonString(optionsList.get(j)));
                IdValModel model = new IdValModel();
                // Plain fields read id/value. Custom fields read
                // client_custom_options_id/option_val and overwrite mClientCustomId on every pass.
                if (mIs_custom == 0) {
                    model.setId("" + options.get("id"));
                    model.setValue("" + options.get("value"));
                } else {
                    mClientCustomId = "" + options.get("client_custom_id");
                    model.setId("" + options.get("client_custom_options_id"));
                    model.setValue("" + options.get("option_val"));
                }
                // Example: if option 1 has id "9" and "9" was in select_option, then j = 1 is
                // added to multipleSelectPostion, so the dialog and getType2Data start with it
                // chosen.
                if (tag.containsKey(model.getId())) {
                    model.setIsselect(true);
                    multipleSelectPostion.add(j);
                }
                // Each model carries the option value as its title, the selected flag and the id.
                models.add(new SelectorModel(model.getValue() , model.isIsselect() , model.getId()));
            }
            mIctvTitle.setTextRight(mTitle);
            // Key-point fields get a red bold title; all others get a black normal one.
            if ("1".equals(is_keypoint)) {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.red));
                mIctvTitle.setTextRightStyle(Typeface.BOLD);
            } else {
                mIctvTitle.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                mIctvTitle.setTextRightStyle(Typeface.NORMAL);
            }
            mIctvContent.setHint(StringUtil.isEmpty(tip_words) ? getString(R.string.click_write) : tip_words);
            // The arrow is shown by default. It is made invisible (keeping its space) and the hint
            // is cleared only in the operate "2" / is_click "0" case, where onClickBody ignores
            // clicks.
            mIctvNext.setVisibility(View.VISIBLE);
            if ("2".equals(mOperate)) {
                if ("0".equals(isClick)) {
                    mIctvNext.setVisibility(View.INVISIBLE);
                    mIctvContent.setHint("");
                }
            }
        }
    }

    private void initEvent() {
        mItemView.setOnClickListener(new Type2Comp$1(this));
    }

    final void multipleDialog() {
        new MultipleDialog(mActivity , R.style.dialog , models , new OnDialogItemListener() {
            @Override public void onClick(AppCompatDialog dialog , boolean allow , Bundle bundle) {
                // Only a confirmed choice changes state; the dialog is dismissed either way.
                if (allow) {
                    // index_list replaces the chosen positions wholesale; a missing list counts as
                    // no choice.
                    multipleSelectPostion = bundle.getIntegerArrayList("index_list");
                    if (multipleSelectPostion == null) multipleSelectPostion = new ArrayList<>();
                    if (select_option == null) select_option = new ArrayList<>();
                    select_option.clear();
                    String textContent = "";
                    // Example: index_list [0, 2] with titles "A", "C" and ids "11", "33" gives
                    // text "A,C", select_options_id "11,33" and select_option ["11", "33"]. The
                    // first item is recognised by textContent still being empty.
                    for (int i = 0 ; i < multipleSelectPostion.size() ; i++) {
                        if (StringUtil.isNotEmpty(textContent)) {
                            textContent = textContent + "," + models.get(multipleSelectPostion.get(i)).getTitle();
                            select_options_id = select_options_id + "," + models.get(multipleSelectPostion.get(i)).getId();
                        } else {
                            textContent = models.get(multipleSelectPostion.get(i)).getTitle();
                            select_options_id = models.get(multipleSelectPostion.get(i)).getId() + "";
                        }
                        select_option.add(models.get(multipleSelectPostion.get(i)).getId() + "");
                    }
                    // An empty selection leaves the shown text empty, which isRequired then
                    // reports for required fields.
                    mIctvContent.setText(textContent);
                    LogUtils.debug("选择的下标=" + multipleSelectPostion + " 选择的内容" + textContent);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    public boolean isRequired() {
        // Returns true, after a toast naming the title, when the field is required and the shown
        // text is empty. It checks the text and not the selection, so an option_text from the data
        // map counts as filled.
        if (StringUtil.isEmpty(mIctvContent.getText().toString()) && mIs_required == 1) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips , mTitle));
            return true;
        }
        return false;
    }

    public Bundle getType2Data() {
        // These locals shadow the field of the same name and are rebuilt from
        // multipleSelectPostion, so the result follows the current positions whether they came
        // from initData or the dialog.
        String select_options_id = "" , select_options_title = "";
        for (int i = 0 ; i < multipleSelectPostion.size() ; i++) {
            if (StringUtil.isEmpty(select_options_id)) {
                select_options_id = models.get(multipleSelectPostion.get(i)).getId();
                select_options_title = models.get(multipleSelectPostion.get(i)).getTitle();
            } else {
                select_options_id += ("," + models.get(multipleSelectPostion.get(i)).getId());
                select_options_title += ("," + models.get(multipleSelectPostion.get(i)).getTitle());
            }
        }
        // Plain fields return only the comma-joined ids, for example "11,33", or "" when nothing
        // is chosen.
        String data = select_options_id;
        // Custom fields return a JSON object instead, and only when mIs_custom is exactly 1.
        if (mIs_custom == 1) {
            Map<String , Object> map = new HashMap<>();
            map.put("client_custom_id" , StringUtil.checkVal(mClientCustomId));
            map.put("title" , mTitle);
            map.put("is_required" , mIs_required);
            map.put("type" , 2);
            map.put("client_custom_options_id" , select_options_id);
            // The list is stored as its text form; for example, ["11", "33"] becomes "[11, 33]".
            map.put("select_option" , StringUtil.checkVal("" + select_option));
            // vals holds the displayed comma-joined titles.
            map.put("vals" , "" + mIctvContent.getText());
            data = JsonUtils.gsonString(map);
        }
        // is_custom is sent as text, for example "1".
        Bundle bundle = new Bundle();
        bundle.putString("field" , StringUtil.checkVal(mField));
        bundle.putString("is_custom" , "" + mIs_custom);
        bundle.putString("data" , data);
        return bundle;
    }
}
