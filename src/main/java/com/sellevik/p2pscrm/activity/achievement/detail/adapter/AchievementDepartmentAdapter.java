/*
 * Grouped list adapter that draws each achievement goods row from a list of maps, using the same
 * child layout for every row. bindData keeps the caller's list and redraws, and getChildrenCount
 * reports its size for any group index. setMoneyUnit only stores the unit, so it takes effect on
 * the next redraw.
 */
package com.sellevik.p2pscrm.activity.achievement.detail.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class AchievementDepartmentAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private String moneyUnit = "元";

    public AchievementDepartmentAdapter(Context mcontext) {
        super(mcontext);
    }

    /**
     * Keeps the given list object rather than a copy, then redraws; the return value is always
     * null.
     */
    @Override
    public <T> T bindData(T data) {
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {

    }

    @Override
    public int getChildrenCount(int groupIndex) {
        // The group index is ignored, so every group reports the full row count.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.achievement_goods;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupIndex, int childIndex) {
        // The shared layout also has a title row, which is hidden here so that each child shows
        // only the item part.
        holder.setVisible(R.id.ll_item_achievement_title, View.GONE);
        holder.setVisible(R.id.ll_item_achievement, View.VISIBLE);
        String goods_name = JsonUtils.getMapStr(dataList.get(childIndex), "goods_name");
        String goods_spec = JsonUtils.getMapStr(dataList.get(childIndex), "goods_spec");
        String purchase = JsonUtils.getMapStr(dataList.get(childIndex), "purchase");
        String configuration_money = JsonUtils.getMapStr(dataList.get(childIndex), "configuration_money");
        String unit = JsonUtils.getMapStr(dataList.get(childIndex), "unit");

        holder.setText(R.id.tv_item_goods_name, goods_name).setText(R.id.tv_item_goods_spec, StringUtil.isEmpty(goods_spec) ? "-" : goods_spec)
                .setText(R.id.tv_item_purchase_volume, StringUtil.isEmpty(purchase) ? "-" : purchase + "(" + unit + ")");
        // Same conversion as the activity header: under "万元", "50000" becomes 5.0, which shows as
        // "￥5.00".
        if ("万元".equals(moneyUnit)) {
            configuration_money = StringUtil.parseDouble(configuration_money) / 10000 + "";
        }
        holder.setText(R.id.tv_item_purchase_money, StringUtil.isEmpty(configuration_money) ? "-" : "￥" + StringUtil.formatThousands(configuration_money,"#,##0.00"));

    }

    /**
     * Does not redraw by itself; the activity calls it just before bindData.
     */
    public void setMoneyUnit(String money_unit_title) {
        this.moneyUnit = money_unit_title;
    }
}
