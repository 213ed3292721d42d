/*
 * Lists goods varieties, each shown as name plus spec, as rows of a single group. Each row has a
 * checkbox or a radio button, depending on selectMode, and the chosen rows are kept in
 * selectGoods, keyed by goods_id. bindData supplies the rows and may also adopt a caller's
 * selection and mode. Ids in channel_select_goods_num that are not selected are greyed out and
 * disabled. Each row's SelectGoodsVarietiesAdapter$1 listener reads and changes selectGoods, reads
 * channel_select_goods_num and selectMode, and calls mOnItemClickListener2.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.Map;

public class SelectGoodsVarietiesAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> goodsNameList = new ArrayList<>();
    OnItemClickListener2 mOnItemClickListener2;
    // 1 = single choice, anything else = multiple choice
    int selectMode = 2;
    /**
     * Selected goods keyed by goods_id. The values are full row maps once resolved; bindData may
     * receive entries whose values are still empty.
     */
    Map<String, Object> selectGoods = new LinkedTreeMap<>();
    /**
     * goods_id keys that are blocked from selection. Only the keys are read here, never the
     * values.
     */
    Map<String, Object> channel_select_goods_num = new LinkedTreeMap<>();

    public SelectGoodsVarietiesAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }

    /**
     * Replaces only the row list and keeps the current selection and mode. Returns null, not the
     * data.
     */
    @Override
    public <T> T bindData(T data) {
        goodsNameList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * Adopts the caller's map itself, so later clicks change the caller's map. If any entry's
     * value is an empty map, ids found in the new rows get the full row map, and entries still
     * empty afterwards are dropped. For example, {A:{}, B:{}} with rows for A only becomes
     * {A:rowA}.
     */
    public <T> T bindData(T data, Map<String, Object> selectGoods, int selectMode) {
        goodsNameList = (ArrayList<Map<String, Object>>) data;
        this.selectGoods = selectGoods;
        this.selectMode = selectMode;

        boolean isClear = false;
        for (String key : selectGoods.keySet()) {
            if (JsonUtils.getMap(selectGoods, key).size() == 0) {
                isClear = true;
            }
        }

        if (isClear) {
            for (int i = 0; i < goodsNameList.size(); i++) {//将规格信息加入选中列表
                Map map = goodsNameList.get(i);
                String goods_id = JsonUtils.getMapStr(map, "goods_id");
                if (selectGoods.containsKey(goods_id)) {
                    this.selectGoods.put(goods_id, map);
                }
            }
            // Keys are gathered first and deleted in a second pass, because removing entries while
            // iterating keySet could throw ConcurrentModificationException.
            ArrayList<String> clearKey = new ArrayList<>();
            for (String key : selectGoods.keySet()) {
                if (JsonUtils.getMap(selectGoods, key).size() == 0) {
                    clearKey.add(key);
                }
            }
            for (int j = 0; j < clearKey.size(); j++) {
                JsonUtils.delMapElement(selectGoods, clearKey.get(j));
            }
        }

        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goodsNameList == null ? 0 : goodsNameList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_select_goods_varieties;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map goods = goodsNameList.get(childPosition);
        String goods_id = JsonUtils.getMapStr(goods, "goods_id");
        LinearLayout ll_item_select_varieties = (LinearLayout) holder.get(R.id.ll_item_select_varieties);
        TextView tv_item_goods_name = (TextView) holder.get(R.id.tv_item_goods_name);
        AppCompatCheckBox cb_item_select = (AppCompatCheckBox) holder.get(R.id.cb_item_select);
        RadioButton rb_item_select = (RadioButton) holder.get(R.id.rb_item_select);

        tv_item_goods_name.setText(JsonUtils.getMapStr(goods, "name") + " " + JsonUtils.getMapStr(goods, "spec"));
        // Both controls mirror the same selection state; the mode check below decides which one is
        // visible.
        cb_item_select.setChecked(selectGoods.containsKey(goods_id));
        rb_item_select.setChecked(selectGoods.containsKey(goods_id));
        if (selectMode == 1) {
            cb_item_select.setVisibility(View.GONE);
            rb_item_select.setVisibility(View.VISIBLE);
        } else {
            cb_item_select.setVisibility(View.VISIBLE);
            rb_item_select.setVisibility(View.GONE);
        }
        // Views are recycled, so state left over from another row is reset to the layout's
        // text color and enabled controls before the disabled styling is applied.
        tv_item_goods_name.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        cb_item_select.setEnabled(true);
        rb_item_select.setEnabled(true);
        // A blocked id that is already selected is deleted from channel_select_goods_num, so it
        // stays enabled on later binds too. Otherwise the row is greyed out. Its container still
        // gets the listener, but the listener ignores the tap by checking the same map.
        if (channel_select_goods_num.containsKey(goods_id)) {
            if (selectGoods.containsKey(goods_id)) {
                JsonUtils.delMapElement(channel_select_goods_num, goods_id);
            } else {
                tv_item_goods_name.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
                cb_item_select.setEnabled(false);
                rb_item_select.setEnabled(false);
            }
        }
        // A new listener is made on every bind and shared by the checkbox, the radio button and
        // the row container, so tapping any of them does the same thing.
        SelectGoodsVarietiesAdapter$1 listener = new SelectGoodsVarietiesAdapter$1(this, goods_id, goods, childPosition);
        cb_item_select.setOnClickListener(listener);
        rb_item_select.setOnClickListener(listener);
        ll_item_select_varieties.setOnClickListener(listener);
    }

    /**
     * The map is kept by reference, and onBindChildViewHolder deletes entries from it, so the
     * caller's map changes as well.
     */
    public void setChannel_select_goods_num(Map<String, Object> channel_select_goods_num) {
        this.channel_select_goods_num = channel_select_goods_num;
    }
}
