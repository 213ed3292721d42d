/*
 * Multi-select list of goods maps, where each row shows a title and spec, a checkbox mirroring the
 * map's "select" value, and a lock icon instead of the checkbox when "is_lock" is "1". Tapping an
 * unlocked row flips "select" directly in that row's map. Because bindData keeps the caller's list
 * reference, the change is visible to the caller. The tap then sends the goods id and display name
 * in a Bundle to the listener from setOnItemClickListener2 and redraws the row. setGoodsCode and
 * setIs_need_goods_alias change how the title is built, so set them before rows are bound.
 */
package com.sellevik.p2psbase.filter.goods;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择商品
 */

public class SelectGoodsAdapter extends BaseAdapter {
    OnItemClickListener2 mOnItemClickListener;
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
    private boolean isGoodsCode=false;
    private boolean is_need_goods_alias=false;

    public SelectGoodsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // Keeps the caller's list itself, so later "select" writes land in the caller's maps.
        goodsList = ((ArrayList<Map<String, Object>>)data);
        notifyDataChanged();
        return data;
    }

    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Deprecated
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }


    @Override
    public int getChildrenCount(int groupPosition) {
        if (goodsList == null)
            return 0;
        return goodsList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_goods_text_multiple_selector;
    }


    public void setGoodsCode(boolean goodsCode) {
        isGoodsCode=goodsCode;
    }

    public void setIs_need_goods_alias(boolean is_need_goods_alias) {
        this.is_need_goods_alias = is_need_goods_alias;
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final Map<String, Object> map = goodsList.get(childPosition);

        final AppCompatCheckBox cb_item_crm_text_multiple = holder.get(R.id.cb_item_crm_text_multiple);
        View v_crm_item_clickview = holder.get(R.id.v_crm_item_clickview);
        String title;
        String spec;
        // Supports two key schemes: goods_name/goods_spec and name/spec. Whichever holds
        // goods_name decides which pair is read.
        if (map.containsKey("goods_name")) {
            title = "" + map.get("goods_name");
            spec = map.get("goods_spec") + "";
        } else {
            title = "" + map.get("name");
            spec = map.get("spec") + "";
        }

        // Prefixes a non-empty alias in brackets, e.g. alias "A" and title "Tea" give "【A】Tea".
        if (is_need_goods_alias){
            String goods_alias = JsonUtils.getMapStr(map, "goods_alias");
            if (StringUtil.isNotEmpty(goods_alias)){
                title="【"+goods_alias+"】"+title;
            }
        }

        // Goods-code mode replaces the title entirely with goods_dot and clears the spec, so any
        // alias prefix is dropped.
        if(isGoodsCode){
            title=JsonUtils.getMapStr(map,"goods_dot");
            spec="";
        }

        // Title and spec are joined with no separator on screen, while the Bundle joins them with
        // two spaces.
        holder.setText(R.id.tv_item_crm_text_multiple_title, title + spec);

        ImageView img_lock = holder.get(R.id.img_lock);

        // Compared as strings, so any stored value whose text equals SELECT counts as selected.
        boolean isSelect = BaseConstants.SELECT.equals("" + map.get("select"));
        cb_item_crm_text_multiple.setChecked(isSelect);
        // Lock state is read once at bind time and captured by the click listener below.
        final String lock = "" + map.get("is_lock");
        // locked items hide the checkbox and show the lock icon instead

        if ("1".equals(lock)) {
            cb_item_crm_text_multiple.setVisibility(View.GONE);
            img_lock.setVisibility(View.VISIBLE);
        }else {
            cb_item_crm_text_multiple.setVisibility(View.VISIBLE);
            img_lock.setVisibility(View.GONE);
        }


        // Final copies so the anonymous listener can capture the title and spec computed above.
        final String finalTitle = title;
        final String finalSpec = spec;

        v_crm_item_clickview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(lock)) {
                    ToastUtils.normal("不能选择此产品");
                    return;
                }

                // The new value is decided from the checkbox's shown state, which was set from
                // "select" at bind time. A checked box writes UNSELECT, and an unchecked one
                // writes SELECT.
                if (cb_item_crm_text_multiple.isChecked()) {
                    map.put("select", BaseConstants.UNSELECT);
                } else {
                    map.put("select", BaseConstants.SELECT);
                }

                // The map is already updated even when no listener is set.
                if (mOnItemClickListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", "" + map.get("goods_id"));
                    bundle.putString("goods_name", finalTitle + "  " + finalSpec);

                    mOnItemClickListener.onItemClick(cb_item_crm_text_multiple, childPosition, bundle);
                }
                // Rebinding just this row makes the checkbox re-read the new "select" value.
                notifyChildChanged(groupPosition, childPosition);
            }
        });
    }
}
