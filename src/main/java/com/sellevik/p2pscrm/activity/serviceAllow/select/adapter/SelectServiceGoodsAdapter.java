/*
 * Shows a flat list of goods maps as checkable rows and keeps the selection in selectGoods, keyed
 * by goods_id. bindData stores the list, plus the selection map in the two-argument form, and
 * refreshes. onBindChildViewHolder reads name and spec under either key pair and sets the checkbox
 * from whether selectGoods holds the id. On locked rows it swaps the checkbox for a lock image. It
 * also attaches a GoodsClickListener that edits selectGoods and redraws the row.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class SelectServiceGoodsAdapter extends BaseAdapter2 {


    public SelectServiceGoodsAdapter(Context context) {
        super(context);
    }


    /**
     * Read by GoodsClickListener at click time. If it is null, clicks still toggle the selection
     * but no listener is told.
     */
    OnItemClickListener2 mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener = listener;
    }

    private ArrayList<Map<String, Object>> goodsListAll = new ArrayList<>();
    /**
     * Shared with GoodsClickListener, which adds and removes entries. The two-argument bindData
     * replaces it with the caller's map, so the caller sees those edits directly.
     */
    Map<String, Object> selectGoods = new LinkedTreeMap<>();


    @Override
    public <T> T bindData(T list) {
        // Keeps the current selection and replaces only the list.
        this.goodsListAll = (ArrayList<Map<String, Object>>) list;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T list, Map<String, Object> selectGoods) {
        this.goodsListAll = (ArrayList<Map<String, Object>>) list;
        this.selectGoods = selectGoods;
        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports the whole list.
        return goodsListAll == null ? 0 : goodsListAll.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_goods_text_multiple_selector;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        Map goods = goodsListAll.get(childPosition);
        final AppCompatCheckBox checkBox = holder.get(R.id.cb_item_crm_text_multiple);
        View v_crm_item_clickview = holder.get(R.id.v_crm_item_clickview);

        String goods_name;
        String goods_spec;
        if (goods.containsKey("goods_name")) {
            //字段名有两种：goods_name、goods_spec 或 name、spec
            goods_name = "" + goods.get("goods_name");
            goods_spec = "" + goods.get("goods_spec");
        } else {
            goods_name = "" + goods.get("name");
            goods_spec = "" + goods.get("spec");

        }
        String goods_id = JsonUtils.getMapStr(goods, "goods_id");

        holder.setText(R.id.tv_item_crm_text_multiple_title, goods_name);
        holder.setText(R.id.tv_item_crm_multiple_subtitle, goods_spec);
        ImageView img_lock = (ImageView) holder.get(R.id.img_lock);

        // Set on every bind because row views are reused. Without this, a recycled row would keep
        // the previous row's tick.
        checkBox.setChecked(selectGoods.containsKey(goods_id));
        String is_lock = "" + goods.get("is_lock");


        if ("1".equals(is_lock)) {
            //仅显示
            checkBox.setVisibility(View.GONE);
            img_lock.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            img_lock.setVisibility(View.GONE);
        }
        v_crm_item_clickview.setOnClickListener(new GoodsClickListener(SelectServiceGoodsAdapter.this, is_lock, checkBox, goods_id, goods_name, goods_spec, goods, childPosition, groupPosition));
    }
}
