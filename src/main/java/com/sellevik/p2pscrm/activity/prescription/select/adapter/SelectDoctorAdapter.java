/*
 * Lists doctors, held as client maps, as single-choice rows. Each bind fills in the class icon,
 * the name with an optional level, the affiliated hospitals and the people in charge. It checks
 * the row whose client_id matches select_clientMap. bindData swaps the list, and optionally the
 * selection, then redraws. A row tap goes through DoctorClickListener, which replaces
 * select_clientMap with the tapped map and redraws, moving the check to that row.
 */
package com.sellevik.p2pscrm.activity.prescription.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectDoctorAdapter extends BaseAdapter2 {
    OnItemClickListener2 mListener2;
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<Map<String, Object>>();
    /**
     * Written by DoctorClickListener; only its client_id is read when rows are bound.
     */
    Map<String, Object> select_clientMap = new HashMap<String, Object>();

    public SelectDoctorAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.mListener2 = listener2;
    }

    @Override
    public <T> T bindData(T t) {
        // Unchecked cast. A null list is allowed and counts as zero rows.
        pageBeanList = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T t, Map<String, Object> select_clientMap) {
        pageBeanList = (ArrayList<Map<String, Object>>) t;
        this.select_clientMap = select_clientMap;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the same count for every groupPosition.
        return pageBeanList == null ? 0 : pageBeanList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_belong_history_select_client;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        final Map<String, Object> client = pageBeanList.get(childPosition);
        LinearLayout laytLayout = (LinearLayout) holder.get(R.id.ll_crm_item_select_client);
        ImageView ivclass = (ImageView) holder.get(R.id.iv_cls);
        IconTextView iv_crm_hospital_name = (IconTextView) holder.get(R.id.ictv_crm_hospital_name);
        TextView tv_address = (TextView) holder.get(R.id.tv_crm_hospital_address);
        TextView tv_people = (TextView) holder.get(R.id.tv_crm_people);
        ImageView iv_select = (ImageView) holder.get(R.id.iv_select);
        // Both visibilities are set on every bind, so a recycled holder always shows the check box
        // and hides the status icon.
        holder.setVisible(R.id.icon_status, View.GONE);
        holder.setVisible(R.id.fl_item_single_box, View.VISIBLE);
        String temp = client.get("cls") + "";
        // Appending an empty string turns a null into the text "null", so the equals call below
        // never runs on null.
        String client_id = JsonUtils.getMapStr(client, "client_id") + "";
        String select_clientId = JsonUtils.getMapStr(select_clientMap, "client_id") + "";
        IconUtils.setClassIcon(ivclass, temp, 0);
        String level = JsonUtils.getMapStr(client, "level") + "";
        // Example: level A gives "(A)" to the right of the name, and an empty level shows nothing
        // there.
        String level_str = StringUtil.isNotEmpty(level) ? "(" + level + ")" : "";
        iv_crm_hospital_name.setTextLeft(JsonUtils.getMapStr(client, "name"));
        iv_crm_hospital_name.setTextRight(level_str);
        // Lets the hospital list wrap across lines instead of being cut to one line.
        tv_address.setSingleLine(false);
        if (client_id.equals(select_clientId))
            iv_select.setBackgroundResource(R.drawable.icon_single_ok);
        else
            iv_select.setBackgroundResource(R.drawable.icon_single_cancel);
        // Hospital names are joined through StringUtil.append, with "," passed as the separator
        // argument.
        ArrayList<Map<String, Object>> hospitalList = JsonUtils.getArray(client, "hospital_list");
        StringBuffer hospitalbuffer = new StringBuffer();
        for (int j = 0; j < hospitalList.size(); j++) {
            StringUtil.append(hospitalbuffer, JsonUtils.getMapStr(hospitalList.get(j), "client_name"), ",");
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Unchecked cast; the elements are appended as they are.
        ArrayList<String> clientChargeList = (ArrayList<String>) client.get("clientChargeList");
        if (clientChargeList != null) {
            for (int i = 0; i < clientChargeList.size(); i++) {
                stringBuffer.append(clientChargeList.get(i));
                // Adds a comma only between items, so [A, B, C] gives A,B,C. A missing list leaves
                // the label with no names.
                if (i!=clientChargeList.size()-1){
                    stringBuffer.append(",");
                }
            }
        }

        tv_address.setText("所属医院:" + hospitalbuffer.toString());
        tv_people.setVisibility(View.VISIBLE);
        tv_people.setText("负责人:" + stringBuffer);
        // The listener keeps this client map and position and passes both unchanged to mListener2.
        laytLayout.setOnClickListener(new DoctorClickListener(this, client, childPosition));
    }
}
