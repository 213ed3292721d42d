/*
 * Shows one product row per record with its name, rate as a percentage and configuration money in
 * yuan or ten-thousand-yuan units. Each bound row hides the title block of the shared layout and
 * shows the item block. Changing the unit through setMoneyUnit redraws the rows at once.
 */
package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class AchievementProductListAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    private String moneyUnit = "元";

    public AchievementProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public <T> T bindData(T data) {
        this.data = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.achievement_goods2;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int dataPosition) {
        // The layout holds both a title block and an item block; this adapter only ever shows the
        // item block.
        viewHolder.setVisible(R.id.ll_item_achievement_title, View.GONE);
        viewHolder.setVisible(R.id.ll_item_achievement, View.VISIBLE);

        TextView tv_name = (TextView) viewHolder.get(R.id.tv_item_goods_name);
        TextView tv_percentage = (TextView) viewHolder.get(R.id.tv_item_percentage);
        TextView tv_purchase_money = (TextView) viewHolder.get(R.id.tv_item_purchase_money);

        tv_name.setText(JsonUtils.getMapStr(data.get(dataPosition), "name"));
        // The rate is shown as given, with only a percent sign appended.
        tv_percentage.setText(JsonUtils.getMapStr(data.get(dataPosition), "rate") + "%");

        String configuration_money = JsonUtils.getMapStr(data.get(dataPosition), "configuration_money");
        // With 万元 the amount is divided by 10000, e.g. "250000" becomes 25.0 before #,##0.00
        // formatting; any other unit keeps the raw value.
        if ("万元".equals(moneyUnit)) {
            double doubleAmount = StringUtil.parseDouble(configuration_money) / 10000;
            configuration_money = doubleAmount + "";
        }

        tv_purchase_money.setText("￥" + StringUtil.formatThousands(configuration_money, "#,##0.00"));

    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
        // Redraws so rows already on screen pick up the new unit.
        notifyDataChanged();
    }

}
