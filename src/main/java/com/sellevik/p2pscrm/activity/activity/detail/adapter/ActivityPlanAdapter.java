/*
 * Displays a list of form fields, each a map whose "type" entry picks both the row layout and the
 * binder that fills the row from the field's USRVAL, USRVAL_ID, fieldMap or filterMap entries. A
 * caller hands the whole field list to bindData; after that, getChildViewType, getChildLayout and
 * onBindChildViewHolder look rows up by childPosition alone. Type-27 rows nest a second
 * ActivityPlanAdapter in their inner list. For those rows, showSonWidget picks the template option
 * that matches the saved option id, and type27_custom copies the saved answers into that option's
 * child fields before binding them. Address rows and secondary-form rows attach
 * AddressClickListener and SecondaryFormClickListener, which reach back into mBaseActivity to
 * navigate.
 */
package com.sellevik.p2pscrm.activity.activity.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityPlanAdapter extends BaseAdapter {

    BaseActivity mBaseActivity;

    public ActivityPlanAdapter(Context context) {
        super(context);
        // The context must be a BaseActivity; any other Context fails here with
        // ClassCastException, and both click listeners depend on mBaseActivity to navigate.
        mBaseActivity = (BaseActivity) context;
    }

    /**
     * Field maps currently shown, one per row. bindData replaces this list as a whole, and the
     * binders index it by childPosition.
     */
    private ArrayList<Map<String, Object>> mField = new ArrayList<>();

    /**
     * Selected option id for each type-27 row, keyed by the row position as a string.
     * showSonWidget resets the entry to an empty string before it searches, so a row with no
     * matching option keeps an empty entry.
     */
    public Map<String, Object> type27SelectMap = new LinkedTreeMap<>();
    public Map<String, Object> typeInputMap = new LinkedTreeMap<>();
    /**
     * Nested adapters created for type-27 rows, keyed by "27-" plus the row position; for example,
     * row 4 is stored under "27-4". A rebind of the same row replaces the earlier entry.
     */
    public Map<String, Object> type27_adapter = new HashMap<>();

    /**
     * Takes the data as an ArrayList of field maps through an unchecked cast and always returns
     * null. An argument that is not an ArrayList fails with ClassCastException, while null is
     * accepted and makes getChildrenCount report zero rows.
     */
    @Override
    public <T> T bindData(T data) {
        mField = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * Every group reports the same count, because the single field list is not split by
     * groupPosition.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mField == null ? 0 : mField.size();
    }

    /**
     * The view type is the field's "type" entry parsed as an int, looked up by childPosition
     * alone. A missing entry becomes the text "null", so parseInt throws NumberFormatException, as
     * it does for any other non-numeric value.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return Integer.parseInt("" + mField.get(childPosition).get("type"));
    }


    @Override
    public int getChildLayout(int viewType) {
        return createViewByType(viewType);
    }

    /**
     * Maps a field type to its row layout. Types 1 to 9, 11, 12, 14, 15, 16, 18, 20 and 27 share
     * item_detail_create_file_type_0; types 10, 13, 17 and 19 get their own layouts; any other
     * type falls back to item_create_file_type_0. A binder looks up view ids in whatever layout is
     * chosen here, so a new type needs a matching case both here and in onBindChildViewHolder.
     */
    private static int createViewByType(int type) {
        int view = 0;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                view = R.layout.item_detail_create_file_type_0;
                break;
            case 10:
                view = R.layout.item_create_file_type_9;
                break;
            case 11:
            case 12:
            case 14:
            case 15:
            case 18:
            case 20:
            case 16:
                view = R.layout.item_detail_create_file_type_0;
                break;
            case 13:
                view = R.layout.recyclerview;
                break;
            case 17:
                view = R.layout.item_create_file_type_17;
                break;
            case 19:
                view = R.layout.item_create_file_type_19;
                break;
            case 27:
                view = R.layout.item_detail_create_file_type_0;
                break;
            default:
                view = R.layout.item_create_file_type_0;
                break;
        }
        return view;
    }


    /**
     * 绑定子元素布局
     * holder 封装了子元素的item布局。
     * groupPosition 第n个分组。
     * childPosition 第n个子元素。
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Recomputes the type from the field map rather than reading it from the holder, then
        // dispatches to the binder for that type. A type outside the listed cases is bound by the
        // type-1 binder, while its layout comes from the default branch of createViewByType.
        int childViewType = getChildViewType(groupPosition, childPosition);

        switch (childViewType) {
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
            case 27:
                childViewHolderForType27(holder, groupPosition, childPosition);
                break;
            default:
                childViewHolderForType1(holder, groupPosition, childPosition);
                break;
        }

    }

    /**
     * Shows the title as the title view's right text and the field's USRVAL text as the value,
     * with R.string.no set as the value view's hint.
     */
    private void childViewHolderForType1(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type1");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint(ResUtils.getString(R.string.no));
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }

    /**
     * Binds exactly like the type-1 binder.
     */
    private void childViewHolderForType2(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type2");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint(ResUtils.getString(R.string.no));
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }

    /**
     * Same as the type-1 binder, except that the value view is also disabled.
     */
    private void childViewHolderForType3(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type3");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll_crm_item_create_file = holder.get(R.id.ll_crm_item_create_file);

        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint(ResUtils.getString(R.string.no));
        ictv_crm_item_create_file_type0_val.setEnabled(false);
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }

    /**
     * Identical to the type-3 binder.
     */
    private void childViewHolderForType4(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type4");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll_crm_item_create_file = holder.get(R.id.ll_crm_item_create_file);

        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint(ResUtils.getString(R.string.no));
        ictv_crm_item_create_file_type0_val.setEnabled(false);
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }

    /**
     * Sets the title through setText rather than setTextRight and sets no hint, unlike types 1 to
     * 4.
     */
    private void childViewHolderForType5(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> value = mField.get(childPosition);
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);

        ictv_crm_item_create_file_type0_title.setText("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }

    /**
     * Same binding as the type-5 binder.
     */
    private void childViewHolderForType6(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setText("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }

    /**
     * Same binding as the type-5 binder.
     */
    private void childViewHolderForType7(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setText("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }

    /**
     * Same binding as the type-5 binder.
     */
    private void childViewHolderForType8(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setText("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }

    /**
     * Shows the field's attached pictures in a four-column grid inside prcl_top, makes view_place
     * visible and clears the value text and hint.
     */
    private void childViewHolderForType9(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType9");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        View view_place = holder.get(R.id.view_place);
        view_place.setVisibility(View.VISIBLE);
        Map<String, Object> value = mField.get(childPosition);
        ArrayList<Map<String, Object>> mPhotoMaps = new ArrayList<>();
        P2PSRecyclerView prcl_top = holder.get(R.id.prcl_top);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setTextRight("");
        // Pictures come from file_information under fieldMap, or under filterMap only when
        // fieldMap is absent. When neither key exists, or the chosen map lacks file_information,
        // the grid gets the empty list created above.
        if (value.containsKey("fieldMap")) {
            Map<String, Object> filterMap = (Map<String, Object>) value.get("fieldMap");
            if (filterMap.containsKey("file_information")) {
                mPhotoMaps = (ArrayList<Map<String, Object>>) filterMap.get("file_information");
            }
        } else if (value.containsKey("filterMap")) {
            Map<String, Object> filterMap = (Map<String, Object>) value.get("filterMap");
            if (filterMap.containsKey("file_information")) {
                mPhotoMaps = (ArrayList<Map<String, Object>>) filterMap.get("file_information");
            }
        }

        // A fresh ListPhotoAdapter is built on every bind, so a recycled holder does not keep the
        // previous row's pictures.
        ListPhotoAdapter listPhotoAdapter = new ListPhotoAdapter(mContext);
        listPhotoAdapter.bindData(mPhotoMaps, 2);
        prcl_top.setLayoutManager(new GridLayoutManager(mContext, 4));
        prcl_top.setAdapter(listPhotoAdapter);
        // Copied into a separate local because mPhotoMaps is reassigned above, and an anonymous
        // class may only capture variables that are never reassigned.
        ArrayList<Map<String, Object>> finalMPhotoMaps = mPhotoMaps;
        listPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle extras) {
                // Passes the tapped position and the same picture list to
                // PictureUtils.previewBigImg.
                PictureUtils.previewBigImg(mContext, position, finalMPhotoMaps);
            }
        });
    }

    private void childViewHolderForType10(BaseViewHolder holder, int groupPosition, int childPosition) {

    }

    /**
     * Same binding as the type-5 binder.
     */
    private void childViewHolderForType11(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setText("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }


    /**
     * Parses the USRVAL text as JSON into tagMap. The shown address is location followed by
     * address, and it is built only when tagMap has an "address" key; otherwise it stays empty.
     * When parsing yields null, this method sets nothing on the row and attaches no click
     * listener.
     */
    private void childViewHolderForType12(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        Map<String, Object> tagMap = null;
        String usrVal = getUSRVAL(value);
        String address = "";
        tagMap = JsonUtils.jsonToMap("" + usrVal);
        if (tagMap != null) {
            if (tagMap.containsKey("address")) {
                address = StringUtil.checkVal2(StringUtil.checkVal("" + tagMap.get("location")) + StringUtil.checkVal("" + tagMap.get("address")));
            }
            // Unlike the other binders, the title gets a trailing colon; for example, the title
            // Venue shows as "Venue:".
            ictv_crm_item_create_file_type0_title.setText(value.get("title") + ":");
            ictv_crm_item_create_file_type0_val.setTextLeft(address);
            ictv_crm_item_create_file_type0_val.setTextRight(ResUtils.getString(R.string.icon_sign_in_blue));
            LinearLayout ll_select_department = holder.get(R.id.ll_crm_item_create_file);
            // The listener receives three things: the display text, which decides whether to
            // navigate; the field map, which supplies cls, lat and lng; and tagMap, which supplies
            // address, name and location.
            ll_select_department.setOnClickListener(new AddressClickListener(this, address, value, tagMap));
        }
    }

    private void childViewHolderForType13(BaseViewHolder holder, int groupPosition, int childPosition) {

    }


    /**
     * USRVAL may arrive either as a JSON string or as an already parsed list, and both forms end
     * up in formMaps. Only a non-empty list sets the fill_done text and makes the row open the
     * secondary form with that list; otherwise this method sets neither value text nor a click
     * handler.
     */
    private void childViewHolderForType14(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType14");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ArrayList<Map<String, Object>> formMaps = new ArrayList<>();
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        if (value.get(BaseConstants.USRVAL) instanceof String) {
            formMaps = JsonUtils.jsonToList2("" + value.get(BaseConstants.USRVAL));
        } else {
            formMaps = (ArrayList<Map<String, Object>>) value.get(BaseConstants.USRVAL);
        }
        if (formMaps != null && formMaps.size() > 0) {
            ictv_crm_item_create_file_type0_val.setText(R.string.fill_done);
            LinearLayout ll_draw_node = holder.get(R.id.ll_crm_item_create_file);
            ll_draw_node.setOnClickListener(new SecondaryFormClickListener(this, value, childPosition, formMaps));
        }
    }

    private void childViewHolderForType15(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType15");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setText(StringUtil.checkVal2(getUSRVAL(value)));
    }


    /**
     * Lists contact names, one per line, taken from the "contacts" JSON. For each contact, every
     * contact_json entry whose title equals the fixed literal contributes its option_text, or its
     * vals when option_text is absent. The value of USRVAL_ID only decides whether names are shown
     * at all; its entries are never compared with the contacts.
     */
    private void childViewHolderForType16(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType16");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        LinearLayout ll_draw_node = holder.get(R.id.ll_crm_item_create_file);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);

        ArrayList<String> selList = new ArrayList<>();
        // The cast throws only when USRVAL_ID holds something other than an ArrayList. The
        // fallback cast then fails the same way and sets selList to null, so no names are shown. A
        // missing USRVAL_ID also gives null, without any exception.
        try {
            selList = (ArrayList<String>) value.get(BaseConstants.USRVAL_ID);
        } catch (Exception e) {
            try {
                ArrayList<Object> objs = (ArrayList<Object>) value.get(BaseConstants.USRVAL_ID);
                if (objs != null) {
                    for (int i = 0; i < objs.size(); i++) {
                        selList.add("" + objs.get(i));
                    }
                }
            } catch (Exception ee) {
                selList = null;
            }
            e.printStackTrace();
        }

        String strText = "";
        if (selList != null) {
            // A missing contacts entry becomes the text "null" here, before the isNotEmpty check
            // runs.
            String contacts = "" + value.get("contacts");
            ArrayList<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
            if (StringUtil.isNotEmpty(contacts)) {
                lists = JsonUtils.jsonToList2(contacts);
                for (int i = 0; i < lists.size(); i++) {
                    ArrayList<Map<String, Object>> contact_json = JsonUtils.getArray(lists.get(i), "contact_json");
                    for (int j = 0; j < contact_json.size(); j++) {
                        if ("姓名".equals("" + contact_json.get(j).get("title"))) {
                            String mTempText = "";
                            if (contact_json.get(j).containsKey("option_text")) {
                                mTempText = "" + contact_json.get(j).get("option_text");
                            } else if (contact_json.get(j).containsKey("vals")) {
                                mTempText = "" + contact_json.get(j).get("vals");
                            }
                            // Names are joined with newlines; for example, two matches "A" and "B"
                            // give "A\nB".
                            if (StringUtil.isEmpty(strText)) {
                                strText = mTempText;
                            } else {
                                strText = strText + "\n" + mTempText;
                            }
                        }
                    }
                }
            }
        }
        ictv_crm_item_create_file_type0_val.setText(strText);
    }

    private void childViewHolderForType17(BaseViewHolder holder, int groupPosition, int childPosition) {

    }


    /**
     * Same as the type-15 binder, but it also clears the hint.
     */
    private void childViewHolderForType18(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType18");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setText(StringUtil.checkVal2(getUSRVAL(value)));
    }


    /**
     * Draws one inflated row per entry of fieldMap's doctor_list into ll_crm_type19_add_val,
     * hiding the plain value view and the arrow. With no fieldMap, or an empty list, it shows the
     * USRVAL text instead.
     */
    private void childViewHolderForType19(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType19");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout ll_crm_type19_add_val = holder.get(R.id.ll_crm_type19_add_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_title.setTextRightColor(ResUtils.getColor(R.color.base_text_grey_color));
        ictv_crm_item_create_file_type0_val.setHint("");
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);

        ArrayList<Map<String, Object>> dataList = new ArrayList<>();
        if (value.containsKey("fieldMap")) {
            Map<String, Object> fieldMap = JsonUtils.getMap(value, "fieldMap");
            dataList = JsonUtils.getArray(fieldMap, "doctor_list");
        }
        // The container belongs to a recycled holder, so old rows are removed first; otherwise
        // each rebind would append another copy of the list.
        ll_crm_type19_add_val.removeAllViews();
        if (dataList.size() > 0) {
            ictv_crm_item_create_file_type0_val.setVisibility(View.GONE);
            holder.setVisible(R.id.ictv_crm_item_create_file_next,View.GONE);
            ll_crm_type19_add_val.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataList.size(); i++) {
                View view = View.inflate(mBaseActivity, R.layout.item_select_doctor_widget, null);
                IconTextView ictv_item_doctor_name = view.findViewById(R.id.ictv_item_doctor_name);
                TextView tv_client_name = view.findViewById(R.id.tv_client_name);
                LinearLayout ll_select_doctor_num = view.findViewById(com.sellevik.p2pscomp.R.id.ll_select_doctor_num);
                TextView tv_select_doctor_num = view.findViewById(com.sellevik.p2pscomp.R.id.tv_select_doctor_num);
                ictv_item_doctor_name.setTextLeftColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                tv_client_name.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                View line_view = view.findViewById(R.id.line_view);
                ictv_item_doctor_name.setTextLeft(JsonUtils.getMapStr(dataList.get(i), "doctor_name"));
                // The right text is two spaces, the position, two spaces, the title, then the
                // standard name in 【】 brackets; for example, position P, title T and standard S
                // give "  P  T【S】".
                ictv_item_doctor_name.setTextRight("  " + JsonUtils.getMapStr(dataList.get(i), "doctor_position") + "  " + JsonUtils.getMapStr(dataList.get(i), "doctor_title") + "【" + JsonUtils.getMapStr(dataList.get(i), "standard_name") + "】");
                tv_client_name.setText(JsonUtils.getMapStr(dataList.get(i), "client_name"));
                IconTextView ictv_crm_item_create_file_next = view.findViewById(R.id.ictv_crm_item_create_file_next);
                ictv_crm_item_create_file_next.setVisibility(View.GONE);
                line_view.setVisibility(i == dataList.size() - 1 ? View.GONE : View.VISIBLE);
                // Only the first row shows the count header, formatted with the list size, and
                // only the last row hides its divider. With three doctors, row 0 shows the count
                // 3, and rows 0 and 1 keep their dividers.
                if (i == 0) {
                    ll_select_doctor_num.setVisibility(View.VISIBLE);
                    tv_select_doctor_num.setText(ResUtils.formatString(com.sellevik.p2pscomp.R.string.select_doctor_format, "" + dataList.size()));
                } else {
                    ll_select_doctor_num.setVisibility(View.GONE);
                }
                if (i == dataList.size() - 1) {
                    line_view.setVisibility(View.GONE);
                } else {
                    line_view.setVisibility(View.VISIBLE);
                }
                ll_crm_type19_add_val.addView(view);
            }
        } else {
            ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
        }
    }

    /**
     * Shows USRVAL as plain text with the hint cleared.
     */
    private void childViewHolderForType20(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType20");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        Map<String, Object> value = mField.get(childPosition);
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));
    }

    /**
     * Shows the row's own USRVAL text and then, only when the field has a fieldMap, rebuilds the
     * nested child list inside prcl_top from the template option and the saved answers.
     */
    private void childViewHolderForType27(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type27");
        IconTextView ictv_crm_item_create_file_type0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_crm_item_create_file_type0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        P2PSRecyclerView prcl_top = holder.get(R.id.prcl_top);

        Map<String, Object> value = mField.get(childPosition);
        ArrayList<Map<String, Object>> son = JsonUtils.getArray(value, "son");
        ictv_crm_item_create_file_type0_title.setTextRight("" + value.get("title"));
        ictv_crm_item_create_file_type0_val.setHint("");
        ictv_crm_item_create_file_type0_val.setText(getUSRVAL(value));


        Map<String, Object> fieldMap = null;
        // each entry of the saved "son" is itself a list of field maps
        ArrayList son2 = new ArrayList<>();
        if (value.containsKey("fieldMap")) {
            fieldMap = JsonUtils.getMap(value, "fieldMap");
            // The selected option is the first entry of crm_template_field_option_id; for example,
            // ["5","7"] selects "5". An empty list leaves _id empty.
            ArrayList crm_template_field_option_id = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
            String _id = "";
            if (crm_template_field_option_id.size() > 0) {
                _id = "" + crm_template_field_option_id.get(0);
            }
            // A missing saved "son" becomes an empty list, so the nested list still gets the
            // template fields, just without saved answers.
            son2 = (ArrayList) fieldMap.get("son");
            if (son2 == null) {
                son2 = new ArrayList<>();
            }
            ArrayList<Map<String, Object>> son3 = null;
            if (son2.size() > 0) {
                // Saved child answers are read from the "son" of the first field map in the first
                // saved group. This expects that group to be a non-empty list whose first element
                // is a map; an empty group throws IndexOutOfBoundsException.
                son3 = JsonUtils.getArray((Map<String, Object>) ((ArrayList) son2.get(0)).get(0), "son");
            } else {
                son3 = new ArrayList<Map<String, Object>>();
            }
            showSonWidget(prcl_top, son3, childPosition, value, _id, true);
        }
    }

    /**
     * Looks for the template option in the field's "son" whose id equals _id and records it in
     * type27SelectMap. If several options share that id, the last match wins because the loop does
     * not stop. When an option is found, a new nested adapter is registered in type27_adapter, set
     * on the inner list and filled by type27_custom with the option's child fields; with no match,
     * this method leaves the inner list's adapter unchanged.
     */
    private void showSonWidget(P2PSRecyclerView prcl_type27, ArrayList<Map<String, Object>> son2, int childPosition, Map<String, Object> value, String _id, boolean isDefId) {
        ArrayList<Map<String, Object>> son = JsonUtils.getArray(value, "son");
        // Reset first, so a row whose option no longer matches does not keep an id from an earlier
        // bind.
        type27SelectMap.put("" + childPosition, "");
        Map<String, Object> tempVal = null;
        for (Map<String, Object> map : son) {
            String sonId = JsonUtils.getMapStr(map, "id");
            if (_id.equals(sonId)) {
                type27SelectMap.put("" + childPosition, sonId);
                tempVal = map;
            }
        }
        if (tempVal != null) {
            ArrayList<Map<String, Object>> son_son = JsonUtils.getArray(tempVal, "son");
            String keyId = "27-" + childPosition;
            // The nested adapter uses the same context, so it also requires a BaseActivity.
            ActivityPlanAdapter typeBaseAdapter = new ActivityPlanAdapter(mContext);
            type27_adapter.put("" + keyId, typeBaseAdapter);
            prcl_type27.setAdapter(typeBaseAdapter);
            type27_custom(son_son, son2, typeBaseAdapter, isDefId);
        }
    }


    /**
     * Copies saved answers into the template child fields in place, then binds those same maps to
     * the nested adapter, so the changes also appear in the parent field's "son" data. For each
     * child field it scans every saved item of every group in son2 and matches
     * crm_template_field_id against the field's id; a later matching item overwrites what an
     * earlier one wrote. When isDefId is false, the fields are bound unchanged.
     */
    protected void type27_custom(ArrayList<Map<String, Object>> son, ArrayList<Map<String, Object>> son2, ActivityPlanAdapter typeBaseAdapter, boolean isDefId) {
        if (isDefId) {
            for (int i = 0; i < son.size(); i++) {
                Map<String, Object> item = son.get(i);
                String template_field_id = "" + item.get("id");
                String crm_template_field_id = "";
                String sign_type = "";
                String type = "";
                for (int j = 0; j < son2.size(); j++) {
                    // entries of son2 are lists of field maps despite the declared element type
                    ArrayList<Map<String, Object>> s2_son = (ArrayList<Map<String, Object>>) (Object) son2.get(j);
                    for (Map<String, Object> s2_son_item : s2_son) {
                        crm_template_field_id = "" + s2_son_item.get("crm_template_field_id");
                        sign_type = "" + s2_son_item.get("sign_type");
                        type = "" + s2_son_item.get("type");
                        if (template_field_id.equals(crm_template_field_id)) {
                            // Type 17 with sign_type 1 stores a small map of custom_value and
                            // sign_type as USRVAL_ID. Type 17 with any other sign_type falls
                            // through to the generic branch below.
                            if ("17".equals(type) && "1".equals(sign_type)) {
                                Map<String, Object> fieldMap = new HashMap<>();
                                fieldMap.put("custom_value", "" + s2_son_item.get("custom_value"));
                                fieldMap.put("sign_type", "" + s2_son_item.get("sign_type"));
                                son.get(i).put(BaseConstants.USRVAL_ID, fieldMap);
                                // This continue only moves on to the next saved item in the same
                                // group; it does not leave the group loop.
                                continue;
                            } else if ("13".equals(type) || "14".equals(type)) {
                                // Types 13 and 14 keep custom_value as text in USRVAL_ID, and they
                                // do not set USRVAL or fieldMap.
                                son.get(i).put(BaseConstants.USRVAL_ID, "" + s2_son_item.get("custom_value"));
                                continue;
                            } else if ("15".equals(type) || "19".equals(type)) {
                                // Each client id is converted to text by string concatenation, and
                                // a missing client_ids gives an empty list. The client name
                                // becomes USRVAL, which the child's own binder shows.
                                Object client_name = s2_son_item.get("client_name");
                                ArrayList<Object> client_ids = (ArrayList<Object>) s2_son_item.get("client_ids");
                                ArrayList<String> client_ids2 = new ArrayList<String>();
                                if (client_ids != null) {
                                    for (int k = 0; k < client_ids.size(); k++) {
                                        client_ids2.add("" + client_ids.get(k));
                                    }
                                }
                                son.get(i).put(BaseConstants.USRVAL_ID, client_ids2);
                                son.get(i).put(BaseConstants.USRVAL, client_name);
                                son.get(i).put("fieldMap", s2_son_item);
                                continue;
                            } else if ("16".equals(type)) {
                                // Contact ids and the contacts JSON are copied as they are, and
                                // the type-16 binder later reads both.
                                son.get(i).put(BaseConstants.USRVAL_ID, s2_son_item.get("contacts_ids"));
                                son.get(i).put("contacts", s2_son_item.get("contacts"));
                                continue;
                            } else if ("18".equals(type)) {
                                Object goods_name = s2_son_item.get("goods_name");
                                son.get(i).put(BaseConstants.USRVAL, goods_name);
                                son.get(i).put(BaseConstants.USRVAL_ID, s2_son_item.get("goods_ids"));
                                son.get(i).put("fieldMap", s2_son_item);
                                continue;
                            } else {
                                // For the remaining types: option types join
                                // crm_template_field_option_id into USRVAL_ID through
                                // StringUtil.append with a comma separator; type 9 sets USRVAL2;
                                // type 12 stores a JSON string of address, lng and lat as USRVAL
                                // and copies lat and lng onto the field; every other type puts
                                // custom_value into USRVAL_ID.
                                switch (type) {
                                    case "1":
                                    case "2":
                                    case "5":
                                    case "22":
                                    case "23":
                                    case "24":
                                    case "25":
                                        ArrayList custom_value = JsonUtils.getArray(s2_son_item, "crm_template_field_option_id");
                                        StringBuffer ids = new StringBuffer();
                                        for (int k = 0; k < custom_value.size(); k++) {
                                            StringUtil.append(ids, "" + custom_value.get(k), ",");
                                        }
                                        son.get(i).put(BaseConstants.USRVAL_ID, ids.toString());
                                        break;
                                    case "9":

                                        son.get(i).put(BaseConstants.USRVAL2, StringUtil.checkVal("" + s2_son_item.get("custom_value")));
                                        break;
                                    case "12":
                                        Map<String, Object> tempMap = new HashMap<>();
                                        tempMap.put("address", JsonUtils.getMapStr(s2_son_item, "address"));
                                        tempMap.put("lng", JsonUtils.getMapStr(s2_son_item, "lng"));
                                        tempMap.put("lat", JsonUtils.getMapStr(s2_son_item, "lat"));
                                        String fieldInputValue = JsonUtils.gsonString(tempMap);

                                        son.get(i).put(BaseConstants.USRVAL, fieldInputValue);
                                        son.get(i).put("fieldMap", s2_son_item);
                                        String lat = "" + s2_son_item.get("lat");
                                        String lng = "" + s2_son_item.get("lng");
                                        son.get(i).put("lat", lat);
                                        son.get(i).put("lng", lng);
                                        break;
                                    default:
                                        son.get(i).put(BaseConstants.USRVAL_ID, StringUtil.checkVal("" + s2_son_item.get("custom_value")));
                                        break;
                                }
                                // Type 12 is skipped here because its USRVAL already holds the
                                // JSON string built above. For the rest, USRVAL becomes
                                // custom_value as text, so a missing value becomes "null" before
                                // getUSRVAL applies checkVal.
                                if (!"12".equals(type)) {
                                    son.get(i).put(BaseConstants.USRVAL, "" + s2_son_item.get("custom_value"));
                                }
                                son.get(i).put("fieldMap", s2_son_item);
                            }
                        }
                    }
                }
            }
        }
        // Runs whether or not isDefId is set, and bindData makes the nested adapter refresh.
        typeBaseAdapter.bindData(son);
    }

    /**
     * Reads USRVAL as text. A missing entry becomes the string "null" before StringUtil.checkVal
     * normalises it.
     */
    private String getUSRVAL(Map<String, Object> bean) {
        LogUtils.debug("" + bean.get(BaseConstants.USRVAL));
        return StringUtil.checkVal("" + bean.get(BaseConstants.USRVAL));
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

}
