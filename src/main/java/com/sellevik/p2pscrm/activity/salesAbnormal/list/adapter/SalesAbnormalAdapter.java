/*
 * Shows a grouped list of sales-abnormal records, each a map of string fields. bindData swaps in
 * the backing list and refreshes the view. Each child row shows a class icon, the client name with
 * its level, and a nested list of four labelled fields. The current-month sales value is coloured
 * by the record's type. Clicks on the row container or on any nested item go to the listener given
 * to setOnItemClickListener, with the child position and the row's map.
 */
package com.sellevik.p2pscrm.activity.salesAbnormal.list.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SalesAbnormalAdapter extends BaseAdapter2 {

    /**
     * Starts empty so counting and binding work before bindData is called.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();

    OnItemClickListener2 listener2;

    public SalesAbnormalAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: anything other than a list of maps fails here or later on access. The
        // caller's list is kept by reference, not copied.
        list = (ArrayList<Map<String, Object>>) data;

        notifyDataChanged();
        // Returns null for every T.
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        listener2 = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // childSize(list) ignores groupPosition, so each group reports the same count taken from
        // the whole list.
        return childSize(list);
    }

    @Override
    public int getChildLayout(int groupPosition) {

        return R.layout.item_sale_abnormal;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // childPosition indexes the flat list directly, and groupPosition plays no part.
        final Map map = list.get(childPosition);

        P2PSTextView stv_item_crm_icon = (P2PSTextView) holder.get(R.id.stv_item_crm_icon);
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_title);
        P2PSRecyclerView prcl_item_list_abnormal = holder.get(R.id.prcl_item_list_abnormal);

        IconUtils.setClassIcon(stv_item_crm_icon, JsonUtils.getMapStr(map, "cls"), 2);
        ictv_title.setTextLeft(JsonUtils.getMapStr(map, "client_name"));

        /**
         * 客户等级
         */
        String client_level = JsonUtils.getMapStr(map, "client_level");
        // A level of "A" shows as "(A)". An empty level clears the right text, so a recycled
        // holder does not keep the previous row's level.
        if (StringUtil.isNotEmpty(client_level)) {
            ictv_title.setTextRight("(" + client_level + ")");
        } else {
            ictv_title.setTextRight("");
        }

        ArrayList<FileItemListModel> dataList = new ArrayList<>();

        String goods_name = JsonUtils.getMapStr(map, "goods_name");
        String goods_spec = JsonUtils.getMapStr(map, "goods_spec");
        String account_realname = JsonUtils.getMapStr(map, "account_realname");

        String now_sum_purchase = JsonUtils.getMapStr(map, "now_sum_purchase");
        String last_sum_purchase = JsonUtils.getMapStr(map, "last_sum_purchase");

        String type = JsonUtils.getMapStr(map, "type");

        String colorRed = "#e83828";
        String color0 = "#666666";
        String colorGreen = "#00ca8d";
        String textColor = color0;

        // type "1" picks red and "2" picks green. Any other value, including empty, keeps the grey
        // default.
        if ("1".equals(type)) {
            textColor = colorRed;
        }

        if ("2".equals(type)) {
            textColor = colorGreen;
        }

        /**
         * contentTextColor->文字颜色
         */
        Map<String, Object> colorTextMap = new LinkedHashMap<String, Object>();
        // Only the current-month sales field gets this colour map. The other three get empty maps.
        colorTextMap.put("contentTextColor", textColor);


        // Name and spec are joined with one space, so an empty spec leaves a trailing space.
        dataList.add(new FileItemListModel("产品名称:", goods_name + " " + goods_spec, "", "", new HashMap<String, Object>()));
        dataList.add(new FileItemListModel("负责人:", account_realname, "", "", new HashMap<String, Object>()));
        dataList.add(new FileItemListModel("当月销量:", now_sum_purchase, "", "", colorTextMap));
        dataList.add(new FileItemListModel("上月销量:", last_sum_purchase, "", "", new HashMap<String, Object>()));


        // A new inner adapter and layout manager are made on each bind, so the nested list is
        // rebuilt every time the row is reused.
        FileItemListAdapter adapter = new FileItemListAdapter(mContext);
        prcl_item_list_abnormal.setLayoutManager(new LinearLayoutManager(mContext));


        adapter.bindData(dataList);
        prcl_item_list_abnormal.setAdapter(adapter);

        // Captures this row's position and map. Each bind replaces the previous row listener.
        holder.get(R.id.ll_item).setOnClickListener(new SalesAbnormalAdapter$1(this, childPosition, map));

        /***
         * item点击事件
         */
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle intent) {
                // The inner item's position and Bundle are ignored. The outer row's position and
                // map are reported instead, so tapping any nested field acts like tapping the row.
                if (listener2 != null)
                    listener2.onItemClick(view, childPosition, map);
            }
        });
    }

}
