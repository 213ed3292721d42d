/*
 * Shows one terminal purchase row per record: client, province, goods name and spec, responsible
 * person, purchase volume with its unit, and purchase money. Each value is read by key from the
 * row's map and written straight to its text view. An empty volume or money shows a dash instead.
 */
package com.sellevik.p2pscrm.activity.achievement.list.adapter;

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

public class AchievementTerminalListAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    public AchievementTerminalListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public <T> T bindData(T data) {
        // The argument must be an ArrayList of maps; null gives zero rows.
        this.dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.achievement_terminal;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int dataPosition) {

        // Hides the shared layout's title block so only the data block shows.
        viewHolder.setVisible(R.id.ll_item_achievement_title, View.GONE);
        viewHolder.setVisible(R.id.ll_item_achievement, View.VISIBLE);

        Map<String, Object> map = dataList.get(dataPosition);
        viewHolder.setText(R.id.tv_item_terminal_name, JsonUtils.getMapStr(map, "client_name"));
        viewHolder.setText(R.id.tv_item_province, JsonUtils.getMapStr(map, "province_name"));
        viewHolder.setText(R.id.tv_item_goods_name, JsonUtils.getMapStr(map, "goods_name"));
        viewHolder.setText(R.id.tv_item_goods_spec, JsonUtils.getMapStr(map, "goods_spec"));
        viewHolder.setText(R.id.tv_item_charge, JsonUtils.getMapStr(map, "realname"));

        String purchase = JsonUtils.getMapStr(map, "purchase");
        String unit = JsonUtils.getMapStr(map, "unit");
        String configuration_money = JsonUtils.getMapStr(map, "configuration_money");
        // Volume reads as value(unit), e.g. purchase 20 and unit box give 20(box); an empty
        // purchase gives - and the unit is not shown.
        viewHolder.setText(R.id.tv_item_purchase_volume, StringUtil.isEmpty(purchase) ? "-" : purchase + "(" + unit + ")");
        // Money is not scaled here; it is formatted as given with the #,##0.00 pattern, or - when
        // empty.
        viewHolder.setText(R.id.tv_item_purchase_money, StringUtil.isEmpty(configuration_money) ? "-" : "￥" + StringUtil.formatThousands(configuration_money, "#,##0.00"));

    }
}
