/*
 * Lists customers held as string-keyed maps. Each row shows a title, an optional level and company
 * subtitle, a class icon, a source badge, and a nested list of file items. bindData replaces the
 * list and redraws. An optional "from" mode of "create_visit_line" drops the visit count and the
 * principal-people item. Each row's clear button is wired to ClearClickListener, which reports the
 * row position to the registered item listener.
 */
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

public class VisitCustomerPopupAdapter extends BaseAdapter {
    /**
     * Rows are read straight from these maps by key. Keys missing from a map turn into "null" text
     * wherever a value is joined into a string with +.
     */
    ArrayList<Map<String, Object>> mClientPageBeans = new ArrayList();
    OnItemClickListener mOnItemClickListener;
    /**
     * Display mode set by the two-argument bindData. Only "create_visit_line" changes what a row
     * shows.
     */
    private String from1 = "";

    public VisitCustomerPopupAdapter(Context context) {
        super(context);
    }

    /**
     * Switches back to the list without touching from1, so a mode set earlier stays in effect.
     */
    public <T> T bindData(T t) {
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
        ArrayList<Map<String, Object>> clients = this.mClientPageBeans;
        return clients == null ? 0 : clients.size();
    }

    public int getChildLayout(int i) {
        return R.layout.item_widget_visit_customer;
    }

    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        String displayName;
        Map<String, Object> client = this.mClientPageBeans.get(childPosition);
        IconTextView visitTimesView = (IconTextView) holder.get( R.id.ictv_crm_visit_times);
        TextView subtitleView = (TextView) holder.get( R.id.tv_crm_hospital_subtitle);
        P2PSTextView iconView = (P2PSTextView) holder.get( R.id.stv_item_crm_visit_customer_file_icon);
        ImageView fromLabel = (ImageView) holder.get(R.id.iv_from_lable);
        String cls = JsonUtils.getMapStr(client, "cls");
        IconUtils.setClassIcon(iconView, cls, 0);
        // Compared with the constant on the left, so a null from1 is simply not create_visit_line.
        boolean createVisitLine = "create_visit_line".equals(this.from1);
        String form = client.get("form") + "";
        // The source badge shows only when form is "1" and cls is "6". For example, form "1" with
        // cls "2" hides it.
        if ("1".equals(form) && "6".equals(cls)) {
            fromLabel.setVisibility(View.VISIBLE);
        } else {
            fromLabel.setVisibility(View.GONE);
        }
        IconTextView titleView = (IconTextView) holder.get( R.id.ictv_crm_hospital_title);
        String name = JsonUtils.getMapStr(client, "name");
        // If the map has no usable "name", the title falls back to "client_name".
        if (StringUtil.isEmpty(name)) {
            displayName = JsonUtils.getMapStr(client, "client_name");
        } else {
            displayName = name;
        }
        titleView.setTextLeft(displayName);
        titleView.setTextRight(StringUtil.isNotEmpty(client.get("level") + "") ? "(" + client.get("level") + ")" : "");
        // The subtitle shows the company name only for cls "6" and is cleared for other rows.
        if ("6".equals(cls)) {
            subtitleView.setText(JsonUtils.getMapStr(client, "owner_company_name"));
        } else {
            subtitleView.setText("");
        }
        // A new listener is attached on each bind so that it reports the row's current position.
        holder.get( R.id.ictv_item_visit_customer_clear).setOnClickListener(new ClearClickListener(this, childPosition));
        ArrayList fileItems = new ArrayList();
        // The address item always comes first and joins "location" and "address" with a space.
        fileItems.add(new FileItemListModel(ResUtils.getString(R.string.address_dot), client.get("location") + " " + client.get("address"), "", ""));
        if (!createVisitLine) {
            ArrayList chargeList = (ArrayList) client.get("clientChargeList");
            // Each entry of clientChargeList is added to this buffer through StringUtil.append
            // with a newline separator. If the list is missing, the result is empty.
            StringBuffer stringBuffer = new StringBuffer();
            if (chargeList == null) {
                chargeList = new ArrayList();
            }
            for (int i = 0; i < chargeList.size(); i++) {
                StringUtil.append(stringBuffer, chargeList.get(i) + "", "\n");
            }
            visitTimesView.setTextRight(client.get("total_visit_count") + "次（已拜访" + client.get("total_finish_count") + "次）");
            // When is_hospital_visit is "0", a plain principal-people item is added. Any other
            // value, including a missing key (which becomes "null"), adds the variant with the
            // outside label icon in blue-purple.
            if ("0".equals(this.mClientPageBeans.get(childPosition).get("is_hospital_visit") + "")) {
                fileItems.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), stringBuffer.toString(), form, cls));
            } else {
                fileItems.add(new FileItemListModel(ResUtils.getString(R.string.principal_people_dot), stringBuffer.toString(), R.string.icon_label_outside, R.color.icon_blue_purple, form, cls));
            }
        }
        RecyclerView recyclerView = (RecyclerView) holder.get( R.id.rcl_crm_item_hospital_file);
        // A new nested adapter and layout manager are created on every bind, holding this row's
        // file items.
        FileItemListAdapter fileItemListAdapter = new FileItemListAdapter(this.mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        fileItemListAdapter.bindData(fileItems);
        recyclerView.setAdapter(fileItemListAdapter);
        // In create_visit_line mode, the visit count row is hidden.
        if (createVisitLine) {
            visitTimesView.setVisibility(View.GONE);
        }
    }
}
