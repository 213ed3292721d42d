/*
 * Flattens the popup's nested data into three parallel lists that drive a grouped list, with one
 * header per client and one child row per selected doctor. bindData keeps the caller's list and
 * calls refresh. refresh walks every entry's clientList and each client's doctor_info groups,
 * collects the selected doctors and notifies the base adapter. Rows are the caller's own maps, so
 * the clear button's edit is visible in the caller's data.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Selected doctors grouped under their clients. The data is the popup's "data" list: each entry
 * holds a clientList, each client a doctor_info map of group name to doctor rows; a doctor counts
 * while its is_select is "1". Removing a doctor sets is_select to "0" in the shared row, tells the
 * listener and redraws the list.
 */
public class VisitDoctorPopupAdapter extends BaseAdapter {

    private ArrayList<Map<String, Object>> mDataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * Clients with at least one selected doctor, and for each its doctor rows and their group
     * names, rebuilt from mDataList on every bind.
     */
    private final List<Map<String, Object>> mClients = new ArrayList<>();
    private final List<List<Map<String, Object>>> mDoctors = new ArrayList<>();
    private final List<List<String>> mDoctorGroups = new ArrayList<>();

    public VisitDoctorPopupAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The cast is unchecked. Null becomes an empty list, which yields no groups. Any other
        // list is kept by reference.
        mDataList = data == null ? new ArrayList<Map<String, Object>>() : (ArrayList<Map<String, Object>>) data;
        refresh();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The three lists are cleared together and appended in the same step. Index g in each of them
     * therefore always refers to the same client.
     */
    private void refresh() {
        mClients.clear();
        mDoctors.clear();
        mDoctorGroups.clear();
        for (Map<String, Object> item : mDataList) {
            for (Map<String, Object> client : JsonUtils.getArray(item, "clientList")) {
                // Clients whose doctor_info is missing or is not a map are skipped.
                if (!(client.get("doctor_info") instanceof Map)) {
                    continue;
                }
                Map<String, Object> doctorInfo = JsonUtils.getMap(client, "doctor_info");
                List<Map<String, Object>> doctors = new ArrayList<>();
                List<String> groups = new ArrayList<>();
                // Groups come in the key order of the map inside the data, so the row order
                // depends on that map's type.
                for (String group : doctorInfo.keySet()) {
                    for (Map<String, Object> doctor : JsonUtils.getArray(doctorInfo, group)) {
                        if ("1".equals(JsonUtils.getMapStr(doctor, "is_select"))) {
                            doctors.add(doctor);
                            groups.add(group);
                        }
                    }
                }
                // Example: doctor_info A:[d1 selected, d2 not] and B:[d3 selected] gives doctors
                // [d1, d3] and groups [A, B]. A client with no selected doctors gets no header.
                if (doctors.size() > 0) {
                    mClients.add(client);
                    mDoctors.add(doctors);
                    mDoctorGroups.add(groups);
                }
            }
        }
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return mClients.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDoctors.get(groupPosition).size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_visit_doctor_popup_client_widget_core;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_visit_doctor_popup_widget_core;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        Map<String, Object> client = mClients.get(groupPosition);
        String name = JsonUtils.getMapStr(client, "name");
        // Falls back to client_name when name is empty.
        if (StringUtil.isEmpty(name)) {
            name = JsonUtils.getMapStr(client, "client_name");
        }
        holder.setText(R.id.tv_widget_core_doctor_client, name);
        IconUtils.setClassIcon(holder.get(R.id.iv_widget_core_doctor_client_icon), JsonUtils.getMapStr(client, "cls"), 0);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        final Map<String, Object> doctor = mDoctors.get(groupPosition).get(childPosition);
        String group = mDoctorGroups.get(groupPosition).get(childPosition);
        holder.setText(R.id.tv_widget_core_doctor_name, JsonUtils.getMapStr(doctor, "name"));
        String department = JsonUtils.getMapStr(doctor, "standard_department_name");
        // Uses the group name when there is no department. trim drops the stray space when
        // position is empty, so department "" with group "X" shows "X".
        String desc = (StringUtil.isEmpty(department) ? group : department) + " " + JsonUtils.getMapStr(doctor, "position");
        holder.setText(R.id.tv_widget_core_doctor_desc, desc.trim());
        holder.get(R.id.tv_widget_core_doctor_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctor.put("is_select", "0");
                if (mOnItemClickListener != null) {
                    // childPosition is the index within this client's rows, not across the whole
                    // list, so the position alone does not tell the listener which client was
                    // meant.
                    mOnItemClickListener.onItemClick(v, childPosition, new Bundle());
                }
                // The lists are rebuilt from the updated flags after the listener runs. The row,
                // and a client left without doctors, drop out, and notifyDataChanged rebinds the
                // remaining positions.
                refresh();
            }
        });
    }
}
