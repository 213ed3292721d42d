package com.sellevik.p2pswidget.popwindow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists customer records held as string-keyed maps; each row shows name, level, address and,
 * outside the visit-line view, owners and visit counts.
 */
public class VisitCustomerPopupAdapter extends BaseAdapter {
    ArrayList<Map<String, Object>> mClientPageBeans = new ArrayList();
    OnItemClickListener mOnItemClickListener;
    private String from1 = "";

    public VisitCustomerPopupAdapter(Context context) {
        super(context);
    }

    public <T> T bindData(T t) {
        // An unchecked cast; a non-list argument throws ClassCastException here.
        this.mClientPageBeans = (ArrayList) t;
        notifyDataChanged();
        return t;
    }

    public <T> T bindData(T t, String from) {
        this.mClientPageBeans = (ArrayList) t;
        this.from1 = from;
        notifyDataChanged();
        return t;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public int getChildrenCount(int i) {
        ArrayList<Map<String, Object>> arrayList = this.mClientPageBeans;
        return arrayList == null ? 0 : arrayList.size();
    }

    public int getChildLayout(int i) {
        return R.layout.item_widget_visit_customer;
    }

    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        String mapStr;
        Map<String, Object> hashMap = this.mClientPageBeans.get(childPosition);
        IconTextView textView = (IconTextView) holder.get( R.id.ictv_crm_visit_times);
        TextView textView1 = (TextView) holder.get( R.id.tv_crm_hospital_subtitle);
        P2PSTextView iconView = (P2PSTextView) holder.get( R.id.stv_item_crm_visit_customer_file_icon);
        ImageView fromLabel = (ImageView) holder.get(R.id.iv_from_lable);
        String mapStr2 = JsonUtils.getMapStr(hashMap, "cls");
        IconUtils.setClassIcon(iconView, mapStr2, 0);
        // In "create_visit_line" mode the owner line and visit count are hidden.
        boolean equals = "create_visit_line".equals(this.from1);
        // String concatenation turns a missing value into "null", so the "1" test simply fails for
        // it.
        String form = hashMap.get("form") + "";
        // The label shows only for form "1" with cls "6".
        if ("1".equals(form) && "6".equals(mapStr2)) {
            fromLabel.setVisibility(View.VISIBLE);
        } else {
            fromLabel.setVisibility(View.GONE);
        }
        IconTextView textView2 = (IconTextView) holder.get( R.id.ictv_crm_hospital_title);
        String name = JsonUtils.getMapStr(hashMap, "name");
        if (StringUtil.isEmpty(name)) {
            mapStr = JsonUtils.getMapStr(hashMap, "client_name");
        } else {
            mapStr = name;
        }
        textView2.setTextLeft(mapStr);
        // A missing level concatenates to "null", which is not empty, so "(null)" is shown unless
        // StringUtil.isEmpty treats "null" as empty.
        textView2.setTextRight(StringUtil.isNotEmpty(hashMap.get("level") + "") ? "(" + hashMap.get("level") + ")" : "");
        // The subtitle shows the company name only for cls "6" and is cleared for other rows.
        if ("6".equals(mapStr2)) {
            textView1.setText(JsonUtils.getMapStr(hashMap, "owner_company_name"));
        } else {
            textView1.setText("");
        }
        holder.get( R.id.ictv_item_visit_customer_clear).setOnClickListener(new ClearClickListener(this, childPosition));
        ArrayList arrayList = new ArrayList();
        // Missing location or address shows as "null" in the text.
        arrayList.add(new FileItemListModel(ResUtils.getString(R.string.address_dot), hashMap.get("location") + " " + hashMap.get("address"), "", ""));
        if (!equals) {
            // Throws ClassCastException if the value is not an ArrayList.
            ArrayList arrayList2 = (ArrayList) hashMap.get("clientChargeList");
            StringBuffer stringBuffer = new StringBuffer();
            if (arrayList2 == null) {
                arrayList2 = new ArrayList();
            }
            for (int i = 0; i < arrayList2.size(); i++) {
                StringUtil.append(stringBuffer, arrayList2.get(i) + "", "\n");
            }
            textView.setTextRight(hashMap.get("total_visit_count") + "次（已拜访" + hashMap.get("total_finish_count") + "次）");
            // Any value other than "0", including a missing one, takes the branch that adds the
            // outside label.
            if ("0".equals(this.mClientPageBeans.get(childPosition).get("is_hospital_visit") + "")) {
                arrayList.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), stringBuffer.toString(), form, mapStr2));
            } else {
                arrayList.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), stringBuffer.toString(), R.string.icon_label_outside, R.color.icon_blue_purple, form, mapStr2));
            }
        }
        RecyclerView recyclerView = (RecyclerView) holder.get( R.id.rcl_crm_item_hospital_file);
        // A new inner adapter is created on every bind.
        FileItemListAdapter fileItemListAdapter = new FileItemListAdapter(this.mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        fileItemListAdapter.bindData(arrayList);
        recyclerView.setAdapter(fileItemListAdapter);
        // Visibility is only ever set to GONE, never restored, so recycled views can stay hidden
        // after a mode change.
        if (equals) {
            textView.setVisibility(View.GONE);
        }
    }
}
