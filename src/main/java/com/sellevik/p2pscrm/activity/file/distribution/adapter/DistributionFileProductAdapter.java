/*
 * Shows a flat list of goods maps as checkable rows, and a tap flips each row's selection.
 * bindData swaps in the list, and its size sets the row count. Each bind reads goods_name,
 * goods_spec and the select flag from the row's map and wires a tap on the overlay view. A tap
 * writes the opposite flag back into that same map, redraws the row, and then passes the changed
 * map to the listener set with setOnItemClickListener2, so the caller and the adapter share
 * selection state through the map objects.
 */
package com.sellevik.p2pscrm.activity.file.distribution.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;

import java.util.ArrayList;
import java.util.Map;

public class DistributionFileProductAdapter extends BaseAdapter {
    //商品列表数据
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
    OnItemClickListener2 mOnItemClickListener;

    public DistributionFileProductAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Keeps the caller's list itself, so flags written on tap land in the caller's maps; a
        // null list yields zero rows.
        this.goodsList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return data;
    }

    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    // Replaced by setOnItemClickListener2; intentionally does nothing
    @Override
    @Deprecated
    public void setOnItemClickListener(OnItemClickListener onItemClickListener2) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_goods_text_multiple_selector;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int layoutPosition, int flatPosition) {
        final int position = flatPosition;
        final Map goodsBean = goodsList.get(position);
        AppCompatCheckBox cb_item_crm_text_multiple = holder.get(R.id.cb_item_crm_text_multiple);
        View v_crm_item_clickview = holder.get(R.id.v_crm_item_clickview);
        cb_item_crm_text_multiple.setVisibility(View.VISIBLE);
        // Appending "" turns a missing key into the text "null" rather than throwing.
        holder.setText(R.id.tv_item_crm_text_multiple_title, goodsBean.get("goods_name") + "");
        holder.setText(R.id.tv_item_crm_multiple_subtitle, goodsBean.get("goods_spec") + "");
        // The flag is captured as text at bind time; a missing key reads as "null", which is not
        // SELECT, so the row starts unchecked and the first tap selects it.
        final String selectState = goodsBean.get("select") + "";
        if (BaseConstants.SELECT.equals(selectState)) {
            cb_item_crm_text_multiple.setChecked(true);
        } else {
            cb_item_crm_text_multiple.setChecked(false);
        }
        v_crm_item_clickview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseConstants.SELECT.equals(selectState)) {
                    goodsBean.put("select", BaseConstants.UNSELECT);
                } else {
                    goodsBean.put("select", BaseConstants.SELECT);
                }
                // Rebinding the row refreshes the checkbox and captures the new flag, so the next
                // tap flips it back.
                notifyChildChanged(layoutPosition, position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, goodsBean);
                }
            }
        });
    }
}
