/*
 * Grouped-list adapter that shows contacts as rows where only one can be chosen. bindData replaces
 * the row list and redraws. Each bound row shows its first list entry as a title and the rest in a
 * nested FileItemListAdapter. Each row gets two click paths: the whole row via
 * SelectContactAdapter$1, and any nested item. Both mark that row selected in its own map under
 * "select", pass the row map to the OnItemClickListener2 and redraw. The selection therefore lives
 * in the row maps themselves, not in a separate field.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectContactAdapter extends BaseAdapter2 {
    /**
     * Receives the chosen row map on every click; it is called without a null check, so it must be
     * set before the user can tap a row.
     */
    OnItemClickListener2 mListener2;
    /**
     * Row maps; each is read for a "list" array and may carry a "select" marker written by the
     * click handlers. It is package-private so SelectContactAdapter$1 can reach it.
     */
    ArrayList<Map<String, Object>> data = new ArrayList<>();

    public SelectContactAdapter(Context context) {
        super(context);
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener2 mListener2) {
        this.mListener2 = mListener2;
    }

    @Override
    public <T> T bindData(T datas) {
        // Unchecked cast, so the argument must be an ArrayList of maps; the list is kept by
        // reference, so select markers written later land in the caller's maps.
        this.data = (ArrayList<Map<String, Object>>) datas;
        notifyDataChanged();
        // Always returns null, whatever T is.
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
        IconTextView ictv_contact_title = (IconTextView) holder.get(R.id.ictv_crm_contact_title);
        IconTextView ivSelect = (IconTextView) holder.get(R.id.ictv_crm_item_single_select);
        // Entry 0 of the row's list supplies only the title; later entries become nested items, so
        // a list of three entries gives a title and two items.
        ArrayList<Map<String, Object>> list = JsonUtils.getArray(data.get(childPosition), "list");
        ArrayList<FileItemListModel> modelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String title = JsonUtils.getMapStr(list.get(i), "title");
            String checkContent = JsonUtils.getMapStr(list.get(i), "option_text");
            String type = JsonUtils.getMapStr(list.get(i), "type");
            // The nested model's extra map carries only the entry's type.
            Map<String, Object> fileMap = new LinkedHashMap<>();
            fileMap.put("type", type);
            LogUtils.debug("type=" + type + "option_text=" + checkContent);
            if (i == 0) {
                ictv_contact_title.setText(checkContent);
            } else if ("6".equals(type) || "6.0".equals(type)) {
                //处理成手机号和联系方式格式
                JsonObject jsonObject = JsonUtils.init(checkContent);
                // For type "6" or "6.0" the option_text is parsed as JSON, and the item shows
                // telCode and tel joined by a hyphen, each first passed through
                // StringUtil.checkVal.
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
        // A new nested adapter and layout manager are made on every bind, so nothing from the
        // recycled holder's previous row carries over.
        FileItemListAdapter adapter = new FileItemListAdapter(mContext);
        rlc_crm_item_contact_file.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setIsShowTel(false);
        adapter.bindData(modelList, 2);
        rlc_crm_item_contact_file.setAdapter(adapter);
        // Concatenating with "" turns a missing marker into the string "null", which is then
        // compared like any other value.
        String selectItem = data.get(childPosition).get("select") + "";
        if (BaseConstants.SELECT.equals(selectItem)) {
            ll_crm_select_contact.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ll_crm_select_contact.setBackgroundResource(R.drawable.widget_ripple_bg);
            ivSelect.setVisibility(View.GONE);
        }
        // A new listener per bind captures this childPosition and replaces the holder's earlier
        // listener.
        ll_crm_select_contact.setOnClickListener(new SelectContactAdapter$1(this, childPosition));

        // Nested item clicks do the same marking as a row click but pass a null view to mListener2
        // and do not go through the click throttling.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                for (int i = 0; i < data.size(); i++) {
                    if (i == childPosition) {
                        data.get(i).put("select", BaseConstants.SELECT);
                    } else {
                        data.get(i).put("select", BaseConstants.UNSELECT);
                    }
                }
                mListener2.onItemClick(null, childPosition, data.get(childPosition));
                notifyDataChanged();
            }
        });
    }
}
