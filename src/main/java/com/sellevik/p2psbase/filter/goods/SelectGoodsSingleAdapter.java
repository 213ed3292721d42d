/*
 * Shows a list of goods maps as selectable rows, and any group position reports the whole list as
 * its children. The user can pick one item at a time. bindData replaces the list and redraws.
 * bindData2 first swaps in a selection map keyed by goods_id. Each row builds its label from
 * goods_name/goods_spec or name/spec, adds an alias or switches to the goods_dot code when those
 * flags are set, and shows the check area when the item is selected. A tap on a row that is not
 * locked replaces the selection with that item, sends its id, label and raw map to the
 * OnItemClickListener2, then redraws.
 */
package com.sellevik.p2psbase.filter.goods;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectGoodsSingleAdapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
    /**
     * Holds the current selection keyed by goods_id. While it is empty, rows fall back to their
     * own "select" flag. After bindData2 this is the caller's own map object, so taps change it in
     * place.
     */
    Map<String, Object> selectGoods = new LinkedHashMap<>();
    OnItemClickListener2 mOnItemClickListener;
    private boolean isGoodsCode = false;
    private boolean is_need_goods_alias = false; //是否展示产品别名

    public SelectGoodsSingleAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The unchecked cast needs an ArrayList of maps. A null list makes the adapter report zero
        // children.
        goodsList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return data;
    }

    /**
     * The selection is stored before bindData so that the redraw it triggers already uses it.
     */
    public <T> T bindData2(T data, Map<String, Object> selectGoods) {
        this.selectGoods = selectGoods;
        bindData(data);
        return data;
    }

    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    // 设置是否展示产品编号
    public void setGoodsCode(boolean goodsCode) {
        isGoodsCode = goodsCode;
    }

    // 设置是否展示产品别名
    public void setIs_need_goods_alias(boolean is_need_goods_alias) {
        this.is_need_goods_alias = is_need_goods_alias;
    }

    /**
     * Does nothing, so the click listener has to be set through setOnItemClickListener2.
     */
    @Override
    @Deprecated
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_goods_text_multiple_selector;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map<String, Object> map = goodsList.get(childPosition);
        View clickView = holder.get(R.id.v_crm_item_clickview);
        IconTextView ictvCrmItemSingleSelect = (IconTextView) holder.get(R.id.ictv_crm_item_single_select);
        ictvCrmItemSingleSelect.setVisibility(View.VISIBLE);

        LinearLayout ll_check = (LinearLayout) holder.get(R.id.ll_check);
        String goods_name = "";
        String goods_spec = "";
        // Maps that have goods_name also use goods_spec. Other maps use the plain name and spec
        // keys.
        if (map.containsKey("goods_name")) {
            goods_name = map.get("goods_name") + "";
            goods_spec = map.get("goods_spec") + "";
        } else {
            goods_name = map.get("name") + "";
            goods_spec = map.get("spec") + "";
        }

        // For example, alias "A" and name "Bolt" give the label "【A】Bolt". An empty alias leaves
        // the name unchanged.
        if (is_need_goods_alias) {
            String goods_alias = JsonUtils.getMapStr(map, "goods_alias");
            if (StringUtil.isNotEmpty(goods_alias)) {
                goods_name = "【" + goods_alias + "】" + goods_name;
            }
        }

        // This runs after the alias step, so code mode replaces the whole label, alias included,
        // with goods_dot and drops the spec.
        if (isGoodsCode) {
            goods_name = JsonUtils.getMapStr(map, "goods_dot");
            goods_spec = "";
        }
        holder.setText(R.id.tv_item_crm_text_multiple_title, goods_name + "  " + goods_spec);

        String goods_id = JsonUtils.getMapStr(map, "goods_id");
        String select = JsonUtils.getMapStr(map, "select");
        // 如果已经有默认选中判断值则复选框默认状态为选中
        boolean isSelect = selectGoods.size() == 0 ? BaseConstants.SELECT.equals(select) : selectGoods.containsKey(goods_id);
        ll_check.setVisibility(isSelect ? View.VISIBLE : View.GONE);

        // These final copies let the click handler report the label exactly as it was shown.
        final String finalGoods_name = goods_name;
        final String finalGoods_spec = goods_spec;
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A locked item (is_lock "1") only shows a toast and leaves the selection
                // untouched.
                if ("1".equals(map.get("is_lock") + ""))
                    ToastUtils.normal("不能选择此产品");
                else {
                    // Clearing before the put keeps at most one entry, which makes the list
                    // single-select.
                    selectGoods.clear();
                    selectGoods.put(goods_id, map);
                    if (mOnItemClickListener != null) {
                        Map<String, Object> itemMap = new LinkedHashMap<>();
                        itemMap.put("goods_id", map.get("goods_id") + "");
                        itemMap.put("goods_name", finalGoods_name + "  " + finalGoods_spec);
                        itemMap.put("goods", map);
                        mOnItemClickListener.onItemClick(clickView, childPosition, itemMap);
                    }
                    // The redraw makes every row recompute its check state from the new selection.
                    notifyDataChanged();
                }
            }


        });
    }
}
