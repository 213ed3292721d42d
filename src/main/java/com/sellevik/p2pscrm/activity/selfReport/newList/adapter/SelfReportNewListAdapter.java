/*
 * Shows one row per goods map in a grouped list. bindData stores the list, reloads the is_flow and
 * is_diff flags, then asks for a refresh. onBindChildViewHolder fills each row from its map and
 * attaches a GoodsClickListener that reports taps through listener2. The flow-purchase and
 * difference columns appear only when the matching flag is exactly "1". getDiffVal is also used by
 * SelfReportNewListAdapter2 and SelfReportNewListAdapter5.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelfReportNewListAdapter extends BaseAdapter2 {
    /**
     * Class code passed to IconUtils.getClsForName to label the row count; it stays "2" when the
     * one-argument constructor is used.
     */
    private String cls = "2";
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();
    OnItemClickListener2 listener2;
    /**
     * Both flags start as "0" and are replaced from SharePreUtil on every bindData call.
     */
    String is_flow = "0";
    String is_diff = "0";

    public SelfReportNewListAdapter(Context context) {
        super(context);
    }

    public SelfReportNewListAdapter(Context context, String cls) {
        super(context);
        this.cls = cls;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        listener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // The list is held by reference, not copied; a null argument leaves the adapter with zero
        // children because getChildrenCount checks for null.
        allList = (ArrayList<Map<String, Object>>) data;
        is_flow = SharePreUtil.getString("User", mContext, "is_flow");
        is_diff = SharePreUtil.getString("User", mContext, "is_diff");
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        // The group index is not consulted: every call returns the full list size.
        return allList == null ? 0 : allList.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_self_report_goods_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder vH, final int i, final int childPosition) {
        //这里是每次都走的
        final Map map = allList.get(childPosition);
        IconTextView ictv_goods = (IconTextView) vH.get(R.id.ictv_goods);
        TextView tv_count = (TextView) vH.get(R.id.tv_count);
        TextView tv_flow_purchases_title = (TextView) vH.get(R.id.tv_flow_purchases_title);
        TextView tv_diff_value_title = (TextView) vH.get(R.id.tv_diff_value_title);
        TextView tv_flow_purchases = (TextView) vH.get(R.id.tv_flow_purchases);
        TextView tv_diff_value = (TextView) vH.get(R.id.tv_diff_value);

        // Both branches set visibility, so a reused holder always matches the current flag instead
        // of keeping an earlier state.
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

        String name = JsonUtils.getMapStr(map, "name");
        String spec = JsonUtils.getMapStr(map, "spec");
        String fill_count = JsonUtils.getMapStr(map, "fill_count");
        String all_count = JsonUtils.getMapStr(map, "all_count");
        ictv_goods.setTextLeft(name);
        ictv_goods.setTextRight("   " + spec);
        // Builds the summary from the class label and the all_count and fill_count strings as
        // read, with no number parsing.
        tv_count.setText("总" + IconUtils.getClsForName(cls) + "数" + all_count + "家，已填报" + fill_count + "家");
        vH.setText(R.id.tv_item_start_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "early_stock_data")));
        vH.setText(R.id.tv_item_end_inventory, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_stock_data")));
        vH.setText(R.id.tv_item_sales_num, StringUtil.checkVal3(JsonUtils.getMapStr(map, "current_sales_data")));
        vH.setText(R.id.tv_item_purchase_num, StringUtil.checkVal3(current_replenish_data));

        tv_flow_purchases.setText(StringUtil.checkVal3(flow_count));
        // Uses the raw map strings, not the checkVal3 output, so the empty check in getDiffVal
        // sees the map values directly.
        tv_diff_value.setText(getDiffVal(current_replenish_data, flow_count));

        // A new listener per bind captures this row's position and map, so taps report the data
        // the row currently shows.
        vH.get(R.id.ll_item_goods_list).setOnClickListener(new GoodsClickListener(this, childPosition, map));
    }

    public static String getDiffVal(String current_replenish_data, String flow_count) {
        // Returns "-" when either value is empty per StringUtil.isEmpty; otherwise the result is
        // flow minus replenish. For example, replenish "30" and flow "45" give "15", while
        // replenish "50" and flow "20" give "-30".
        if (StringUtil.isEmpty(current_replenish_data) || StringUtil.isEmpty(flow_count)) {
            return "-";
        }
        int current_replenish_data_Int = StringUtil.parseInt(current_replenish_data);
        int flow_count_Int = StringUtil.parseInt(flow_count);

        return "" + (flow_count_Int - current_replenish_data_Int);
    }
}
