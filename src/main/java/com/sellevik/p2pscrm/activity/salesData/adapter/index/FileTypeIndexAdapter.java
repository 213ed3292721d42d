/*
 * Binds a list of rows, each with a name, a target, an achieved value and a rate, into simple
 * cards inside a grouped adapter. bindData replaces the list and refreshes, the count and layout
 * methods size each group from it, and onBindChildViewHolder fills one card per row map and wires
 * its click. Values are formatted by SalesDataActivity.getMoneyNum using the moneyType and
 * index_type set through setMoneyType, which also refreshes.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter.index;

import android.content.Context;
import android.view.View;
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

public class FileTypeIndexAdapter extends BaseAdapter2 {
    OnItemClickListener2 listener;

    public FileTypeIndexAdapter(Context context) {
        super(context);
    }

    /**
     * Replaced as a whole by bindData; null is tolerated by getChildrenCount.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();


    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast of the caller's object; the method always returns null.
        list = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int parentPosition) {
        // Every group gets the same count, because parentPosition is ignored.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int childPosition) {
        return R.layout.component_sales_number;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int parentPosition, final int childPosition) {
        final Map<String, Object> result = list.get(childPosition);

        MaterialCardView cv_click = (MaterialCardView) holder.get(R.id.cv_click);

        TextView tv_today_name = (TextView) holder.get(R.id.tv_today_name);
        // The target label is written into the view whose id is tv_client_last_total_count_name,
        // and the target value goes into tv_client_last_total_count.
        TextView tv_today_quarter_name = (TextView) holder.get(R.id.tv_client_last_total_count_name);

        TextView tv_client_last_total_count = (TextView) holder.get(R.id.tv_client_last_total_count);

        TextView tv_total_name = (TextView) holder.get(R.id.tv_client_total_count_name);

        TextView tv_total_count = (TextView) holder.get(R.id.tv_client_total_count);

        TextView tv_sales_change = (TextView) holder.get(R.id.tv_sales_change);
        TextView tv_change_amount = (TextView) holder.get(R.id.tv_change_amount);


        // These calls run before the new text is set below, so they see whatever text the reused
        // views held.
        setTextSize(tv_client_last_total_count);
        setTextSize(tv_total_count);

        String age = JsonUtils.getMapStr(result, "name");

        tv_today_name.setText(age);

        // "1" picks amount labels; anything else picks quantity labels.
        tv_today_quarter_name.setText("1".equals(index_type) ? "指标金额" : "指标量");
        // Unlike the department adapter, the values are read directly from the row map; a missing
        // key becomes "null" through concatenation.
        tv_client_last_total_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(result.get("year_index") + "", moneyType, index_type)));

        tv_total_name.setText("1".equals(index_type) ? "达成金额" : "达成量");
        tv_total_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(result.get("year_finish") + "", moneyType, index_type)));

        tv_sales_change.setText("达成率");
        String year_rate = JsonUtils.getMapStr(result, "year_rate");
        // The rate is only shown as text; this card has no progress bar.
        tv_change_amount.setText(StringUtil.checkVal3(year_rate));

        cv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, childPosition, result);
                }
            }
        });
    }

    private String index_type = "1";//1金额，否则数量
    private String moneyType = "1";

    /**
     * Refreshes immediately, so cards already on screen rebind with the new labels and units.
     */
    public void setMoneyType(String moneyType, String index_type) {
        this.moneyType = moneyType;
        this.index_type = index_type;
        notifyDataChanged();
    }

    /**
     * Measures the trimmed text length of the view without changing it.
     */
    private void setTextSize(TextView tv) {
        int length = ((tv.getText()) + "").trim().length();
    }
}
