/*
 * Shows a list of contacts, one child row per contact, where each contact is a list of field maps
 * holding title, option_text and type. bindData stores that nested list, and getChildrenCount
 * reports its size. For each row, onBindChildViewHolder turns the fields into FileItemListModel
 * entries and shows them in a nested FileItemListAdapter. It then attaches edit and delete
 * listeners bound to the row position. Edit clicks reach the listener given to
 * setOnItemClickListener. Delete clicks first open a confirmation dialog, which calls the listener
 * from setOnItemDelConatctListener.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.ContactActivity;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends BaseAdapter {
    /**
     * Outer index is the child position, the inner list holds that contact's fields, and each map
     * is one field.
     */
    private List<List<Map<String, Object>>> stringObjectMap;

    private ContactActivity mContactActivity;


    public ContactAdapter(ContactActivity context) {
        super(context);
        mContactActivity = context;
    }

    @Override
    public <T> T bindData(T data) {

        // Unchecked cast: data must be a List of Lists of Maps, or the failure surfaces later
        // during binding or counting.
        stringObjectMap = (List<List<Map<String, Object>>>) data;
        notifyDataChanged();
        return data;
    }

    private String model = "";
    private boolean is_show_tel = false;

    /**
     * Same as bindData(T), but also stores model, which decides whether the edit/delete row is
     * shown.
     */
    public <T> T bindData(T data, String model) {

        stringObjectMap = (List<List<Map<String, Object>>>) data;
        this.model = model;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Stores into the package-private edit listener so ContactAdapter$1 can read it, rather
        // than keeping it for generic item clicks.
        mOnItemEditClickListener = listener;

    }


    OnItemClickListener mOnItemEditClickListener;

    private OnItemClickListener mOnItemDelClickListener;

    public void setOnItemDelConatctListener(OnItemClickListener listener) {
        mOnItemDelClickListener = listener;
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        // groupPosition is ignored, so every group reports the same contacts. Null data gives 0
        // rows, which also keeps onBindChildViewHolder from running before bindData.
        return stringObjectMap == null ? 0 : stringObjectMap.size();
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_add_contact;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        IconTextView crmconttct_titleImgTxt = holder.get(R.id.ictv_crm_contact_title);
        crmconttct_titleImgTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout ll_add_contact = holder.get(R.id.ll_add_contact);
        P2PSTextView contact_edit = holder.get(R.id.ptv_contact_edit);
        P2PSTextView contact_del = holder.get(R.id.ptv_contact_del);

        // Only model "1" shows the edit/delete row, and any other value, including the default "",
        // hides it.
        if ("1".equals(model)) {
            ll_add_contact.setVisibility(View.VISIBLE);
        } else {
            ll_add_contact.setVisibility(View.GONE);
        }
        String title = "", optionText = "", type = "";

        List<FileItemListModel> contactListModels = new ArrayList<>();

        // Builds one FileItemListModel per field map of this contact, in list order.
        for (int i = 0; i < stringObjectMap.get(childPosition).size(); i++) {
            title = stringObjectMap.get(childPosition).get(i).get("title") + "";
            optionText = StringUtil.checkVal(stringObjectMap.get(childPosition).get(i).get("option_text") + "");
            // Concatenating with "" turns a missing key into "null" and a Double 6 into "6.0", so
            // the type check below accepts both "6" and "6.0".
            type = stringObjectMap.get(childPosition).get(i).get("type") + "";
            Map<String, Object> mapExtra = new LinkedHashMap<>();
            mapExtra.put("type", type);
            LogUtils.debug("type=" + type + "option_text=" + optionText);
            // type 6 holds a phone number as JSON with "tel" and "telCode"
            if ("6".equals(type) || "6.0".equals(type)) {
                JsonObject jsonObject = JsonUtils.init(optionText);

                String tel = JsonUtils.getJsonElement(jsonObject, "tel");
                String telCode = JsonUtils.getJsonElement(jsonObject, "telCode");
                // For telCode "86" and tel "12345", checkVal5 receives "86-12345".
                contactListModels.add(new FileItemListModel(title,
                        StringUtil.checkVal5(StringUtil.checkVal(telCode) + "-" + StringUtil.checkVal(tel)),
                        "", "", mapExtra));
                LogUtils.debug("typtelCodee=" + telCode + "-" + tel);
            } else {
                contactListModels.add(new FileItemListModel(title, optionText, "", "", mapExtra));
            }

            LogUtils.debug("option_text=" + optionText);
        }
        RecyclerView fileListRecyclerview = holder.get(R.id.rcl_crm_item_contact_file);

        // A new inner adapter is created on every bind, so the row reflects the current data and
        // flags.
        FileItemListAdapter customerInfolistAdapter = new FileItemListAdapter(mContext);
        fileListRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // is_show_tel is read only here, so setIsShowTel affects rows bound after the call, not
        // rows already on screen.
        customerInfolistAdapter.setIsShowTel(is_show_tel);
        customerInfolistAdapter.bindData(contactListModels, 2);

        fileListRecyclerview.setAdapter(customerInfolistAdapter);

        // New listeners are created on each bind, so a recycled holder always reports its current
        // position.
        contact_edit.setOnClickListener(new ContactAdapter$1(this, childPosition));
        contact_del.setOnClickListener(new ContactAdapter$2(this, childPosition));
    }

    public void setIsShowTel(boolean is_show_tel) {
        this.is_show_tel = is_show_tel;
    }

    /**
     * Asks before deleting. The delete listener runs only when the dialog reports confirm as
     * false, and the dialog is dismissed either way. The cancel slot carries the del string and
     * the ok slot the cancel string.
     */
    final void showconfrimContactPopup(final int childPosition) {
        new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {

                if (!confirm) {
                    if (mOnItemDelClickListener != null) {
                        mOnItemDelClickListener.onItemClick(new View(mContext), childPosition, new Bundle());
                    }
                }
                dialog.dismiss();
            }
        }).setDialogContent("确认删除该联系人")
                .setCancelText(ResUtils.getString(R.string.del))
                .setOkText(ResUtils.getString(R.string.cancel))
                .show();
    }

}
