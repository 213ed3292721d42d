/*
 * Renders a list of template-driven field maps as read-only rows, each showing a field title
 * followed by its stored value. bindData stores the list and refreshes the view. getChildViewType
 * reads each map's numeric "type", getChildLayout picks the row layout from it, and
 * onBindChildViewHolder sends the row to a per-type binder. Most binders print "title:value" from
 * the BaseConstants.USRVAL key, while photo, location, client, contact and cascade fields read
 * extra keys. A cascade field (type 27) builds a nested instance of this same adapter, copies
 * saved values from the record into the selected option's child fields through type27_custom, and
 * binds those children to it.
 */
package com.sellevik.p2pscrm.activity.activity.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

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

/**
 * Every binder indexes mField by childPosition alone, so the group position plays no part in which
 * map a row shows.
 */
public class ExecuteActivityTopAdapter extends BaseAdapter {
    BaseActivity mBaseActivity;

    public static String USRVAL = "userVal";
    public static String USRVAL_ID = "userValId";

    /**
     * For cascade rows, maps the row position as text to the id of the option found selected, or
     * to an empty string when none matched. For example, a cascade at row 3 whose saved option id
     * is "42" leaves key "3" with value "42".
     */
    public Map<String,Object> type27SelectMap = new LinkedTreeMap<String,Object>();//三级联动,选择使用
    public Map<String,Object> typeInputMap = new LinkedTreeMap<String,Object>();//单行,多行
    /**
     * Holds the nested adapter made for each cascade row, keyed "27-" plus the row position, such
     * as "27-3" for row 3. The entry is replaced whenever that row is bound again with a matching
     * option.
     */
    public Map<String, Object> type27_adapter = new HashMap<String, Object>();//类型27 存adapter

    public ExecuteActivityTopAdapter(Context context) {
        super(context);
        // The cast requires the adapter to be created with a BaseActivity context; any other
        // Context throws ClassCastException here.
        mBaseActivity = (BaseActivity) context;
    }

    /**
     * Field maps currently shown. Each is read for "title", "type" and a value under
     * BaseConstants.USRVAL, plus keys specific to its type.
     */
    private ArrayList<Map<String, Object>> mField = new ArrayList<>();

    /**
     * Keeps a reference to the caller's list rather than a copy, and always returns null.
     */
    @Override
    public <T> T bindData(T data) {
        // The cast is unchecked, so a list of another element type only fails later when a binder
        // reads a map. Passing null makes getChildrenCount report zero.
        mField = (ArrayList<Map<String, Object>>) data;
        // The refresh must come after the list is swapped so the row count and view types are read
        // from the new data.
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Ignores groupPosition, so each group reports the whole field list.
        return mField == null ? 0 : mField.size();
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The value is turned into text before parsing, so a stored 12 or "12" both yield view
        // type 12. A missing key becomes the text "null" and makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt("" + mField.get(childPosition).get("type"));  //1 为 单行文本框
    }

    @Override
    public int getChildLayout(int viewType) {
        // The layout returned here must contain the view ids that the matching binder in
        // onBindChildViewHolder looks up, since both switches use the same type numbers.
        return ExecuteActivityTopAdapter.createViewByType(viewType);
    }

    /**
     * Most types share one title-row layout. Only 10, 13 and 17 get their own, and any unlisted
     * type falls back to the shared one.
     */
    private static int createViewByType(int viewType) {

        int id = 0;

        switch (viewType) {
            case 1: //1	单行文本框
                id = R.layout.item_top_create_file_type_0;
                break;
            case 2: //2	多行文本框
                id = R.layout.item_top_create_file_type_0;
                break;
            case 3: //3	时间框
                id = R.layout.item_top_create_file_type_0;
                break;
            case 4: //4	时间框
                id = R.layout.item_top_create_file_type_0;
                break;
            case 5: //5	数字计量框
                id = R.layout.item_top_create_file_type_0;
                break;
            case 6:  //6	单文件
                id = R.layout.item_top_create_file_type_0;
                break;
            case 7:  //7	多文件
                id = R.layout.item_top_create_file_type_0;
                break;
            case 8:  //8	多文件选择框
                id = R.layout.item_top_create_file_type_0;
                break;
            // The type 9 binder looks up its photo grid, prcl_top, in the shared layout, and so
            // does the type 27 binder, so that layout must contain it.
            case 9:  //9	多图片
                id = R.layout.item_top_create_file_type_0;
                break;
            case 10:  //10	多图片选择框
                id = R.layout.item_create_file_type_9;
                break;
            case 11:
                id = R.layout.item_top_create_file_type_0;
                break;
            case 12:  //12	定位
                id = R.layout.item_top_create_file_type_0;
                break;
            case 13:  //13	关联商机
                // Type 13 gets a bare list layout, and its binder sets nothing on it.
                id = R.layout.recyclerview;
                break;
            case 14:  //14	关联联系人
                id = R.layout.item_top_create_file_type_0;
                break;
            case 15:  //15	关联客户
                id = R.layout.item_top_create_file_type_0;
                break;
            case 16:  //16	关联联系人
                id = R.layout.item_top_create_file_type_0;
                break;
            case 17:  //17	描述/签名
                // Type 17 rows get a dedicated layout, but their binder is empty, so they show
                // only what the layout itself defines.
                id = R.layout.item_create_file_type_17;
                break;
            case 18:  //18	关联产品/服务
            case 19:  //19	关联项目
            case 20:  //20	区域选择
                id = R.layout.item_top_create_file_type_0;
                break;
            case 27:  //27	三级联动
                id = R.layout.item_top_create_file_type_0;
                break;
            default://1	单行文本框
                id = R.layout.item_top_create_file_type_0;
        }
        return id;


    }

    /**
     * This switch and createViewByType must list the same type numbers. A type handled in one but
     * not the other would be inflated and bound inconsistently.
     */
    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, int groupPosition, int childPosition) {
        int viewType = getChildViewType(groupPosition, childPosition);
        switch (viewType) {
            case 1: //1	单行文本框
                childViewHolderForType1(holder, groupPosition, childPosition);
                break;
            case 2: //2	多行文本框
                childViewHolderForType2(holder, groupPosition, childPosition);
                break;
            case 3: //3	时间框
                childViewHolderForType3(holder, groupPosition, childPosition);
                break;
            case 4: //4	时间框
                childViewHolderForType4(holder, groupPosition, childPosition);
                break;
            case 5: //5	数字计量框
                childViewHolderForType5(holder, groupPosition, childPosition);
                break;
            case 6:  //6	单文件
                childViewHolderForType6(holder, groupPosition, childPosition);
                break;
            case 7:  //7	多文件
                childViewHolderForType7(holder, groupPosition, childPosition);
                break;
            case 8:  //8	多文件选择框
                childViewHolderForType8(holder, groupPosition, childPosition);
                break;
            case 9:  //9	多图片
                childViewHolderForType9(holder, groupPosition, childPosition);
                break;
            case 10:  //10	多图片选择框
                childViewHolderForType10(holder, groupPosition, childPosition);
                break;
            case 11:
                childViewHolderForType11(holder, groupPosition, childPosition);
                break;
            case 12:  //12	定位
                childViewHolderForType12(holder, groupPosition, childPosition);
                break;
            case 13:  //13	关联商机
                childViewHolderForType13(holder, groupPosition, childPosition);
                break;
            case 14:  //14	关联联系人
                childViewHolderForType14(holder, groupPosition, childPosition);
                break;
            case 15:  //15	关联客户
                childViewHolderForType15(holder, groupPosition, childPosition);
                break;
            case 16:  //16	关联联系人
                childViewHolderForType16(holder, groupPosition, childPosition);
                break;
            case 17:  //17	描述/签名
                childViewHolderForType17(holder, groupPosition, childPosition);
                break;
            case 18:  //18	关联产品/服务
                childViewHolderForType18(holder, groupPosition, childPosition);
                break;
            case 19:  //19	关联项目
                childViewHolderForType19(holder, groupPosition, childPosition);
                break;
            case 20:  //20	区域选择
                childViewHolderForType20(holder, groupPosition, childPosition);
                break;
            case 27:  //27	三级联动
                childViewHolderForType27(holder, groupPosition, childPosition);
                break;
            // Unknown types are bound the same way as type 1, matching the default layout choice.
            default:
                childViewHolderForType1(holder, groupPosition, childPosition);

        }
    }

    //1	单行文本框
    private void childViewHolderForType1(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type1");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        // String concatenation turns a missing title into the text "null". The value part always
        // goes through getUSRVAL.
        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    //2	多行文本框
    private void childViewHolderForType2(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type2");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    //3	时间框
    private void childViewHolderForType3(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type3");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    //4	时间框
    private void childViewHolderForType4(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type4");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    //5	数字计量框
    private void childViewHolderForType5(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    //6	单文件
    private void childViewHolderForType6(BaseViewHolder holder, int groupPosition, int childPosition) {

        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    //7	多文件
    private void childViewHolderForType7(BaseViewHolder holder, int groupPosition, int childPosition) {

        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }


    //8	多文件选择框
    private void childViewHolderForType8(BaseViewHolder holder, int groupPosition, int childPosition) {

        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));


    }

    //9	多图片
    private void childViewHolderForType9(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("childViewHolderForType9");
        final IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);
        ArrayList<Map<String, Object>> mPhotoMaps = new ArrayList<>();
        P2PSRecyclerView prcl_top = (P2PSRecyclerView) holder.get(R.id.prcl_top);  //照片控件

        /**设置照片*/
        ictv_title.setText(map.get("title") + ":");
        // Photo metadata is read from "fieldMap" first, and from "filterMap" only when "fieldMap"
        // is absent. If neither holds "file_information", an empty grid is shown.
        if (map.containsKey("fieldMap")) {
            Map<String, Object> fieldMap = (Map<String, Object>) map.get("fieldMap");
            if (fieldMap.containsKey("file_information")) {
                mPhotoMaps = (ArrayList<Map<String, Object>>) fieldMap.get("file_information");
            }

        } else if (map.containsKey("filterMap")) {
            Map<String, Object> fieldMap = (Map<String, Object>) map.get("filterMap");
            if (fieldMap.containsKey("file_information")) {
                mPhotoMaps = (ArrayList<Map<String, Object>>) fieldMap.get("file_information");
            }
        }

        final ListPhotoAdapter photoAdapter = new ListPhotoAdapter(mContext);
        photoAdapter.bindData(mPhotoMaps, 2);
        // Photos are laid out in a four-column grid. A fresh adapter is attached on every bind, so
        // a recycled row never keeps another field's photos.
        prcl_top.setLayoutManager(new GridLayoutManager(mContext, 4));
        prcl_top.setAdapter(photoAdapter);
        // The click handler needs an effectively final reference, so the preview opens at the
        // tapped index within the same list the grid shows.
        final ArrayList<Map<String, Object>> finalMPhotoMaps = mPhotoMaps;
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle args) {
                PictureUtils.previewBigImg(mContext, position, finalMPhotoMaps);
            }
        });

    }

    //10	多图片选择框
    private void childViewHolderForType10(BaseViewHolder holder, int groupPosition, int childPosition) {

        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    private void childViewHolderForType11(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    //12	定位
    private void childViewHolderForType12(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);
        // The stored value is parsed as JSON. type27_custom writes it for nested location fields
        // as an object with address, lng and lat keys.
        Map<String, Object> addressMap = JsonUtils.jsonToMap(getUSRVAL(map));
        // When the value does not parse into a map, nothing is set on this row, neither text nor a
        // click listener.
        if (addressMap != null) {
            String add = "";
            if (addressMap.containsKey("address")) {
                // The address text joins the "location" and "address" entries after each passes
                // StringUtil.checkVal, then passes the result through checkVal2. It stays empty
                // when the map lacks an "address" key.
                add = StringUtil.checkVal("" + addressMap.get("location")) + StringUtil.checkVal("" + addressMap.get("address"));
                add = StringUtil.checkVal2(add);
            }
            // The final copy lets the address text be handed to the click listener, along with
            // this adapter, the field map and the parsed address map.
            final String addre = add;
            ictv_title.setTextLeft(map.get("title") + ":" + addre + "  ");
            ictv_title.setTextRight(ResUtils.getString(R.string.icon_sign_in_blue));
            // The click is attached to the whole row container, not only the title view.
            holder.get(R.id.ll_crm_item_create_file).setOnClickListener(new ExecuteActivityTopAddressClickListener(this, addre, map, addressMap));
        }
    }

    //13	关联商机
    private void childViewHolderForType13(BaseViewHolder holder, int groupPosition, int childPosition) {
    }

    //14	关联联系人
    private void childViewHolderForType14(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    //15	关联客户
    private void childViewHolderForType15(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = mField.get(childPosition);
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        String client = "";
        // A "client_name" key takes precedence over the user value. A key present with a null
        // value is still used and prints as "null".
        if (map.containsKey("client_name")) {
            client = "" + map.get("client_name");
        } else {
            client = StringUtil.checkVal(getUSRVAL(map));
        }
        ictv_title.setText(map.get("title") + ":" + client);

    }

    //16	关联联系人
    private void childViewHolderForType16(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);
        // The contact id list serves only as a presence check. Without a list under
        // BaseConstants.USRVAL_ID, the row shows just the title and a colon. type27_custom fills
        // this key from "contacts_ids".
        ArrayList<Integer> selectFileds = (ArrayList<Integer>) map.get(BaseConstants.USRVAL_ID);
        String contactName = "";//上面显示的总字段 下面显示 姓名字段的总的名称
        if (selectFileds != null) {
            // "contacts" holds JSON text listing the contacts. type27_custom copies it from the
            // source field. A missing entry becomes the text "null" here.
            String contacts = "" + map.get("contacts");//几个字段
            ArrayList<Map<String, Object>> mConstactsMap = new ArrayList<>();
            if (StringUtil.isNotEmpty(contacts)) {
                //转换成普通map
                mConstactsMap = JsonUtils.jsonToList2("" + contacts);
                // Each contact's "contact_json" is a list of its field maps, and only the maps
                // titled 姓名 (name) contribute to the displayed text.
                for (int i = 0; i < mConstactsMap.size(); i++) {
                    //拿到每个人的字段集合
                    ArrayList<Map<String, Map>> maps = (ArrayList<Map<String, Map>>) mConstactsMap.get(i).get("contact_json");
                    for (int k = 0; k < maps.size(); k++) {
                        if ("姓名".equals("" + maps.get(k).get("title"))) {
                            String val = "";
                            // option_text is preferred over vals when both exist. With neither key
                            // present, an empty string is appended.
                            if (maps.get(k).containsKey("option_text")) {
                                val = "" + maps.get(k).get("option_text");
                            } else if (maps.get(k).containsKey("vals")) {
                                val = "" + maps.get(k).get("vals");
                            }

                            // Names are joined with commas in contact order, so two contacts named
                            // A and B give "A,B".
                            if (StringUtil.isEmpty(contactName)) {
                                contactName = val;
                            } else {
                                contactName = contactName + "," + val;
                            }
                        }
                    }

                }
            }
        }
        ictv_title.setText(map.get("title") + ":" + contactName);//总的显示字段：姓名

    }

    //18	关联产品/服务
    private void childViewHolderForType18(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }

    //19	关联项目
    private void childViewHolderForType19(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

    }
    //27	三级联动
    private void childViewHolderForType27(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.debug("type27");
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        P2PSRecyclerView prcl_top = (P2PSRecyclerView) holder.get(R.id.prcl_top);//子布局
        final Map<String, Object> map = mField.get(childPosition);

        ictv_title.setText(map.get("title") + ":" + getUSRVAL(map));

        ArrayList<Map<String, Object>> subChildMap = new ArrayList<>();//详情支持的子view
        subChildMap = JsonUtils.getArray(map, "son");
        String select_krs_id = "";//字段号

        // Without "fieldMap", the cascade row shows only its title, and the nested list is left
        // untouched.
        if (map.containsKey("fieldMap")) {
            Map<String, Object> fieldMap = JsonUtils.getMap(map, "fieldMap");
            /**KRS ID*/
            ArrayList<?> select_krs_ids = JsonUtils.getArray(fieldMap, "crm_template_field_option_id");
            select_krs_id = "";
            // Only the first saved option id counts as the selection. With no ids, the id stays an
            // empty string.
            if (select_krs_ids.size() > 0) {
                select_krs_id = select_krs_ids.get(0) + "";
            }

            // "son" in the record is a list of groups, and a missing one is treated as empty.
            ArrayList<ArrayList<Map<String, Object>>> fieldSon = (ArrayList<ArrayList<Map<String, Object>>>) fieldMap.get("son");
            if (fieldSon == null) {
                fieldSon = new ArrayList<>();
            }
            ArrayList<Map<String, Object>> fields = new ArrayList<>();
            if (fieldSon.size() > 0) {
                // Source fields come only from the "son" list inside the first map of the first
                // group. Later groups and maps are not read.
                ArrayList<Map<String, Object>> any = fieldSon.get(0);
                ArrayList<Map<String, Object>> fields1 = JsonUtils.getArray(any.get(0), "son");
                fields = fields1;
            }

            // Passing true asks type27_custom to copy saved values into the child fields before
            // they are bound.
            showSonWidget(prcl_top, fields, childPosition, map, select_krs_id, true);
        }

    }


    private void showSonWidget(P2PSRecyclerView prcl_top, ArrayList<Map<String, Object>> mFields1, int position, Map<String, Object> childMap, String select_krs_id, boolean isNeedOld27Field) {
        ArrayList<Map<String, Object>> subChildMap = new ArrayList<>();//详情支持的子view
        subChildMap = JsonUtils.getArray(childMap, "son");
        // The recorded selection for this position is reset before searching, so a row whose saved
        // id matches no option keeps an empty entry.
        type27SelectMap.put(position+"", "");

        Map<String, Object> selectKrsMap = null;
        ArrayList<Map<String, Object>> selectKrsChild = new ArrayList<>();//选择的KRS下的子选项
        // Every option is scanned. If several share the id, the last one is the one used.
        for (Map<String, Object> tmpMap : subChildMap) {
            String field_crm_template_field_option_id = JsonUtils.getMapStr(tmpMap, "id");
            if (select_krs_id.equals(field_crm_template_field_option_id)) {
                type27SelectMap.put(position+"", field_crm_template_field_option_id);
                selectKrsMap = tmpMap;
            }
        }
        // With no matching option, no nested adapter is created, and prcl_top keeps whatever
        // adapter it had before.
        if (selectKrsMap != null) {
            // The matched option's "son" list holds the child field definitions. type27_custom
            // fills them, and the nested adapter renders them with the same type dispatch as this
            // one.
            selectKrsChild = JsonUtils.getArray(selectKrsMap, "son");//选择的KRS下的子选项
            ExecuteActivityTopAdapter adapter2 = new ExecuteActivityTopAdapter(mContext);
            String key = "27" + "-" + position;
            type27_adapter.put(key + "", adapter2);
            prcl_top.setAdapter(adapter2);
            // The flag decides whether saved values are copied into the child fields before
            // binding.
            if (isNeedOld27Field) {
                type27_custom(selectKrsChild, mFields1, adapter2, true);
            } else {
                type27_custom(selectKrsChild, mFields1, adapter2, false);
            }
        }
    }

    /**
     * Fills the target field maps in place from saved source fields, then binds them to
     * targetAdapter. A target matches when its "id" text equals a source's "crm_template_field_id"
     * text. When several sources match, later ones overwrite earlier ones. When isOldField is
     * false, the targets are bound unchanged.
     */
    protected void type27_custom(ArrayList<Map<String, Object>> targetFields, ArrayList<Map<String, Object>> sourceFields, ExecuteActivityTopAdapter targetAdapter, boolean isOldField) {
        if (isOldField) {
            for (int k = 0; k < targetFields.size(); k++) {
                String target_id = targetFields.get(k).get("id") + "";

                for (int i = 0; i < sourceFields.size(); i++) {
                    // Each element of sourceFields is itself cast to a list of field maps. An
                    // element that is a single map throws ClassCastException.
                    ArrayList<Map<String, Object>> sourceFieldsNew = (ArrayList<Map<String, Object>>) sourceFields.get(i);
                    for (Map<String, Object> sourceFieldNew : sourceFieldsNew) {
                        // Concatenating with "" turns missing keys into the text "null". A source
                        // without "type" therefore falls through to the default case of the switch
                        // below.
                        String crm_template_field_id = sourceFieldNew.get("crm_template_field_id") + "";
                        String sign_type = sourceFieldNew.get("sign_type") + "";
                        String type = sourceFieldNew.get("type") + "";
                        if (target_id.equals(crm_template_field_id)) {
                            // A type 17 field whose sign_type is not "1" falls to the generic
                            // switch default and stores custom_value as text.
                            if ("17".equals(type) && "1".equals(sign_type)) {
                                Map<String, Object> signMap = new HashMap<>();
                                signMap.put("custom_value", sourceFieldNew.get("custom_value") + "");
                                signMap.put("sign_type", sourceFieldNew.get("sign_type") + "");
                                targetFields.get(k).put(BaseConstants.USRVAL_ID, signMap);
                            } else if ("13".equals(type) || "14".equals(type)) {
                                // For types 13 and 14, only USRVAL_ID is set. USRVAL and fieldMap
                                // keep the target's earlier values, and those are what the row
                                // prints.
                                targetFields.get(k).put(BaseConstants.USRVAL_ID, sourceFieldNew.get("custom_value") + "");
                            } else if ("15".equals(type) || "19".equals(type)) {
                                Object client_name = sourceFieldNew.get("client_name");
                                // Client ids are converted to strings, so [5, 7] becomes ["5",
                                // "7"]. A missing list stores an empty list.
                                ArrayList<Integer> client_ids = (ArrayList<Integer>) sourceFieldNew.get("client_ids");
                                ArrayList<String> temp_client_ids = new ArrayList<>();
                                if (client_ids != null) {
                                    for (int j = 0; j < client_ids.size(); j++) {
                                        temp_client_ids.add(client_ids.get(j) + "");
                                    }
                                }

                                targetFields.get(k).put(BaseConstants.USRVAL_ID, temp_client_ids);
                                targetFields.get(k).put(BaseConstants.USRVAL, client_name);
                                targetFields.get(k).put("fieldMap", sourceFieldNew);
                            } else if ("16".equals(type)) {
                                // These two keys are exactly what childViewHolderForType16 reads
                                // to list contact names.
                                targetFields.get(k).put(BaseConstants.USRVAL_ID, sourceFieldNew.get("contacts_ids"));
                                targetFields.get(k).put("contacts", sourceFieldNew.get("contacts"));
                            } else if ("18".equals(type)) {
                                Object goods_name = sourceFieldNew.get("goods_name");
                                // goods_name becomes the displayed value for type 18 rows, and
                                // goods_ids is kept as the id entry.
                                targetFields.get(k).put(BaseConstants.USRVAL, goods_name);
                                targetFields.get(k).put(BaseConstants.USRVAL_ID, sourceFieldNew.get("goods_ids"));
                                targetFields.get(k).put("fieldMap", sourceFieldNew);
                            } else {
                                switch (type) {
                                    case "1":  //1*****"单行文本框"
                                    case "2":  //2*****"多行文本"
                                    case "5":  //5*****"数字计量[单位/货币]"
                                    case "22":  //22*****"电话",
                                    case "23":  //23*****"邮箱",
                                    case "24":  //24*****"Fax",
                                    case "25":  //25*****"网址",
                                        // For text-like types, option ids are appended with "," as
                                        // the separator through StringUtil.append. An empty id
                                        // list stores an empty string.
                                        ArrayList<?> crm_template_field_option_ids = JsonUtils.getArray(sourceFieldNew, "crm_template_field_option_id");
                                        StringBuffer buffer = new StringBuffer();
                                        for (int j = 0; j < crm_template_field_option_ids.size(); j++) {
                                            StringUtil.append(buffer, crm_template_field_option_ids.get(j) + "", ",");
                                        }
                                        targetFields.get(k).put(BaseConstants.USRVAL_ID, buffer.toString());
                                        break;
                                    case "9":  //9****"多图片"
                                        // Type 9 writes BaseConstants.USRVAL2 rather than
                                        // USRVAL_ID.
                                        targetFields.get(k).put(BaseConstants.USRVAL2, StringUtil.checkVal(sourceFieldNew.get("custom_value") + ""));
                                        break;
                                    case "12":  //12****"定位"
                                        HashMap<String, String> locationMap = new HashMap<>();
                                        locationMap.put("address", JsonUtils.getMapStr(sourceFieldNew, "address"));
                                        locationMap.put("lng", JsonUtils.getMapStr(sourceFieldNew, "lng"));
                                        locationMap.put("lat", JsonUtils.getMapStr(sourceFieldNew, "lat"));
                                        // Address, lng and lat are serialized into one JSON text
                                        // and stored as the user value, which
                                        // childViewHolderForType12 parses back.
                                        String location = JsonUtils.gsonString(locationMap);
                                        targetFields.get(k).put(BaseConstants.USRVAL, location);
                                        targetFields.get(k).put("fieldMap", sourceFieldNew);
                                        // lat and lng are also kept as plain text entries. Missing
                                        // ones become "null".
                                        String lat = sourceFieldNew.get("lat") + "";
                                        String lng = sourceFieldNew.get("lng") + "";
                                        targetFields.get(k).put("lat", lat);
                                        targetFields.get(k).put("lng", lng);
                                        break;
                                    default:
                                        targetFields.get(k).put(BaseConstants.USRVAL_ID, StringUtil.checkVal(sourceFieldNew.get("custom_value") + ""));
                                }
                                // The location type keeps its JSON user value, while every other
                                // type in this branch shows the raw custom_value.
                                if (!"12".equals(type)) {
                                    targetFields.get(k).put(BaseConstants.USRVAL, sourceFieldNew.get("custom_value") + "");
                                }
                                // fieldMap is set after the switch, so every type in this branch
                                // keeps a reference to its source map.
                                targetFields.get(k).put("fieldMap", sourceFieldNew);
                            }
                        }
                    }
                }

            }

        }

        // Binding happens even when nothing matched or isOldField is false, so the nested list
        // always shows the child fields.
        targetAdapter.bindData(targetFields);
    }

    //17	描述/签名
    private void childViewHolderForType17(BaseViewHolder holder, int groupPosition, int childPosition) {

    }


    //20	区域选择
    private void childViewHolderForType20(BaseViewHolder holder, int groupPosition, int childPosition) {

    }

    /**
     * Logs the raw value, then returns it through StringUtil.checkVal2. A missing value reaches
     * checkVal2 as the text "null".
     */
    private String getUSRVAL(Map<String, Object> map) {

        LogUtils.debug("" + map.get(BaseConstants.USRVAL));
        return StringUtil.checkVal2("" + map.get(BaseConstants.USRVAL));
    }

    /**
     * Registered listeners are dropped. Rows that react to taps, namely photos and locations,
     * attach their own handlers during binding.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }
}
