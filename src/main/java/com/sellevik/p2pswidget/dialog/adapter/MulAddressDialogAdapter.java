/*
 * Shows a single-choice list of address maps, where each map's "select" flag decides its icon. A
 * click listener rewrites the flags so only the tapped row reads "select", then refreshes. The
 * rebinding of that row is what calls mOnItemClickListener2 with the chosen map.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 多地址签到对话框 adapter
 */
public class MulAddressDialogAdapter extends BaseAdapter2 {

    /**
     * May stay null, in which case selection still works but nobody is told.
     */
    private OnItemClickListener2 mOnItemClickListener2;
    /**
     * Package-visible so MulAddressItemClickListener can rewrite the select flags in these same
     * maps.
     */
    ArrayList<Map<String, Object>> client_address_list = new ArrayList<>();

    public MulAddressDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        mOnItemClickListener2 = onItemClickListener2;
    }

    @Override
    public <T> T bindData(T data) {
        client_address_list = (ArrayList<Map<String, Object>>) data;
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return client_address_list == null ? 0 : client_address_list.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_dialog_mul_address;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        ImageView iv_visit_address = (ImageView) holder.get(R.id.iv_visit_address);
        holder.setText(R.id.tv_visit_address, "" + client_address_list.get(childPosition).get("address"));
        // Only the text "select" (after StringUtil.checkVal) counts as chosen; "unselect" or any
        // other value shows the default icon.
        if ("select".equals(StringUtil.checkVal("" + client_address_list.get(childPosition).get("select")))) {
            iv_visit_address.setBackgroundResource(R.drawable.icon_attendance_record_blue);
            if (null != mOnItemClickListener2) {
                // The callback fires from binding, not from the click. Every bind of a selected
                // row reports it again with the icon view and the row map.
                mOnItemClickListener2.onItemClick(iv_visit_address, childPosition, client_address_list.get(childPosition));
            }
        } else {
            iv_visit_address.setBackgroundResource(R.drawable.icon_single_election_default);
        }
        // The listener keeps only the position and acts on client_address_list as it stands at
        // click time.
        holder.get(R.id.ll_click).setOnClickListener(new MulAddressItemClickListener(this, childPosition));
    }
}
