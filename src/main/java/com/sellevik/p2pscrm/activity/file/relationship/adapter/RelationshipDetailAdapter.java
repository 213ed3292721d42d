/*
 * Shows a detail map as one row per entry, with the key plus a colon as the title and the value as
 * the text. bindData copies the map's keys into an index list, which supplies both the row count
 * and the key for each position. The row whose key is 负责人 wires the telephone image to the number
 * stored by showTel.
 */
package com.sellevik.p2pscrm.activity.file.relationship.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RelationshipDetailAdapter extends BaseAdapter2 {


    Map<String, Object> itemMap = new LinkedHashMap<>();
    private ArrayList<String> mKeyMap;

    public RelationshipDetailAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }

    @Override
    public <T> T bindData(T responseObject) {
        itemMap = (Map<String, Object>)responseObject;
        Set<String> keySet = itemMap.keySet();
        // The keys keep the map's iteration order, so a LinkedHashMap from the caller keeps its
        // insertion order on screen.
        mKeyMap = new ArrayList<>(keySet);
        notifyDataChanged();

        return null;
    }

    private String phone;
    /**
     * Only stores the number and does not refresh, so call it before bindData or the 负责人 row binds
     * with the old or null number.
     */
    public void showTel(String phone){
        this.phone = phone;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return mKeyMap == null ? 0 : mKeyMap.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_create_file_detail_type_130;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictv_item_create_file_type_0_title = holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_item_create_file_type_0_val = holder.get(R.id.ictv_crm_item_create_file_type0_val);
        ImageView imgTel = (ImageView) holder.get(R.id.img_tel);

        ictv_item_create_file_type_0_title.setText(mKeyMap.get(childPosition) + ":");
        // A null value becomes the text "null" before checkVal sees it.
        ictv_item_create_file_type_0_val.setText(StringUtil.checkVal(itemMap.get(mKeyMap.get(childPosition))+""));
        if ("负责人".equals(mKeyMap.get(childPosition))) {
            // Uses the phone value current at bind time, which is null if showTel was never
            // called.
            SystemUtil.callPhone(imgTel, phone);
        }
    }
}
