/*
 * Lists a customer's house addresses and routes three kinds of tap through separate listeners.
 * bindData swaps dataList and refreshes. onBindChildViewHolder fills the name, contact, phone and
 * joined address, and shows edit and delete buttons only for rows with is_app "1". It attaches a
 * delete, an edit and a row listener, each holding the row's position and map. On tap these call
 * onDelHouseAddressListener, onEditHouseAddressListener or mListener2, and each call is skipped if
 * that listener is null.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 客户地址
 */
public class SelectHouseAdapter extends BaseAdapter2 {
    public SelectHouseAdapter(Context context) {
        super(context);
    }

    /**
     * Receives taps on a whole row through HouseItemClickListener.
     */
    OnItemClickListener2 mListener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mListener2 = onItemClickListener;
    }

    /**
     * The runtime cast in bindData accepts only an ArrayList or null; a null list gives zero rows.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList();


    @Override
    public <T> T bindData(T o) {
        // No selection is stored here, so rebinding only changes which rows appear.
        this.dataList = (ArrayList<Map<String, Object>>) o;
        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports the full list size.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_select_house;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // This map is shared with all three listeners created below, so each callback receives
        // this exact object.
        final Map data = dataList.get(childPosition);

        LinearLayout ll_item_select_house = holder.get(R.id.ll_item_select_house);
        TextView tv_name = holder.get(R.id.tv_house_name);
        TextView tv_user_name = holder.get(R.id.tv_house_user_name);
        TextView tv_tel = holder.get(R.id.tv_house_tel);
        TextView tv_address = holder.get(R.id.tv_house_address);
        P2PSTextView ptv_edit = holder.get(R.id.ptv_house_edit);
        P2PSTextView ptv_del = holder.get(R.id.ptv_house_del);

        tv_name.setText(JsonUtils.getMapStr(data, "name"));
        tv_user_name.setText(JsonUtils.getMapStr(data, "contact_man"));
        tv_tel.setText(JsonUtils.getMapStr(data, "contact_mobile"));
        // The four parts are joined without separators. Example: "Zhejiang", "Hangzhou", "Xihu"
        // and "No. 1 Road" become "ZhejiangHangzhouXihuNo. 1 Road".
        tv_address.setText(JsonUtils.getMapStr(data, "province_text")
                + JsonUtils.getMapStr(data, "city_text")
                + JsonUtils.getMapStr(data, "area_text")
                + JsonUtils.getMapStr(data, "address"));

        // Putting the literal first means a missing or null is_app value goes to the else branch
        // instead of throwing. Only the exact string "1" shows the buttons.
        if ("1".equals(JsonUtils.getMapStr(data, "is_app"))) {
            ptv_edit.setVisibility(View.VISIBLE);
            ptv_del.setVisibility(View.VISIBLE);
        } else {
            ptv_edit.setVisibility(View.GONE);
            ptv_del.setVisibility(View.GONE);
        }

        // Listeners are attached even when the buttons are GONE. Views that are GONE cannot be
        // tapped, so these fire only for is_app rows.
        ptv_del.setOnClickListener(new HouseDeleteClickListener(this, childPosition, data));

        ptv_edit.setOnClickListener(new HouseEditClickListener(this, childPosition, data));

        ll_item_select_house.setOnClickListener(new HouseItemClickListener(this, childPosition, data));

    }

    /**
     * Called by HouseEditClickListener. It may be set before or after binding.
     */
    OnItemClickListener2 onEditHouseAddressListener;


    public void setOnEditHouseAddressListener(OnItemClickListener2 onEditHouseAddressListener) {
        this.onEditHouseAddressListener = onEditHouseAddressListener;
    }

    /**
     * Called by HouseDeleteClickListener. It may be set before or after binding.
     */
    OnItemClickListener2 onDelHouseAddressListener;


    public void setOnDelHouseAddressListener(OnItemClickListener2 onDelHouseAddressListener) {
        this.onDelHouseAddressListener = onDelHouseAddressListener;
    }

}
