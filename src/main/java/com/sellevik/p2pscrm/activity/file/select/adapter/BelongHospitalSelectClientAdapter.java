/*
 * Binds a list of client maps to the rows of a grouped list. bindData swaps in the list and
 * refreshes it, and getChildrenCount reports the list's size. onBindChildViewHolder fills each row
 * with an approval-status icon, a class icon, a name and an address, and attaches a
 * BelongHospitalSelectClientClickListener. That listener reads recently_selectedclientPages,
 * mOnItemClickListener2 and mContext straight from this adapter, so these fields must stay visible
 * within the package.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 所属医院选择客户
 */
public class BelongHospitalSelectClientAdapter extends BaseAdapter2 {

    /**
     * Ids of recently chosen clients. The click listener replaces this list with the one read from
     * SharePreUtil on each tap, so the empty list set in the constructor is overwritten at the
     * first handled click.
     */
    ArrayList<String> recently_selectedclientPages;
    /**
     * Stays null until setOnItemClickListener is called, and while it is null a row tap does
     * nothing at all, not even recording the recent selection.
     */
    OnItemClickListener2 mOnItemClickListener2;

    private ArrayList<Map<String, Object>> clientPages = new ArrayList<>();


    public BelongHospitalSelectClientAdapter(Context mContext) {
        super(mContext);
        recently_selectedclientPages = new ArrayList<>();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // This is an unchecked cast, so an argument that is not a list throws ClassCastException
        // here. A null argument is accepted and makes getChildrenCount return 0. The method always
        // returns null.
        this.clientPages = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports the same rows.
        return clientPages == null ? 0 : clientPages.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_belong_history_select_client;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map itemMap = clientPages.get(childPosition);

        ImageView iv_cls = holder.get(R.id.iv_cls);
        TextView ictv_crm_hospital_name = holder.get(R.id.ictv_crm_hospital_name);
        TextView tv_hospital_add = holder.get(R.id.tv_crm_hospital_address);
        ImageView icon_status = holder.get(R.id.icon_status);
        // Concatenating with "" turns a missing key into the text "null" before parsing. For
        // example, approval_status 3 selects the return label, and 2 selects the approval label.
        int approval_status = StringUtil.parseInt(itemMap.get("approval_status") + "");
        // The icon is made visible first and hidden only in the default branch, so a reused row
        // always ends in the right state for its item.
        icon_status.setVisibility(View.VISIBLE);
        switch (approval_status) {
            case 2:
                Glide.with(mContext).load(R.drawable.icon_label_approval).into(icon_status);
                break;
            case 3:
                Glide.with(mContext).load(R.drawable.icon_label_approval_return).into(icon_status);
                break;
            case 1:
            default://除了以上情况，不显示图标
                icon_status.setVisibility(View.GONE);
                break;
        }
        IconUtils.setClassIcon(iv_cls, itemMap.get("cls")+"",0);
        // A missing field is printed as the literal text null. For example, location "A" with no
        // address gives "地址:A null".
        String address = "地址:" + itemMap.get("location") + " " + itemMap.get("address");
        tv_hospital_add.setText(address);
        ictv_crm_hospital_name.setText(itemMap.get("name") + "");
        // A new listener is built on each bind and captures this row's map and position.
        holder.get(R.id.ll_crm_item_select_client)
                .setOnClickListener(new BelongHospitalSelectClientClickListener(this, itemMap, childPosition));
    }

}
