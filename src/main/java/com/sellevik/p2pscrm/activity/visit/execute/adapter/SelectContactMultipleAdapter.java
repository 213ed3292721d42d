/*
 * Grouped-list adapter that shows contacts as rows where several can be chosen. Selection is kept
 * in selectContact, an insertion-ordered map from contact id to name. It can be seeded by the
 * three-argument bindData, is toggled by SelectContactMultipleAdapter$1 clicks, and is read back
 * through getData and getNameData. Each bind lays out the row's title and nested items, then picks
 * its highlight and check icon from whether the row's id is in that map.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectContactMultipleAdapter extends BaseAdapter2 {
    private OnItemClickListener2 mListener2;
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    /**
     * Id to name for every selected contact; package-private so the click listener can toggle it.
     * Nothing here clears it, so it keeps entries across rebinds and can hold ids that are not
     * among the current rows.
     */
    Map<String, Object> selectContact = new LinkedHashMap<>();

    public SelectContactMultipleAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mListener2) {
        this.mListener2 = mListener2;
    }

    @Override
    public <T> T bindData(T datas) {
        // Replaces only the rows; the current selection in selectContact is left as it is.
        this.data = (ArrayList<Map<String, Object>>) datas;
        notifyDataChanged();
        return null;
    }

    /**
     * Seeds the selection from parallel id and name lists before redrawing. A missing or shorter
     * name list gives empty names: ids [a, b] with names [x] yield a→x and b→"". Existing entries
     * stay, and a repeated id keeps the last name given.
     */
    public <T> T bindData(T datas, ArrayList<String> selectContactId, ArrayList<String> selectContactName) {
        this.data = (ArrayList<Map<String, Object>>) datas;
        if (selectContactId != null) {
            for (int i = 0; i < selectContactId.size(); i++) {
                String selectName = "";
                if (selectContactName != null && selectContactName.size() > i) {
                    selectName = selectContactName.get(i);
                }
                selectContact.put(selectContactId.get(i), selectName);
            }
        }
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_select_contact;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        LinearLayout ll_crm_select_contact = (LinearLayout) holder.get(R.id.ll_crm_select_contact);
        ImageView iv_crm_item_multiple_select = (ImageView) holder.get(R.id.iv_crm_item_multiple_select);
        IconTextView ictv_crm_contact_title = (IconTextView) holder.get(R.id.ictv_crm_contact_title);
        // Entry 0 of the row's list becomes the title only; each later entry becomes one nested
        // item, with type "6" or "6.0" shown as telCode and tel joined by a hyphen.
        ArrayList<Map<String, Object>> list = JsonUtils.getArray(data.get(childPosition), "list");
        // The check image is shown on every row; only its drawable changes with selection.
        iv_crm_item_multiple_select.setVisibility(View.VISIBLE);
        ArrayList<FileItemListModel> modelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String title = JsonUtils.getMapStr(list.get(i), "title");
            String checkContent = JsonUtils.getMapStr(list.get(i), "option_text");
            String type = JsonUtils.getMapStr(list.get(i), "type");
            Map<String, Object> fileMap = new LinkedHashMap<>();
            fileMap.put("type", type);
            LogUtils.debug("type=" + type + "option_text=" + checkContent);
            if (i == 0) {
                ictv_crm_contact_title.setText(checkContent);
            } else if ("6".equals(type) || "6.0".equals(type)) {
                //处理成手机号和联系方式格式
                JsonObject jsonObject = JsonUtils.init(checkContent);
                String tel = JsonUtils.getJsonElement(jsonObject, "tel");
                String telCode = JsonUtils.getJsonElement(jsonObject, "telCode");
                FileItemListModel model = new FileItemListModel(title, StringUtil.checkVal(telCode) + "-" + StringUtil.checkVal(tel),
                        "", "", fileMap);
                modelList.add(model);
                LogUtils.debug("typtelCodee=" + telCode + "-" + tel);
            } else {
                FileItemListModel model = new FileItemListModel(title, checkContent, "", "", fileMap);
                modelList.add(model);
            }
        }

        RecyclerView rlc_crm_item_contact_file = (RecyclerView) holder.get(R.id.rcl_crm_item_contact_file);
        // A fresh nested adapter per bind keeps items from a recycled holder's previous row out of
        // this one.
        FileItemListAdapter adapter = new FileItemListAdapter(mContext);
        rlc_crm_item_contact_file.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setIsShowTel(false);
        adapter.bindData(modelList, 2);
        rlc_crm_item_contact_file.setAdapter(adapter);
        // Row id and name read as strings; the id is the key looked up in and toggled in
        // selectContact.
        String contactId = JsonUtils.getMapStr(data.get(childPosition), "id");
        String contactName = JsonUtils.getMapStr(data.get(childPosition), "name");
        // A selected row rewrites its stored name with the row's current name, which fills in
        // names left empty by bindData once that row is shown.
        if (selectContact.containsKey(contactId)) {
            selectContact.put(contactId, contactName);
            ll_crm_select_contact.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));
            iv_crm_item_multiple_select.setBackgroundResource(R.drawable.icon_button_selection);
        } else {
            ll_crm_select_contact.setBackgroundResource(R.drawable.widget_ripple_bg);
            iv_crm_item_multiple_select.setBackgroundResource(R.drawable.icon_button_unchecked);
        }
        // One listener serves both the row and the check image, so tapping either toggles the same
        // contact.
        SelectContactMultipleAdapter$1 listener = new SelectContactMultipleAdapter$1(this, contactId, contactName);
        ll_crm_select_contact.setOnClickListener(listener);
        iv_crm_item_multiple_select.setOnClickListener(listener);
    }

    /**
     * Returns a new list of selected ids in the order they were added; it is empty when nothing is
     * selected.
     */
    public ArrayList<String> getData() {
        ArrayList<String> selectPosList = new ArrayList<>();
        for (String key : selectContact.keySet()) {
            selectPosList.add(key);
        }
        return selectPosList;
    }

    /**
     * Names come in the same order as getData, so index i of both lists refers to the same
     * contact.
     */
    public ArrayList<String> getNameData() {
        ArrayList<String> selectPosNameList = new ArrayList<>();
        for (String id : selectContact.keySet()) {
            selectPosNameList.add(JsonUtils.getMapStr(selectContact, id));
        }
        return selectPosNameList;
    }
}
