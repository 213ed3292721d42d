/*
 * Adapter for the visit date confirmation list, one child row per date. Each bound item is a JSON
 * string; on bind it is parsed into a title made of date, weekday and a "+num" count, and its
 * nested "clientJson" string is parsed again into an array that feeds a
 * VisitDateConfirmItemAdapter inside the row.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.create.adapter.VisitDateConfirmItemAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;

/**
 * 日期确认的适配器
 */
public class VisitDateConfirmAdapter extends BaseAdapter {


    public VisitDateConfirmAdapter(Context context) {
        super(context);
    }

    /**
     * Each entry is one JSON object kept as text and parsed only when its row is bound.
     */
    private ArrayList<String> mDataJson = new ArrayList<>();

    /**
     * The raw cast expects an ArrayList of JSON strings.
     */
    @Override
    public <T> T bindData(T data) {
        mDataJson = (ArrayList) data;
        notifyDataChanged();
        return data;
    }

    private OnItemClickListener2 mOnItemClickListener;

    public void setOnItemClickListener2(OnItemClickListener2 listener2) {
        mOnItemClickListener = listener2;
    }

    @Override
    @Deprecated
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list yields no rows; the same count is returned for any group index.
        return mDataJson == null ? 0 : mDataJson.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_visit_date_confirm;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int childPosition) {
        String itemJson = mDataJson.get(childPosition);
        P2PSTextView ptv_title = viewHolder.get(R.id.ptv_crm_visit_date_confirm);
        LogUtils.normal("ptv_title======" + itemJson);
        //{"date":"2020-07-13","num":"5","week":"周一","clientJson":"[{\"name\":\"\",\"num\":\"\"}...}
        JsonObject jsonObject = JsonUtils.init(itemJson);
        String date = JsonUtils.getJsonElement(jsonObject,"date");
        String week = JsonUtils.getJsonElement(jsonObject,"week");
        int num = JsonUtils.getJsonElementInt(jsonObject,"num");
        ptv_title.textLeft(date+"  "+week);
        // E.g. num 5 shows "（+5）" on the right, grey, next to the black date and weekday.
        ptv_title.textRight("（+"+num+"）");
        ptv_title.setTextLeftColor(ResUtils.getColor(R.color.base_text_black_color));
        ptv_title.setTextRightColor(ResUtils.getColor(R.color.base_text_grey_color));

        // clientJson is itself a JSON string inside the object, so it is read as text and then
        // parsed into an array.
        JsonArray clientJsonArray = JsonUtils.getJsonArray(JsonUtils.getJsonElement(jsonObject,"clientJson"));
        LogUtils.normal("clientJsonArray======"+clientJsonArray.size());

        P2PSRecyclerView mRcl = viewHolder.get(R.id.prcl_crm_item_visit_date_confirm);
        // A new item adapter is created and attached on every bind of this row.
        VisitDateConfirmItemAdapter visitDateConfirmItemAdapter = new VisitDateConfirmItemAdapter(mContext);
        visitDateConfirmItemAdapter.bindData(clientJsonArray);
        mRcl.setAdapter(visitDateConfirmItemAdapter);
    }
}
