/*
 * List adapter for choosing a client address. bindData replaces the row maps and redraws the list.
 * Each bound row gets a new click listener for its position, and the "select" value in each map
 * decides whether the row is drawn highlighted. The click listener edits the same clientPageList
 * and mode fields, so the selection state lives in the row maps themselves.
 */
package com.sellevik.p2pscrm.fragment.file.map.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.ArrayList;
import java.util.Map;

public class SelectFileAddressAdapter extends BaseAdapter {

    OnItemClickListener mOnItemClickListener;
    ArrayList<Map<String, Object>> clientPageList = new ArrayList<>();//客户列表名称
    /**
     * Mode "1" makes clicks single-select; mode "2" shows the next-arrow instead of the address
     * icon.
     */
    String mode = "1";//模式 1-单选

    public SelectFileAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The list is taken as given, not copied, so later changes by the caller or by the click
        // listener show up on the next redraw.
        this.clientPageList = (ArrayList<Map<String, Object>>) data;
        this.notifyDataChanged();
        return null;
    }
    public  void setClientMode(String mode){
        this.mode = mode;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so any group that is asked reports the whole list; a null list
        // reports zero.
        return clientPageList == null ? 0 : clientPageList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_select_file_address;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout ll_item_select_file = holder.get(R.id.ll_item_select_file);
        IconTextView ictv_crm_next = holder.get(R.id.ictv_crm_next);
        ImageView iv_crm_address = holder.get(R.id.iv_crm_address);
        if("2".equals(mode)){
            ictv_crm_next.setVisibility(View.VISIBLE);
            iv_crm_address.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_select_file_name, clientPageList.get(childPosition).get("name") + "");
        ll_item_select_file.setOnClickListener(new SelectFileAddressAdapter$1(this, childPosition));

        // A missing "select" value becomes the text "null" and the row is drawn unselected.
        if("1".equals(clientPageList.get(childPosition).get("select")+"")){
            holder.setTextColor(R.id.tv_select_file_name, mContext.getResources().getColor(R.color.base_text_blue_color));
            ll_item_select_file.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));
            holder.setVisible(R.id.iv_crm_address_select, View.VISIBLE);
        }else{
            ll_item_select_file.setBackgroundResource(R.drawable.widget_ripple_bg);
            holder.setVisible(R.id.iv_crm_address_select, View.INVISIBLE);
            holder.setTextColor(R.id.tv_select_file_name, mContext.getResources().getColor(R.color.base_text_dark_grey_color));
        }
    }

}
