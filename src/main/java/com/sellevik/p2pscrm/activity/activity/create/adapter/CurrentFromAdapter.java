/*
 * Renders a form of template fields as child rows of a grouped list, one row per field bean. Each
 * bean's type picks both the row layout and the binder that fills it. Binders show the bean's
 * title, required mark, hint and saved value, and write user input back into the bean's userVal
 * and userValId, so the beans themselves hold the form state. checkIsRequired and getCustom_json
 * read those same beans afterwards to validate and serialize, which is why bindData must run
 * before any row is bound. The sign row (type 17) shares a ViewModel-backed tick counter, a
 * Handler loop and a location client through fields; a location fix signs in or out depending on
 * sign_type, which the counter switches to 2 once the field's interval has passed.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.model.StopWatchViewModel;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Child rows ignore groupPosition: the child count, the view type and every binder index mSonBeans
 * by childPosition alone, so a group shows the whole field list and a child position always maps
 * to the same bean.
 */
public class CurrentFromAdapter extends BaseAdapter2 {

    /**
     * Field beans of the form, replaced as a whole by bindData and changed in place by the row
     * binders; user input lives only here, so reading a bean's userVal after editing gives what
     * was entered. Only getChildrenCount tolerates null; the other readers call get or size
     * directly.
     */
    List<ActivityTemplateFieldModel.DataBean.FieldBean.SonBean> mSonBeans = new ArrayList<>();

    /**
     * The context is cast to BaseActivity, so a plain Context fails here with ClassCastException;
     * the cast reference is later used for navigation, permission checks, the activity-scoped
     * ViewModel, the photo grid layout manager and the location client.
     */
    public CurrentFromAdapter(Context context) {
        super(context);
        mCreateActivityActivity = (BaseActivity) context;
    }

    //提供set方法供调用
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener){
        // Replaces any earlier listener; the adapter keeps only the latest one.
        this.mOnItemClickListener =onItemClickListener;
    }

    private OnItemClickListener2 mOnItemClickListener;


    /**
     * Filled lazily on the first photo-row bind and kept for the adapter's lifetime.
     */
    protected DbConfig mDbConfig;//数据库全局配置信息

    private ArrayList<TextModel> mTextModels = new ArrayList<>();

    /**
     * The argument is cast to the bean list without checking, so a list of another element type
     * fails later, at the first get in a binder. The caller's list object is kept, not copied, so
     * later changes to it show on the next bind; the return value is always null.
     */
    @Override
    public <T> T bindData(T adapterData) {
        mSonBeans = (List<ActivityTemplateFieldModel.DataBean.FieldBean.SonBean>) adapterData;
        return null;
    }

    private void updateContent() {

    }

    /**
     * A null list counts as zero rows instead of throwing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mSonBeans == null ? 0 : mSonBeans.size();
    }

    /**
     * The bean's own type number is the view type, so rows with equal types share recycled views;
     * a type outside 1 to 20 still gets the default layout and the type-1 binder.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return mSonBeans.get(childPosition).getType();
    }

    /**
     * The layout depends only on the view type, so the type a binder receives always matches the
     * layout it was inflated from.
     */
    @Override
    public int getChildLayout(int viewType) {
        return createViewByType(viewType);
    }

    /**
     * This list object is shared with every photo adapter the photo row creates and with the image
     * preview, so additions made to it elsewhere appear on the next bind.
     */
    public void bindPhotoData(ArrayList<Map<String, Object>> adapterData) {
        mPhotoModels = adapterData;
    }


    private static final int SING_TYPE1 = 1;
    private static final int SING_TYPE2 = 2;

    /**
     * Maps a field type to its row layout; many types share item_create_file_type_0, so a binder
     * for such a type may only look up the ids in that shared layout. For example viewType 4
     * returns item_create_file_type_3, the layout holding the edit text that both the type-3 and
     * type-4 binders fetch.
     */
    private static int createViewByType(int viewType) {


        // Every unlisted type falls to item_create_file_type_0, the same layout the default binder
        // case expects.
        switch (viewType) {
            case 1:
            case 2:
                return R.layout.item_create_file_type_0;

            case 3:
            case 4:
                return R.layout.item_create_file_type_3;
            case 5:
                return R.layout.item_create_file_type_5;
            case 6:
                return R.layout.item_create_file_type_6;
            case 7:
            case 8:

                return R.layout.item_create_file_type_0;
            case 9:
            case 10:
                return R.layout.item_create_file_type_9;
            case 11:
                return R.layout.item_create_file_type_11;
            case 12:
                return R.layout.item_create_file_type_0;
            case 13:
                return R.layout.item_create_file_type_13;
            case 14:
            case 15:
            case 16:
                return R.layout.item_create_file_type_0;
            case 17:
                return R.layout.item_create_file_type_17;
            case 18:
            case 19:
            case 20:
                return R.layout.item_create_file_type_0;

            default:
                return R.layout.item_create_file_type_0;

        }

    }

    /**
     * Dispatches on the same view type that chose the layout, so each binder only sees views
     * inflated for its type; unknown types take the type-1 binder, which fits the default type_0
     * layout.
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        switch (getChildViewType(groupPosition, childPosition)) {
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
            case 9:
                childViewHolderForType9(holder, groupPosition, childPosition);
                break;
            case 10:
                childViewHolderForType10(holder, groupPosition, childPosition);
                break;
            case 11:
                childViewHolderForType11(holder, groupPosition, childPosition);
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
            default:
                childViewHolderForType1(holder, groupPosition, childPosition);
                break;
        }

    }

    /**
     * One option index shared by every row that opens singleDialog (types 1, 12, 15, 16 and 18);
     * whichever row opens the dialog, the option at this index is pre-marked. -1 marks nothing.
     */
    private int singleSelectPostion = -1;

    /**
     * Shows a tap-to-choose row: tapping anywhere in the row opens the single-choice dialog, whose
     * confirmed title lands in the value view and in the bean.
     */
    private void childViewHolderForType1(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type1");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        // Captured as final so the click listener writes into this row's bean even after the
        // holder is rebound to another position.
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);

        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());

        }
        // The arrow view is shown explicitly because the same type_0 layout is also used by rows
        // that hide it.
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleDialog(ictv_tips, sonBean);
            }
        });

        // Restores the saved choice last, after the hint, so a rebound row shows the stored title
        // rather than an empty field.
        ictv_tips.setText(sonBean.getUserVal());
    }

    /**
     * Builds one selector entry per option, with the option text as title and the option id turned
     * into a String, and opens a single-choice dialog. On confirm the dialog's bundle supplies
     * title, index and id: the title goes to the view and userVal, the id to userValId, the index
     * to singleSelectPostion. For options [A with id 5, B with id 9], confirming B gives userVal
     * "B", userValId "9" and index 1.
     */
    final void singleDialog(final TextView textView, final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean) {
        ArrayList<SelectorModel> selectorModels = new ArrayList<>();
        boolean selectFlag = true;
        // getOptions must not be null, since size is called on it directly.
        List<ActivityTemplateFieldModel.DataBean.FieldBean.SonBean.OptionsBean> options = sonBean.getOptions();
        for (int i = 0; i < options.size(); i++) {
            if (singleSelectPostion == i) {
                selectFlag = true;
            } else {
                selectFlag = false;
            }
            // Concatenating with "" turns the numeric id into the String form that userValId
            // stores.
            selectorModels.add(new SelectorModel(options.get(i).getOption_val(), selectFlag, options.get(i).getId() + ""));
        }
        // The listener receives both confirm and cancel, so the dialog is closed from inside it
        // rather than by the dialog itself.
        new SingleDialog(mContext, R.style.dialog, selectorModels, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog mDialog, boolean confirm, Bundle bundle) {

                // Cancelling leaves the view, the bean and the shared index as they were.
                if (confirm) {
                    String title = bundle.getString("title");
                    // Bundle.getInt returns 0 when the key is absent, so a missing index falls
                    // back to the first option.
                    singleSelectPostion = bundle.getInt("index_list");
                    String id = bundle.getString("id");
                    textView.setText(title);
                    sonBean.setUserVal(title);
                    // Appending "" turns a null id into the text "null", so userValId is never
                    // null after a confirm.
                    sonBean.setUserValId(id + "");
                }

                // Dismissed on both branches; without this a cancelled dialog would stay open.
                mDialog.dismiss();

            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    /**
     * Same row shape as type 1, but the tap opens the multi-choice dialog and stores comma-joined
     * titles and ids.
     */
    private void childViewHolderForType2(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type2");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);

        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        // The listener is attached on each bind and replaces the one from the row's previous bean,
        // so the dialog always writes into the bean now shown.
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleDialog(ictv_tips, sonBean);
            }
        });
        // Restores the joined titles, for example "A,C", so a rebound row shows the earlier
        // choice.
        ictv_tips.setText(sonBean.getUserVal());
    }
    /**
     * Option indices chosen in the last confirmed multi-choice dialog; shared by all type-2 rows
     * and replaced as a whole on each confirm.
     */
    private ArrayList<Integer> multipleSelectPostion = new ArrayList<>();
    /**
     * Marks each option whose index is in multipleSelectPostion, then on confirm joins the chosen
     * titles and ids with commas in the order the dialog lists the indices. With options A/1, B/2,
     * C/3 and indices [0, 2], userVal becomes "A,C" and userValId "1,3".
     */
    final void multipleDialog(final TextView textView,final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean) {
        List<ActivityTemplateFieldModel.DataBean.FieldBean.SonBean.OptionsBean> options = sonBean.getOptions();
        final ArrayList<SelectorModel> selectorModels = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            SelectorModel selectorModel = new SelectorModel();
            selectorModel.setTitle(options.get(i).getOption_val());
            selectorModel.setId(options.get(i).getId() + "");
            // The Integer from the list is unboxed against the int i, so indices compare by value;
            // an index past the option count matches nothing.
            for (int j = 0; j < multipleSelectPostion.size(); j++) {
                if (multipleSelectPostion.get(j) == i) {
                    selectorModel.setSelect(true);
                }
            }
            selectorModels.add(selectorModel);
        }
        // selectorModels is final so the confirm callback can map returned indices back to titles
        // and ids.
        new MultipleDialog(mContext, R.style.dialog, selectorModels, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm, Bundle args) {
                if (confirm) {
                    // The dialog's list replaces the shared selection, so the next opening
                    // pre-marks exactly these indices.
                    multipleSelectPostion = args.getIntegerArrayList("index_list");

                    // A missing list becomes an empty one, so the loop below runs zero times and
                    // an empty confirm stores empty strings, clearing the field.
                    if (multipleSelectPostion == null) {
                        multipleSelectPostion = new ArrayList<Integer>();
                    }
                    // Titles and ids are built in step, so the n-th id always belongs to the n-th
                    // title.
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder idString = new StringBuilder();
                    for (int i = 0; i < multipleSelectPostion.size(); i++) {
                        if (stringBuilder.length() == 0) {
                            stringBuilder.append(selectorModels.get(multipleSelectPostion.get(i)).getTitle());
                            idString.append(selectorModels.get(multipleSelectPostion.get(i)).getId());
                        } else {
                            stringBuilder.append(",");
                            stringBuilder.append(selectorModels.get(multipleSelectPostion.get(i)).getTitle());
                            idString.append(",");
                            idString.append(selectorModels.get(multipleSelectPostion.get(i)).getId());
                        }
                    }
                    // The builder's text is set on the view; the bean gets String copies through
                    // the + "" concatenation.
                    textView.setText(stringBuilder);
                    sonBean.setUserVal(stringBuilder + "");
                    sonBean.setUserValId(idString + "");
                    LogUtils.debug("选择的下标=" + multipleSelectPostion + " 选择的内容" + stringBuilder);
                }
                dialog.dismiss();

            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }


    /**
     * Single-line text field with a character filter and a length taken from the field definition;
     * every edit is mirrored into userVal and userValId.
     */
    private void childViewHolderForType3(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type3");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final AppCompatEditText editText = (AppCompatEditText) holder.get(R.id.et_crm_item_create_file_type3_val);
        LinearLayout mLinearLayout = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);

        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);

        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            editText.setHint(sonBean.getTip_words());

        }


        // A length of 1 is used unless character_long is an integer string; "20" gives 20, while
        // empty or non-numeric input keeps 1.
        int digits = 1;
        // isInteger is checked first, so parseInt is only reached for strings that pass it and
        // cannot throw on ordinary non-numeric input.
        if (StringUtil.isInteger(sonBean.getCharacter_long())) {
            digits = Integer.parseInt(sonBean.getCharacter_long());
        }
        // No filter is applied when character_type is empty; the edit text then takes any
        // character.
        if (StringUtil.isNotEmpty(sonBean.getCharacter_type())) {
            // Only the part before the first comma is used: "1,2" applies "1" and ignores the
            // rest.
            if (sonBean.getCharacter_type().contains(",")) {
                String[] split = sonBean.getCharacter_type().split(",");
                EditUtils1.setDigits(editText, split[0], digits);
            } else {
                EditUtils1.setDigits(editText, sonBean.getCharacter_type(), digits);
            }
        }
        // Set on every bind because the layout is shared with type 4.
        editText.setSingleLine(true);
        // Entered text is stored as both the shown value and the id, since a free-text field has
        // no separate id.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field also clears the stored value, so the required check sees it
                // as empty.
                if (StringUtil.isNotEmpty(s.toString())) {
                    sonBean.setUserVal(s.toString());
                    sonBean.setUserValId(s.toString());
                } else if (StringUtil.isNotEmpty(sonBean.getUserVal())) {
                    sonBean.setUserVal("");
                    sonBean.setUserValId("");
                }


            }
        };
        // Replacing by view id leaves exactly one watcher per edit text, so a recycled row never
        // writes into the bean it showed before.
        EditUtils1.replaceTextWatcher(editText, R.id.et_crm_item_create_file_type3_val, watcher);

        // The text is restored after the watcher is attached, so the watcher fires immediately and
        // rewrites the same value. Recycled rows drop their previous watcher first, so only this
        // row's watcher is attached.
        editText.setText(sonBean.getUserVal());
    }

    /**
     * Same layout and filters as type 3; the watcher stores only non-empty text, so clearing the
     * field leaves the old value in the bean.
     */
    private void childViewHolderForType4(BaseViewHolder holder, int groupPosition, final int childPosition) {
        LogUtils.debug("type4");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final AppCompatEditText editText = (AppCompatEditText) holder.get(R.id.et_crm_item_create_file_type3_val);
        LinearLayout mLinearLayout = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }
        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            editText.setHint(sonBean.getTip_words());


        }

        int digits = 1;
        if (StringUtil.isInteger(sonBean.getCharacter_long())) {
            digits = Integer.parseInt(sonBean.getCharacter_long());
        }
        if (StringUtil.isNotEmpty(sonBean.getCharacter_type())) {
            if (sonBean.getCharacter_type().contains(",")) {
                String[] split = sonBean.getCharacter_type().split(",");
                EditUtils1.setDigits(editText, split[0], digits);
            } else {
                EditUtils1.setDigits(editText, sonBean.getCharacter_type(), digits);
            }
        }
        // Registered without removing earlier watchers on this edit text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text skips both setters.
                if (StringUtil.isNotEmpty(s.toString())) {
                    sonBean.setUserVal(s.toString());
                    sonBean.setUserValId(s.toString());
                }

            }
        });

        // The restore fires the watcher just added, which writes the same non-empty value back
        // into the bean.
        editText.setText(sonBean.getUserVal());

    }

    /*******************************************单选 start********************************************/


    private void childViewHolderForType5(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Radio-style row: the options become buttons of the group widget, and a tap stores the
        // tapped title and id in the bean.
        LogUtils.debug("type5");
        // This layout holds the group widget, which draws its own title and required mark from the
        // two calls below.
        P2PSGroupButton groupButton = (P2PSGroupButton) holder.get(R.id.pgbtn_create_file);

        // Captured as final so the tap listener updates this row's bean.
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        // The widget takes the required state as a boolean, true only when is_required is 1.
        groupButton.setIsNeed(sonBean.getIs_required() == 1);
        groupButton.setTitleText(sonBean.getTitle());
        groupButton.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);

        // Rebuilt on each bind, so the buttons always reflect the current bean's options and saved
        // choice.
        final ArrayList<SelectorModel> datas = new ArrayList<SelectorModel>();
        for (int i = 0; i < sonBean.getOptions().size(); i++) {
            SelectorModel selectorModel1 = new SelectorModel();
            selectorModel1.setId(sonBean.getOptions().get(i).getId() + "");
            String title = sonBean.getOptions().get(i).getOption_val();
            selectorModel1.setTitle(title);
            // While nothing is chosen yet, an option whose is_default is 1 is marked selected and
            // sets userVal and userValId. A title equal to userVal is also marked.
            if (sonBean.getOptions().get(i).getIs_default() == 1 && StringUtil.isEmpty(sonBean.getUserVal())) {
                // Picking the default here also writes it into the bean, so a required radio field
                // with a default passes checkIsRequired without a tap.
                selectorModel1.setSelect(true);
                sonBean.setUserVal(title);
                sonBean.setUserValId(sonBean.getOptions().get(i).getId() + "");
            } else {
                selectorModel1.setSelect(false);
            }
            // Titles are compared with equals, so two options with the same text would both be
            // marked when that text is saved.
            if (title.equals(sonBean.getUserVal())) {
                selectorModel1.setSelect(true);
            }

            datas.add(selectorModel1);
        }
        // The data is handed over after all marks are set.
        groupButton.setGroupBtnData(datas);
        // The listener is created on each bind and closes over this row's bean.
        groupButton.setOnItemClickListener(new OnItemClickListener() {
            /**
             * @param v        被点击的v
             * @param position 被 点击的item 的index
             * @param bundle   回传  的是文本内容 和 id
             */
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                // selectVal and selectId are adapter fields, so they hold the last tap from any
                // radio row, not from this row only.
                selectVal = bundle.getString("title");
                selectId = bundle.getString("id") + "";
                // The tapped title goes to userVal and the id to userValId, matching what the
                // dialog rows store.
                sonBean.setUserVal(selectVal);
                sonBean.setUserValId(selectId + "");
                LogUtils.debug("position=" + position + " title=" + selectVal);

            }
        });


    }


    /*******************************************单选 end********************************************/
    /*******************************************电话 start********************************************/
    private void childViewHolderForType6(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Phone row with separate area-code and number fields, stored together as area code, dash,
        // number; "021" and "1234567" give "021-1234567".
        LogUtils.debug("type6");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        // Both edit texts are final so each watcher can read the other field's current text.
        final AppCompatEditText edt_area_code = (AppCompatEditText) holder.get(R.id.et_crm_item_create_flie_type6_area_code);
        final AppCompatEditText edt_tel = (AppCompatEditText) holder.get(R.id.et_crm_item_create_flie_type6_tel_num);
        LinearLayout mLinearLayout = (LinearLayout) holder.get(R.id.ll_crm_item_create_file);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }


        ictv_title.setTextRight(sonBean.getTitle());
        // Writes only when at least one of the two fields has text, so clearing both leaves the
        // last combined value in the bean.
        edt_area_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The number is read at the moment the area code changes, so the stored value
                // always pairs the latest text of both fields.
                String tel = edt_tel.getText() + "".trim();
                if (StringUtil.isNotEmpty(s.toString()) || StringUtil.isNotEmpty(tel)) {

                    // The same combined string is used as id and as shown value.
                    sonBean.setUserValId(s.toString() + "-" + tel);

                    sonBean.setUserVal(s.toString() + "-" + tel);
                }

            }
        });
        // Mirror of the area-code watcher with the roles swapped.
        edt_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The area code is read at the moment the number changes.
                String code = edt_area_code.getText() + "".trim();
                if (StringUtil.isNotEmpty(s.toString()) || StringUtil.isNotEmpty(code)) {
                    if (mOnItemClickListener != null) {
                        sonBean.setUserValId(code + "-" + s.toString());
                        sonBean.setUserVal(code + "-" + s.toString());
                    }
                }

            }
        });


        // A value containing a dash is split into area code and number; the bean's userVal must
        // not be null here, because contains is called on it.
        if (sonBean.getUserVal().contains("-")) {
            // 保留末尾的空号码，避免只填区号时取不到第二段
            String[] strCode = sonBean.getUserVal().split("-", -1);
            // Setting the area code fires its watcher before the number is restored; each watcher
            // rebuilds the combined string from both fields, so that bean value is rebuilt from
            // both parts.
            edt_area_code.setText(strCode[0]);
            edt_tel.setText(strCode[1]);
        } else {
            // Without a dash the whole value is shown as the number and the area code is left as
            // it was.
            edt_tel.setText(sonBean.getUserVal());
        }
    }

    /*******************************************电话 end********************************************/
    /*******************************************日期 start********************************************/


    private void childViewHolderForType7(BaseViewHolder holder, int groupPosition, int childPosition) {
         // Date row in the shared type_0 layout; it shows the title, hint, arrow and saved value.
         LogUtils.debug("childViewHolderForType7");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
      final  IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);

        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The saved value is shown as stored, in whatever format dateSelector wrote it.
        ictv_tips.setText(sonBean.getUserVal());

    }


    /**
     * Single date row: tapping opens the date picker in start-only mode, which writes the picked
     * date into the value view and the bean.
     */
    private void childViewHolderForType8(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType8");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());

        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        // Passing null as the end view selects the single-date path of dateSelector.
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ictv_tips is final so the picker callback can write into it later.
                dateSelector(sonBean,ictv_tips,null);
            }
        });
    }

    /**
     * Opens a date picker in one of two modes: with endView null it fills startView; with endView
     * set it fills endView and requires the start first. Either way the bean gets startView's
     * text, plus ",end" when an end view is given, as both userVal and userValId, so a range field
     * stores "start,end".
     */
    final void dateSelector(final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, final TextView startView, final TextView endView) {


        // The end date can only be chosen once a start is shown; otherwise a toast is shown and no
        // picker opens.
        if (StringUtil.isEmpty(startView.getText() + "") && endView != null) {
            ToastUtils.normal(R.string.select_start_date);
            return;
        }
        // date_format must not be null: switching on a null String throws NullPointerException.
        final String date_format = sonBean.getDate_format();

        boolean[] type;
        // The flags pick which picker columns appear, in the library's order year, month, day,
        // hour, minute, second. "1" shows year and month, "2" adds the day, "3" adds hour and
        // minute, and any other code is treated like "2", matching the patterns in getTime.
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


        //时间选择器
        Calendar calendar = Calendar.getInstance();
        // The picker's selectable range comes from ViewUtils, and the initial selection is the
        // current time.
        Calendar startDate = ViewUtils.getDateStartCalendar();
        Calendar endDate = ViewUtils.getDateEndCalendar();
        // The callback runs on confirm with the picked date.
        TimePickerBuilder tpBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {


                // In end mode the start text is parsed back with the same format code, so the
                // comparison uses the precision the start was saved with.
                if (endView != null) {
                    // The start text must parse with the pattern for date_format; the parsing
                    // rules belong to TimeUtils.
                    long startDataMills = getMills(startView.getText() + "", date_format);
                    long endDataMills = date.getTime();
                    // Equal times pass; only an end strictly earlier than the start is refused,
                    // and then neither the view nor the bean changes.
                    if (endDataMills < startDataMills) {
                        ToastUtils.normal(R.string.start_date_more_than_end_date);
                        return;
                    }
                    // Only the end view is updated in this mode; the start stays as the user set
                    // it.
                    endView.setText(getTime(date, date_format));
                } else {
                    // In start-only mode the picked date replaces the shown text.
                    startView.setText(getTime(date, date_format));

                }
                // Built from the views' text, not from the Date, so the stored value always
                // matches what is on screen. Picking a new start in the range row passes a null
                // end view, so only the start is stored until the end is picked again.
                String value = startView.getText() + (endView != null ? "," + endView.getText() : "");
                sonBean.setUserValId(value);
                sonBean.setUserVal(value);
            }
        });
        // The title depends on endView: with no end view the start-date prompt is shown, otherwise
        // the end-date prompt.
        tpBuilder.setType(type).setTextColorCenter(ResUtils.getColor(R.color.base_text_color)).setBgColor(ResUtils.getColor(R.color.white)).

                        setDate(calendar).

                //设置时间选择器的时间范围
                        setRangDate(startDate, endDate).

                //设置标题文本
                        setTitleText(ResUtils.getString(endView == null ? R.string.select_start_date : R.string.select_end_date)).

                //设置确认取消按钮的显示颜色
                        setSubmitColor(ResUtils.getColor(R.color.base_text_black_color)).setCancelColor(ResUtils.getColor(R.color.base_text_grey_color)).build().show();
    }

    /**
     * Formats a date with the pattern for a format code: "1" gives yyyy-MM, "2" yyyy-MM-dd, "3"
     * yyyy-MM-dd HH:mm, anything else yyyy-MM-dd. A null code throws, since the switch is on a
     * String.
     */
    private String getTime(Date date, String type) {
        LogUtils.debug("getTime()");
        // The default pattern covers every code the switch does not list.
        String style = "yyyy-MM-dd";

        // The cases must stay in step with getMills, or saved start texts would no longer parse
        // for the end-date check.
        switch (type) {
            case "1":
                style = "yyyy-MM";
                break;
            case "2":
                style = "yyyy-MM-dd";
                break;
            case "3":
                style = "yyyy-MM-dd HH:mm";
                break;
        }

        // SimpleDateFormat without a locale argument uses the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat(style);
        return format.format(date);
    }

    /**
     * Inverse of getTime: parses a shown date back to milliseconds with the pattern for the same
     * format code, so that start and end can be compared.
     */
    private long getMills(String date, String type) {
        LogUtils.debug("getMills()");
        String style = "yyyy-MM-dd";
        switch (type) {
            case "1":
                style = "yyyy-MM";
                break;
            case "2":
                style = "yyyy-MM-dd";
                break;
            case "3":
                style = "yyyy-MM-dd HH:mm";
                break;
        }
        // Parsing, including what an unparseable string yields, is done by TimeUtils.
        return TimeUtils.string2Millis(date, style);
    }
    /*******************************************日期 end***********************************************/

    private ListPhotoAdapter mListPhotoAdapter;
    /**
     * Photo entries shown by the photo row; the same list object goes to each new ListPhotoAdapter
     * and to the previewer, so no copy is made when rows are rebound.
     */
    private ArrayList<Map<String, Object>> mPhotoModels = new ArrayList<>();

    /**
     * Photo row: a grid of the shared photo list, with an add action that checks permission before
     * opening the add-photo screen, and a tap action that previews a photo.
     */
    private void childViewHolderForType9(BaseViewHolder holder, int groupPosition, final int childPosition) {
        LogUtils.debug("childViewHolderForType9");
        // Loaded once; later binds reuse the cached config.
        if (mDbConfig == null) {
            mDbConfig = DbInitialize.getDatabaseConfig();
        }
        // The shared photo list is the same list bindPhotoData set, so rebinding keeps the added
        // photos.
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        // Captured as final for the add-photo listener below.
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);

        P2PSRecyclerView photo_list = (P2PSRecyclerView) holder.get(R.id.prcl_crm_create_file_photo);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }
        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());

        }
        // A new adapter is made on each bind and stored in the field, so the field always refers
        // to the adapter of the most recently bound photo row.
        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        mListPhotoAdapter.bindData(mPhotoModels);
        // Four columns per grid row.
        photo_list.setLayoutManager(new GridLayoutManager(mCreateActivityActivity, 4));
        photo_list.setAdapter(mListPhotoAdapter);

        //添加照片
        mListPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                // The add screen receives the field's title, upload type, child position and
                // template id in the click's bundle, so its result can be tied back to this field.
                bundle.putString("title", sonBean.getTitle());
                bundle.putString("upload_type", sonBean.getUpload_type());
                // childPosition is final in the signature so it can be captured here.
                bundle.putInt("childPosition", childPosition);
                bundle.putString("template_id", sonBean.getTemplate_id() + "");
                bundle.putString("from", "/p2pscrm/activity/visit/execute/executvVisit");
                // The location request code is used even though this is a photo action; the
                // permission helper receives it as the request code.
                int requestCode = PermissionUtil.LOCATION;
                int imageReason = com.sellevik.p2pscomp.R.drawable.img_popup_confirmposition;

                String permissionReason = ResUtils.getString(com.sellevik.p2pscomp.R.string.permission_localtion);

                // The denial message is supplied through the callback; the returned flag says
                // whether navigation may go ahead.
                boolean b = PermissionUtil.checkPermissions(mCreateActivityActivity, 0, imageReason, permissionReason, new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, requestCode);
                // When checkPermissions returns false nothing more happens in this click.
                if (b) {


                    // The same bundle, now carrying the field details, is passed on to the
                    // add-photo route.
                    mCreateActivityActivity.navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", bundle);
                }

            }
        });
        //预览图片
        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                // The tapped position indexes the same shared list the grid shows, so the preview
                // opens on that photo.
                PictureUtils.previewBigImg(mContext, position, mPhotoModels);
            }
        });

    }

    /**
     * Shows only the title, required mark and hint; this row never reads or writes the bean's
     * value.
     */
    private void childViewHolderForType10(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType10");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());
        }

    }

    /**
     * Views of the most recently bound sign row; onClickStop writes the end time into tvEndTime,
     * so a later bind of that row moves where it writes.
     */
    private TextView tvStartTime, tvEndTime;


    /**
     * Date-range row with separate start and end views; each opens dateSelector, and the bean
     * stores "start,end".
     */
    private void childViewHolderForType11(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType11");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_item_type11_title);
        IconTextView ictv_start_date = (IconTextView) holder.get(R.id.ictv_crm_item_type11_start_date);
        IconTextView ictv_end_date = (IconTextView) holder.get(R.id.ictv_crm_item_type11_end_date);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        final int is_required = sonBean.getIs_required();
        final String tip_words = sonBean.getTip_words();
        if (is_required == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }
        // Hints are split only when tip_words contains a comma: "Start,End" gives "Start" and
        // "End". A value without a comma sets no hint at all.
        if (StringUtil.isNotEmpty(tip_words)) {
            // Checking for a comma first makes the split give at least two parts unless the text
            // ends right after its only comma.
            if (tip_words.contains(",")) {
                String[] strings = tip_words.split(",");
                ictv_start_date.setHint(strings[0]);
                ictv_end_date.setHint(strings[1]);
            }

        }
        ictv_title.setTextRight(sonBean.getTitle());


        // One listener serves both views and tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The start view uses start-only mode.
                if (id == R.id.ictv_crm_item_type11_start_date) {
                    dateSelector(sonBean,ictv_start_date,null);
                } else if (id == R.id.ictv_crm_item_type11_end_date) {
                    // The end view passes the start view too, so dateSelector can refuse an end
                    // before the start.
                    dateSelector(sonBean,ictv_start_date,ictv_end_date);
                }
            }
        };

        // Both views get the same listener instance.
        ictv_start_date.setOnClickListener(listener);
        ictv_end_date.setOnClickListener(listener);

        // Only a value holding both parts is restored; a start-only value such as "S" has no comma
        // and is not shown again on rebind.
        if (sonBean.getUserVal().contains(",")) {
            String[] strings = sonBean.getUserVal().split(",");
            ictv_start_date.setText(strings[0]);
            ictv_end_date.setText(strings[1]);
        }

    }

    /**
     * Same behaviour as type 1: a single-choice dialog that shares the single selection index.
     */
    private void childViewHolderForType12(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType12");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        final IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);

        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());

        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        // Opens the shared single-choice dialog for this row's bean.
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                singleDialog(ictv_tips, sonBean);
            }
        });

        ictv_tips.setText(sonBean.getUserVal());
    }

    /**
     * Read-only row: shows the saved value with the arrow hidden and attaches no click handler.
     */
    private void childViewHolderForType13(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        LogUtils.debug("childViewHolderForType13");
        ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        P2PSRecyclerView recyclerView = (P2PSRecyclerView) holder.get(R.id.prcl_crm_type13);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        // INVISIBLE keeps the arrow's space, so the text stays aligned with rows that show it.
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);
        // The bean's value is shown as stored.
        ictv_tips.setText(sonBean.getUserVal());
    }

    /**
     * Shows title, hint and arrow; the click handler does nothing and the saved value is not
     * displayed.
     */
    private void childViewHolderForType14(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType14");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);

        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());

        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Same behaviour as type 1: a single-choice dialog writing title and id into the bean.
     */
    private void childViewHolderForType15(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType15");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);


        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());

        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {


                singleDialog(ictv_tips, sonBean);
            }
        });

        ictv_tips.setText(sonBean.getUserVal());
    }

    /**
     * Same behaviour as type 1, with its own title and hint.
     */
    private void childViewHolderForType16(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType16");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }

        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());

        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleDialog(ictv_tips, sonBean);
            }
        });

        ictv_tips.setText(sonBean.getUserVal());
    }

    /**
     * Sign row views and timer state live in fields rather than in the holder, so only the latest
     * bound sign row is updated by the timer and by onClickStop.
     */
    private P2PSTextView ptv_sign;
    private TextView tv_sign_time, tv_sign_time2, tv_sign_stay_time, tv_sign_interval_time_tips;
    /**
     * Parts of the tick counter, recomputed on each tick; onClickStop reads minutes and secs as
     * last computed.
     */
    private int day, hours, minutes, secs, ms;
    /**
     * Tick counter; loaded from the ViewModel when the timer starts and written back on each tick.
     */
    private int mill;
    /**
     * Activity-scoped, so it keeps the count and running flag across rebinds of the sign row.
     */
    private StopWatchViewModel viewModel;
    private ImageView iv_sign_stay_time, iv_sign_time_bg;
    private boolean isIntervalTime = false;
    private int sign_type = 1;//1 签到 2 签离
    /**
     * Runs the timer loop on the thread that created the adapter.
     */
    private Handler handler = new Handler();
    /**
     * The loop that is currently posted; onClickStop removes it by this reference.
     */
    private Runnable runnable;

    /**
     * Sign row: caches the row's views in fields, starts the tick loop, creates a location client
     * for this bean, and lets the sign button request a fix. The fix result then signs in or out
     * through the listener.
     */
    private void childViewHolderForType17(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType17");
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        // Stored in a field because runTimer and onClickStop change the button after this method
        // returns.
        ptv_sign = (P2PSTextView) holder.get(R.id.ptv_crm_visit_sign);

        tvStartTime = (TextView) holder.get(R.id.tv_item_crm_visit_sign_start_time);
        tvEndTime = (TextView) holder.get(R.id.tv_item_crm_visit_sign_end_time);
        tv_sign_time = (TextView) holder.get(R.id.tv_item_crm_sign_time);
        tv_sign_time2 = (TextView) holder.get(R.id.tv_item_crm_sign_time2);
        tv_sign_stay_time = (TextView) holder.get(R.id.tv_crm_sign_stay_time);
        iv_sign_stay_time = (ImageView) holder.get(R.id.iv_crm_sign_stay_time);
        iv_sign_time_bg = (ImageView) holder.get(R.id.iv_crm_sign_time_bg);
        tv_sign_interval_time_tips = (TextView) holder.get(R.id.tv_crm_sign_interval_time_tips);
        // ViewModelProviders.of on the activity returns the same ViewModel instance for as long as
        // the activity lives, so the count survives rows being recycled.
        viewModel = ViewModelProviders.of(mCreateActivityActivity).get(StopWatchViewModel.class);
        //开始计时
        runTimer(ptv_sign, tv_sign_time, tv_sign_time2, tv_sign_interval_time_tips, sonBean);
        // Each bind creates a new client and listener for this bean and overwrites the fields;
        // startSign then uses the latest client.
        baiduLocation(sonBean, childPosition);
        // The button only requests a fix; signing happens when the listener receives it.
        ptv_sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startSign();
            }
        });

        if (StringUtil.isNotEmpty("")) {
            tvStartTime.setText(TimeUtils.stringToHHMM(mContext, ""));
        }
    }

    private LocationClient mLocationClient;//定位服务客户端
    private ExecuteVisitLocationListenner mLocationListenner;//定位监听者
    private LocationClientOption option;//定位参数封装类
    private GeoCoder search;
    private String select_options_id = "";
    /**
     * Last tapped radio title and id from any type-5 row.
     */
    private String selectVal = "";
    private String selectId = "";
    public double distance;//偏差距离
    public String nowLat;//现在的纬度
    public String nowLng;//现在的经度
    public String nowAddress;
    public String deviation_radius;//误差半径

    /**
     * Asks for a fix: a client already started is asked for a fresh online and offline location,
     * otherwise it is started, which delivers a single fix because the scan span is 0.
     * mLocationClient must exist, which the type-17 bind ensures before it attaches this click.
     */
    private void startSign() {
        // isStarted tells whether an earlier saveSignIn or onClickStop already stopped the client.
        if (mLocationClient.isStarted()) {
            //重新请求定位
            mLocationClient.requestLocation();
            //重新请求离线定位
            mLocationClient.requestOfflineLocation();
        } else {
            //启动定位
            mLocationClient.start();
        }
        // The toast only reports that a request is running; the result arrives later in
        // onReceiveLocation.
        ToastUtils.normal("获取定位中。。。");


    }

    /**
     * Sign-out: stops the tick loop, shows the end time and the elapsed minutes and seconds, swaps
     * the sign button for the stay-time views, builds the sign-out record and stops the location
     * client. It is called from the listener when sign_type is 2.
     */
    public void onClickStop(BDLocation location, final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean) {
        long millis = System.currentTimeMillis();
        String sign_time = TimeUtils.millis2String(millis);
        // Clearing the running flag freezes the count in the ViewModel as well as here.
        viewModel.setRunning(false);
        // Removes only the runnable currently stored in the field.
        handler.removeCallbacks(runnable);

        // The end time is the moment of this call, formatted as hours and minutes by TimeUtils.
        tvEndTime.setText(TimeUtils.stringToHHMM(mContext, sign_time));
        tvEndTime.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        tvEndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Uses minutes and secs from the last tick; minutes 5 and secs 7 give "05分07秒".
        String showTime = String.format(Locale.getDefault(), "%02d分%02d秒", minutes, secs);
        tv_sign_time2.setText(showTime);
        tv_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
        tv_sign_time.setTextColor(ResUtils.getColor(R.color.icon_blue_dark));
        iv_sign_time_bg.setBackgroundResource(R.drawable.img_circle_blue2);
        ptv_sign.setVisibility(View.GONE);
        tv_sign_stay_time.setVisibility(View.VISIBLE);
        iv_sign_stay_time.setVisibility(View.VISIBLE);
        // Same keys as the sign-in record, with sign_type now 2.
        Map<String, Object> map = new HashMap<>();
        map.put("sign_type", sign_type);
        map.put("sign_time", TimeUtils.millis2String(millis));//签到时间
        map.put("sign_address", nowAddress);
        map.put("lng", nowLng);
        map.put("lat", nowLat);
        Bundle bundle = new Bundle();
        bundle.putString("custom_json", JsonUtils.gsonString(map));
        bundle.putInt("template_field_id", sonBean.getId());
        // The status maps to the fill flag through getIs_fill_sign: status 2 gives 1, any other
        // gives 0.
        int is_fill_sign = getIs_fill_sign(sonBean.getStatus());
        bundle.putInt("is_fill_sign", is_fill_sign);


        // Stopped so a repeated sign-out needs another startSign.
        mLocationClient.stop();
    }

    /**
     * Resets only the local counter; if the loop is still posted, its next tick writes the zero
     * back to the ViewModel.
     */
    public void onClickReset() {
        viewModel.setRunning(false);
        // The ViewModel keeps the old count until a tick saves mill.
        mill = 0;
    }


    /**
     * Starts a loop that reposts itself with a 1 ms delay. Each tick splits mill into day, hours,
     * minutes, secs and ms for display, increments mill only while the ViewModel says running,
     * switches the sign button to sign-out once mill passes the field's interval, and saves mill
     * back to the ViewModel.
     */
    private void runTimer(final P2PSTextView ptv_sign, final TextView tv_sign_time, final TextView tv_sign_time2, final TextView tv_sign_interval_time_tips, final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean) {
        // Resuming from the stored count makes a rebound sign row continue where the previous one
        // stopped.
        mill = viewModel.getTime();    // 获取之前存储的计时值
        // The handler field is set at construction, so this only matters if it was cleared.
        if (handler == null) {
            handler = new Handler();
        }
        // A new runnable replaces the field on each call; onClickStop removes whichever one is
        // stored there last.
        runnable = new Runnable() {
            @Override
            public void run() {
                // The interval field is read as a whole number of hours and multiplied by 216000,
                // the ticks per hour used below, so "2" gives 432000. This is the threshold that
                // the counter "mill" is compared against further down.
                int intervalTime = Integer.parseInt(sonBean.getInterval_time()) * 60 * 60 * 60;
                // A count of 3600 makes one minutes unit and 60 a secs unit. For mill 450000:
                // 450000 / 3600 = 125, so hours = 125 / 60 = 2, minutes = 125 % 60 = 5, secs = 0
                // and ms = 0, shown as " 2小时" and "05:00:00"; day stays 0 until 24 hours units.
                day = mill / 3600 / 60 / 24;
                hours = mill / 3600 / 60;
                // minutes wraps at 60 within the hour.
                minutes = mill / 3600 % 60;
                // secs comes from the remainder below one minutes unit: mill 7265 leaves 65, and
                // 65 / 60 gives 1.
                secs = mill % 3600 / 60;
                // The last two digits of the count are shown as the third part: 7265 shows
                // "02:01:65".
                ms = mill % 100;
                String mHourString;
                // The day part is added only once day is at least 1.
                if (day > 0) {
                    mHourString = String.format(Locale.getDefault(), "%2d天%2d小时", day, hours);
                } else {
                    mHourString = String.format(Locale.getDefault(), "%2d小时", hours);
                }
                // Zero-padded to two digits each.
                String mTimezTring = String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes, secs, ms);
                tv_sign_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_sign_time2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_sign_time.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                tv_sign_time2.setTextColor(ResUtils.getColor(R.color.icon_yellow));
                tv_sign_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv_sign_time2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tv_sign_time.setText(mHourString);
                tv_sign_time2.setText(mTimezTring);
                // When not running the views still refresh every tick but the count stays frozen.
                if (viewModel.isRunning()) {
                    mill++; // 秒表控制
                    if (minutes == 1) {
                        LogUtils.debug(mill + "");
                    }

                }

                // interval_time must be an integer string; otherwise parseInt throws on every
                // tick. With "2", the switch happens once mill passes 432000, and from then on
                // each tick applies the same sign-out state again.
                if (mill > intervalTime) {
                    isIntervalTime = false;
                    ptv_sign.setSolid(ResUtils.getColor(R.color.icon_yellow));
                    ptv_sign.setPressBgColor(ResUtils.getColor(R.color.color_press_white_bg));
                    ptv_sign.setText("签离");
                    ptv_sign.setEnabled(true);
                    // The next location fix now goes to onClickStop instead of saveSignIn.
                    sign_type = 2;
                    tv_sign_interval_time_tips.setVisibility(View.GONE);
                }

                // Saved on every tick, so a rebound sign row resumes from the same count.
                viewModel.setTime(mill);  //保存计时值


                // The loop ends only when onClickStop removes the callback.
                handler.postDelayed(this, 1);  // 每隔 1 毫秒 对计时器中的TextView进行更新

            }
        };

        // The first tick runs as soon as the handler processes its queue.
        handler.post(runnable);
    }

    /**
     * Configures a single-fix, high-accuracy client that asks for the address and location
     * description, registers a listener tied to this bean and position, and creates a geocoder for
     * reverse lookups when a fix carries no address.
     */
    private void baiduLocation(ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, int childPosition) {
        //创建定位监听者
        mLocationListenner = new ExecuteVisitLocationListenner(sonBean, childPosition);
        //创建定位参数封装对象
        option = new LocationClientOption();
        // Address details are requested so that nowAddress can be filled straight from the fix.
        option.setNeedNewVersionRgc(true);
        //返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        //设置是否打开gps进行定位
        option.setOpenGps(true);
        option.setLocationNotify(true);
        // 返回位置语义化结果
        option.setIsNeedLocationDescribe(true);
        //周边位置
        option.setIsNeedLocationPoiList(true);
        // These two are set false explicitly so the SDK's own defaults do not decide them.
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        //是否开启模拟位置
        option.setEnableSimulateGps(false);
        //设置是否需要返回手机方向传感器的参数
        option.setNeedDeviceDirect(true);
        //关闭缓存定位
        option.disableCache(true);
        //高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置为0，表示快速定位一次后不再进行后续定位，如果设置非0，需设置1000ms以上才有作用
        option.setScanSpan(0);//设置发起定位请求的间隔，int类型，单位ms   如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // Latitude and longitude come back in the coordinate type named here, and the recorded lat
        // and lng are in that system.
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        //创建定位客户端
        mLocationClient = new LocationClient(mCreateActivityActivity);
        //为LocationClient设置定位参数
        mLocationClient.setLocOption(option);
        //注册定位监听者
        mLocationClient.registerLocationListener(mLocationListenner);
        // Created on each bind alongside the client; its result listener is the adapter's shared
        // mOnGetGeoCoderResultListener.
        search = GeoCoder.newInstance();
        search.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);

    }


    /**
     * Receives fixes for one sign row; keeps its bean and position so the fix is applied to the
     * field that started it.
     */
    public class ExecuteVisitLocationListenner extends BDAbstractLocationListener {
        /**
         * Set once in the constructor.
         */
        private ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean;
        private int childPosition;

        /**
         * Private, so instances are made only by baiduLocation.
         */
        private ExecuteVisitLocationListenner(final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, int childPosition) {
            this.sonBean = sonBean;
            this.childPosition = childPosition;
        }

        /**
         * Runs for each fix the client delivers.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix shows a retry toast and changes no state.
            if (bdLocation == null) {
                ToastUtils.normal("定位失败，请重试");
                return;
            }

            // Offline results that carry a position are handled the same as GPS and network
            // fixes. Any of them proceeds to sign-in or sign-out using the coordinates the fix
            // carries.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                // Reset on each fix before the limit check.
                distance = 0;
                // Position fields are public and overwritten by every accepted fix; both sign-in
                // and sign-out records read them.
                nowLat = bdLocation.getLatitude() + "";
                nowLng = bdLocation.getLongitude() + "";
                // The coordinates go through a String and back to build the LatLng used for
                // reverse geocoding.
                LatLng location = new LatLng(Double.parseDouble(nowLat), Double.parseDouble(nowLng));
                nowAddress = bdLocation.getAddrStr();
                deviation_radius = bdLocation.getRadius() + "";
                // The fix's accuracy radius is added to the allowed distance as a tolerance.
                float radius = bdLocation.getRadius();
                // Capped at 1000 so a coarse fix cannot widen the tolerance without bound: a
                // radius of 1500 counts as 1000.
                if (radius > 1000) {
                    radius = 1000;
                }

                // is_limit_location 0 means no distance check: the fix goes straight to sign-in or
                // sign-out once an address is known.
                if (sonBean.getIs_limit_location() == 0) {
                    if (StringUtil.isEmpty(nowAddress)) {
                        // A fix without an address starts a reverse geocode instead of signing.
                        search.reverseGeoCode(new ReverseGeoCodeOption().location(location));
                    } else {
                        // sign_type, switched by the tick loop, decides between the two records.
                        if (sign_type == 1) {
                            saveSignIn(bdLocation, sonBean, childPosition);
                        } else {
                            onClickStop(bdLocation, sonBean);
                        }

                    }
                } else if (StringUtil.isInteger(sonBean.getLimit_distance())) {//半径之内才允许签到
                    // limit_distance is read in meters-style units plus the capped radius: a limit
                    // "200" with radius 1500 accepts distances up to 1200. A non-integer limit
                    // skips the whole branch, with no toast.
                    if (distance <= Integer.parseInt(sonBean.getLimit_distance()) + radius) {
                        if (StringUtil.isEmpty(nowAddress)) {
                            search.reverseGeoCode(new ReverseGeoCodeOption().location(location));
                        } else {
                            if (sign_type == 1) {
                                saveSignIn(bdLocation, sonBean, childPosition);
                            } else {
                                onClickStop(bdLocation, sonBean);
                            }
                        }
                    }

                }


            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                // Each listed error type shows its own toast; unlisted location types are ignored.
                ToastUtils.normal("应用未获取到定位权限，请检查是否开启定位及授权定位权限");
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                ToastUtils.normal("当前网络有波动，请稍候重试");
            } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
            }


        }
    }

    /**
     * Degree and radian constants for GetLongDistance; DEF_PI180 is π/180, the factor turning
     * degrees into radians.
     */
    private static double DEF_2PI = 6.28318530712;
    private static double DEF_PI = 3.14159265359;
    /**
     * Multiplying degrees by this factor gives radians: 90 degrees gives about 1.5708.
     */
    private static double DEF_PI180 = 0.01745329252;
    /**
     * Earth radius in meters used by GetLongDistance.
     */
    private static double DEF_R = 6370693.5;

    /**
     * Great-circle distance in meters between two latitude/longitude points by the spherical law
     * of cosines. Two points one degree of latitude apart on the same meridian give C = cos(1°),
     * so the distance is DEF_R × 0.0174533, about 111190 m.
     */
    public double GetLongDistance(double lat1, double lng1, double lat2, double lng2) {
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = lng1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lng2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;

        // C is the cosine of the central angle between the two points.
        double C = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(ew1 - ew2);
        // Rounding can push C just past 1 or -1 for identical or opposite points, where acos would
        // return NaN; clamping keeps the result at 0 or half the circumference.
        if (C > 1.0)
            C = 1.0;
        if (C < -1.0)
            C = -1.0;
        // The arc length is the radius times the central angle in radians.
        distance = DEF_R * Math.acos(C);


        /**当前坐标与目的地坐标之间的距离(单位：米)**/
        return distance;
    }

    /**
     * Sign-in: gathers sign type, current time, address, coordinates and the fix's district and
     * city codes into a record, then stops the location client.
     */
    private void saveSignIn(BDLocation bdLocation, final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, int childPosition) {
        long millis = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("sign_type", sign_type);
        map.put("sign_time", TimeUtils.millis2String(millis));//签到时间
        map.put("sign_address", nowAddress);
        map.put("lng", nowLng);
        map.put("lat", nowLat);
        // The codes come from the fix itself, not from the reverse geocoder.
        map.put("area_id", bdLocation.getAdCode());//  区县代码
        map.put("city_id", bdLocation.getCityCode());// 城市代码

        // Stopped so the next sign attempt has to start the client again through startSign.
        mLocationClient.stop();
    }

    /**
     * Maps a field status to the fill-sign flag: 2 gives 1, while 1 or any other value gives 0.
     */
    public int getIs_fill_sign(int status) {
        int is_fill_sign;
        // The default branch makes every unknown status count as not filled.
        switch (status) {
            case 1:
                is_fill_sign = 0;
                break;
            case 2:
                is_fill_sign = 1;
                break;
            default:
                is_fill_sign = 0;
        }
        return is_fill_sign;
    }

    /*******************************************签到 end********************************************/

    private void childViewHolderForType18(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Same behaviour as type 1, except the saved value is set before the hint.
        LogUtils.debug("childViewHolderForType18");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }
        ictv_title.setTextRight(sonBean.getTitle());
        // The value is set before the hint; the hint shows only while that value is empty.
        ictv_tips.setText(sonBean.getUserVal());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());
        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);
        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleDialog(ictv_tips, sonBean);
            }
        });


    }

    /**
     * Shows title, hint, arrow and saved value; the click handler does nothing.
     */
    private void childViewHolderForType19(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType19");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }
        ictv_title.setTextRight(sonBean.getTitle());
        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());

        }
        ictv_tips.setText(sonBean.getUserVal());
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Shows title, hint and arrow; the click handler does nothing and the saved value is not
     * shown.
     */
    private void childViewHolderForType20(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType20");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_tips = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean = mSonBeans.get(childPosition);
        if (sonBean.getIs_required() == 1) {
            ictv_title.setTextLeft("*");
        } else {
            ictv_title.setTextLeft(" ");
        }
        ictv_title.setTextRight(sonBean.getTitle());

        if (StringUtil.isNotEmpty(sonBean.getTip_words())) {
            ictv_tips.setHint(sonBean.getTip_words());

        }
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.VISIBLE);

        holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The constructor's context, as the activity this adapter serves.
     */
    BaseActivity mCreateActivityActivity;

    /**
     * 判断必填项是否已填
     */
    public boolean checkIsRequired() {
        // Returns true when a required field is still empty, after toasting the first such field's
        // title; false means every required field has a value, and an empty list also gives false.
        boolean isEmpty = false;
        // Beans are checked in list order, so the toast always names the topmost missing field.
        for (int i = 0; i < mSonBeans.size(); i++) {
            int is_required = mSonBeans.get(i).getIs_required();
            if (is_required == 1) {
                // Only userVal is checked, so a field with a shown value counts as filled whatever
                // its userValId holds.
                if (StringUtil.isEmpty(mSonBeans.get(i).getUserVal())) {
                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, mSonBeans.get(i).getTitle()));
                    // Returning at the first gap means only one toast is shown per check.
                    return true;
                }
            }

        }

        // isEmpty is never changed, so reaching this line always returns false.
        return isEmpty;
    }

    /**
     * Serializes the form as a JSON object from field id to userValId; a field with id 12 and
     * choice ids "1,3" gives {"12":"1,3"}.
     */
    public String getCustom_json() {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < mSonBeans.size(); i++) {
            String userValId = mSonBeans.get(i).getUserValId();
            // Ids become String keys, so two beans with the same id keep only the later value.
            map.put(mSonBeans.get(i).getId() + "", userValId);
        }
        // A HashMap gives no fixed key order in the JSON text.
        return JsonUtils.gsonString(map);
    }

    public void distoryHandler() {
    }

    OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        //地址转经纬度
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        //经纬度转地址
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            }
        }
    };
}
