/*
 * Shows per-goods target figures as cards, one card per map in the bound list. bindData swaps in
 * the list and refreshes, and onBindChildViewHolder then reads each map's goods_name, goods_spec,
 * year_index, year_finish and year_rate. The two figures pass through
 * SalesDataActivity.getMoneyNum together with the moneyType and index_type fields, which
 * setMoneyType changes before refreshing. Each card gets a GoodsIndexClickListener that later
 * forwards the tap to the listener field.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter.index;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesData.index.SalesDataActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class GoodsIndexAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * GoodsIndexClickListener reads this at click time rather than copying it at bind time, so a
     * listener set after the cards are bound still takes effect; while it is null, taps do
     * nothing.
     */
    OnItemClickListener2 listener;
    /**
     * When this is "1", onBindChildViewHolder shows the first text of each label pair; any other
     * value shows the second. getMoneyNum also receives it.
     */
    private String index_type="1";
    private String moneyType="1";


    public GoodsIndexAdapter(Context activity) {
        super(activity);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // The cast is unchecked, so passing anything that is not an ArrayList throws
        // ClassCastException here. Null is accepted, and getChildrenCount then reports 0 cards.
        this.list = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group shows the whole list.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.component_sales_number;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        Map<String, Object> info = list.get(childPosition);
        MaterialCardView cvClick = holder.get(R.id.cv_click);
        TextView tvTodayName = holder.get(R.id.tv_today_name);
        TextView tvClientLastTotalCountName = holder.get(R.id.tv_client_last_total_count_name);
        TextView tvClientLastTotalCount = holder.get(R.id.tv_client_last_total_count);
        TextView tvClientTotalCountName = holder.get(R.id.tv_client_total_count_name);
        TextView tvClientTotalCount = holder.get(R.id.tv_client_total_count);
        TextView tvSalesChange = holder.get(R.id.tv_sales_change);
        TextView tvChangeAmount = holder.get(R.id.tv_change_amount);
        tvTodayName.setText(JsonUtils.getMapStr(info,"goods_name")+" "+JsonUtils.getMapStr(info,"goods_spec"));
        tvClientLastTotalCountName.setText("1".equals(index_type)?"指标金额":"指标量");

        // String concatenation turns a missing year_index into the text "null" before getMoneyNum
        // sees it; year_finish below is treated the same way.
        tvClientLastTotalCount.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(""+info.get("year_index"),moneyType,index_type)));
        setTextSize(tvClientTotalCount);
        setTextSize(tvClientLastTotalCount);

        tvClientTotalCountName.setText("1".equals(index_type)?"达成金额":"达成量");
        tvClientTotalCount.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(""+info.get("year_finish"),moneyType,index_type)));
        tvSalesChange.setText("达成率");
        tvChangeAmount.setText(StringUtil.checkVal3(JsonUtils.getMapStr(info,"year_rate")));
        // A new listener is created on every bind and captures this row's position and map, so a
        // recycled card always reports the row it last showed.
        cvClick.setOnClickListener(new GoodsIndexClickListener(this,childPosition,info));

    }

    public void setMoneyType(String type,String typeIndex){
        // Both fields are set before notifyDataChanged so that the rebind reads the new values
        // together.
        moneyType=type;
        index_type=typeIndex;
        notifyDataChanged();
    }

    private void setTextSize(TextView textView){
        int num =(textView.getText()+"").trim().length();

    }
}
