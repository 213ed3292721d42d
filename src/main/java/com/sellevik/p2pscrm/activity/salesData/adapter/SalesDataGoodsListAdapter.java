/*
 * Shows one goods card per map in a single group: name, target, completion and completion rate.
 * bindData swaps the rows, and setMoneyType sets the unit and the index type; both calls redraw
 * the list. Target and completion go through SalesDataActivity.getMoneyNum with those two values,
 * and a tap on a card reaches listener through GoodsClickListener.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesData.SalesDataActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SalesDataGoodsListAdapter extends BaseAdapter2 {

    /**
     * GoodsClickListener reads this on each tap. If it is null, taps are ignored.
     */
    OnItemClickListener2 listener;
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private String moneyType = "1";
    /**
     * Null until setMoneyType is called. It is passed unchanged to getMoneyNum.
     */
    private String index_type;

    public SalesDataGoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // data must be an ArrayList of maps or null. Null shows no rows, because getChildrenCount
        // then returns 0.
        this.list = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * Both values change together and trigger a single redraw.
     */
    public void setMoneyType(String moneyType, String index_type) {
        this.moneyType = moneyType;
        this.index_type = index_type;
        notifyDataChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.component_sales_number;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Because of the string concatenation below, any missing key is shown as the text "null".
        Map map = list.get(childPosition);
        MaterialCardView cv_click = (MaterialCardView) holder.get(R.id.cv_click);
        // 目标标题
        TextView tv_client_last_total_count_name = (TextView) holder.get(R.id.tv_client_last_total_count_name);
        // 目标金额
        TextView tv_client_last_total_count = (TextView) holder.get(R.id.tv_client_last_total_count);
        // 完成标题
        TextView tv_client_total_count_name = (TextView) holder.get(R.id.tv_client_total_count_name);
        // 完成数量or完成金额
        TextView tv_client_total_count = (TextView) holder.get(R.id.tv_client_total_count);
        // 完成率标题
        TextView tv_sales_change = (TextView) holder.get(R.id.tv_sales_change);
        // 完成率
        TextView tv_change_amount = (TextView) holder.get(R.id.tv_change_amount);
        TextView tv_today_name = (TextView)holder.get(R.id.tv_today_name);

        tv_today_name.setText(map.get("name") + "");
        // 目标
        tv_client_last_total_count_name.setText("目标");
        // 目标金额
        tv_client_last_total_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(map.get("index_number") + "", moneyType, index_type)));
        // 完成
        tv_client_total_count_name.setText("完成");
        // 完成金额
        tv_client_total_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(map.get("complete_number") + "", moneyType, index_type)));
        // 完成率标题
        tv_sales_change.setText("完成率");
        // 完成率
        tv_change_amount.setText(map.get("complate_rate") + "");
        // Each bind sets a new listener that holds this row's position and map, so a recycled card
        // reports its latest row.
        cv_click.setOnClickListener(new GoodsClickListener(this, childPosition, map));
    }
}
