/*
 * Shows one row per map with the same goods-list layout as SelfReportNewListAdapter, but the
 * header names a department and person instead of a goods item, and the count line is hidden.
 * bindData stores the list, reloads the is_flow and is_diff flags and refreshes. Each bound row
 * gets a GoodsClickListener2 that passes its position and map to listener2.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelfReportNewListAdapter2 extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();
    OnItemClickListener2 listener2;
    String is_flow = "0";
    String is_diff = "0";

    public SelfReportNewListAdapter2(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        listener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // An object that is not an ArrayList fails this cast with ClassCastException; null is
        // accepted and yields no rows.
        allList = (ArrayList<Map<String, Object>>) data;
        is_flow = SharePreUtil.getString("User", mContext, "is_flow");
        is_diff = SharePreUtil.getString("User", mContext, "is_diff");
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        return allList == null ? 0 : allList.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_self_report_goods_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder vH, final int i, final int childPosition) {
        // A position at or past the end of the list returns before anything is set, so the holder
        // keeps whatever text, visibility and click listener it had from an earlier bind.
        if (allList.size() <= childPosition) {
            return;
        }

        //这里是每次都走的
        final Map map = allList.get(childPosition);

        IconTextView ictv_goods = (IconTextView) vH.get(R.id.ictv_goods);
        // Hidden on every bind because this layout is shared with SelfReportNewListAdapter, which
        // fills tv_count.
        vH.setVisible(R.id.tv_count, View.GONE);

        TextView tv_flow_purchases_title = (TextView) vH.get(R.id.tv_flow_purchases_title);
        TextView tv_diff_value_title = (TextView) vH.get(R.id.tv_diff_value_title);
        TextView tv_flow_purchases = (TextView) vH.get(R.id.tv_flow_purchases);
        TextView tv_diff_value = (TextView) vH.get(R.id.tv_diff_value);

        // Only the exact string "1" shows a column; null, "0" or any other value hides it.
        if ("1".equals(is_flow)) {
            tv_flow_purchases_title.setVisibility(View.VISIBLE);
            tv_flow_purchases.setVisibility(View.VISIBLE);
        } else {
            tv_flow_purchases_title.setVisibility(View.GONE);
            tv_flow_purchases.setVisibility(View.GONE);
        }

        if ("1".equals(is_diff)) {
            tv_diff_value_title.setVisibility(View.VISIBLE);
            tv_diff_value.setVisibility(View.VISIBLE);
        } else {
            tv_diff_value_title.setVisibility(View.GONE);
            tv_diff_value.setVisibility(View.GONE);
        }

        String current_replenish_data = JsonUtils.getMapStr(map, "current_replenish_data");
        String flow_count = JsonUtils.getMapStr(map, "flow_count");

        LinearLayout ll_item_list = (LinearLayout) vH.get(R.id.ll_item_list);

        String department_name = JsonUtils.getMapStr(map, "department_name");
        String realname = JsonUtils.getMapStr(map, "realname");
        String quarter_name = JsonUtils.getMapStr(map, "quarter_name");
        ictv_goods.setTextLeft(department_name);
        // The right-hand text puts two spaces before realname and two more before quarter_name.
        ictv_goods.setTextRight("  " + realname + "  " + quarter_name);
        vH.setText(R.id.tv_item_start_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "early_stock_data")));
        vH.setText(R.id.tv_item_end_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_stock_data")));
        vH.setText(R.id.tv_item_sales_num, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_sales_data")));
        vH.setText(R.id.tv_item_purchase_num, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_replenish_data")));

        tv_flow_purchases.setText(StringUtil.checkVal3(flow_count));
        // Reuses SelfReportNewListAdapter.getDiffVal on the unformatted strings, so an empty value
        // shows "-" and otherwise flow minus replenish is shown.
        tv_diff_value.setText(SelfReportNewListAdapter.getDiffVal(current_replenish_data, flow_count));
        // Each bind replaces the row's click listener with one holding this position and map.
        vH.get(R.id.ll_item_goods_list).setOnClickListener(new GoodsClickListener2(this, childPosition, map));
    }
}
